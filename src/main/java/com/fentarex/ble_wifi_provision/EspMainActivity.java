/*
 * Runs provisioning in one pass through its members. onCreate loads the saved board and home
 * values and calls startScan once the permission is there. scanCallback collects every named
 * device into two parallel lists and opens wifiPasswordDialog for the expected board. The dialog
 * builds provisionData and starts the GATT connection, and gattCallback then discovers, writes and
 * reads, with readAnswer passing any answer to showStatus. bluetoothGatt holds the one open
 * connection, and provisionData must be filled before onServicesDiscovered writes it.
 */
package com.fentarex.ble_wifi_provision;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentarex.R;
import com.fentarex.activites.ViewHomeWiseDevicesActivity;
import com.fentarex.adapter.BleDeviceListAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.BleDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphButton;

/**
 * Hands the home Wi-Fi to a new switch board over Bluetooth LE, with the values TabScanQRCode /
 * TabManually and AddDeviceActivity saved in the preferences.
 *
 * The exchange with the board:
 * 1. The board advertises with its DEVICE_UID as the device name. This screen scans and lists
 *    every named device; the one named DEVICE_UID (or a tapped one) is asked for Wi-Fi name and
 *    password.
 * 2. GATT connect, discover services, then ONE write to characteristic CHAR_UUID of service
 *    SERVICE_UUID (write property), UTF-8 JSON:
 *    {"ssid":s,"password":s,"pop":SK_POP,"homeId":serverHomeId,"roomId":serverRoomId,
 *     "userId":USER_ID,"unique_id":DEVICE_UID,"ModelNo":DEVICE_MODEL,"DeviceType":DeviceType}
 * 3. The board answers in the same characteristic, UTF-8 JSON {"status":"ok"|"error","msg":s}:
 *    it is read once the write succeeds (read property), or sent as a notification. A value
 *    without "status" is not an answer and is ignored.
 * "msg" is shown; "ok" opens the new board's device screen (ViewHomeWiseDevicesActivity), "error"
 * stays so the user can tap the board and try again.
 */
public class EspMainActivity extends AppCompatActivity {

    /**
     * Both must match the board's service and characteristic. If either is missing after
     * discovery, the screen shows "Device not supported" and writes nothing.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e2a41d0-5b7c-4f3e-9a61-2c8d0f4b7a10");
    public static final UUID CHAR_UUID = UUID.fromString("6e2a41d1-5b7c-4f3e-9a61-2c8d0f4b7a10");

    Context mContext;
    ListView lv_ble_devices;
    TextView tv_provision_status;
    BleDeviceListAdapter bleDeviceListAdapter;
    /**
     * bleDevicesList feeds the list view and bluetoothDevices keeps the device objects. Both are
     * appended together, so a row's position indexes the right BluetoothDevice in the item click
     * handler.
     */
    ArrayList<BleDevice> bleDevicesList = new ArrayList<>();
    ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    BluetoothLeScanner bluetoothLeScanner;
    BluetoothGatt bluetoothGatt;
    Dialog wifiPasswordDialog;
    SharedPreferences sharedPreferences;
    /**
     * Each comes from the preferences in onCreate. deviceUid is both the advertised name matched
     * in scanCallback and the unique_id sent to the board.
     */
    String deviceUid, deviceModel, devicePop, deviceType, tempProvision;
    String serverHomeId, serverRoomId, userId;
    /**
     * Set by the Connect button just before connectGatt and read in onServicesDiscovered, so each
     * new attempt sends the values typed last.
     */
    String provisionData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esp_main);
        lv_ble_devices = findViewById(R.id.lv_ble_devices);
        tv_provision_status = findViewById(R.id.tv_provision_status);
        mContext = EspMainActivity.this;

        sharedPreferences = getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
        deviceUid = sharedPreferences.getString("DEVICE_UID", "");
        deviceModel = sharedPreferences.getString("DEVICE_MODEL", "");
        devicePop = sharedPreferences.getString("SK_POP", "");
        deviceType = sharedPreferences.getString("DeviceType", "");
        tempProvision = sharedPreferences.getString("tempProvision", "");
        serverHomeId = sharedPreferences.getString("serverHomeId", "");
        serverRoomId = sharedPreferences.getString("serverRoomId", "");
        userId = sharedPreferences.getString("USER_ID", "");
        Log.e("Provision:", deviceUid + " " + deviceModel + " " + deviceType + " " + tempProvision);

        bleDeviceListAdapter = new BleDeviceListAdapter(mContext, R.layout.item_ble_scan, bleDevicesList);
        lv_ble_devices.setAdapter(bleDeviceListAdapter);
        lv_ble_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wifiPasswordDialog(bluetoothDevices.get(position));
            }
        });

        // Android 12 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT, while earlier versions
        // need fine location for scanning. Only the first permission's grant is checked, here and
        // in onRequestPermissionsResult.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; a denial leaves the screen with a message and no scan.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            tv_provision_status.setText("Please allow Bluetooth permission");
        }
    }

    private void startScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // An absent adapter, Bluetooth turned off, or no LE scanner all end here with a message,
        // and the scan is not started.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || bluetoothAdapter.getBluetoothLeScanner() == null) {
            tv_provision_status.setText("Please turn on Bluetooth");
            return;
        }
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // No filters are given, so every advertising device nearby reaches scanCallback, which
        // does the filtering.
        bluetoothLeScanner.startScan(scanCallback);
        tv_provision_status.setText("Searching " + deviceUid + "...");
    }

    ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Unnamed devices are skipped, and contains compares BluetoothDevice by address, so a
            // board reported many times during the scan is listed once.
            if (device.getName() == null || bluetoothDevices.contains(device)) {
                return;
            }
            bluetoothDevices.add(device);
            bleDevicesList.add(new BleDevice(device.getName(), device.getAddress()));
            bleDeviceListAdapter.notifyDataSetChanged();
            // The match is exact and case-sensitive: only the board advertising the saved
            // DEVICE_UID opens the dialog by itself, and the others wait for a tap.
            if (device.getName().equals(deviceUid)) {
                wifiPasswordDialog(device);
            }
        }
    };

    /**
     * Asks the Wi-Fi name and password for the chosen board, then connects to it.
     */
    public void wifiPasswordDialog(BluetoothDevice device) {
        // Scanning stops once a board is chosen, by match or by tap. Only onCreate and the
        // permission result call startScan, so after this the list no longer grows.
        bluetoothLeScanner.stopScan(scanCallback);
        wifiPasswordDialog = new Dialog(mContext);
        wifiPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wifiPasswordDialog.setContentView(R.layout.dailog_wifi_password);
        wifiPasswordDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        wifiPasswordDialog.getWindow().setGravity(Gravity.BOTTOM);

        EditText et_wifi_ssid = wifiPasswordDialog.findViewById(R.id.et_wifi_ssid);
        EditText et_wifi_password = wifiPasswordDialog.findViewById(R.id.et_wifi_password);
        NeumorphButton btn_connect_wifi = wifiPasswordDialog.findViewById(R.id.btn_connect_wifi);

        btn_connect_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ssid = et_wifi_ssid.getText().toString().trim();
                // Only the Wi-Fi name is required; the password is sent untrimmed and may be
                // empty.
                if (ssid.isEmpty()) {
                    et_wifi_ssid.setError("Please enter Wi-Fi name");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ssid", ssid);
                    jsonObject.put("password", et_wifi_password.getText().toString());
                    jsonObject.put("pop", devicePop);
                    jsonObject.put("homeId", serverHomeId);
                    jsonObject.put("roomId", serverRoomId);
                    jsonObject.put("userId", userId);
                    jsonObject.put("unique_id", deviceUid);
                    jsonObject.put("ModelNo", deviceModel);
                    jsonObject.put("DeviceType", deviceType);
                    provisionData = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                wifiPasswordDialog.dismiss();
                tv_provision_status.setText("Connecting " + device.getName() + "...");
                // Any earlier connection, such as one from a failed attempt, is closed first, so
                // only one GATT client is open at a time.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                // autoConnect false makes a direct connection attempt; its outcome arrives in
                // gattCallback.
                bluetoothGatt = device.connectGatt(mContext, false, gattCallback);
            }
        });
        wifiPasswordDialog.show();
    }

    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the connected state acts; a disconnect is not reported on screen.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service == null || service.getCharacteristic(CHAR_UUID) == null) {
                showStatus("Device not supported", false);
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHAR_UUID);
            // Enables local delivery of changes to this characteristic before the write, so an
            // answer pushed by the board reaches onCharacteristicChanged.
            gatt.setCharacteristicNotification(characteristic, true);
            // The whole JSON goes in a single write, as UTF-8 bytes.
            characteristic.setValue(provisionData.getBytes(StandardCharsets.UTF_8));
            gatt.writeCharacteristic(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // After a successful write, the same characteristic is read back to fetch the
                // board's answer.
                gatt.readCharacteristic(characteristic);
            } else {
                showStatus("Sending Wi-Fi details failed", false);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The read status is not checked; readAnswer decides by content whether the value is
            // an answer.
            readAnswer(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            readAnswer(characteristic.getValue());
        }
    };

    private void readAnswer(byte[] value) {
        if (value == null) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(new String(value, StandardCharsets.UTF_8));
            // Values without status are skipped, for example a read that still returns the written
            // Wi-Fi JSON. {"status":"error","msg":"Wrong password"} shows Wrong password and the
            // screen stays. {"status":"ok","msg":"Done"} shows Done and opens the device screen,
            // and a missing msg shows an empty text.
            if (answer.has("status")) {
                // The status compare is exact, so "OK" in capitals counts as a failure.
                showStatus(answer.optString("msg"), answer.getString("status").equals("ok"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GATT callbacks arrive off the main thread, so the answer is shown on it. On success the
     * new board's device screen opens.
     */
    private void showStatus(final String msg, final boolean provisioned) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_provision_status.setText(msg);
                if (provisioned) {
                    // The device screen gets the board's uid and model and the server home and
                    // room ids under these extra keys.
                    Intent intent = new Intent(mContext, ViewHomeWiseDevicesActivity.class);
                    intent.putExtra("DEVICE_UID", deviceUid);
                    intent.putExtra("DeviceModel", deviceModel);
                    intent.putExtra("HOME_ID", serverHomeId);
                    intent.putExtra("ROOM_ID", serverRoomId);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the device screen does not
                    // return to provisioning.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a scan that may still be running when the screen closes before a board was chosen.
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        if (bluetoothGatt != null) {
            // Releases the GATT client of the last connection attempt.
            bluetoothGatt.close();
        }
    }
}
