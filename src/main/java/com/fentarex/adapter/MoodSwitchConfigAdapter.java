/*
 * Fills a RecyclerView with one row per ModelMoodSwitch from the caller's list, each row inflated
 * from the mood-state layout. onCreateViewHolder inflates a row, and the Viewholder looks up its
 * child views once. onBindViewHolder then writes the sub-device id, the sub-device name, an
 * optional room name and the mood number of the item at that position into those views. The list
 * is held by reference, so the row count and contents follow the caller's list, and the adapter
 * must be notified after that list changes.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelMoodSwitch;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class MoodSwitchConfigAdapter extends RecyclerView.Adapter< MoodSwitchConfigAdapter.Viewholder > {
    Context  mContext;
    /**
     * Starts as an empty list, but both constructors replace it with the caller's list.
     */
    ArrayList<ModelMoodSwitch> arrayList=new ArrayList<>();
    /**
     * Stays "NA" unless the three-argument constructor supplies another value.
     */
    String type_flag="NA";
    public MoodSwitchConfigAdapter(Context mContext, ArrayList<ModelMoodSwitch> arrayList) {
        this.mContext=mContext;
        this.arrayList=arrayList;
    }
    public MoodSwitchConfigAdapter(Context mContext, ArrayList<ModelMoodSwitch> arrayList, String type_flag) {
        this.mContext=mContext;
        this.arrayList=arrayList;
        this.type_flag=type_flag;
    }

    @NonNull
    @Override
    public MoodSwitchConfigAdapter.Viewholder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned row to the parent itself;
        // the parent is still passed so the layout's own params apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mood_state,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  MoodSwitchConfigAdapter.Viewholder holder, int position) {
        Log.e("button_no",""+arrayList.get(position).getMoodNo());
        holder.getTv_light_name().setText(arrayList.get(position).getSubUnique_id());
        holder.getTv_dName().setText(arrayList.get(position).getSubDeviceName());
        Log.e("RoomName:",""+arrayList.get(position).getRoomName()+
                arrayList.get(position).getMoodState());
        // Visibility is set in both branches because holders are recycled: a row hidden for a null
        // room name would otherwise stay hidden when reused for an item that has one.
        if (arrayList.get(position).getRoomName()==null)
        {
            holder.getTv_roomName().setVisibility(View.GONE);
        }else {
            holder.getTv_roomName().setVisibility(View.VISIBLE);
            // Prefixing "" turns the room name value into a String for setText.
            holder.getTv_roomName().setText(""+arrayList.get(position).getRoomName());
        }
        // For an item whose mood number is 3, the label reads "Mood No. 3".
        holder.getTv_dim().setText("Mood No. "+arrayList.get(position).getMoodNo());
if (arrayList.get(position).getMoodState()!=null)
{
    if (arrayList.get(position).getMoodState().equals("1"))
    {
    }else if (arrayList.get(position).getMoodState().equals("0"))
    {
    }
}
        holder.layout_light_cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the size at call time, so additions to the shared list show only after the adapter
        // is notified.
        return arrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_light_on,tv_light_off,tv_light_name,tv_dim,tv_dName,tv_roomName;
        NeumorphCardView layout_light_cardView;
        ImageView img_item_master,img_item_light,img_item_fan,img_item_check,img_item_door_lock
                ,img_item_curtain_open,img_item_curtain_close;
        /**
         * Looks up the views by id once per holder, so binding a recycled row does not repeat
         * findViewById.
         */
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tv_light_on=itemView.findViewById(R.id.tv_light_on);
            tv_light_off=itemView.findViewById(R.id.tv_light_off);
            tv_dName=itemView.findViewById(R.id.tv_dName);
            tv_roomName=itemView.findViewById(R.id.tv_roomName);
            tv_light_name=itemView.findViewById(R.id.tv_light);
            layout_light_cardView=itemView.findViewById(R.id.layout_light_cardView);
            img_item_light=itemView.findViewById(R.id.img_item_light);
            tv_dim=itemView.findViewById(R.id.tv_dim);
        }

        public TextView getTv_light_on() {
            return tv_light_on;
        }

        public TextView getTv_light_off() {
            return tv_light_off;
        }
        public TextView getTv_light_name() {
            return tv_light_name;
        }

        public NeumorphCardView getLayout_light_cardView() {
            return layout_light_cardView;
        }

        public TextView getTv_dim() {
            return tv_dim;
        }

        public TextView getTv_dName() {
            return tv_dName;
        }

        public TextView getTv_roomName() {
            return tv_roomName;
        }
    }
}
