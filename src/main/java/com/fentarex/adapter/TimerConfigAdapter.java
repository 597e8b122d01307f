/*
 * Renders each ModelSwitches entry as a switch card. Each card gets a button label from its
 * position or control name, on/off labels from its switch state, an icon chosen by its control
 * name and, for "L" controls, a dim indicator. Binding first resets the card and the door and
 * curtain icons. The fan, master and light icons, the on/off labels and the dim label change only
 * in branches that match, so any other value leaves a reused view as it was. The card's touch
 * listener takes every event, so the rows show state without reacting to taps.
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

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelSwitches;

import java.util.ArrayList;

public class TimerConfigAdapter extends RecyclerView.Adapter<TimerConfigAdapter.Viewholder> {
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly.
     */
    ArrayList<ModelSwitches> arrayList =  new ArrayList<>();
    Context mContext;
    public TimerConfigAdapter(Context mContext, ArrayList<ModelSwitches> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }
    @Override
    public Viewholder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Uses the same row layout as SwitchAdapter, and every id looked up in Viewholder comes
        // from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_row_item,  parent, false);
        return new Viewholder(view);
    }
    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {
        // The default label is "L" plus a 1-based number, so position 0 shows "L 1". Control names
        // "O"/"C" override it with "C1" and "Q"/"Y" with "C2". These checks are case-sensitive,
        // and a null control name keeps the default label.
        viewholder.getTv_button_name().setText("L " +(position+1));
        if ("O".equals(arrayList.get(position).getControl_name()) || "C".equals(arrayList.get(position).getControl_name())) {
            viewholder.getTv_button_name().setText("C1");

        }else if("Q".equals(arrayList.get(position).getControl_name()) || "Y".equals(arrayList.get(position).getControl_name())){
            viewholder.getTv_button_name().setText("C2");
        }

         // Values 48 and 0 show the "off" label, and 49 and 1 the "on" label. The two labels are
         // always set as a pair, so only one shows, and any other state changes neither.
         if(arrayList.get(position).getSwitch_state() == 48 || arrayList.get(position).getSwitch_state() == 0 ) {
            viewholder.getTv_light_off().setVisibility(View.VISIBLE);
            viewholder.getTv_light_on().setVisibility(View.INVISIBLE);
        }else if(arrayList.get(position).getSwitch_state() == 49 || arrayList.get(position).getSwitch_state() == 1){
            viewholder.getTv_light_off().setVisibility(View.INVISIBLE);
            viewholder.getTv_light_on().setVisibility(View.VISIBLE);
        }

        // Each control type shows its own icon and hides the others; names are matched ignoring
        // case. The card and the door and curtain icons start from their default state, as a
        // reused view may carry another row's.
        viewholder.layout_light_cardView.setVisibility(View.VISIBLE);
        viewholder.img_item_door_lock.setVisibility(View.GONE);
        viewholder.img_item_curtain_open.setVisibility(View.GONE);
        viewholder.img_item_curtain_close.setVisibility(View.GONE);
        // A null control name skips every icon branch, leaving the fan, master and light icons as
        // the view last had them.
        if (arrayList.get(position).getControl_name() != null) {

            // "F" is the only branch that also writes the name label; the others leave it as it
            // was bound before.
            if (arrayList.get(position).getControl_name().equalsIgnoreCase("F")) {

                viewholder.img_item_fan.setVisibility(View.VISIBLE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.GONE);
                viewholder.getTv_light_name().setText("F");

            } else if (arrayList.get(position).getControl_name().equalsIgnoreCase("M")) {

                // "M" hides the whole card, and it is the only branch that hides it.
                viewholder.layout_light_cardView.setVisibility(View.GONE);

            } else if (arrayList.get(position).getControl_name().equalsIgnoreCase("L")) {

                // "L" shows only the light icon, and the dim check below applies to this control
                // alone.
                viewholder.img_item_fan.setVisibility(View.GONE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.VISIBLE);

            } else if (arrayList.get(position).getControl_name().equalsIgnoreCase("D")) {

                viewholder.img_item_fan.setVisibility(View.GONE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.GONE);
                // "D" hides the three shared icons and shows the door lock, which the reset above
                // hid for every other name.
                viewholder.img_item_door_lock.setVisibility(View.VISIBLE);

            }else if (arrayList.get(position).getControl_name().equalsIgnoreCase("O")) {

                // "O" and "Q" both show the open curtain icon, and "C" and "Y" the closed one;
                // only the button label, C1 or C2, tells each pair apart.
                viewholder.img_item_fan.setVisibility(View.GONE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.GONE);
                viewholder.img_item_curtain_open.setVisibility(View.VISIBLE);

            }else if (arrayList.get(position).getControl_name().equalsIgnoreCase("C")) {

                viewholder.img_item_fan.setVisibility(View.GONE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.GONE);
                viewholder.img_item_curtain_close.setVisibility(View.VISIBLE);

            }else if (arrayList.get(position).getControl_name().equalsIgnoreCase("Q")) {

                viewholder.img_item_fan.setVisibility(View.GONE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.GONE);
                viewholder.img_item_curtain_open.setVisibility(View.VISIBLE);

            }else if (arrayList.get(position).getControl_name().equalsIgnoreCase("Y")) {

                viewholder.img_item_fan.setVisibility(View.GONE);
                viewholder.img_item_master.setVisibility(View.GONE);
                viewholder.img_item_light.setVisibility(View.GONE);
                viewholder.img_item_curtain_close.setVisibility(View.VISIBLE);

            }
        }

        // The dim indicator applies only to "L" controls: "0" hides it and "1" shows it.
        if (arrayList.get(position).getDim_state() != null) {
            if ("L".equalsIgnoreCase(arrayList.get(position).getControl_name())) {

                // Values other than "0" and "1" leave tv_dim unchanged, as does any control other
                // than "L".
                if (arrayList.get(position).getDim_state().equalsIgnoreCase("0")) {
                    viewholder.tv_dim.setVisibility(View.INVISIBLE);
                } else if (arrayList.get(position).getDim_state().equalsIgnoreCase("1")) {
                    viewholder.tv_dim.setVisibility(View.VISIBLE);
                }
            }
        }

        // Returning false reports the long press as not handled.
        viewholder.layout_light_cardView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Consumes all touches on the card
        viewholder.layout_light_cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }

                if(event.getAction() == MotionEvent.ACTION_UP){
                }

                // Returning true marks each event handled, so the card's own click and long-click
                // handling does not run.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        // Rows with control "M" still take a position here even though their card is hidden.
        return arrayList.size();
    }

    /**
     * Looks up all twelve child views once when the row is inflated; binding then uses the fields
     * directly.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_dim,tv_light_on,tv_light_off,tv_light_name,tv_button_name;
        LinearLayout layout_light_cardView;
        ImageView img_item_fan,img_item_master,img_item_light,img_item_curtain_open,img_item_curtain_close,img_item_door_lock;

        public Viewholder(View itemView) {
            super(itemView);

            tv_dim = itemView.findViewById(R.id.tv_dim);
            tv_light_on = itemView.findViewById(R.id.tv_light_on);
            tv_light_off = itemView.findViewById(R.id.tv_light_off);
            // The name label is bound to the R.id.tv_light view, not to an id that matches the
            // field name.
            tv_light_name = itemView.findViewById(R.id.tv_light);
            tv_button_name = itemView.findViewById(R.id.tv_button_name);
            layout_light_cardView = itemView.findViewById(R.id.layout_light_cardView);
            img_item_fan = itemView.findViewById(R.id.img_item_fan);
            img_item_master = itemView.findViewById(R.id.img_item_master);
            img_item_light = itemView.findViewById(R.id.img_item_light);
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

        public LinearLayout getLayout_light_cardView() {
            return layout_light_cardView;
        }

        public ImageView getImg_item_fan() {
            return img_item_fan;
        }

        public ImageView getImg_item_master() {
            return img_item_master;
        }

        public ImageView getImg_item_light() {
            return img_item_light;
        }

        public TextView getTv_dim() {
            return tv_dim;
        }

        public TextView getTv_button_name() {
            return tv_button_name;
        }

    }
}
