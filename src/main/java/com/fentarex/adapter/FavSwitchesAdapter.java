/*
 * Lists BLE devices, one row per ModelBLE_Device entry, each row showing the device name. Each
 * bind first logs the entry's name, uid, home id and room id, then writes the name into the row
 * text. The device image is found by id, but binding leaves it unchanged.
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

import com.fentarex.ModelBLE_Device;
import com.fentarex.R;

import java.util.ArrayList;

public class FavSwitchesAdapter extends RecyclerView.Adapter<FavSwitchesAdapter.Viewholder> {

    Context context;
    ArrayList<ModelBLE_Device> arrayList;


    public FavSwitchesAdapter(Context context, ArrayList<ModelBLE_Device>arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fav_switches_items, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {


        // These four lines run on every bind, including rebinds when rows scroll back into view.
        // The empty-string prefix turns a null field into the text "null" in the log.
        Log.e("device_name:",""+arrayList.get(position).getDeviceName());
        Log.e("device_uid:",""+arrayList.get(position).getDeviceUid());
        Log.e("device_HomeID:",""+arrayList.get(position).getHomeId());
        Log.e("device_RoomID:",""+arrayList.get(position).getRoomId());

        // The row text is the device name logged above.
        holder.getTv_fav_device_name().setText(arrayList.get(position).getDeviceName());



    }

    @Override
    public int getItemCount() {
        // One row per list entry, so an empty list shows none.
        return arrayList.size();
    }

    /**
     * Finds the views by id once per inflated row and reads them back through the getters.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        TextView tv_fav_device_name;
        ImageView img_fav_device;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            tv_fav_device_name=itemView.findViewById(R.id.tv_fav_device_name);
            img_fav_device=itemView.findViewById(R.id.img_fav_device);


        }

        public ImageView getImg_fav_device() {
            return img_fav_device;
        }

        public TextView getTv_fav_device_name() {
            return tv_fav_device_name;
        }
    }
}
