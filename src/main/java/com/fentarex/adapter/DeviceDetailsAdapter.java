/*
 * Fills a RecyclerView with light rows from layout_lights_items. It always shows six rows and
 * binds nothing into them. The ModelDeviceDetails list is stored but never read.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelDeviceDetails;

import java.util.ArrayList;

public class DeviceDetailsAdapter extends RecyclerView.Adapter<DeviceDetailsAdapter.Viewholder> {
    Context context;
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList;

    public DeviceDetailsAdapter(Context context, ArrayList<ModelDeviceDetails> deviceDetailsArrayList) {
        this.context = context;
        this.deviceDetailsArrayList = deviceDetailsArrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lights_items, parent, false);

        return new Viewholder(view);

    }

    @Override
    public int getItemCount() {
        // Fixed at six rows; the size of deviceDetailsArrayList plays no part.
        return 6;
    }

    /**
     * The empty bind leaves each row with the text and icon from the layout.
     */
    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {

    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView remoteType;
        ImageView type_Image;

        /**
         * Looks up the row's name text and icon by id for the getters; nothing in this class sets
         * their content.
         */
        public Viewholder(View itemView) {
            super(itemView);

            remoteType = itemView.findViewById(R.id.tv_typeName);
            type_Image = itemView.findViewById(R.id.im_type_icon);
        }

        public TextView getRemoteMainType() {
            return remoteType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }
    }

}
