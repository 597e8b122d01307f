/*
 * Supplies a RecyclerView with curtain rows inflated from layout_curtain_items. The item count is
 * fixed and binding leaves each row as inflated. The ModelDeviceDetails list given to the
 * constructor is stored but read by none of these methods.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelDeviceDetails;

import java.util.ArrayList;

public class CurtainListAdapter extends RecyclerView.Adapter<CurtainListAdapter.Viewholder> {
    Context context;
    ArrayList<ModelDeviceDetails> arrayList;

    public CurtainListAdapter(Context context, ArrayList<ModelDeviceDetails> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_curtain_items, parent, false);

        return new Viewholder(view);
    }

    /**
     * Nothing is bound, so every row, new or recycled, shows the layout's own text and icon.
     */
    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {

    }


    @Override
    public int getItemCount() {
        // Always six rows, whatever the list holds, even when it is empty or null, since the list
        // is not read.
        return 6;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView remoteType;
        ImageView type_Image;
        LinearLayout layout_rooms_icon;

        /**
         * Looks up the name text, the icon and its container by id for the getters.
         */
        public Viewholder(View itemView) {
            super(itemView);

            remoteType = itemView.findViewById(R.id.tv_typeName);
            type_Image = itemView.findViewById(R.id.im_type_icon);
            layout_rooms_icon = itemView.findViewById(R.id.layout_rooms_icon);
        }

        public TextView getRemoteMainType() {
            return remoteType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }

        public LinearLayout getLayout_rooms_icon() {
            return layout_rooms_icon;
        }
    }

}
