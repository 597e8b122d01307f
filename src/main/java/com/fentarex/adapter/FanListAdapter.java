/*
 * Turns a list of ModelFan entries into rows inflated from layout_fan_list_items, one row per
 * entry. Binding writes nothing, so each row shows the layout's own content. The holder finds a
 * name text and an image by scene ids, and callers reach them through its getters.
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
import com.fentarex.models.ModelFan;

import java.util.ArrayList;

public class FanListAdapter extends RecyclerView.Adapter<FanListAdapter.Viewholder> {

    Context context;
    ArrayList<ModelFan> arrayList;



    public FanListAdapter(Context context, ArrayList<ModelFan> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fan_list_items, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return arrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView ScenesType;
        ImageView type_Image;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            ScenesType=itemView.findViewById(R.id.scenes_Name);
            type_Image=itemView.findViewById(R.id.scenes_image);

        }

        /**
         * Returns the scenes_Name text view found in the constructor.
         */
        public TextView getRemoteMainType() {
            return ScenesType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }
    }
}
