/*
 * Binds a list of ModelSwitches to configuration tiles in a RecyclerView, one layout_config_check
 * view per item. onCreateViewHolder inflates the tile, and Viewholder looks up its text and image
 * views once. onBindViewHolder then derives the label, the check mark, the device icon and the dim
 * marker from the item's control name, number, switch state and dim state. The adapter only reads
 * the list and never writes to it. A touch on a tile only re-reads the item's state, so the list's
 * owner must change a state and rebind for the check mark to change.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelSwitches;

import java.util.ArrayList;

public class ChildLockConfigAdapter extends RecyclerView.Adapter<ChildLockConfigAdapter.Viewholder> {
    Context mContext;
    /**
     * Kept by reference as passed in; getItemCount and each bind read it directly, so the owner's
     * changes appear once a notify call triggers a rebind.
     */
    ArrayList<ModelSwitches> arrayList;
    String type_flag = "NA";

    public ChildLockConfigAdapter(Context mContext, ArrayList<ModelSwitches> arrayList) {
        this.mContext = mContext;
        this.arrayList=arrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_config_check, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {

        Log.e("button_no",""+arrayList.get(position).getNo());
        Log.e("controlNm",""+arrayList.get(position).getControl_name());

        // The default label is L plus the item's number, so number 3 gives L3. The checks below
        // may overwrite it, and the later ones win.
        holder.getTv_light_name().setText("L"+arrayList.get(position).getNo());

        // This match is case-sensitive: O or C gives C1, and Q or Y gives C2. A lower-case o keeps
        // the L label here, while the icon chains further down match either case. The control name
        // must not be null at this point, or equals throws.
        if(arrayList.get(position).getControl_name().equals("O") || arrayList.get(position).getControl_name().equals("C")){
           holder.getTv_light_name().setText("C1");

        }else if(arrayList.get(position).getControl_name().equals("Q") || arrayList.get(position).getControl_name().equals("Y")){

            holder.getTv_light_name().setText("C2");

        }

        // A switch state of 48 or 0 hides the check mark, and 49 or 1 shows it. Any other value
        // leaves whatever visibility the recycled holder already had.
        if(arrayList.get(position).getSwitch_state() == 48 || arrayList.get(position).getSwitch_state() == 0){
            holder.getImg_item_check().setVisibility(View.GONE);
        }
        else if(arrayList.get(position).getSwitch_state() == 49 || arrayList.get(position).getSwitch_state() == 1){
            holder.getImg_item_check().setVisibility(View.VISIBLE);
        }

        // The door lock and curtain icons are hidden until a branch below shows one, as a reused
        // holder may carry another tile's.
        holder.img_item_door_lock.setVisibility(View.GONE);
        holder.img_item_curtain_open.setVisibility(View.GONE);
        holder.img_item_curtain_close.setVisibility(View.GONE);
        if(arrayList.get(position).getControl_name()!=null) {

            // Fan and master tiles set their own labels, F and M, which replace the L or C label
            // chosen above. Each branch also hides the other two of the fan, master and light
            // icons.
            if(arrayList.get(position).getControl_name().equalsIgnoreCase("F")) {

                holder.img_item_fan.setVisibility(View.VISIBLE);
                holder.img_item_master.setVisibility(View.GONE);
                holder.img_item_light.setVisibility(View.GONE);

                holder.getTv_light_name().setText("F");

            }
            else if(arrayList.get(position).getControl_name().equalsIgnoreCase("M")) {

                // For a master tile, the on/off text pair follows the switch state, using the same
                // 49/1 and 48/0 values as the check mark. Only master tiles touch these two
                // labels, so other tiles show them as the layout or an earlier bind left them.
                holder.img_item_master.setVisibility(View.VISIBLE);
                holder.img_item_fan.setVisibility(View.GONE);
                holder.img_item_light.setVisibility(View.GONE);
                holder.getTv_light_name().setText("M");

                //1 for ON  and 0 for OFF

                if(arrayList.get(position).getSwitch_state() == 49 || arrayList.get(position).getSwitch_state() == 1){

                    holder.getTv_light_off().setVisibility(View.INVISIBLE);
                    holder.getTv_light_on().setVisibility(View.VISIBLE);
                }
                else if(arrayList.get(position).getSwitch_state() == 48 || arrayList.get(position).getSwitch_state() == 0){
                    holder.getTv_light_off().setVisibility(View.VISIBLE);
                    holder.getTv_light_on().setVisibility(View.INVISIBLE);


                }
            }


            // This chain is separate from the F/M chain above, so it runs after it. L shows the
            // light icon, Q the curtain-open icon and Y the curtain-close icon. The last chain in
            // this method repeats the L, Q and Y cases with the same result.
            if(arrayList.get(position).getControl_name().equalsIgnoreCase("L")) {

                holder.img_item_fan.setVisibility(View.GONE);
                holder.img_item_master.setVisibility(View.GONE);
                holder.img_item_light.setVisibility(View.VISIBLE);

            }
            else if(arrayList.get(position).getControl_name().equalsIgnoreCase("Q")) {

                holder.img_item_fan.setVisibility(View.GONE);
                holder.img_item_master.setVisibility(View.GONE);
                holder.img_item_light.setVisibility(View.GONE);
                holder.img_item_curtain_open.setVisibility(View.VISIBLE);

            }
            else if(arrayList.get(position).getControl_name().equalsIgnoreCase("Y")) {

                holder.img_item_fan.setVisibility(View.GONE);
                holder.img_item_master.setVisibility(View.GONE);
                holder.img_item_light.setVisibility(View.GONE);
                holder.img_item_curtain_close.setVisibility(View.VISIBLE);

            }

        }


        // A new listener is set on each bind and captures this bind's position. When the finger
        // lifts, it re-reads that item's switch state and reapplies the check-mark rule used
        // above; it changes no state itself. Returning true consumes every touch, so the tile
        // never gets click events.
        holder.layout_light_cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if(arrayList.get(position).getSwitch_state() == 49 || arrayList.get(position).getSwitch_state() == 1){
                        holder.getImg_item_check().setVisibility(View.VISIBLE);

                    }
                    else if(arrayList.get(position).getSwitch_state() == 48 || arrayList.get(position).getSwitch_state() == 0){
                        holder.getImg_item_check().setVisibility(View.GONE);
                    }



                }
                return true;
            }
        });

        // The dim marker is handled only for L tiles with a non-null dim state: 0 makes it
        // invisible and 1 makes it visible. Any other value, or any other tile type, leaves it
        // unchanged.
        if(arrayList.get(position).getDim_state()!=null){

            if(arrayList.get(position).getControl_name().equalsIgnoreCase("L")){

                if(arrayList.get(position).getDim_state().equalsIgnoreCase("0")){
                    holder.tv_dim.setVisibility(View.INVISIBLE);
                }
                else if(arrayList.get(position).getDim_state().equalsIgnoreCase("1")){
                    holder.tv_dim.setVisibility(View.VISIBLE);
                }

            }
        }


        // This chain has the last word on the icon, matching case-insensitively: L shows the
        // light, D the door lock, O and Q curtain-open, and C and Y curtain-close. For example,
        // control O with number 2 gets label C1, the curtain-open icon and no fan, master or light
        // icon. A name that matches none of these, such as F, keeps the icons set earlier.
        if(arrayList.get(position).getControl_name().equalsIgnoreCase("L")) {

            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.VISIBLE);

        }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("D")) {

            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);

             holder.img_item_door_lock.setVisibility(View.VISIBLE);

        }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("O")) {

            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);

            holder.img_item_curtain_open.setVisibility(View.VISIBLE);

        }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("C")) {

            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);

            holder.img_item_curtain_close.setVisibility(View.VISIBLE);

        }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("Q")) {

            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);

            holder.img_item_curtain_open.setVisibility(View.VISIBLE);

        }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("Y")) {

            holder.img_item_fan.setVisibility(View.GONE);
            holder.img_item_master.setVisibility(View.GONE);
            holder.img_item_light.setVisibility(View.GONE);

            holder.img_item_curtain_close.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no tiles.
        return arrayList.size();
    }

    /**
     * Caches the tile's views once per holder so binds skip repeated lookups. tv_light_name is
     * found by the id tv_light.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_light_on, tv_light_off, tv_dim,tv_light_name;
        ImageView img_item_fan,img_item_master,img_item_light,img_item_check,
                img_item_curtain_open,img_item_curtain_close,img_item_door_lock;
        LinearLayout layout_light_cardView;

        public Viewholder(View itemView) {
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
    }


}
