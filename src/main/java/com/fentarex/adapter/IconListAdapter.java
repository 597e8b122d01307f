/*
 * Lists icons, each with a name and a drawable resource. Tapping an icon's card shows a toast with
 * that card's adapter position.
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

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.Model_IconType;

import java.util.ArrayList;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.Viewholder> {
    /**
     * Held by reference; getItemCount and each bind read the caller's list directly.
     */
    ArrayList<Model_IconType> modelArrayList;
    Context context;
    private int selectedItemPosition = 0;

    public IconListAdapter(Context context, ArrayList<Model_IconType> modelArrayList){
        this.context=context;
        this.modelArrayList=modelArrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_icons_items,parent,false);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;

    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        viewholder.getTv_iconName().setText(modelArrayList.get(position).getIconName());
        // getIcon_id must return a drawable resource id, since it goes straight to
        // setImageResource.
        viewholder.getImg_room_icon().setImageResource(modelArrayList.get(position).getIcon_id());

        viewholder.layout_icon_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, so the toast shows the index this
                // row had when it was last bound.
                Toast.makeText(context,"Selected:"+position,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Caches the row's name, icon and card views, found once per inflated row.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        TextView tv_iconName;
        ImageView img_icon;
        LinearLayout layout_icon_card;

        public Viewholder(View itemView) {
            super(itemView);
            tv_iconName=itemView.findViewById(R.id.tv_iconName);
            img_icon=itemView.findViewById(R.id.img_icon);
            layout_icon_card=itemView.findViewById(R.id.layout_icon_card);

        }

        public TextView getTv_iconName() {
            return tv_iconName;
        }
        public ImageView getImg_room_icon(){ return img_icon;}
        public LinearLayout getLayout_rooms_icon(){return layout_icon_card;}
    }
}
