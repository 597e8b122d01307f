/*
 * Adapts a list of BleDevice objects to rows that show only each device's name, for list widgets
 * that use ArrayAdapter. The same list is passed to the superclass and kept in a field, so counts
 * and lookups agree with the rows drawn.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentarex.R;
import com.fentarex.models.BleDevice;

import java.util.ArrayList;

public class BleDeviceListAdapter extends ArrayAdapter<BleDevice> {

    private Context context;
    private ArrayList<BleDevice> bluetoothDevices;

    public BleDeviceListAdapter(Context context, int textViewResourceId, ArrayList<BleDevice> bluetoothDevices) {
        super(context, textViewResourceId, bluetoothDevices);
        this.context = context;
        this.bluetoothDevices = bluetoothDevices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleDevice device = bluetoothDevices.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row on every call, so any recycled convertView is discarded.
        convertView = inflater.inflate(R.layout.item_ble_scan, null);
        TextView name = convertView.findViewById(R.id.tv_ble_device_name);
        name.setText(device.getName());

        return convertView;

    }
}
