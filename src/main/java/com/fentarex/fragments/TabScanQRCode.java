/*
 * Reads a QR code with the camera and expects its text to be a JSON object describing a device. On
 * success it stores the device fields in shared preferences, launches EspMainActivity and finishes
 * the host activity. The scanner is created in onCreateView, and its preview is restarted in
 * onResume and whenever the scanner view is tapped. Its resources are released in onPause. Decode
 * results are posted to the UI thread before they are shown and parsed. A separate button opens
 * EspMainActivity without storing anything new.
 */
package com.fentarex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.ble_wifi_provision.EspMainActivity;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabScanQRCode extends Fragment {

    View view;
    private Camera mCamera;
    /**
     * Created in onCreateView. onResume and onPause both use it, so they depend on the view having
     * been created first.
     */
    private CodeScanner mCodeScanner;
    TextView tv_scan_values;
    Button next_provision;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_scan_qr_code, container, false);
        CodeScannerView mScannerView = view.findViewById(R.id.scanner_view);
        tv_scan_values = view.findViewById(R.id.tv_scan_values);
        next_provision = view.findViewById(R.id.next_provision);
        mCodeScanner = new CodeScanner(getActivity(), mScannerView);
        sharedPreferences = getActivity().getSharedPreferences(Api.preferenceName,
                Context.MODE_PRIVATE);

        // The callback can run off the main thread, which is why the text update and parsing are
        // posted through runOnUiThread. The raw text is shown in tv_scan_values even when parsing
        // later fails.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ScanValue:", "" + result.toString());
                        tv_scan_values.setText(result.toString());
                        parseDeviceDetails(result.toString());
                    }
                });
            }
        });

        mCodeScanner.setZoom(10);
        mCodeScanner.startPreview();

        // Tapping the scanner view restarts the preview so another code can be read.
        mScannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });
        next_provision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts provisioning with whatever values are already stored. Unlike a successful
                // scan, this keeps the host activity open.
                Intent intent = new Intent(getActivity(), EspMainActivity.class);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCodeScanner.startPreview();
    }

    @Override
    public void onPause() {
        // Releasing the camera here pairs with startPreview in onResume, so the camera is held
        // only while the fragment is in the foreground.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    /**
     * unique_id and ModelNo are required: getString throws JSONException if either is missing.
     * That exception, like non-JSON text, is caught and only printed, so nothing is stored and the
     * screen stays as it is. DeviceType and POP are optional and fall back to fixed strings. For
     * example, {"unique_id":"A1","ModelNo":"M2"} stores DEVICE_UID A1, DEVICE_MODEL M2, DeviceType
     * "Switch Box" and the fallback SK_POP.
     */
    public void parseDeviceDetails(String value) {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(value);
            String strDeviceUniqueId = jsonObject.getString("unique_id");
            String strDeviceModelNo = jsonObject.getString("ModelNo");
            String strDeviceType, strDevicePop;
            if (jsonObject.has("DeviceType")) {
                strDeviceType = jsonObject.getString("DeviceType");
            } else {
                strDeviceType = "Switch Box";
            }
            if (jsonObject.has("POP")) {
                strDevicePop = jsonObject.getString("POP");
            } else {
                strDevicePop = "abcd1234";
            }
            jsonObject.has("ESP_NO");
            // Writes the same five keys as the manual tab, with tempProvision as the string
            // "false". They are committed synchronously before the next activity starts.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("DEVICE_UID", strDeviceUniqueId);
            editor.putString("DEVICE_MODEL", strDeviceModelNo);
            editor.putString("tempProvision", "false");
            editor.putString("SK_POP", strDevicePop);
            editor.putString("DeviceType", strDeviceType);
            editor.commit();

            Intent intent = new Intent(getActivity(), EspMainActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed sample device object whose values are all strings. It uses the key DeviceID
     * rather than the unique_id key that parseDeviceDetails reads, so this object would not pass
     * that method's required-field check.
     */
    public JSONObject createLightJsonFormat() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonLight = new JSONObject();
        JSONObject jsonFans = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("DeviceID", "SKSLABCD1234");
            jsonObject.put("ModelNo", "065010");
            jsonObject.put("Lights", "4");
            jsonObject.put("Fans", "1");
            jsonObject.put("password", "YOUR_DEVICE_PASSWORD");
            jsonObject.put("DeviceType", "SwitchBox");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


}
