/*
 * Lists BLE devices as single-selection rows from layout_device_item, showing each device's unique
 * id, name and a short type badge. The adapter keeps one selected index, checkPosition. It starts
 * at 0, so the first row shows a check mark before any touch. Each bind shows the check only when
 * the row's adapter position equals that index. A touch on a row's name card marks that row and
 * calls notifyItemChanged on the old index, whose rebind then hides its mark. The adapter has no
 * getter for the selected index.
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

import com.fentarex.ModelBLE_Device;
import com.fentarex.R;

import java.util.ArrayList;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.NestedViewholder> {

    Context mContext;
    ArrayList<ModelBLE_Device> arrayList;

    /**
     * Index of the selected row; -1 would make every bind hide the check mark. It changes only
     * when a touch lands on a different row.
     */
    private int checkPosition=0;

    public DeviceListAdapter(Context mContext, ArrayList<ModelBLE_Device> arrayList) {

        this.mContext = mContext;
        this.arrayList = arrayList;
        notifyDataSetChanged();

    }

    @Override
    public NestedViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_item, parent, false);

        return new NestedViewholder(itemView);
    }

    @Override
    public void onBindViewHolder(NestedViewholder holder, int position) {

        // Id and name are set on every bind, so recycled rows show the current device.
        holder.tv_device_uniqueID.setText(arrayList.get(position).getDeviceUid());

        Log.e("DeviceName:",""+arrayList.get(position).getDeviceName()+ arrayList.get(position).getDEVICE_NAME());
        holder.tv_device_name.setText(arrayList.get(position).getDeviceName());

        // The type must not be null, since equals is called on it. Replica master gives the badge
        // RM, Replica slave gives RS, and Mood Switch or Mood_Switch gives M. Any other type hides
        // the badge.
        String device_TYPE= arrayList.get(position).getDEVICE_TYPE();

        Log.e("DeviceTypeRv:",""+device_TYPE);

        // Shown for every type but a replica slave, which hides it below.
        holder.layout_deviceName_card.setVisibility(View.VISIBLE);

        if (device_TYPE.equals("Replica master")) {

            holder.getTv_deviceType().setVisibility(View.VISIBLE);
            holder.getTv_deviceType().setText("RM");
        } else if (device_TYPE.equals("Replica slave")) {
            holder.getTv_deviceType().setVisibility(View.VISIBLE);
            holder.getTv_deviceType().setText("RS");
            // Hiding the name card also removes the view that carries the touch listener, so a
            // replica slave row cannot be selected by touch.
            holder.layout_deviceName_card.setVisibility(View.GONE);

        } else if (device_TYPE.equals("Mood Switch") || device_TYPE.equals("Mood_Switch")) {
            holder.getTv_deviceType().setVisibility(View.VISIBLE);
            holder.getTv_deviceType().setText("M");
        } else {
            holder.getTv_deviceType().setVisibility(View.GONE);
        }



        // Uses the holder's adapter position rather than the position argument; the two are the
        // same during a normal bind.
        if(checkPosition == -1) {
            holder.img_checked.setVisibility(View.GONE);
        } else {
            if(checkPosition == holder.getAdapterPosition()) {
                holder.img_checked.setVisibility(View.VISIBLE);
            } else {
                holder.img_checked.setVisibility(View.GONE);
            }
        }


        // The listener captures the holder, not a position, and reads its current adapter position
        // when the finger lifts. Returning true consumes every event, so the card never gets click
        // callbacks.
        holder.layout_deviceName_card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {


                    // The toggle is followed by an unconditional VISIBLE, so after a touch the
                    // mark is always shown, even on the row that was already selected.
                    if(holder.img_checked.getVisibility() == View.GONE)   {
                        holder.img_checked.setVisibility(View.VISIBLE);
                    } else{
                        holder.img_checked.setVisibility(View.GONE);
                    }
                    holder.img_checked.setVisibility(View.VISIBLE);
                    // The old row is notified before checkPosition is overwritten, because
                    // afterwards its index would be lost. Example: with checkPosition 0, lifting
                    // on row 3 shows row 3's mark, schedules a rebind of row 0 and sets
                    // checkPosition to 3. Row 0 then fails the 0 == 3 test and hides its mark.
                    // Lifting on row 3 again notifies nothing.
                    if(checkPosition != holder.getAdapterPosition()) {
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
        // The row count follows the list, read through the reference the caller passed in.
        return arrayList.size();
    }

    public class NestedViewholder extends RecyclerView.ViewHolder {

        /**
         * tv_device_on and img_device are looked up, but this adapter never sets them.
         */
        TextView tv_device_name, tv_deviceType,
                tv_device_uniqueID, tv_device_on;
        ImageView img_device,img_checked;
        LinearLayout layout_deviceName_card;

        public NestedViewholder(View itemView) {
            super(itemView);

            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_deviceType = itemView.findViewById(R.id.tv_deviceType);
            tv_device_uniqueID = itemView.findViewById(R.id.tv_device_uniqueID);
            tv_device_on = itemView.findViewById(R.id.tv_device_on);

            img_device = itemView.findViewById(R.id.img_device);
            layout_deviceName_card = itemView.findViewById(R.id.layout_deviceName_card);

            img_checked = itemView.findViewById(R.id.img_checked);
        }

        public ImageView getImg_device() {
            return img_device;
        }

        public TextView getTv_device_name() {
            return tv_device_name;
        }

        public LinearLayout getLayout_deviceName_card() {
            return layout_deviceName_card;
        }

        public TextView getTv_device_uniqueID() {
            return tv_device_uniqueID;
        }

        public TextView getTv_deviceType() {
            return tv_deviceType;
        }
        public TextView getTv_device_on() {
            return tv_device_on;
        }
        public ImageView getImg_checked() {
            return img_checked;
        }
    }



}
