/*
 * Shows a read-only list of BLE devices, each row giving the room name, the device uid and the
 * device name. No listeners are set, so rows only display data.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.ModelBLE_Device;
import com.fentarex.R;

import java.util.ArrayList;

public class MoodDeviceNameAdapter extends RecyclerView.Adapter<MoodDeviceNameAdapter.viewHolder> {
    Context mContext;
    /**
     * The caller's list, used by reference for both the count and each bind.
     */
    ArrayList<ModelBLE_Device> arrayList;

    public MoodDeviceNameAdapter(Context mContext,ArrayList<ModelBLE_Device> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_mood_device_name_id,parent,false);
        viewHolder viewHolder = new viewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        holder.getTv_roomName().setText(arrayList.get(position).getRoomName());
        // Concatenating with an empty string turns any value into text, and a null shows as
        // "null".
        holder.getTv_device_SubUniqueID().setText(""+arrayList.get(position).getDeviceUid());
        holder.getTv_subDeviceName().setText(""+arrayList.get(position).getDeviceName());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's three text views once so binds only set their text.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView tv_roomName,tv_subDeviceName,tv_device_SubUniqueID;

        public viewHolder(View itemView) {
            super(itemView);
            tv_roomName=itemView.findViewById(R.id.tv_roomName);
            tv_subDeviceName=itemView.findViewById(R.id.tv_subDeviceName);
            tv_device_SubUniqueID=itemView.findViewById(R.id.tv_device_SubUniqueID);
        }

        public TextView getTv_roomName() {
            return tv_roomName;
        }

        public TextView getTv_subDeviceName() {
            return tv_subDeviceName;
        }
        public TextView getTv_device_SubUniqueID(){
            return tv_device_SubUniqueID;
        }
    }
}
