/*
 * Inflates Wi-Fi detail rows from layout_wifi_details_item, and getItemCount fixes the count at 15
 * whatever the list holds; binding writes nothing into the rows.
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
import com.fentarex.models.ModelWifiDetails;

import java.util.ArrayList;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.Viewholder> {

    Context context;
    ArrayList<ModelWifiDetails> arrayList;

    /**
     * Keeps the caller's context and list by reference.
     */
    public WifiListAdapter(Context context, ArrayList<ModelWifiDetails> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wifi_details_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at 15, so an empty list still gives 15 rows and a longer list shows only 15.
        return 15;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView remoteType;
        ImageView type_Image;

        /**
         * Looks up the type name text and icon views once per inflated row.
         */
        public Viewholder(View itemView) {
            super(itemView);


            remoteType = itemView.findViewById(R.id.tv_typeName);
            type_Image = itemView.findViewById(R.id.im_type_icon);


        }

        /**
         * Returns the tv_typeName view found in the constructor.
         */
        public TextView getRemoteMainType() {
            return remoteType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }
    }
}
