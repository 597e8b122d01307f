/*
 * Declares only a view holder type with fields for a nested RecyclerView and a device-name label;
 * its constructor just passes the row view to the base class.
 */
package com.fentarex.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecycleAdapter {
    public class Viewholder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tv_deviceName;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
