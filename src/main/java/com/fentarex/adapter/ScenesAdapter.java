/*
 * Lists scenes by name in a RecyclerView and marks at most one as selected with a check image.
 * checkPosition holds the selected adapter position, and -1 means nothing is selected. Binding
 * shows the check only on that row. Releasing a touch on a card shows that card's check, asks the
 * previously selected row to rebind so its check hides, and then records the new position.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelScenes;

import java.util.ArrayList;

public class ScenesAdapter extends RecyclerView.Adapter<ScenesAdapter.Viewholder> {
    ArrayList<ModelScenes> arrayList;
    Context context;

    /**
     * Adapter position of the selected scene, or -1 when nothing has been selected. The value
     * lives only as long as this adapter and is not saved anywhere.
     */
    private int checkPosition = -1;

    public ScenesAdapter(Context context, ArrayList<ModelScenes> modelArrayList) {
        this.context = context;
        this.arrayList = modelArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_scene, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        holder.getScenes_Name().setText(arrayList.get(position).getSceneName());

        // With nothing selected every row hides its check. Otherwise only the row whose adapter
        // position equals checkPosition shows it.
        if (checkPosition == -1) {

            holder.img_checked.setVisibility(View.GONE);
        } else {
            if (checkPosition == holder.getAdapterPosition()) {
                holder.img_checked.setVisibility(View.VISIBLE);
            } else {
                holder.img_checked.setVisibility(View.GONE);
            }
        }

        // Returning true consumes every touch event on the card, so click or long-click listeners
        // set on the card would not fire. Only ACTION_UP changes the selection.
        holder.layout_scene_card.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // when the cell is released
                    if (holder.img_checked.getVisibility() == View.GONE) {
                        holder.img_checked.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_checked.setVisibility(View.GONE);
                    }

                    // Whatever the toggle above did, the released row ends up showing its check.
                    holder.img_checked.setVisibility(View.VISIBLE);
                    if (checkPosition != holder.getAdapterPosition()) {
                        // The old row is rebound before checkPosition moves, so its
                        // onBindViewHolder hides its check. Releasing on the row that is already
                        // selected leaves the position unchanged.
                        notifyItemChanged(checkPosition);
                        checkPosition = holder.getAdapterPosition();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the name, image, check and card views once, when the row is inflated.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView ScenesType, scenes_Name;
        ImageView type_Image, img_checked;
        LinearLayout layout_scene_card;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            this.scenes_Name = itemView.findViewById(R.id.scenes_Name);
            this.type_Image = itemView.findViewById(R.id.scenes_image);
            this.img_checked = itemView.findViewById(R.id.img_checked);
            this.layout_scene_card=itemView.findViewById(R.id.layout_scene_card);
        }

        public TextView getRemoteMainType() {
            return ScenesType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }

        public ImageView getImg_checked() {
            return img_checked;
        }

        public TextView getScenes_Name() {
            return scenes_Name;
        }

        public LinearLayout getLayout_scene_card() {
            return layout_scene_card;
        }
    }

    void bind(ModelScenes SceneList) {
    }
}
