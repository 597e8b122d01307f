/*
 * Robolectric tests that drive the app's device screen, device editor, device list and report
 * screen from start to finish against a live server and MQTT broker. Before each test a second
 * Paho client subscribes to the board request topic built from a per-test uid and adds every
 * payload to `sent`, so the tests check what the app asked by comparing exact JSON strings from
 * command() with last() or the whole list. The helpers chain in a fixed order: homeList creates
 * the home, room and device on the server and fills homeId, roomId and deviceId, and rooms,
 * openDevice and editor then navigate onward from it. Waiting is done by polling conditions with
 * AppRun.until, except for two direct server polls that sleep in a loop.
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.AppRun;
import com.fentarex.ModelBLE_Device;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.StandIns;
import com.fentarex.adapter.DeviceListAdapter;
import com.fentarex.adapter.DimConfigAdapter;
import com.fentarex.adapter.SwitchStateAdapter;
import com.fentarex.models.ModelSwitches;
import com.fentarex.api.Api;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device screen (ViewHomeWiseDevicesActivity) over AWS IoT against the AWS stand-in, the
 * broker's TLS listener and the board stand-in; the device editor; the device list; device reports.
 * A tall screen: the grids lay out only the rows the screen reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DeviceScreenTest {

    /** Another client on the broker, listening to what the app asks the boards. */
    private MqttClient other;
    /**
     * A copy-on-write list because the MQTT callback adds to it on the client's thread while the
     * test thread reads its size and last element.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * The nanoTime suffix gives each test its own board id, and so its own topics and login email.
     * Messages from other runs on the shared broker then never reach this list.
     */
    private final String uid = "SKT" + System.nanoTime();
    /** The server's ids of this test's home, room and device. */
    private String homeId, roomId, deviceId;

    /**
     * Runs before every test body, so the subscription already exists when the app sends its first
     * fetch_all.
     */
    @Before
    public void listen() throws Exception {
        // A random client id and in-memory persistence, so each run is a fresh session that does
        // not clash with the app's own connection.
        other = new MqttClient(Api.ipAddress, MqttClient.generateClientId(), new MemoryPersistence());
        other.connect();
        other.subscribe(uid + "/HA/A/req", 1, (topic, message) -> sent.add(new String(message.getPayload())));
    }

    @After
    public void disconnect() throws Exception {
        // Ends the broker session after each test. Subscriptions made by setUpBoard go away with
        // it.
        other.disconnect();
    }

    @Test
    public void opensTheRoomsDeviceOverAwsIot() throws Exception {
        // The watcher fills this list with every text the connection label takes after openDevice
        // attaches it.
        List<String> status = new ArrayList<>();
        ViewHomeWiseDevicesActivity device = openDevice(status);
        assertEquals("Villa", AppRun.text(device, R.id.tv_homeName_atDevice));
        assertEquals("Hall", AppRun.text(device, R.id.tv_devicesRoomName));
        assertEquals("Device: " + uid, AppRun.text(device, R.id.tv_connectedDevice));
        // The label shows exactly these two texts, in this order, with nothing between them.
        assertEquals(List.of("Connecting...", "Connected"), status);
        // Each tile reads as control, number and state, separated by "|". The default board gives
        // four lights, one fan and the master switched on.
        assertEquals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|M ON|", AppRun.tiles(grid(device)));
        // Opening sends exactly one request, fetch_all with all numbers zero, and nothing else.
        assertEquals(List.of(command("fetch_all", 0, 0, 0)), sent);
    }

    @Test
    public void switchesLightsFansAndMasterAndTheSlidersSendSpeeds() throws Exception {
        // Set up before the screen opens, so the grid is built with two fan tiles. Each fan keeps
        // its own speed.
        setUpBoard("{\"Fan\":[{\"state\":\"0\",\"speed\":\"1\"},{\"state\":\"0\",\"speed\":\"2\"}]}");
        ViewHomeWiseDevicesActivity device = openDevice(new ArrayList<>());
        RecyclerView grid = grid(device);
        assertEquals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|F OFF|M ON|", AppRun.tiles(grid));

        // Position 0 is light 1. The expected request is L, no 1, speed 0, state 1.
        AppRun.touch(grid, 0, false);
        answered(grid, "L 1 ON|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|F OFF|M ON|", command("L", 1, 0, 1));
        AppRun.touch(grid, 5, false);
        // Position 5 is the second fan. The request carries speed 2, the speed the board was set
        // up with for that fan.
        answered(grid, "L 1 ON|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|F ON|M ON|", command("F", 2, 2, 1));
        // the master answers "M" only: the app takes the master from it, the stored state stays whole
        AppRun.touch(grid, 6, false);
        // Four requests by now: fetch_all, two toggles and the master.
        AppRun.until(() -> sent.size() == 4 && device.findViewById(R.id.tv_master_on).isShown());
        // The master was on, so this request carries state 0.
        assertEquals(command("M", 0, 0, 0), last());
        // The stored state still holds the fetch_all answer, so the master-only reply did not
        // replace it.
        assertTrue(new LoginDatabaseAdapter(device).getDeviceStateObject(uid).contains("\"ack\":\"fetch_all\""));
        AppRun.touch(grid, 6, false);
        AppRun.until(() -> sent.size() == 5);
        // A second tap turns the master back on with state 1.
        assertEquals(command("M", 0, 0, 1), last());

        // With true, the tile opens the dimming slider for light 1, labelled L1.
        AppRun.touch(grid, 0, true);
        assertEquals("L1", AppRun.text(device, R.id.tv_DimLightNo));
        slide(device.findViewById(R.id.seek_light_control), 5);
        // Light 1 was already on, so the tiles stay the same and only the speed in the request
        // changes, to 5.
        answered(grid, "L 1 ON|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|F ON|M ON|", command("L", 1, 5, 1));
        AppRun.touch(grid, 5, true);
        slide(device.findViewById(R.id.seek_fan_control), 3);
        answered(grid, "L 1 ON|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|F ON|M ON|", command("F", 2, 3, 1));
        // Fan 1 was off. Sliding it to 3 both switches it on and sends speed 3.
        AppRun.touch(grid, 4, true);
        slide(device.findViewById(R.id.seek_fan_control), 3);
        answered(grid, "L 1 ON|L 2 OFF|L 3 OFF|L 4 OFF|F ON|F ON|M ON|", command("F", 1, 3, 1));
        // With the dim switch on, the arc bar at 110 sends one request per light, lights 1 to 4 in
        // order. Every request carries speed 4, as the assertions expect.
        AppRun.tap(device, R.id.switch_dim);
        slide(device.findViewById(R.id.layout_Arc_bar), 110);
        answered(grid, "L 1 ON|L 2 ON|L 3 ON|L 4 ON|F ON|F ON|M ON|", command("L", 4, 4, 1));
        // The sublist from size-4 to size-1 holds the three requests just before the last one,
        // which is light 4.
        assertEquals(List.of(command("L", 1, 4, 1), command("L", 2, 4, 1), command("L", 3, 4, 1)), sent.subList(sent.size() - 4, sent.size() - 1));
        // dimming off: the requests carry speed 0
        AppRun.tap(device, R.id.switch_dim);
        // After the dim switch is tapped again, turning light 1 off sends speed 0 and state 0.
        AppRun.touch(grid, 0, false);
        answered(grid, "L 1 OFF|L 2 ON|L 3 ON|L 4 ON|F ON|F ON|M ON|", command("L", 1, 0, 0));
    }

    @Test
    public void configuresDimmingAndProvisioning() throws Exception {
        ViewHomeWiseDevicesActivity device = openDevice(new ArrayList<>());
        // The first tap of the config card opens the dimming dialog.
        AppRun.tap(device, R.id.layout_config);
        Dialog config = ShadowDialog.getLatestDialog();
        RecyclerView lights = config.findViewById(R.id.rv_config_dim);
        // Six entries for the default board: four lights and two entries whose text is empty.
        AppRun.until(() -> lights.getChildCount() == 6);
        assertEquals("L1 OFF|L2 OFF|L3 OFF|L4 OFF|||", AppRun.tiles(lights));
        // Positions 1 and 3 are L2 and L4. The value "0101" has one digit per light in order, with
        // 1 for each light picked.
        AppRun.touch(lights, 1, false);
        AppRun.touch(lights, 3, false);
        config.findViewById(R.id.btn_config_dim).performClick();
        // Two requests: fetch_all and then configure.
        AppRun.until(() -> sent.size() == 2);
        String configure = "{\"control\":\"configure\",\"val\":\"0101\"}";
        assertEquals(configure, last());
        // The same string the app sent is also kept in the local database for this uid.
        assertEquals(configure, new LoginDatabaseAdapter(device).getDeviceDimConfigObject(uid));

        // Tapping the config card again now yields the provisioning dialog, the latest one shown.
        AppRun.tap(device, R.id.layout_config);
        Dialog provision = ShadowDialog.getLatestDialog();
        provision.findViewById(R.id.switch_provision).performClick();
        provision.findViewById(R.id.btn_config_provision).performClick();
        AppRun.until(() -> sent.size() == 3);
        assertEquals(command("P", 0, 0, 1), last());
        // Sending the provision request also closes the dialog.
        assertFalse(provision.isShowing());
    }

    @Test
    public void opensTheChosenOfTwoBoardsAgainOnItsCertificateAndLeavingDisconnects() throws Exception {
        // The extra board means the room holds two devices. The intent names this test's uid
        // directly, so that board is the one opened.
        Activity home = homeList("SKO" + System.nanoTime());
        // the board just given its Wi-Fi, as the Bluetooth screen opens it, in a room holding two
        Intent chosen = new Intent(home, ViewHomeWiseDevicesActivity.class).putExtra("DEVICE_UID", uid)
                .putExtra("DeviceModel", "44010").putExtra("HOME_ID", homeId).putExtra("ROOM_ID", roomId);
        ViewHomeWiseDevicesActivity device = AppRun.open(chosen);
        // Connected, with only fetch_all sent so far.
        AppRun.until(() -> AppRun.text(device, R.id.tv_Connection_status).equals("Connected") && sent.size() == 1);
        assertEquals("Device: " + uid, AppRun.text(device, R.id.tv_connectedDevice));
        assertEquals(command("fetch_all", 0, 0, 0), last());

        // opened again: the certificate made the first time connects it, no new one is made
        long made = certificates();
        // setup() runs create, start and resume on the same intent. The second connection sends
        // fetch_all again, which makes two requests.
        ActivityController<ViewHomeWiseDevicesActivity> again = Robolectric.buildActivity(ViewHomeWiseDevicesActivity.class, chosen).setup();
        AppRun.until(() -> AppRun.text(again.get(), R.id.tv_Connection_status).equals("Connected") && sent.size() == 2);
        // No certificate request was made for the second opening.
        assertEquals(made, certificates());
        // Destroying the activity sets its label to "Disconnected". get() still returns the
        // destroyed instance to read it.
        again.pause().stop().destroy();
        AppRun.until(() -> AppRun.text(again.get(), R.id.tv_Connection_status).equals("Disconnected"));
    }

    @Test
    public void aCertificateThatCannotBeStoredEndsTheWaitWithTheError() throws Exception {
        // Logs in and creates the home, room and device first, and fills their ids.
        homeList();
        // Overwrites the app's keystore file with text that is not a keystore before the device
        // screen reads it.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "iot_keystore").toPath(), "damaged");
        // No DEVICE_UID extra here. The room is given as both ROOM_ID and serverRoomId.
        ViewHomeWiseDevicesActivity device = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ViewHomeWiseDevicesActivity.class)
                .putExtra("HOME_ID", homeId).putExtra("ROOM_ID", roomId).putExtra("serverRoomId", roomId));
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait dialog has to close even though connecting failed. The label then starts with
        // "Error! ".
        AppRun.until(() -> !wait.isShowing());
        assertTrue(AppRun.text(device, R.id.tv_Connection_status).startsWith("Error! "));
    }

    @Test
    public void aBoardWithoutFansAndWithMasterOff() throws Exception {
        // Master "0" and an empty fan array give no fan tiles and a master tile that is off.
        setUpBoard("{\"master\":\"0\",\"Fan\":[]}");
        ViewHomeWiseDevicesActivity device = openDevice(new ArrayList<>());
        assertEquals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|M OFF|", AppRun.tiles(grid(device)));
        AppRun.tap(device, R.id.layout_config);
        Dialog config = ShadowDialog.getLatestDialog();
        RecyclerView lights = config.findViewById(R.id.rv_config_dim);
        // Five entries: four lights and one entry with empty text.
        AppRun.until(() -> lights.getChildCount() == 5);
        assertEquals("L1 OFF|L2 OFF|L3 OFF|L4 OFF||", AppRun.tiles(lights));
        config.findViewById(R.id.btn_config_dim).performClick();
        AppRun.until(() -> sent.size() == 2);
        // No light was picked, so all four digits are 0.
        assertEquals("{\"control\":\"configure\",\"val\":\"0000\"}", last());

        // the editor replays the stored state without fans
        EditDeviceActivity editor = editor(device);
        // The editor's grid shows only the light tiles, with no master tile.
        assertEquals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|", AppRun.tiles(editor.findViewById(R.id.rv_edit_device_list)));
    }

    @Test
    public void savingBeforeTheWifiStatusArrivesKeepsTheServersSsid() throws Exception {
        ViewHomeWiseDevicesActivity device = openDevice(new ArrayList<>());
        AppRun.tap(device, R.id.edit_device);
        // Only create() runs on the editor, so it is never started or resumed before the save.
        EditDeviceActivity editor = Robolectric.buildActivity(EditDeviceActivity.class, shadowOf(device).getNextStartedActivity()).create().get();
        AppRun.type(editor, R.id.et_DeviceName, "Early");
        editor.findViewById(R.id.btn_Device_save).performClick();
        // the save reaches the server before the app has taken the status answer
        JSONObject stored = null;
        // Polls the server every 50 ms, up to 200 times (about 10 s), until the new name is
        // stored.
        for (int i = 0; i < 200 && (stored == null || !stored.getString("deviceName").equals("Early")); i++) {
            Thread.sleep(50);
            stored = new JSONObject(AppRun.post(Api.getBLE_provision_Status, "deviceUid=" + deviceId)).getJSONObject("data");
        }
        // The saved SSID is still HomeWifi, the value the device was registered with.
        assertEquals("Early HomeWifi", stored.getString("deviceName") + " " + stored.getString("connectedSsid"));
        // After saving, the editor goes back to the device screen.
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ViewHomeWiseDevicesActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsTheDeviceAndItsButtonsThenDeletesIt() throws Exception {
        EditDeviceActivity editor = editor(openDevice(new ArrayList<>()));
        RecyclerView grid = editor.findViewById(R.id.rv_edit_device_list);
        // The editor shows the same tiles as the device screen it came from.
        assertEquals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|F OFF|M ON|", AppRun.tiles(grid));
        assertEquals(uid, AppRun.text(editor, R.id.et_DeviceName));

        // a name for button 1, then an icon and a colour for it
        AppRun.touch(grid, 0, true);
        Dialog button = ShadowDialog.getLatestDialog();
        // The dialog shows the button position "1" and its current name "L".
        assertEquals("1 L", text(button, R.id.tv_btnPos) + " " + text(button, R.id.tv_oldName));
        // no name yet: the dialog stays and says so
        ((EditText) button.findViewById(R.id.et_buttonWattage)).setText("40");
        // A wattage but no name: the update is refused.
        button.findViewById(R.id.btn_update).performClick();
        AppRun.idle();
        assertTrue(button.isShowing());
        // The error text includes its trailing space, exactly as the app sets it.
        assertEquals("Please enter the button name ", ((EditText) button.findViewById(R.id.et_buttonName)).getError().toString());
        ((EditText) button.findViewById(R.id.et_buttonName)).setText("Lamp");
        ((EditText) button.findViewById(R.id.et_buttonWattage)).setText("40");
        button.findViewById(R.id.btn_update).performClick();
        // Once named, the tile reads number, name and then state.
        AppRun.until(() -> AppRun.tiles(grid).startsWith("L 1 Lamp OFF|"));
        AppRun.touch(grid, 0, true);
        button = ShadowDialog.getLatestDialog();
        RecyclerView icons = button.findViewById(R.id.rv_buttons_icon_gallery);
        // Waits until the icon at position 3 is laid out before touching it.
        AppRun.until(() -> icons.getLayoutManager().findViewByPosition(3) != null);
        AppRun.touch(icons, 3, true);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View colours = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A press and release at x past the picker's width and y 0, 50 ms apart. This sets the
        // colour the picker then returns.
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, colours.getWidth() + 10, 0, 0));
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, colours.getWidth() + 10, 0, 0));
        // Accepting the picker fills in the icon and colour. The update below saves them together
        // with the name.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        ((EditText) button.findViewById(R.id.et_buttonName)).setText("Ceiling");
        ((EditText) button.findViewById(R.id.et_buttonWattage)).setText("40");
        button.findViewById(R.id.btn_update).performClick();
        AppRun.until(() -> AppRun.tiles(grid).startsWith("L 1 Ceiling OFF|"));
        JSONObject saved = new JSONObject(AppRun.post(Api.getAllButtons, "deviceUid=" + deviceId)).getJSONArray("result").getJSONObject(0);
        // The icon at position 3 is stored as light_ceiling, and the colour as the int the picker
        // gave, here -65536.
        assertEquals("Ceiling light_ceiling -65536", saved.getString("buttonName") + " " + saved.getString("buttonIconName") + " " + saved.getString("buttonIconColor"));

        // button 2 added while the button list fails to come back: a long-press then renames it
        AppRun.touch(grid, 1, true);
        button = ShadowDialog.getLatestDialog();
        ((EditText) button.findViewById(R.id.et_buttonName)).setText("Desk");
        ((EditText) button.findViewById(R.id.et_buttonWattage)).setText("20");
        button.findViewById(R.id.btn_update).performClick();
        // Adding a button shows a wait dialog while the app reloads the button list.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Polls the server, up to 200 times at 50 ms, until the second button exists. Only then is
        // the failure switched on.
        for (int i = 0; i < 200 && buttons().length() < 2; i++) Thread.sleep(50);
        // Switched on with -1 and reset to 0 in finally, so it is cleared even if the wait times
        // out and later tests are not affected.
        StandIns.failing(-1);
        try {
            AppRun.until(() -> !wait.isShowing());
            AppRun.touch(grid, 1, true);
            button = ShadowDialog.getLatestDialog();
        } finally {
            StandIns.failing(0);
        }
        ((EditText) button.findViewById(R.id.et_buttonName)).setText("Desk lamp");
        ((EditText) button.findViewById(R.id.et_buttonWattage)).setText("20");
        button.findViewById(R.id.btn_update).performClick();
        // Position 1 keeps its server entry, so renaming it updates that button.
        AppRun.until(() -> AppRun.tiles(grid).startsWith("L 1 Ceiling OFF|L 2 Desk lamp OFF|"));
        // an update, not a second add: it carries the icon picked before
        JSONObject desk = buttons().getJSONObject(1);
        // The second button carries light_ceiling, the icon picked earlier in this test.
        assertEquals("Desk lamp light_ceiling", desk.getString("buttonName") + " " + desk.optString("buttonIconName"));

        // a new name and type, saved, then the device screen
        AppRun.type(editor, R.id.et_DeviceName, "Hall board");
        ((Spinner) editor.findViewById(R.id.sp_deviceType)).setSelection(1);
        AppRun.tap(editor, R.id.btn_Device_save);
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewHomeWiseDevicesActivity.class.getName(), next.getComponent().getClassName());
        // The device screen is reopened for the same room.
        assertEquals(roomId, next.getStringExtra("ROOM_ID"));
        // This status query also sends the board's unique_id, besides the server id.
        JSONObject stored = new JSONObject(AppRun.post(Api.getBLE_provision_Status, "deviceUid=" + deviceId + "&unique_id=" + uid)).getJSONObject("data");
        // The SSID is still the registered one after the rename.
        assertEquals("Hall board Mood Switch HomeWifi", stored.getString("deviceName") + " " + stored.getString("deviceType") + " " + stored.getString("connectedSsid"));

        AppRun.tap(editor, R.id.layout_delete_device);
        // Confirms the delete in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting finishes the editor and opens the room list for the home.
        AppRun.until(editor::isFinishing);
        Intent rooms = shadowOf(editor).getNextStartedActivity();
        assertEquals(RoomViewActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals(homeId, rooms.getStringExtra("serverHomeId"));
        // The server no longer knows the device.
        assertEquals("Device is not available", new JSONObject(AppRun.post(Api.getBLE_provision_Status, "deviceUid=" + deviceId)).getString("msg"));
        // The local database has no devices left in the room.
        assertEquals(0, new LoginDatabaseAdapter(editor).getAllDevicesByRoomID(roomId).size());
    }

    @Test
    public void theDeviceListShowsTheSyncedDevices() throws Exception {
        Activity home = homeList();
        // The first home's menu opens a dialog. Its view-devices card starts the device list.
        tapRow(home.findViewById(R.id.rv_HomeList), 0, R.id.layout_home_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_viewDevices_card).performClick();
        Activity list = AppRun.next(home);
        assertTrue(list instanceof ViewDevicesActivity);
        // One row: the uid twice, then ON.
        assertEquals(uid + "\n" + uid + "\nON\n", AppRun.texts(list.findViewById(R.id.rv_device_list)));
    }

    /**
     * The device grid, the dimming grid and the device list, a row bound again for another item as a
     * scrolled list does: it shows that item's one icon, its own image and its name.
     */
    @Test
    public void aReusedRowShowsOnlyItsOwnItem() throws Exception {
        // A bare activity whose RecyclerView only serves as the parent for createViewHolder. No
        // layout pass runs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        // an on light, dimmable, with a custom icon; a fan, a master, a curtain; a door lock; and
        // lights with icons, off as the digit '0' and on with the default icon
        ArrayList<ModelSwitches> items = switches("L", 1, "light_ceiling", "F", 0, "", "M", 1, "", "O", 0, "",
                "D", 0, "", "L", 48, "light_ceiling", "L", 1, "light_default");
        // Only item 0 is dimmable. The loop checks that the dim label it shows does not carry over
        // to reused tiles.
        items.get(0).setDim_state("1");
        SwitchStateAdapter grid = new SwitchStateAdapter(host, items);
        // Each pair binds a fresh holder to the first item and then to the second. After that,
        // exactly one icon is visible and the dim label is hidden.
        for (int[] pair : new int[][]{{0, 1}, {0, 2}, {0, 3}, {3, 1}, {4, 2}}) {
            SwitchStateAdapter.Viewholder tile = grid.createViewHolder(parent, 0);
            grid.onBindViewHolder(tile, pair[0]);
            grid.onBindViewHolder(tile, pair[1]);
            assertEquals(pair[0] + ">" + pair[1], 1, visibleIcons(tile.itemView));
            assertEquals(View.INVISIBLE, tile.itemView.findViewById(R.id.tv_dim).getVisibility());
        }
        SwitchStateAdapter.Viewholder tile = grid.createViewHolder(parent, 0);
        grid.onBindViewHolder(tile, 5);
        // The light whose state is 48 shows its custom icon through the off image view.
        assertEquals(R.drawable.ceiling_lights, resource(tile.itemView, R.id.img_item_light));
        // Binding light 0 first puts its custom icon on the on image. Light 6 must then show the
        // default on image instead.
        grid.onBindViewHolder(tile, 0);
        grid.onBindViewHolder(tile, 6);
        assertEquals(R.drawable.on_light_2, resource(tile.itemView, R.id.img_item_on_light));

        // dimming grid: a door lock's card reused for a light, the curtains' cards for each other
        DimConfigAdapter dims = new DimConfigAdapter(host, switches("D", 0, "", "L", 0, "", "O", 0, "", "C", 0, ""), "dim_config");
        // Door lock to light, then each curtain card reused for the other.
        for (int[] pair : new int[][]{{0, 1}, {2, 3}, {3, 2}}) {
            DimConfigAdapter.Viewholder card = dims.createViewHolder(parent, 0);
            dims.onBindViewHolder(card, pair[0]);
            dims.onBindViewHolder(card, pair[1]);
            assertEquals(pair[0] + ">" + pair[1], 1, visibleIcons(card.itemView));
        }

        // device list: a replica slave's row reused for a switch box keeps its name card
        ArrayList<ModelBLE_Device> devices = new ArrayList<>();
        for (String type : new String[]{"Replica slave", "Switch Box"}) {
            ModelBLE_Device d = new ModelBLE_Device();
            d.setDEVICE_TYPE(type);
            devices.add(d);
        }
        // The row first shows the replica slave and is then bound to the switch box.
        DeviceListAdapter list = new DeviceListAdapter(host, devices);
        DeviceListAdapter.NestedViewholder row = list.createViewHolder(parent, 0);
        list.onBindViewHolder(row, 0);
        list.onBindViewHolder(row, 1);
        // The name card is visible after the switch box is bound.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.layout_deviceName_card).getVisibility());
    }

    /** Switches given as control name, state and icon name, in threes. */
    private static ArrayList<ModelSwitches> switches(Object... given) {
        ArrayList<ModelSwitches> list = new ArrayList<>();
        // The arguments must come in threes of String, Integer and String. Any other count or type
        // fails with an index or cast exception.
        for (int i = 0; i < given.length; i += 3) {
            ModelSwitches item = new ModelSwitches();
            item.setControl_name((String) given[i]);
            item.setSwitch_state((Integer) given[i + 1]);
            item.setButtonIconName((String) given[i + 2]);
            list.add(item);
        }
        return list;
    }

    /**
     * Counts how many of the eight icon views are visible. Ids a layout lacks come back null and
     * are skipped, so the dimming card's row works too.
     */
    private static int visibleIcons(View row) {
        int shown = 0;
        for (int id : new int[]{R.id.img_item_light, R.id.img_item_on_light, R.id.img_item_fan, R.id.img_item_fan_on,
                R.id.img_item_master, R.id.img_item_curtain_open, R.id.img_item_curtain_close, R.id.img_item_door_lock}) {
            View icon = row.findViewById(id);
            if (icon != null && icon.getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    private static int resource(View row, int id) {
        // Uses Robolectric's shadow to read the resource id the drawable was loaded from. This
        // fails if the view has no drawable.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aReportReachesTheServerAndItsAnswerShows() throws Exception {
        // Opened directly, without a login or a home built by this test.
        ReportDeviceActivity report = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ReportDeviceActivity.class));
        Spinner device = report.findViewById(R.id.select_device), problem = report.findViewById(R.id.select_description);
        RecyclerView cells = report.findViewById(R.id.my_room_list);
        // Six room cells. Position 4 is Living Room, which has three devices.
        assertEquals(6, cells.getAdapter().getItemCount());
        AppRun.touch(cells, 4, false);
        assertEquals("Living Room", AppRun.text(report, R.id.tv_header_value));
        assertEquals(3, device.getCount());
        device.setSelection(2);
        problem.setSelection(1);
        AppRun.tap(report, R.id.btn_report_device);
        AppRun.untilToast("success report the device");
        // The report parameters are read from the server's request log at the path given by the
        // standin.log system property. The selections map to Curtains and Dimming Problem.
        assertTrue(Files.readString(Path.of(System.getProperty("standin.log")))
                .contains("DeviceID=Curtains, RoomID=NA, description=Dimming Problem}"));
        AppRun.tap(report, R.id.layout_reportDevice_back);
        // The back control finishes the report screen.
        assertTrue(report.isFinishing());
    }

    /**
     * Home "Villa" with room "Hall" and this test's board in it, made on the server by another
     * client and by the board itself; the app, logged in, syncs them (profile, statistics) and
     * shows its home list.
     */
    private Activity homeList(String... otherBoards) throws Exception {
        // Logs in with an email derived from the uid and returns the server user id used below.
        String userId = AppRun.loggedIn(uid.toLowerCase() + "@example.com");
        // Each call overwrites homeId, roomId and deviceId with the ids of the newly created
        // records.
        homeId = new JSONObject(AppRun.post(Api.BASE_URL + "skroman/homeapi/home", "homeName=Villa&userId=" + userId)).getString("homeId");
        roomId = new JSONObject(AppRun.post(Api.addroom, "roomName=Hall&roomIconId=1&roomIconType=Living+Room&homeId="
                + homeId + "&userId=" + userId)).getString("roomId");
        // Registered with HomeWifi as its SSID. Later checks expect the SSID to stay that value
        // through saves.
        deviceId = new JSONObject(AppRun.post(Api.BASE_URL + "standin/registerDevice", "unique_id=" + uid + "&ModelNo=44010&DeviceType=Switch+Box&homeId=" + homeId
                + "&roomId=" + roomId + "&userId=" + userId + "&connectedSsid=HomeWifi&connectedPassword=secret1")).getString("deviceUid");
        // The extra boards share the room, but their ids are not kept.
        for (String board : otherBoards) {
            AppRun.post(Api.BASE_URL + "standin/registerDevice", "unique_id=" + board + "&ModelNo=44010&DeviceType=Switch+Box&homeId=" + homeId
                    + "&roomId=" + roomId + "&userId=" + userId + "&connectedSsid=HomeWifi&connectedPassword=secret1");
        }
        // Launches the app and follows the next activity, then moves through settings, profile and
        // statistics.
        Activity home = AppRun.next(AppRun.launch());
        AppRun.tap(home, R.id.user_settings_menu);
        Activity profile = AppRun.next(home);
        AppRun.tap(profile, R.id.layout_statistics);
        // Statistics starts its next activity only after some delay, so this polls before taking
        // it.
        AppRun.until(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return AppRun.next(profile);
    }

    /** The room card of the home list's first home opens the device screen, connected and answered. */
    private ViewHomeWiseDevicesActivity openDevice(List<String> status) throws Exception {
        // Calls homeList, so each openDevice makes a new home, room and device.
        Activity rooms = rooms(homeList());
        tapRow(rooms.findViewById(R.id.rv_allRooms_list), 0, R.id.layout_room_card);
        ViewHomeWiseDevicesActivity device = AppRun.next(rooms);
        ((TextView) device.findViewById(R.id.tv_Connection_status)).addTextChangedListener(watcher(status));
        // "NOT EXIST" is the value the state lookup returns until the board's answer has been
        // stored for this uid.
        AppRun.until(() -> status.contains("Connected") && !new LoginDatabaseAdapter(device).getDeviceStateObject(uid).equals("NOT EXIST"));
        // Every item is laid out as a child, which the tall screen qualifier makes possible.
        AppRun.until(() -> grid(device).getChildCount() == grid(device).getAdapter().getItemCount());
        return device;
    }

    /** The device screen's Edit card: the device editor for the shown device, loaded. */
    private EditDeviceActivity editor(Activity device) {
        AppRun.tap(device, R.id.edit_device);
        EditDeviceActivity editor = AppRun.next(device);
        // The editor counts as loaded once its name field holds the uid and its grid has at least
        // one row.
        AppRun.until(() -> AppRun.text(editor, R.id.et_DeviceName).equals(uid) && ((RecyclerView) editor.findViewById(R.id.rv_edit_device_list)).getChildCount() > 0);
        return editor;
    }

    /** How the board is wired, as its installer sets it up (the board stand-in's set-up topic). */
    private void setUpBoard(String json) throws Exception {
        List<String> done = new CopyOnWriteArrayList<>();
        // The acknowledgement subscription stays on the client until disconnect.
        other.subscribe("HA/" + uid + "/E/ack", 1, (topic, message) -> done.add(topic));
        // QoS 1 and not retained. The app only sees this set-up if it asks the board after this
        // point.
        other.publish("HA/" + uid + "/fetch", json.getBytes(), 1, false);
        // Blocks until the board acknowledges the set-up.
        AppRun.until(() -> !done.isEmpty());
    }

    /** The app sent this request last, and the board's answer shows on the grid. */
    private void answered(RecyclerView grid, String tiles, String request) {
        // Both conditions must hold at once, so a new request is not matched against tiles still
        // showing the previous answer.
        AppRun.until(() -> request.equals(last()) && AppRun.tiles(grid).equals(tiles));
    }

    /** The buttons the server holds for this test's board. */
    private JSONArray buttons() throws Exception {
        // The "result" array, in the server's order. Index 0 is button 1 in the tests above.
        return new JSONObject(AppRun.post(Api.getAllButtons, "deviceUid=" + deviceId)).getJSONArray("result");
    }

    /** How many certificates the AWS stand-in has made in this run (its log). */
    private static long certificates() throws Exception {
        // The count is cumulative for the whole run, so tests compare it before and after rather
        // than against a fixed number.
        return Files.readAllLines(Path.of("target/aws.log")).stream().filter(l -> l.contains("POST /keys-and-certificate")).count();
    }

    private String last() {
        // Returns null when nothing has been sent, so equals() in answered gives false instead of
        // throwing.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private static String command(String control, int no, int speed, int state) {
        // The field order and the unquoted numbers must match the app's output exactly, since
        // comparisons are of strings. For example, command("L", 1, 0, 1) gives
        // {"control":"L","no":1,"speed":0,"state":1}.
        return "{\"control\":\"" + control + "\",\"no\":" + no + ",\"speed\":" + speed + ",\"state\":" + state + "}";
    }

    private static RecyclerView grid(Activity device) {
        // The device screen's switch grid.
        return device.findViewById(R.id.rv_device_list);
    }

    /** The rooms of the first home. */
    private static Activity rooms(Activity home) {
        // Tapping the first home's card opens its room list.
        tapRow(home.findViewById(R.id.rv_HomeList), 0, R.id.layout_card_home);
        return AppRun.next(home);
    }

    private static void tapRow(RecyclerView list, int position, int id) {
        // findViewByPosition returns null until the row is laid out, so this waits for it first.
        AppRun.until(() -> list.getLayoutManager().findViewByPosition(position) != null);
        list.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        // Runs the work the click posted on the main looper.
        AppRun.idle();
    }

    private static TextWatcher watcher(List<String> seen) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records the whole label text after each change. Repeated texts are recorded
                // again.
                seen.add(s.toString());
            }
        };
    }

    static String text(Dialog dialog, int id) {
        // The id must name a TextView in the dialog. Otherwise the cast fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A finger lifted from a slider at the given value. */
    static void slide(SeekBar bar, int value) {
        // Maps the value onto the track between the paddings. For example, width 500, no padding,
        // min 0, max 10 and value 5 give x = 500 * 5 / 10 = 250. The product of the two ints is
        // taken before the division by a float.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (value - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        long down = SystemClock.uptimeMillis();
        // Press and release at the same x on the bar's vertical middle, 50 ms apart. Lifting the
        // finger is what makes the app send its request.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Lets the work posted by the release run before the caller checks what was sent.
        AppRun.idle();
    }
}
