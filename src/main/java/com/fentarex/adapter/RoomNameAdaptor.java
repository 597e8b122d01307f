/*
 * Inflates room-name item rows for a RecyclerView. The Viewholder looks up a type label and an
 * icon by the ids tv_typeName and im_type_icon and exposes them through getters. The constructor
 * keeps the context and the room list by reference.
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
import com.fentarex.models.ModelRooms;

import java.util.ArrayList;

public class RoomNameAdaptor extends RecyclerView.Adapter< RoomNameAdaptor.Viewholder > {
    Context context;
    ArrayList<ModelRooms> modelArrayList;

    public RoomNameAdaptor(Context context, ArrayList<ModelRooms> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
    }

    @NonNull
    @Override
    public RoomNameAdaptor.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_room_name_items,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomNameAdaptor.Viewholder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView remoteType;
        ImageView type_Image;
        /**
         * The views are found once here, so each recycled row reuses the same references.
         */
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
