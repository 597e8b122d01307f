/*
 * Lists scenes on the dashboard as cards from layout_scenes_view_items, showing each ModelScenes
 * name and reporting taps through a RecyclerItemClickListener. The three-argument constructor
 * stores the listener. onBindViewHolder attaches a click handler to each card, which passes the
 * tapped scene object itself, not its index, to that listener.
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
import com.fentarex.models.ModelScenes;
import com.fentarex.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class DashboardSceneAdapter extends RecyclerView.Adapter<DashboardSceneAdapter.Viewholder> {
    Context context;
    ArrayList<ModelScenes> arrayList;
    /**
     * Null when the two-argument constructor is used; the click handler checks for that before
     * calling it.
     */
    private RecyclerItemClickListener recyclerItemClickListener;

    public DashboardSceneAdapter(Context context, ArrayList<ModelScenes> arrayList, RecyclerItemClickListener recyclerItemClickListener) {
        this.context = context;
        this.arrayList = arrayList;

        this.recyclerItemClickListener = recyclerItemClickListener;
    }
    /**
     * This constructor leaves recyclerItemClickListener null, so a tap on a card does nothing.
     */
    public DashboardSceneAdapter(Context context, ArrayList<ModelScenes> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_scenes_view_items,parent,false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {

        // position is captured at bind time. The image is not bound, so it stays as inflated.
        viewholder.getScenes_Name().setText(arrayList.get(position).getSceneName());
        viewholder.getCard_scenes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The scene is read from the list when the tap happens, using the position
                // captured at the last bind. Each bind replaces the card's previous handler.
                if (recyclerItemClickListener != null) {
                    recyclerItemClickListener.onItemClick(arrayList.get(position));
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The card count follows the list size, read directly from the caller's list.
        return arrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        /**
         * ScenesType is never looked up, so getRemoteMainType returns null. type_Image is found by
         * the id scenes_image.
         */
        TextView scenes_Name,ScenesType;
        ImageView type_Image;
        NeumorphCardView card_scenes;

        public Viewholder(View itemView) {
            super(itemView);

            scenes_Name = itemView.findViewById(R.id.scenes_Name);
            card_scenes = itemView.findViewById(R.id.card_scenes);
            type_Image = itemView.findViewById(R.id.scenes_image);
        }

        public TextView getRemoteMainType() {
            return ScenesType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }

        public TextView getScenes_Name() {
            return scenes_Name;
        }
        public NeumorphCardView getCard_scenes() {
            return card_scenes;
        }
    }


}
