/*
 * Lists mood switches as cards labelled "Device No." followed by the mood number, each with a
 * check mark. The check's visibility is reset on every bind from the item's state string. Rows
 * have a long-press listener that does nothing, and no other interaction is set.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelMoodSwitch;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class MoodSelectAdapter extends RecyclerView.Adapter<MoodSelectAdapter.Viewholder> {

    Context mContext;
    /**
     * The caller's list, held by reference and read on each bind and count.
     */
    ArrayList<ModelMoodSwitch> arrayList;
    String type_flag = "NA";

    public MoodSelectAdapter(Context context, ArrayList<ModelMoodSwitch> modelArrayList) {
        this.mContext = context;
        this.arrayList = modelArrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_select_mood,parent,false);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        Log.e("button_no",""+arrayList.get(position).getMoodNo());
        // getMoodNo is concatenated into the label, so a null number shows as "null".
        viewholder.getTv_dName().setText("Device No. "+arrayList.get(position).getMoodNo());
        // Only "1" shows the check. "0", a null or any other state hides it, so a recycled row
        // does not keep the previous item's check.
        viewholder.img_item_check.setVisibility(View.INVISIBLE);
        // The null check comes before equals, so an item without a state keeps the check hidden
        // instead of throwing.
        if(arrayList.get(position).getMoodState()!=null) {
            if (arrayList.get(position).getMoodState().equals("1")) {
                viewholder.img_item_check.setVisibility(View.VISIBLE);
            }
            else if(arrayList.get(position).getMoodState().equals("0"))
                viewholder.img_item_check.setVisibility(View.INVISIBLE);
        }


        viewholder.layout_light_cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false reports the long press as not consumed, so the view carries on
                // with its normal handling.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the card, the check image and the label, found once per inflated row.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        NeumorphCardView layout_light_cardView;
        ImageView img_item_check;
        TextView tv_dName;

        public Viewholder(View itemView) {
            super(itemView);
            layout_light_cardView=itemView.findViewById(R.id.layout_light_cardView);
            img_item_check=itemView.findViewById(R.id.img_item_check);
            tv_dName=itemView.findViewById(R.id.tv_dName);
        }

        public TextView getTv_dName() {
            return tv_dName;
        }
        public NeumorphCardView getLayout_light_cardView() { return layout_light_cardView; }
        public ImageView getImg_item_check() { return img_item_check; }
    }
}
