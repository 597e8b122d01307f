/*
 * Lets the user type a device's ID, model, type and the bluetooth pop value, then checks that the
 * first three are non-empty. It then stores all four in the app's shared preferences and hands
 * over to EspMainActivity, finishing the host activity. The home and room names from the fragment
 * arguments are only displayed. The preference keys written here are the same five that
 * TabScanQRCode writes, so both routes leave the same stored state before EspMainActivity starts.
 */
package com.fentarex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentarex.R;
import com.fentarex.activites.ScanDeviceActivity;
import com.fentarex.api.Api;
import com.fentarex.ble_wifi_provision.EspMainActivity;

public class TabManually extends Fragment {

    Button btn_next;
    EditText et_device_unique_id, et_deviceModel, et_deviceType,
            et_add_bluetooth_pop;
    TextView tv_getHomeName, tv_getRoomName;

    /**
     * Opened in onCreateView under Api.preferenceName in private mode. The click listener writes
     * through it, so it must be set before the button can be pressed.
     */
    SharedPreferences sharedPreferences;
    View view;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ScanDeviceActivity activity = (ScanDeviceActivity) getActivity();
        String homeName = getArguments().getString("HomeName");
        String roomName = getArguments().getString("RoomName");
        Log.e("Fragment Value:", "" + homeName);
        sharedPreferences = getActivity().getSharedPreferences(Api.preferenceName,
                Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_add_manually, container, false);
        btn_next = view.findViewById(R.id.btn_next);
        et_device_unique_id = view.findViewById(R.id.et_device_unique_id);
        et_deviceModel = view.findViewById(R.id.et_deviceModel);
        et_deviceType = view.findViewById(R.id.et_deviceType);
        et_add_bluetooth_pop = view.findViewById(R.id.et_add_bluetooth_pop);
        tv_getHomeName = view.findViewById(R.id.tv_getHomeName);
        tv_getRoomName = view.findViewById(R.id.tv_getRoomName);

        // The labels are filled only when both names are present. If either is null, both keep the
        // layout's own text.
        if(homeName!=null && roomName!=null) {
            tv_getHomeName.setText(homeName);
            tv_getRoomName.setText(roomName);
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strDeviceUniqueId = et_device_unique_id.getText().toString();
                String strDeviceModel = et_deviceModel.getText().toString();
                String strDeviceType = et_deviceType.getText().toString();
                String strDevicePop = et_add_bluetooth_pop.getText().toString();

                // The checks run in the order ID, model, type and stop at the first empty field,
                // so each tap shows only one error. For example, with both ID and model empty,
                // only the ID error appears. The pop field is never checked and may be stored as
                // an empty string.
                if (strDeviceUniqueId.isEmpty() || strDeviceUniqueId == null) {
                    et_device_unique_id.requestFocus();
                    et_device_unique_id.setError("Please Enter the Device ID");
                } else if (strDeviceModel.isEmpty() || strDeviceModel == null) {
                    et_deviceModel.requestFocus();
                    et_deviceModel.setError("Please Enter the Device Model");
                } else if (strDeviceType.isEmpty() || strDeviceType == null) {
                    et_deviceType.requestFocus();
                    et_deviceType.setError("Please Enter the Device Type");
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("DEVICE_UID", strDeviceUniqueId);
                    editor.putString("DEVICE_MODEL", strDeviceModel);
                    // tempProvision is stored as the string "false", not a boolean, so readers
                    // must fetch it with getString and compare text.
                    editor.putString("tempProvision", "false");
                    editor.putString("SK_POP", strDevicePop);
                    editor.putString("DeviceType", strDeviceType);
                    // commit writes synchronously, so all five values are persisted before the
                    // next activity is launched.
                    editor.commit();

                    Intent intent = new Intent(getActivity(), EspMainActivity.class);
                    getActivity().startActivity(intent);
                    // Finishing the host activity takes it off the back stack, so Back from
                    // EspMainActivity does not return to this screen.
                    getActivity().finish();
                }
            }
        });

        return view;
    }


}
