/*
 * Walks the add-device flow under Robolectric: a user with a home and room made over HTTP, the app
 * synced, then the room's menu, the add screen, the scan screen with its QR and manual tabs, the
 * Bluetooth provisioning screen and the device screen. The helpers chain from homes() down to
 * bluetoothScreen(), each building on the screen the one before it returns. homes() sets the
 * userId, homeId and roomId fields the assertions compare against, and every test reaches it
 * through that chain. Bluetooth is played by advertise(), which makes the board visible to the
 * host's scanner and routes every characteristic write to BoardBle.write, handing the board's
 * answer back to the app.
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.budiyev.android.codescanner.CodeScanner;
import com.fentarex.AppRun;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.ble_wifi_provision.EspMainActivity;
import com.fentarex.fragments.TabScanQRCode;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import standin.BoardBle;

/** Adding a device: home and room, the board's QR code or its details typed in, Wi-Fi over Bluetooth LE, its device screen. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {

    /**
     * Set by homes(); JUnit creates a new instance for each test, so they never carry over between
     * tests.
     */
    String userId, homeId, roomId;

    /** The host creates the app's content providers (Picasso's among them) when the process starts. */
    @Before
    public void processStart() {
        // Querying the provider's authority creates it the way the host would at process start, so
        // screens that load pictures find it.
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.fentarex.com.squareup.picasso"), null, null, null, null);
    }

    @Test
    public void startAddingShowsHomeAndRoomAndOpensTheTwoTabs() throws Exception {
        Activity add = addDevice("start-add@example.com");
        assertEquals("Villa", ((EditText) add.findViewById(R.id.et_house_name)).getText().toString());
        assertEquals("Hall", ((EditText) add.findViewById(R.id.et_select_room)).getText().toString());
        Spinner type = add.findViewById(R.id.sp_DeviceType), model = add.findViewById(R.id.sp_DeviceModel);
        // The spinners' entry counts pin the device type and model lists.
        assertEquals(9, type.getCount());
        assertEquals(16, model.getCount());
        // Position 1 of the type list and position 3 of the model list are saved below as "Mood
        // Switch" and "68000".
        type.setSelection(1);
        model.setSelection(3);
        AppRun.tap(add, R.id.btn_start_config);
        SharedPreferences prefs = AppRun.prefs();
        assertEquals(homeId, prefs.getString("serverHomeId", ""));
        assertEquals(roomId, prefs.getString("serverRoomId", ""));
        assertEquals("Mood Switch", prefs.getString("DeviceType", ""));
        assertEquals("68000", prefs.getString("DeviceModel", ""));
        // Starting the setup closes the add screen and moves on to the scan screen.
        assertTrue(add.isFinishing());
        Activity scan = AppRun.next(add);
        assertTrue(scan instanceof ScanDeviceActivity);
        TabLayout tabs = scan.findViewById(R.id.tabLayout);
        assertEquals("Scan QR Code", tabs.getTabAt(0).getText().toString());
        assertEquals("Manually", tabs.getTabAt(1).getText().toString());
        assertTrue(AppRun.texts(scan.getWindow().getDecorView()).contains("Scan the QR code on the device"));
    }

    @Test
    public void scannedQrCodeIsSavedAndOpensTheBluetoothScreen() throws Exception {
        Activity scan = scanScreen("qr@example.com");
        TabScanQRCode tab = (TabScanQRCode) fragment(scan, 0);
        TextView shown = tab.getView().findViewById(R.id.tv_scan_values);

        // Text that is not JSON is shown but starts nothing and keeps the screen open.
        camera(tab, "SK-NOT-JSON");
        assertEquals("SK-NOT-JSON", shown.getText().toString());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());

        // Tapping the scanner view starts it scanning again, so the next frame is decoded.
        AppRun.tap(scan, R.id.scanner_view);
        String payload = "{\"unique_id\":\"SKQR0001\",\"ModelNo\":\"44010\",\"POP\":\"pop12345\"}";
        camera(tab, payload);
        assertEquals(payload, shown.getText().toString());
        SharedPreferences prefs = AppRun.prefs();
        assertEquals("SKQR0001", prefs.getString("DEVICE_UID", ""));
        assertEquals("44010", prefs.getString("DEVICE_MODEL", ""));
        assertEquals("pop12345", prefs.getString("SK_POP", ""));
        // The QR payload has no device type, yet "Switch Box" is saved.
        assertEquals("Switch Box", prefs.getString("DeviceType", ""));
        assertTrue(scan.isFinishing());
        assertEquals(EspMainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Issue 21: a user who denied the camera once is asked again, after the reason; the scanner lets
     * the camera go while the screen is away and scans again on return.
     */
    @Test
    public void scanScreenAsksForTheCameraAgainAndLetsItGoWhileAway() throws Exception {
        Activity add = addDevice("qr-again@example.com");
        // Makes the host report that the user denied the camera once, so the screen first shows
        // its reason.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        AppRun.tap(add, R.id.btn_start_config);
        // The screen is built here rather than with AppRun.next so the test can pause and resume
        // it.
        ActivityController<ScanDeviceActivity> screen =
                Robolectric.buildActivity(ScanDeviceActivity.class, shadowOf(add).getNextStartedActivity()).setup();
        AppRun.idle();
        Activity scan = screen.get();
        assertEquals("CAMERA permission allows us to capture Home Picture", ShadowToast.getTextOfLatestToast());
        allowCamera(scan);

        TabScanQRCode tab = (TabScanQRCode) fragment(scan, 0);
        String payload = "{\"unique_id\":\"SKQR0002\",\"ModelNo\":\"44010\"}";
        // While paused the scanner holds no camera, so a frame is ignored and nothing starts.
        screen.pause();
        camera(tab, payload);
        assertNull(shadowOf(scan).getNextStartedActivity());
        // On resume the scanner runs again and the same frame is decoded.
        screen.resume();
        camera(tab, payload);
        assertEquals(EspMainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedInDetailsAreCheckedOneAtATimeThenOpenTheBluetoothScreen() throws Exception {
        Activity scan = scanScreen("manual@example.com");
        View form = manualTab(scan);
        EditText id = form.findViewById(R.id.et_device_unique_id), model = form.findViewById(R.id.et_deviceModel),
                type = form.findViewById(R.id.et_deviceType);
        assertEquals("Villa", ((TextView) form.findViewById(R.id.tv_getHomeName)).getText().toString());
        // Each tap reports only the first empty field, so the errors appear one at a time in the
        // order ID, model, type.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter the Device ID", id.getError().toString());
        assertNull(model.getError());
        id.setText("SKMAN001");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter the Device Model", model.getError().toString());
        model.setText("66010");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter the Device Type", type.getError().toString());
        assertNull(shadowOf(scan).getNextStartedActivity());
        type.setText("Switch Box");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("SKMAN001", AppRun.prefs().getString("DEVICE_UID", ""));
        assertEquals("66010", AppRun.prefs().getString("DEVICE_MODEL", ""));
        // The default is null, so an empty string shows the POP was written as empty because none
        // was typed.
        assertEquals("", AppRun.prefs().getString("SK_POP", null));
        assertTrue(scan.isFinishing());
        assertTrue(AppRun.next(scan) instanceof EspMainActivity);
    }

    @Test
    public void wifiGoesToTheBoardWhichRegistersAndItsDeviceScreenOpens() throws Exception {
        // A second board advertising first makes the list hold two devices, so the screen must
        // pick the typed one.
        advertise(new BoardBle("SKNEXT99", "44010", "Switch Box", "abcd1234", Api.BASE_URL), "24:0A:C4:00:00:02");
        Activity esp = bluetoothScreen("wifi@example.com", new BoardBle("SKBLE001", "44010", "Switch Box", "abcd1234",
                Api.BASE_URL), "abcd1234");
        Dialog wifi = ShadowDialog.getLatestDialog();
        ((EditText) wifi.findViewById(R.id.et_wifi_ssid)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("net-secret");
        assertEquals(2, ((ListView) esp.findViewById(R.id.lv_ble_devices)).getCount());
        wifi.findViewById(R.id.btn_connect_wifi).performClick();
        // Runs the queued GATT callbacks, and through them the whole exchange with the board.
        AppRun.idle();
        assertEquals("Device connected to HomeNet", ((TextView) esp.findViewById(R.id.tv_provision_status)).getText().toString());
        assertTrue(esp.isFinishing());
        ViewHomeWiseDevicesActivity screen = AppRun.next(esp);
        assertEquals("Device: SKBLE001", AppRun.text(screen, R.id.tv_connectedDevice));
        // the board answers over AWS IoT: its state is stored and its tiles show
        AppRun.until(() -> !new LoginDatabaseAdapter(screen).getDeviceStateObject("SKBLE001").equals("NOT EXIST"));
        // Four lights off, the fan off and M on: the tiles for the board's first reported state.
        AppRun.until(() -> AppRun.tiles(screen.findViewById(R.id.rv_device_list)).equals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|M ON|"));
        // The server's sync shows the board registered itself in the chosen room with the given
        // network.
        JSONObject device = new JSONObject(AppRun.post(Api.syncEverythink, "userId=" + userId)).getJSONArray("syncData")
                .getJSONObject(0).getJSONArray("rooms").getJSONObject(0).getJSONArray("devices").getJSONObject(0);
        assertEquals("SKBLE001", device.getString("unique_id"));
        assertEquals("HomeNet", device.getString("connectedSsid"));
        assertEquals(roomId, device.getString("roomId"));
    }

    @Test
    public void wrongPopShowsTheBoardsRefusalAndStays() throws Exception {
        Activity esp = bluetoothScreen("wrong-pop@example.com", new BoardBle("SKBLE002", "44010", "Switch Box", "abcd1234",
                Api.BASE_URL), "pop-typo");
        Dialog wifi = ShadowDialog.getLatestDialog();
        ((EditText) wifi.findViewById(R.id.et_wifi_ssid)).setText("HomeNet");
        wifi.findViewById(R.id.btn_connect_wifi).performClick();
        AppRun.idle();
        assertEquals("Wrong POP", ((TextView) esp.findViewById(R.id.tv_provision_status)).getText().toString());
        assertFalse(esp.isFinishing());
        assertNull(shadowOf(esp).getNextStartedActivity());
        // The refused board is not registered, so the room on the server has no devices.
        assertEquals(0, new JSONObject(AppRun.post(Api.syncEverythink, "userId=" + userId)).getJSONArray("syncData")
                .getJSONObject(0).getJSONArray("rooms").getJSONObject(0).getJSONArray("devices").length());
    }

    @Test
    public void nextSyncBringsTheRegisteredDeviceIntoItsRoom() throws Exception {
        Activity rooms = roomsScreen("find@example.com");
        item(rooms.findViewById(R.id.rv_allRooms_list), 0).findViewById(R.id.layout_room_card).performClick();
        // A room without devices shows a toast and opens nothing.
        assertEquals("No Device Found Please Add Device", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rooms).getNextStartedActivity());

        // The board, given the Wi-Fi over Bluetooth (the exchange above), registers itself.
        new BoardBle("SKFIND01", "44010", "Switch Box", "abcd1234", Api.BASE_URL).write(new JSONObject()
                .put("ssid", "HomeNet").put("password", "x").put("pop", "abcd1234").put("homeId", homeId)
                .put("roomId", roomId).put("userId", userId).toString());
        // A fresh launch and sync bring the new device into the app's database.
        rooms = rooms(sync(AppRun.next(AppRun.launch())));
        item(rooms.findViewById(R.id.rv_allRooms_list), 0).findViewById(R.id.layout_room_card).performClick();
        Intent control = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ViewHomeWiseDevicesActivity.class.getName(), control.getComponent().getClassName());
        // Each ID extra carries the server's ID, and ROOM_ID and serverRoomId hold the same value.
        assertEquals(homeId, control.getStringExtra("HOME_ID"));
        assertEquals(roomId, control.getStringExtra("ROOM_ID"));
        assertEquals(roomId, control.getStringExtra("serverRoomId"));
    }

    // ------------------------------------------------------------------ the way there

    /** A logged-in user whose home "Villa" with room "Hall" the server holds and the app synced: the home list. */
    Activity homes(String email) throws Exception {
        // The account is made and logged in by AppRun; the home and room below are made after that
        // over HTTP, so the app knows them only after the sync.
        userId = AppRun.loggedIn(email);
        homeId = new JSONObject(AppRun.post(Api.BASE_URL + "skroman/homeapi/home", "homeName=Villa&userId=" + userId))
                .getString("homeId");
        roomId = new JSONObject(AppRun.post(Api.addroom, "roomName=Hall&roomIconId=1&roomIconType=Living Room&homeId="
                + homeId + "&userId=" + userId)).getString("roomId");
        // The launch skips the login and opens the home list, and the sync then loads the new
        // home.
        return sync(AppRun.next(AppRun.launch()));
    }

    /** Settings → statistics on the home list: the app's sync; returns the home list it opens. */
    Activity sync(Activity myHome) {
        // The sync runs behind the statistics entry of the settings screen.
        AppRun.tap(myHome, R.id.user_settings_menu);
        Activity profile = AppRun.next(myHome);
        AppRun.tap(profile, R.id.layout_statistics);
        AppRun.until(() -> {
            // Each poll advances the main looper's clock by two seconds, so delayed posts of the
            // sync get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(profile).peekNextStartedActivity() != null;
        });
        return AppRun.next(profile);
    }

    Activity roomsScreen(String email) throws Exception {
        return rooms(homes(email));
    }

    /** The home tapped: its rooms. */
    static Activity rooms(Activity myHome) {
        // Taps the first home's card to open its rooms.
        item(myHome.findViewById(R.id.rv_HomeList), 0).findViewById(R.id.layout_card_home).performClick();
        return AppRun.next(myHome);
    }

    /** The room's menu → Add new device. */
    Activity addDevice(String email) throws Exception {
        Activity rooms = roomsScreen(email);
        // The room's menu opens a dialog offering to add a device.
        item(rooms.findViewById(R.id.rv_allRooms_list), 0).findViewById(R.id.room_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_add_device).performClick();
        return AppRun.next(rooms);
    }

    Activity scanScreen(String email) throws Exception {
        Activity add = addDevice(email);
        AppRun.tap(add, R.id.btn_start_config);
        Activity scan = AppRun.next(add);
        // The scan screen asks for the camera as it opens, so the test answers that request before
        // going on.
        allowCamera(scan);
        return scan;
    }

    /** The user allows the camera on the host's permission dialog the screen asked for. */
    static void allowCamera(Activity scan) {
        // Robolectric records a permission request as a started activity with this action.
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The grant has to be in place before the result arrives, when the screen checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivering the result runs the screen's permission callback, which shows the toast
        // checked below.
        shadowOf(scan).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals("Permission Granted, Now your application can access CAMERA.", ShadowToast.getTextOfLatestToast());
    }

    /** The board typed in on the manual tab with the given POP, the board powered and advertising: the Bluetooth screen. */
    Activity bluetoothScreen(String email, BoardBle board, String pop) throws Exception {
        Activity scan = scanScreen(email);
        View form = manualTab(scan);
        ((EditText) form.findViewById(R.id.et_device_unique_id)).setText(board.uniqueId);
        ((EditText) form.findViewById(R.id.et_deviceModel)).setText(board.modelNo);
        ((EditText) form.findViewById(R.id.et_deviceType)).setText(board.deviceType);
        ((EditText) form.findViewById(R.id.et_add_bluetooth_pop)).setText(pop);
        form.findViewById(R.id.btn_next).performClick();
        // Advertising after the tap but before AppRun.next builds the Bluetooth screen means its
        // scan finds the board.
        advertise(board, "24:0A:C4:00:00:01");
        return AppRun.next(scan);
    }

    View manualTab(Activity scan) {
        ((TabLayout) scan.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppRun.idle();
        return fragment(scan, 1).getView();
    }

    static Fragment fragment(Activity scan, int position) {
        ViewPager pager = scan.findViewById(R.id.view_pager);
        // instantiateItem gives the fragment the pager holds at that position, whose view the
        // tests use.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    static View item(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out; 720 by 1280 pixels is
        // room enough for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // A position outside the laid-out rows has no holder, and this would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The camera's frame: a picture of a QR code holding text, handed to the tab's scanner. */
    static void camera(TabScanQRCode tab, String text) throws Exception {
        // A 300 by 300 QR matrix, turned below into opaque black and white pixels, row by row at
        // index y * 300 + x.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) pixels[y * 300 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // The tab's scanner is private, so it is reached by reflection to feed it the frame.
        Field scanner = TabScanQRCode.class.getDeclaredField("mCodeScanner");
        scanner.setAccessible(true);
        ((CodeScanner) scanner.get(tab)).onFrame(Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888));
        // Decoding hands its result to the main looper, so idling delivers it to the tab.
        AppRun.idle();
    }

    /**
     * The host's side of the board over Bluetooth LE: Bluetooth on and allowed, the board advertising
     * under its unique id, and a GATT connection to it offering the board's service, whose
     * characteristic takes each write to the board and holds its answer.
     */
    static void advertise(BoardBle board, String address) {
        // The app needs both Bluetooth permissions to scan and to connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // The device's name is the board's unique id, which the app matches against the typed one.
        shadowOf(device).setName(board.uniqueId);
        // A signal strength of -50 and no scan record; one result per call, so each advertised
        // board adds one row.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            // Built on each connection: the board's service with one characteristic that can be
            // written, read and notified.
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(BoardBle.SERVICE_UUID),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BoardBle.CHAR_UUID),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(service);
            BluetoothGattCallback app = link.getGattCallback();
            // Wraps the app's callback so that board writes can be answered, passing the other
            // callbacks on unchanged.
            link.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                    app.onConnectionStateChange(g, status, state);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // Replaces the written value with the board's reply before the app's callback,
                    // so the app reads the answer from the same characteristic.
                    c.setValue(board.write(new String(c.getValue(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                    app.onCharacteristicWrite(g, c, status);
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                    app.onCharacteristicRead(g, c, value, status);
                }
            });
            // Posted rather than called, so the connection is reported after connectGatt has
            // returned to the app.
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
        });
    }
}
