/*
 * Fills the house and room text fields of the device-configuration layout once, when the view is
 * created. The values come from the HomeName and RoomName strings in the fragment arguments.
 */
package com.fentarex.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fentarex.R;
import com.fentarex.activites.AddDeviceActivity;

public class TabDeviceConfifg extends Fragment {

    View view;
    EditText et_house_name,et_select_room;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        AddDeviceActivity activity = (AddDeviceActivity) getActivity();
        // Both names are read with getString, so a missing key yields null. TextView.setText shows
        // null as empty text.
        String homeName = getArguments().getString("HomeName");
        String roomName = getArguments().getString("RoomName");
        Log.e("Fragment Value:", "" + homeName);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_device_config, container, false);
        et_house_name = view.findViewById(R.id.et_house_name);
        et_select_room = view.findViewById(R.id.et_select_room);
        et_house_name.setText(homeName);
        et_select_room.setText(roomName);
        return view;
    }

}
