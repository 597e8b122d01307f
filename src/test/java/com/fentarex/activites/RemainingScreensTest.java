/*
 * Drives, under Robolectric, the screens that no other screen opens, along with several list
 * adapters, the Wi-Fi name lookup and the Cognito helpers, and checks each against the data it is
 * given. Tests that need stored homes call synced() first, which fills the local database through
 * the same sync calls a real sync makes. Each screen is then launched with start(), which runs the
 * full lifecycle and lets pending work finish before any assertion. Navigation is checked through
 * the next started activity or intent, without running the following screen's own logic.
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.regions.Regions;
import com.fentarex.AppRun;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.adapter.ChildLockConfigAdapter;
import com.fentarex.adapter.DashboardSceneAdapter;
import com.fentarex.adapter.SchedulerViewAdapter;
import com.fentarex.adapter.TimerConfigAdapter;
import com.fentarex.adapter.WeekDayAdapter;
import com.fentarex.fragments.TabDeviceConfifg;
import com.fentarex.models.ModelScenes;
import com.fentarex.models.ModelSwitches;
import com.fentarex.models.ModelWeekDays;
import com.fentarex.utils.CognitoSettings;
import com.fentarex.utils.DeveloperAuthenticationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Calendar;

/** The screens nothing in the app opens, started by the host with what they read. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    /**
     * The application Robolectric creates for the test; the database and the system services are
     * all reached through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The local database as a sync leaves it: a home with two rooms, one holding a board with two scenes. */
    private LoginDatabaseAdapter synced() {
        // The adapter must be open before the sync calls, since they write through it.
        LoginDatabaseAdapter db = new LoginDatabaseAdapter(context).open();
        db.syncHomeDetailsById("H1", "Villa", "", "", null);
        db.syncRoomDetailsById("H1", "R1", "Hall", "Living Room", "1");
        db.syncRoomDetailsById("H1", "R2", "Kitchen", "Kitchen", "2");
        // The board Device-1 is placed in home H1, room R1, so it sits in the Hall.
        db.syncDeviceDetailsById("Device-1", "SKTAB01", "H1", "R1", "44010", "Switch Box", "Board", "", "", "abcd1234");
        // Both scenes hang on board SKTAB01 of Device-1, and these are the two names the scenes
        // list is later expected to show.
        db.syncDeviceStateSceneObject("SKTAB01", "Device-1", "Morning", "S1", "1", "SwitchBox", "{}", "true");
        db.syncDeviceStateSceneObject("SKTAB01", "Device-1", "Night", "S2", "2", "SwitchBox", "{}", "true");
        return db;
    }

    private static <T extends Activity> T start(Class<T> type) {
        // The intent is empty, so each screen starts with no extras. setup() runs create, start
        // and resume and makes the activity visible.
        T activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        // Lets posted work finish, so lists have their rows before a test counts them.
        AppRun.idle();
        return activity;
    }

    /**
     * The two synced rooms give two rows. Touching the second row (index 1) opens the add-device
     * screen with Villa and Kitchen filled in, so row 1 maps to the Kitchen room. The add-room
     * button is checked only by the class of the intent it starts.
     */
    @Test
    public void roomsOverviewShowsTheSavedRoomsAndOpensAddDeviceAndAddRoom() {
        synced();
        Activity rooms = start(ViewRoomsActivity.class);
        RecyclerView list = rooms.findViewById(R.id.rv_allRooms_list);
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = AppRun.texts(list);
        assertTrue(shown, shown.contains("Hall") && shown.contains("Kitchen"));

        AppRun.touch(list, 1, false);
        Activity addDevice = AppRun.next(rooms);
        assertTrue(addDevice instanceof AddDeviceActivity);
        assertEquals("Villa", ((EditText) addDevice.findViewById(R.id.et_house_name)).getText().toString());
        assertEquals("Kitchen", ((EditText) addDevice.findViewById(R.id.et_select_room)).getText().toString());

        AppRun.tap(rooms, R.id.layout_addROOM);
        assertEquals(AddRoomActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The add-scenes screen shows six device rows, and its button leads to the scenes list.
     * Touching row 0 and then row 1 leaves only row 1's check mark visible, so a new choice clears
     * the earlier one. Each back button finishes its own screen.
     */
    @Test
    public void scenesScreensListTheSyncedScenesWithOneChosenByTouch() {
        synced();
        Activity addScenes = start(AddScenesActivity.class);
        assertEquals(6, ((RecyclerView) addScenes.findViewById(R.id.rv_device_list)).getAdapter().getItemCount());
        AppRun.tap(addScenes, R.id.btn_add_scenes);
        Activity scenes = AppRun.next(addScenes);
        assertTrue(scenes instanceof ViewScenesActivity);

        RecyclerView list = scenes.findViewById(R.id.rv_my_scenes);
        String shown = AppRun.texts(list);
        assertTrue(shown, shown.contains("Morning") && shown.contains("Night"));
        AppRun.touch(list, 0, false);
        AppRun.touch(list, 1, false);
        // Both rows are laid out after idling, so the layout manager can hand them back by
        // position.
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_checked).getVisibility());
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.img_checked).getVisibility());

        AppRun.tap(scenes, R.id.my_scenes_view_back);
        assertTrue(scenes.isFinishing());
        AppRun.tap(addScenes, R.id.setting_scene_back);
        assertTrue(addScenes.isFinishing());
    }

    /**
     * With nothing synced, the scene settings screen still shows four room names over six device
     * tiles, and its back button finishes it.
     */
    @Test
    public void sceneSettingsShowRoomNamesOverTheDeviceGrid() {
        Activity settings = start(SettingsForScenesActivity.class);
        assertEquals(4, ((RecyclerView) settings.findViewById(R.id.rv_roomName_list)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) settings.findViewById(R.id.rv_device_list)).getAdapter().getItemCount());
        AppRun.tap(settings, R.id.room_settings_scenes_back);
        assertTrue(settings.isFinishing());
    }

    /**
     * Fifteen Wi-Fi rows are listed even though no scan results were given to the shadow
     * WifiManager. Touching row 2 opens a password dialog, and pressing connect after a password
     * is typed dismisses it.
     */
    @Test
    public void wifiListOpensThePasswordDialogAndConnectClosesIt() {
        Activity wifi = start(WifiConnectActivity.class);
        RecyclerView list = wifi.findViewById(R.id.rv_available_wifi_list);
        assertEquals(15, list.getAdapter().getItemCount());
        AppRun.touch(list, 2, false);
        // The dialog is taken as the latest one shown, so no other dialog may open between the
        // touch and this check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_wifi_password)).setText("wifi-pass");
        dialog.findViewById(R.id.btn_connect_wifi).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void currentSsidIsTheConnectedWifiNameAndNullWhenWifiIsDown() {
        // No Wi-Fi network is registered yet, so the lookup gives null.
        assertNull(WifiConnectActivity.getCurrentSsid(context));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // After a connected TYPE_WIFI network and the SSID HomeNet are set on the shadows, the
        // name comes back wrapped in double quotes.
        assertEquals("\"HomeNet\"", WifiConnectActivity.getCurrentSsid(context));
    }

    /**
     * The bar runs from 0 to 7 in steps of 1 and starts at 2. A press and release at the right
     * edge moves it to 7, and the release logs 7 under the tag newBar:.
     */
    @Test
    public void customSeekBarStartsAtTwoAndLogsTheValueOnRelease() {
        Activity design = start(CustomDesignActivity.class);
        SeekBar bar = design.findViewById(R.id.seek_bar);
        assertEquals(2, bar.getProgress());
        assertEquals(7, bar.getMax());
        assertEquals(1, bar.getKeyProgressIncrement());

        // width - 1 keeps the touch inside the bar while mapping to its top value, and half the
        // height keeps it on the track.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("7", ShadowLog.getLogsForTag("newBar:").get(0).msg);
    }

    /**
     * The tab is added to a running AddDeviceActivity with HomeName and RoomName arguments.
     * commitNow attaches it synchronously, so getView() is ready at once, and both fields show
     * exactly those values.
     */
    @Test
    public void deviceConfigTabShowsTheHomeAndRoomItIsGiven() {
        AddDeviceActivity host = start(AddDeviceActivity.class);
        TabDeviceConfifg tab = new TabDeviceConfifg();
        Bundle args = new Bundle();
        args.putString("HomeName", "Villa");
        args.putString("RoomName", "Hall");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals("Villa", ((EditText) tab.getView().findViewById(R.id.et_house_name)).getText().toString());
        assertEquals("Hall", ((EditText) tab.getView().findViewById(R.id.et_select_room)).getText().toString());
    }

    /**
     * With nothing synced, MainActivity's first scene card reads Morning. Scrolling to position 1
     * and idling lays out a card whose text includes Party.
     */
    @Test
    public void dashboardSceneCardsShowTheirNames() {
        RecyclerView scenes = start(MainActivity.class).findViewById(R.id.rv_scenes_list);
        assertTrue(AppRun.texts(scenes).contains("Morning"));
        scenes.scrollToPosition(1);
        AppRun.idle();
        assertTrue(AppRun.texts(scenes).contains("Party"));
    }

    /** Lists no screen shows yet, bound as a scrolled list binds its rows: each row shows its own item. */
    @Test
    public void listsNoScreenShowsBindEachRowForItsOwnItem() throws Exception {
        Activity host = start(AddDeviceActivity.class);
        // A single parent with a vertical linear layout serves every holder, so rows inflate with
        // real layout params; the adapters are then driven by hand.
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        // child lock tiles: a door lock's tile reused for a light
        ChildLockConfigAdapter locks = new ChildLockConfigAdapter(host, switches("D", "L"));
        ChildLockConfigAdapter.Viewholder tile = locks.createViewHolder(parent, 0);
        // One holder is bound to item 0 (control D) and then to item 1 (control L). It must end
        // with the door-lock image hidden, so binding undoes what the earlier item showed.
        locks.onBindViewHolder(tile, 0);
        locks.onBindViewHolder(tile, 1);
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.img_item_door_lock).getVisibility());
        // timer rows: the master's hidden row reused for a curtain, then for a light, then one without a control name
        TimerConfigAdapter timers = new TimerConfigAdapter(host, switches("M", "O", "L", null));
        TimerConfigAdapter.Viewholder row = timers.createViewHolder(parent, 0);
        // Items 0 to 2 (M, O, L) are bound in turn to the same row. After the light binds, its
        // card is visible and the curtain-open image shown for O is gone.
        for (int i = 0; i < 3; i++) timers.onBindViewHolder(row, i);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.layout_light_cardView).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.img_item_curtain_open).getVisibility());
        timers.onBindViewHolder(row, 3);
        // Item 3 has a null control name, and its label reads L followed by its number 4, which
        // switches() assigned.
        assertEquals("L 4", ((android.widget.TextView) row.itemView.findViewById(R.id.tv_button_name)).getText().toString());

        // a week day tapped in an editable list is picked, model and mark
        ArrayList<ModelWeekDays> days = new ArrayList<>();
        days.add(new ModelWeekDays());
        days.get(0).setDayName("Mon");
        WeekDayAdapter week = new WeekDayAdapter(host, days, "edit");
        WeekDayAdapter.Viewholder day = week.createViewHolder(parent, 0);
        // In edit mode the tap sets isCheck to 1 on the model in the list itself and shows the
        // check image.
        week.onBindViewHolder(day, 0);
        day.itemView.findViewById(R.id.layout_scene_card).performClick();
        assertEquals(1, days.get(0).getIsCheck());
        assertEquals(View.VISIBLE, day.itemView.findViewById(R.id.img_checked).getVisibility());

        // a scene card of the adapter made without a listener takes a tap
        ArrayList<ModelScenes> scenes = new ArrayList<>();
        scenes.add(new ModelScenes());
        DashboardSceneAdapter cards = new DashboardSceneAdapter(host, scenes);
        DashboardSceneAdapter.Viewholder card = cards.createViewHolder(parent, 0);
        cards.onBindViewHolder(card, 0);
        // The scene model is empty, and the tap only has to complete without throwing.
        card.itemView.findViewById(R.id.card_scenes).performClick();

        // schedules across a new year: last year's 31 December is past, next year's 1 January is not
        SchedulerViewAdapter schedules = new SchedulerViewAdapter(host, new ArrayList<>());
        // The year is taken as two digits. For a year value of 0, (0 + 99) % 100 = 99 gives
        // 12/31/99 and (0 + 1) % 100 = 1 gives 01/01/01, so the % 100 keeps both sides of a
        // century turn in two digits.
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        assertTrue(schedules.isOutdated(String.format("12/31/%02d", (year + 99) % 100), "00:00:00"));
        assertFalse(schedules.isOutdated(String.format("01/01/%02d", (year + 1) % 100), "00:00:00"));
    }

    /**
     * Builds switches numbered from 1 in argument order, each with the given control name, null
     * allowed: ("D", "L") gives D as 1 and L as 2.
     */
    private static ArrayList<ModelSwitches> switches(String... controls) {
        ArrayList<ModelSwitches> list = new ArrayList<>();
        for (String control : controls) {
            ModelSwitches s = new ModelSwitches();
            // The size is read before the add, so the numbers start at 1.
            s.setNo(list.size() + 1);
            s.setControl_name(control);
            list.add(s);
        }
        return list;
    }

    /**
     * The context field must be set before getUserPool is called. The pool id and the provider
     * name match the configured strings, refresh yields null and getIdentityId returns
     * cachedIdentityId. The identity pool id is the one passed to the constructor.
     */
    @Test
    public void cognitoHelpersWorkThroughTheAwsSdk() {
        CognitoSettings settings = new CognitoSettings();
        settings.context = context;
        settings.setClientId("client-1");
        assertEquals("<COGNITO_POOL_ID>", settings.getUserPool().getUserPoolId());

        DeveloperAuthenticationProvider provider = new DeveloperAuthenticationProvider(
                "123456789012", "ap-south-1:pool", context, Regions.AP_SOUTH_1);
        assertEquals("<DEVELOPER_PROVIDER_NAME>", provider.getProviderName());
        assertNull(provider.refresh());
        assertEquals("cachedIdentityId", provider.getIdentityId());
        assertEquals("ap-south-1:pool", provider.getIdentityPoolId());
    }
}
