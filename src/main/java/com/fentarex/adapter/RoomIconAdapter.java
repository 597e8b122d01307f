/*
 * Lists rooms as icon tiles, each showing a room name and an icon resource taken from ModelRooms.
 * onBindViewHolder fills the tile and attaches a click listener. The listener shows a toast,
 * records the clicked row in checkPosition, and asks RecyclerView to rebind the row recorded
 * before. checkPosition is shared by all the listeners, so only one row is recorded at a time.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelRooms;

import java.util.ArrayList;

public class RoomIconAdapter extends RecyclerView.Adapter< RoomIconAdapter.Viewholder > {
    Context context;
    ArrayList<ModelRooms> modelArrayList;
   private int selectedItemPosition = 0;
    /**
     * -1 means no row has been clicked yet.
     */
    private int checkPosition=-1;
    public RoomIconAdapter(Context context, ArrayList<ModelRooms> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RoomIconAdapter.Viewholder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rooms_icons_items,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  RoomIconAdapter.Viewholder holder, final int position) {
        holder.getTv_iconName().setText(modelArrayList.get(position).getRoomName());
        holder.getImg_room_icon().setImageResource(modelArrayList.get(position).getRoom_icon());
        holder.layout_rooms_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, so it can differ from the
                // row's current place if items have moved since.
                Toast.makeText(context, "Selected:" + position, Toast.LENGTH_LONG).show();
                // getAdapterPosition gives the row's position at click time. For example, clicking
                // row 2 while row 0 is recorded rebinds row 0 and records 2; clicking row 2 again
                // changes nothing.
                if(checkPosition!= holder.getAdapterPosition()){
                    notifyItemChanged(checkPosition);
                    checkPosition=holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_iconName;
        ImageView img_room_icon;
        LinearLayout layout_rooms_icon;

        public Viewholder(@NonNull  View itemView) {
            super(itemView);
            tv_iconName=itemView.findViewById(R.id.tv_iconName);
            img_room_icon=itemView.findViewById(R.id.img_room_icon);
            layout_rooms_icon=itemView.findViewById(R.id.layout_rooms_icon);
        }

        public TextView getTv_iconName() {
            return tv_iconName;
        }

        public ImageView getImg_room_icon() {
            return img_room_icon;
        }

        public LinearLayout getLayout_rooms_icon() {
            return layout_rooms_icon;
        }
    }
}
