/*
 * Supplies a RecyclerView with rows inflated from layout_device_name_item, each wrapped in a
 * Viewholder that looks up a type-name text and a type icon. The row count is fixed at six,
 * whatever the list passed in holds. Binding writes nothing to the views, so every row shows the
 * layout's own content.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelDeviceDetails;

import java.util.ArrayList;

public class DeviceNameAdapter extends RecyclerView.Adapter<DeviceNameAdapter.Viewholder> {


    Context context;
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList;

    public DeviceNameAdapter(Context context, ArrayList<ModelDeviceDetails> deviceDetailsArrayList) {
        this.context = context;
        this.deviceDetailsArrayList = deviceDetailsArrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_name_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Six rows are reported even when the stored list is empty or longer, because the stored
        // list is never read here.
        return 6;
    }

    /**
     * Holds the two views found by id once at inflation, and the getters hand them back to
     * callers.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView remoteType;
        ImageView type_Image;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            remoteType=itemView.findViewById(R.id.tv_typeName);
            type_Image=itemView.findViewById(R.id.im_type_icon);

        }

        public TextView getRemoteMainType() {
            return remoteType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }
    }
}
