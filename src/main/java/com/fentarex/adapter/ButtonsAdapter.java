/*
 * Binds ModelSwitches entries to RecyclerView cards labelled "L" plus the switch number, with
 * on/off markers that toggle on tap and a dim marker for light controls. A type_flag chosen at
 * construction switches between the default mode and a "button_no_config" mode. That mode hides
 * the on/off markers and is the only mode in which a card is shown. onBindViewHolder reads the
 * item's number, control name and dim state each time a row is bound.
 */
package com.fentarex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelSwitches;

import java.util.ArrayList;

public class ButtonsAdapter extends RecyclerView.Adapter<ButtonsAdapter.Viewholder> {

    Context mContext;
    ArrayList<ModelSwitches> arrayList = new  ArrayList<>();
    /**
     * Defaults to "NA" when the two-argument constructor is used, and is compared
     * case-insensitively against "button_no_config".
     */
    String type_flag = "NA";

    public ButtonsAdapter(Context mContext, ArrayList<ModelSwitches> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    public ButtonsAdapter(Context mContext, ArrayList<ModelSwitches> arrayList,String type_flag) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.type_flag = type_flag;
    }



    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
              View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_config_items,parent,false);
              return new Viewholder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder holder, @SuppressLint("RecyclerView") final int position) {

           Log.e("button_no",""+arrayList.get(position).getNo());
           // For example, a switch numbered 3 is labelled "L3".
           holder.getTv_light_name().setText("L"+arrayList.get(position).getNo());
          // In this mode both markers are GONE, so neither counts as VISIBLE in the tap handler
          // below and a tap changes nothing.
          if(type_flag.equalsIgnoreCase("button_no_config")){
              holder.getTv_light_on().setVisibility(View.GONE);
              holder.getTv_light_off().setVisibility(View.GONE);
          }
          holder.layout_light_cardView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Log.e("name_control:",""+arrayList.get(position).getControl_name());
                      // A tap swaps which marker is shown: if on is visible, off becomes visible
                      // and on becomes INVISIBLE, and the reverse. This state is kept only in the
                      // view visibilities, not in the ModelSwitches item.
                      if(holder.getTv_light_on().getVisibility() == View.VISIBLE){
                          holder.getTv_light_off().setVisibility(View.VISIBLE);
                          holder.getTv_light_on().setVisibility(View.INVISIBLE);
                      }else  if(holder.getTv_light_off().getVisibility() == View.VISIBLE){
                          holder.getTv_light_off().setVisibility(View.INVISIBLE);
                          holder.getTv_light_on().setVisibility(View.VISIBLE);
                      }
              }
          });
          // Applies only to controls named L in any case with a non-null dim state: "0" shows ND,
          // "1" shows D, and any other value leaves tv_dim's text unchanged.
          if(arrayList.get(position).getDim_state() != null && arrayList.get(position).getControl_name().equalsIgnoreCase("L")){
              if(arrayList.get(position).getDim_state().equalsIgnoreCase("0")){
                  holder.tv_dim.setText("ND");
              }else if(arrayList.get(position).getDim_state().equalsIgnoreCase("1")){
                  holder.tv_dim.setText("D");
              }
          }

    holder.img_item_light.setVisibility(View.VISIBLE);
    // For L controls the fan and master icons are hidden. For other names only the light icon is
    // forced visible, and the fan and master icons keep whatever visibility they had.
    if(arrayList.get(position).getControl_name().equalsIgnoreCase("L")){
        holder.img_item_fan.setVisibility(View.GONE);
        holder.img_item_master.setVisibility(View.GONE);
        holder.img_item_light.setVisibility(View.VISIBLE);
    }
    // For example, with type_flag "button_no_config" an item with control name "l" shows its card
    // and one named "F" hides it; with the default "NA" every card is hidden.
    if(type_flag.equalsIgnoreCase("button_no_config") && arrayList.get(position).getControl_name().equalsIgnoreCase("L")) {
        holder.layout_light_cardView.setVisibility(View.VISIBLE);
    }else{
        holder.layout_light_cardView.setVisibility(View.GONE);
    }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the card's views once per holder, so binding reads them from fields instead of
     * searching the view tree again.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        TextView tv_light_on,tv_light_off,tv_light_name,tv_dim;
        LinearLayout layout_light_cardView;
        ImageView img_item_fan,img_item_master,img_item_light;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tv_light_on = itemView.findViewById(R.id.tv_light_on);
            tv_light_off = itemView.findViewById(R.id.tv_light_off);
            tv_light_name = itemView.findViewById(R.id.tv_light);
            layout_light_cardView = itemView.findViewById(R.id.layout_light_cardView);
            img_item_fan = itemView.findViewById(R.id.img_item_fan);
            img_item_master = itemView.findViewById(R.id.img_item_master);
            img_item_light = itemView.findViewById(R.id.img_item_light);
            tv_dim = itemView.findViewById(R.id.tv_dim);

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

        public ImageView getImg_item_light() {
            return img_item_light;
        }

        public LinearLayout getLayout_light_cardView() {
            return layout_light_cardView;
        }

        public TextView getTv_dim() {
            return tv_dim;
        }
    }

}
