/*
 * Shows one card per ModelSwitches entry. Each card is labelled from its switch number or control
 * name, shows an on or off marker from its switch state, and gets an icon chosen by control name.
 * The type flag then decides whether the card is shown at all. The flag comes from the
 * three-argument constructor, or is "NA" otherwise, and is compared against "dim_config",
 * "button_no_config" and "scene_config". The dim label is set at bind time and again on each touch
 * release.
 */
package com.fentarex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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
import com.fentarex.models.ModelSwitches;

import java.util.ArrayList;

public class DimConfigAdapter extends RecyclerView.Adapter<DimConfigAdapter.Viewholder> {

    Context mContext;
    ArrayList<ModelSwitches> arrayList;

    /**
     * The two-argument constructor leaves this default. "NA" matches none of the flag names
     * checked in onBindViewHolder, so such an adapter only shows cards whose control name is D, O,
     * C, Q or Y.
     */
    String type_flag="NA";


    public DimConfigAdapter(Context mContext, ArrayList<ModelSwitches> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    /**
     * The caller chooses the screen mode here. The stored flag is read on every bind and every
     * touch, always compared ignoring case.
     */
    public DimConfigAdapter(Context mContext, ArrayList<ModelSwitches> arrayList, String type_flag) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.type_flag=type_flag;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_config_items, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, @SuppressLint("RecyclerView") int position) {

        // Logs the switch number at error level on every bind.
        Log.e("button_no", "" + arrayList.get(position).getNo());
        // The default label is "L" plus the switch number, so number 3 gives "L3". The checks
        // below replace it with "C1" for O or C and "C2" for Q or Y. These checks use exact case,
        // unlike the icon branches further down.
        holder.getTv_light_name().setText("L" + arrayList.get(position).getNo());

        if (arrayList.get(position).getControl_name().equals("O")|| arrayList.get(position).getControl_name().equals("C")){
            holder.getTv_light_name().setText("C1");
        }else if (arrayList.get(position).getControl_name().equals("Q")|| arrayList.get(position).getControl_name().equals("Y")){
            holder.getTv_light_name().setText("C2");
        }

        // switch state arrives either as ASCII '0'/'1' (48/49) or as raw 0/1
        if (arrayList.get(position).getSwitch_state() == 48 || arrayList.get(position).getSwitch_state() == 0) {
            holder.getTv_light_off().setVisibility(View.VISIBLE);
            holder.getTv_light_on().setVisibility(View.INVISIBLE);
        } else if (arrayList.get(position).getSwitch_state() == 49 || arrayList.get(position).getSwitch_state() == 1) {
            holder.getTv_light_off().setVisibility(View.INVISIBLE);
            holder.getTv_light_on().setVisibility(View.VISIBLE);
        }

        // The listener sees every touch action but acts only on ACTION_UP. Returning true consumes
        // each event, so the view's own touch handling, including click and long-click detection,
        // does not run.
        holder.layout_light_cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        // A tap updates the dim label only for L entries, and only on screens
                        // whose flag is not button_no_config.
                        if(!type_flag.equalsIgnoreCase("button_no_config")&& arrayList.get(position).getControl_name().equalsIgnoreCase("L"))
                        {
                            // The dim state is read when the card is touched, not when it is
                            // bound, so a model change shows on the next tap. A null dim state
                            // (the device screen sets none) changes nothing.
                            String check=arrayList.get(position).getDim_state();

                            if ("0".equalsIgnoreCase(check)){
                                holder.tv_dim.setVisibility(View.INVISIBLE);
                            }else if ("1".equalsIgnoreCase(check)){
                                holder.tv_dim.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                return true;
            }
        });
        // Like the touch path, this bind-time path tolerates a null dim state. "0" hides the dim
        // label, "1" shows it, and any other value leaves it unchanged.
        if (arrayList.get(position).getDim_state()!=null) {

            if (arrayList.get(position).getControl_name().equalsIgnoreCase("L")){
                String check = arrayList.get(position).getDim_state();

                if (check.equalsIgnoreCase("0")) {
                    holder.tv_dim.setVisibility(View.INVISIBLE);
                } else if (check.equalsIgnoreCase("1")) {
                    holder.tv_dim.setVisibility(View.VISIBLE);
                }
            }


        }


        // The light icon is the default, and the door lock and curtain icons are hidden until a
        // branch below shows one. For a control name that matches no branch below, the fan and
        // master icons keep whatever the recycled holder last had.
        holder.img_item_light.setVisibility(View.VISIBLE);
        holder.img_item_door_lock.setVisibility(View.GONE);
        holder.img_item_curtain_open.setVisibility(View.GONE);
        holder.img_item_curtain_close.setVisibility(View.GONE);

        // Each branch hides the icons that the reset above can leave visible and shows one. L gets
        // the light, D the door lock, O and Q the open curtain, and C and Y the closed curtain.
        if (arrayList.get(position).getControl_name().equalsIgnoreCase("L")) {
            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.VISIBLE);

        } else if (arrayList.get(position).getControl_name().equalsIgnoreCase("D")) {
            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);
            holder.img_item_door_lock.setVisibility(View.VISIBLE);
        }else if (arrayList.get(position).getControl_name().equalsIgnoreCase("O")){
            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);
            holder.img_item_curtain_open.setVisibility(View.VISIBLE);
        }else if (arrayList.get(position).getControl_name().equalsIgnoreCase("C")){
            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);
            holder.img_item_curtain_close.setVisibility(View.VISIBLE);
        }
        else if (arrayList.get(position).getControl_name().equalsIgnoreCase("Q")){
            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);
            holder.img_item_curtain_open.setVisibility(View.VISIBLE);
        }
        else if (arrayList.get(position).getControl_name().equalsIgnoreCase("Y")){
            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);
            holder.img_item_curtain_close.setVisibility(View.VISIBLE);
        }



        // Card visibility comes from the first branch that matches. D, O and C cards are shown
        // under any flag through the first branch. Q and Y cards are shown under any flag through
        // the second branch. L cards are shown only with dim_config, button_no_config or
        // scene_config. For example, flag "scene_config" with control L fails the first two
        // branches, reaches the third and is shown. The same flag with control F falls to the else
        // and is hidden.
        if ( (type_flag.equalsIgnoreCase("dim_config") && arrayList.get(position).getControl_name().equalsIgnoreCase("L")) || arrayList.get(position).getControl_name().equalsIgnoreCase("D")|| arrayList.get(position).getControl_name().equalsIgnoreCase("O")|| arrayList.get(position).getControl_name().equalsIgnoreCase("C")) {
            holder.layout_light_cardView.setVisibility(View.VISIBLE);
        } else if((type_flag.equalsIgnoreCase("button_no_config") && arrayList.get(position).getControl_name().equalsIgnoreCase("L"))||arrayList.get(position).getControl_name().equalsIgnoreCase("D")||arrayList.get(position).getControl_name().equalsIgnoreCase("O")||arrayList.get(position).getControl_name().equalsIgnoreCase("C")||arrayList.get(position).getControl_name().equalsIgnoreCase("Q")||arrayList.get(position).getControl_name().equalsIgnoreCase("Y")) {

            holder.layout_light_cardView.setVisibility(View.VISIBLE);
        }else if(type_flag.equalsIgnoreCase("scene_config") && arrayList.get(position).getControl_name().equalsIgnoreCase("L")) {
            holder.layout_light_cardView.setVisibility(View.VISIBLE);
        }else if(type_flag.equalsIgnoreCase("button_no_config") && arrayList.get(position).getControl_name().equalsIgnoreCase("L")){
            if (arrayList.get(position).getDim_state().equalsIgnoreCase("0")) {
                holder.tv_dim.setVisibility(View.INVISIBLE);
            } else if (arrayList.get(position).getDim_state().equalsIgnoreCase("1")) {
                holder.tv_dim.setVisibility(View.VISIBLE);
            }
        }
        else {
            // GONE rather than INVISIBLE, so a hidden card takes no space in the list.
            holder.layout_light_cardView.setVisibility(View.GONE);
        }


        holder.layout_light_cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                type_flag.equalsIgnoreCase("button_no_config");
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the list the caller passed in, so entries the caller adds or removes
        // appear after it notifies the adapter.
        return arrayList.size();
    }

    /**
     * Looks up every row view by id once at inflation. onBindViewHolder reaches some views through
     * the getters and others through the fields directly, which the enclosing adapter class is
     * able to do.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_light_on, tv_light_off, tv_light_name,tv_dim;
        LinearLayout layout_light_cardView;
        ImageView img_item_fan, img_item_light, img_item_master, img_item_check,img_item_door_lock,img_item_curtain_open,img_item_curtain_close;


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
            img_item_check = itemView.findViewById(R.id.img_item_check);
            img_item_curtain_open = itemView.findViewById(R.id.img_item_curtain_open);
            img_item_curtain_close = itemView.findViewById(R.id.img_item_curtain_close);
            img_item_door_lock = itemView.findViewById(R.id.img_item_door_lock);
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

        public ImageView getImg_item_check() {
            return img_item_check;
        }

        public ImageView getImg_item_curtain_close() {
            return img_item_curtain_close;
        }

        public ImageView getImg_item_curtain_open() {
            return img_item_curtain_open;
        }

        public ImageView getImg_item_door_lock() {
            return img_item_door_lock;
        }
    }
}
