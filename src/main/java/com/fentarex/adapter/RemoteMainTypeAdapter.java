/*
 * Shows one row per RemotesModel, each with a type name and an icon, inflated from the main remote
 * layout. onBindViewHolder uses getImage_type for the label and getImage_icon as a drawable
 * resource id for the image. The list is kept by reference from the constructor, so the row count
 * follows it.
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
import com.fentarex.models.RemotesModel;

import java.util.ArrayList;

public class RemoteMainTypeAdapter extends RecyclerView.Adapter<RemoteMainTypeAdapter.Viewholder> {

    Context context;
    ArrayList<RemotesModel> modelArrayList;

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custum_main_remote_layout,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemoteMainTypeAdapter.Viewholder holder, int position) {
        holder.getRemoteMainType().setText(modelArrayList.get(position).getImage_type());
        // getImage_icon must return a valid drawable resource id, because setImageResource
        // resolves it from the app's resources.
        holder.type_Image.setImageResource(modelArrayList.get(position).getImage_icon());
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }


    public RemoteMainTypeAdapter(Context context, ArrayList<RemotesModel> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView remoteMainType;
        ImageView type_Image;
        /**
         * Caches the label and icon views from the row, so onBindViewHolder only sets their
         * content.
         */
        public Viewholder(@NonNull   View itemView) {
            super(itemView);
            remoteMainType=itemView.findViewById(R.id.tv_typeName);
            type_Image=itemView.findViewById(R.id.im_type_icon);

        }

        public TextView getRemoteMainType() {
            return remoteMainType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }
    }

}
