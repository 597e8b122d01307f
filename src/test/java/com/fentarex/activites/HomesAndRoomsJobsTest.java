package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.AppRun;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.StandIns;
import com.fentarex.adapter.HomeListAdapter;
import com.fentarex.api.Api;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** Issue 6: homes and rooms, from the app's start, logged in, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomesAndRoomsJobsTest {

    private String userId;

    /** Job 1: the home list of a user with no homes; the Play update check fails and the list works on. */
    @Test
    public void homeListWithNoHomesShowsTheEmptyViewAndBackAsksBeforeExit() throws Exception {
        Activity list = start("list@example.com");
        assertTrue(list instanceof MyHomeActivity);
        assertEquals("Rooms: 0\nNo home added yet\nversion: 1.0\n", texts(list));
        assertEquals(View.GONE, list.findViewById(R.id.rv_HomeList).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Update_Exp:").get(0).msg.contains("Play Store"));

        AppRun.tap(list, R.id.layout_home_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_NO).performClick();
        assertFalse(list.isFinishing());
        AppRun.tap(list, R.id.layout_home_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_YES).performClick();
        assertTrue(list.isFinishing());
    }

    /** Job 2: add a home with a name and a camera picture; an empty name is refused. */
    @Test
    public void addHomeWithCameraPictureShowsItInTheList() throws Exception {
        Activity add = open(start("add@example.com"), R.id.btn_add_home);
        AppRun.tap(add, R.id.layout_save_home);
        assertEquals("Please Enter the Home Name", ((EditText) add.findViewById(R.id.et_home_name)).getError().toString());

        AppRun.type(add, R.id.et_home_name, "Beach house");
        camera(add, 40, 30, Color.RED);
        Activity list = save(add, R.id.layout_save_home);
        assertEquals("Beach house\n", AppRun.texts(row(list, R.id.rv_HomeList, 0)));
        assertPicture(row(list, R.id.rv_HomeList, 0), 40, 30, Color.RED);
        assertEquals(Color.RED, serverPicture().getRGB(5, 5));
    }

    /** Job 3: edit a home's name and picture (from the gallery); the list shows both. */
    @Test
    public void editHomeRenamesItAndTakesTheGalleryPicture() throws Exception {
        Activity list = addHome(start("edit@example.com"), "Beach house");
        Activity edit = editHome(list, 0);
        assertEquals("Beach house", ((EditText) edit.findViewById(R.id.et_home_name)).getText().toString());

        AppRun.tap(edit, R.id.img_home_image);
        pick("Choose from Gallery");
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ShadowBitmapFactory.provideWidthAndHeightHints(picture, 1000, 250);
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        AppRun.type(edit, R.id.et_home_name, "Lake house");
        list = save(edit, R.id.layout_save_home);

        assertEquals("Lake house\n", AppRun.texts(list.findViewById(R.id.rv_HomeList)));
        assertPicture(row(list, R.id.rv_HomeList, 0), 500, 125, 0);
    }

    /**
     * Job 3, the mend at AddHomeActivity:176: a rename alone keeps the home's own picture; also
     * (issue 21) for a home the sync brought in, with its picture by URL and no stored bytes yet.
     */
    @Test
    public void editHomeWithoutNewPictureKeepsItsOwnPicture() throws Exception {
        Activity add = open(start("keep@example.com"), R.id.btn_add_home);
        AppRun.type(add, R.id.et_home_name, "Beach house");
        camera(add, 40, 30, Color.RED);
        Activity edit = editHome(save(add, R.id.layout_save_home), 0);
        AppRun.type(edit, R.id.et_home_name, "Lake house");
        Activity list = save(edit, R.id.layout_save_home);

        assertEquals("Lake house\n", AppRun.texts(row(list, R.id.rv_HomeList, 0)));
        assertPicture(row(list, R.id.rv_HomeList, 0), 40, 30, Color.RED);
        assertEquals(Color.RED, serverPicture().getRGB(5, 5));

        Activity profile = open(list, R.id.user_settings_menu);
        AppRun.tap(profile, R.id.layout_statistics);
        edit = editHome(AppRun.nextScreen(profile), 0);
        AppRun.type(edit, R.id.et_home_name, "Hill house");
        list = save(edit, R.id.layout_save_home);
        assertEquals("Hill house\n", AppRun.texts(row(list, R.id.rv_HomeList, 0)));
        assertEquals(Color.RED, serverPicture().getRGB(5, 5));
    }

    /** Jobs 2 and 3 (issue 21): the server answers adding or editing a home with HTTP 500; the form stays and its wait closes. */
    @Test
    public void addOrEditHomeRefusedByTheServerStaysOnTheForm() throws Exception {
        Activity list = addHome(start("homefail@example.com"), "Beach house");
        Activity add = open(list, R.id.btn_add_home);
        AppRun.type(add, R.id.et_home_name, "City flat");
        Activity edit = editHome(list, 0);
        AppRun.type(edit, R.id.et_home_name, "Lake house");
        StandIns.failing(500);
        try {
            for (Activity form : new Activity[]{add, edit}) {
                AppRun.tap(form, R.id.layout_save_home);
                Dialog wait = ShadowDialog.getLatestDialog();
                AppRun.until(() -> !wait.isShowing());
                assertFalse(form.isFinishing());
            }
        } finally {
            StandIns.failing(0);
        }
        assertEquals("Beach house", sync().getJSONArray("syncData").getJSONObject(0).getString("homeName"));
    }

    /** Job 4: a home with rooms stays with "Please Delete Rooms first"; an empty one is deleted. */
    @Test
    public void deleteHomeRemovesAnEmptyHomeAndKeepsOneWithRooms() throws Exception {
        Activity list = addHome(addHome(start("delete@example.com"), "Empty"), "Full");
        addRoom(openHome(list, 1), "Hall", 0);

        delete(list, R.id.rv_HomeList, 1, R.id.layout_home_menu, R.id.layout_deleteHome_card);
        assertEquals("Please Delete Rooms first\nOK\n", sheet());
        assertFalse(list.isFinishing());

        delete(list, R.id.rv_HomeList, 0, R.id.layout_home_menu, R.id.layout_deleteHome_card);
        AppRun.until(list::isFinishing);
        assertEquals("Home Deleted Successfully : 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Full\n", AppRun.texts(AppRun.next(list).findViewById(R.id.rv_HomeList)));
    }

    /** Jobs 5 and 6: a home's rooms; adding one needs a name and an icon, goes to the home picked, and shows with its icon. */
    @Test
    public void roomsOfAHomeAndAddingARoom() throws Exception {
        Activity rooms = openHome(addHome(addHome(start("rooms@example.com"), "Beach house"), "City flat"), 0);
        assertEquals("Beach house\nYou Do not have Room Please Add Room First!\n", texts(rooms));

        AppRun.tap(rooms, R.id.layout_addROOM);
        assertTrue(rooms.isFinishing());
        Activity add = AppRun.next(rooms);
        EditText name = add.findViewById(R.id.et_roomName);
        AppRun.tap(add, R.id.btn_room_save);
        assertEquals("Please Enter the Room Name", name.getError().toString());
        AppRun.type(add, R.id.et_roomName, "Cook");
        AppRun.tap(add, R.id.btn_room_save);
        assertEquals("Please Select the Room Icon", name.getError().toString());
        touch(add, R.id.rv_roomIconsList, 12);
        Spinner home = add.findViewById(R.id.sp_homeNames);
        assertEquals("Beach house", home.getSelectedItem());
        home.setSelection(1);
        AppRun.idle();
        rooms = save(add, R.id.btn_room_save);

        assertEquals("Success inert room", ShadowToast.getTextOfLatestToast());
        assertEquals("City flat\nOnline\nCook\n", texts(rooms));
        assertIcon(rooms, 0, R.drawable.kitchen_3);
        JSONObject city = new JSONObject(AppRun.post(Api.syncEverythink, "userId=" + userId)).getJSONArray("syncData").getJSONObject(1);
        assertEquals("City flat Cook", city.getString("homeName") + " " + city.getJSONArray("rooms").getJSONObject(0).getString("roomName"));
    }

    /** Job 7: edit a room's name and icon. */
    @Test
    public void editRoomChangesItsNameAndIcon() throws Exception {
        Activity rooms = addRoom(openHome(addHome(start("editroom@example.com"), "Beach house"), 0), "Cook", 12);
        menu(rooms, R.id.rv_allRooms_list, 0, R.id.room_menu, R.id.layout_edit_device);
        Activity edit = AppRun.next(rooms);
        assertEquals("Cook", ((EditText) edit.findViewById(R.id.et_roomName)).getText().toString());
        AppRun.type(edit, R.id.et_roomName, "Garden");
        touch(edit, R.id.rv_roomIconsList, 9);
        rooms = save(edit, R.id.btn_room_save);

        assertEquals("Room Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Garden\n", AppRun.texts(rooms.findViewById(R.id.rv_allRooms_list)));
        assertIcon(rooms, 0, R.drawable.garden_2);
    }

    /** Job 8: a room with a device stays with the code's sheet; an empty room is deleted. */
    @Test
    public void deleteRoomRemovesAnEmptyRoomAndKeepsOneWithDevices() throws Exception {
        Activity rooms = openHome(addHome(start("deleteroom@example.com"), "Beach house"), 0);
        rooms = addRoom(addRoom(rooms, "Hall", 0), "Cook", 12);
        registerDevice("Hall");

        delete(rooms, R.id.rv_allRooms_list, 0, R.id.room_menu, R.id.layout_delete_room);
        assertEquals("Please Delete Device First of This Rooms\nOK\n", sheet());
        assertFalse(rooms.isFinishing());

        delete(rooms, R.id.rv_allRooms_list, 1, R.id.room_menu, R.id.layout_delete_room);
        AppRun.until(rooms::isFinishing);
        assertEquals("Room Deleted Successfully : 1", ShadowToast.getTextOfLatestToast());
        assertEquals("Hall\n", AppRun.texts(AppRun.next(rooms).findViewById(R.id.rv_allRooms_list)));
    }

    /**
     * Job 9 (and job 1's picture from the server): after the app's sync, a room with a device opens
     * the device screen, an empty room says so; the synced home shows the server's picture by URL.
     */
    @Test
    public void roomTapOpensTheDeviceScreenOnlyForARoomWithDevices() throws Exception {
        Activity list = syncedHomeWithDevice("roomtap@example.com");
        ImageView picture = row(list, R.id.rv_HomeList, 0).findViewById(R.id.img_home_img);
        AppRun.until(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertPicture(row(list, R.id.rv_HomeList, 0), 40, 30, Color.RED);
        // the app keeps the downloaded picture itself as the home's image
        AppRun.until(() -> new LoginDatabaseAdapter(list).getAllHomes().get(0).getHome_byteImage() != null);
        Bitmap kept = HomeListAdapter.getImage(new LoginDatabaseAdapter(list).getAllHomes().get(0).getHome_byteImage());
        assertEquals("40x30 " + Color.RED, kept.getWidth() + "x" + kept.getHeight() + " " + kept.getPixel(20, 15));

        Activity rooms = openHome(list, 0);
        shadowOf(rooms).clearNextStartedActivities();
        row(rooms, R.id.rv_allRooms_list, 1).findViewById(R.id.layout_room_card).performClick();
        assertEquals("No Device Found Please Add Device", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rooms).getNextStartedActivity());

        row(rooms, R.id.rv_allRooms_list, 0).findViewById(R.id.layout_room_card).performClick();
        assertDeviceScreen(shadowOf(rooms).getNextStartedActivity());
    }

    /** Job 10: the dashboard from the profile screen's home tab: two scenes, the devices, the rooms. */
    @Test
    public void dashboardShowsScenesDevicesAndRoomsThatOpenAsInTheRoomList() throws Exception {
        Activity profile = open(syncedHomeWithDevice("dashboard@example.com"), R.id.user_settings_menu);
        Activity dashboard = open(profile, R.id.tab_home);
        assertTrue(dashboard instanceof MainActivity);
        assertEquals(2, ((RecyclerView) dashboard.findViewById(R.id.rv_scenes_list)).getAdapter().getItemCount());
        row(dashboard, R.id.rv_scenes_list, 1).findViewById(R.id.card_scenes).performClick();
        assertEquals("List Items Clicked:  Party", ShadowToast.getTextOfLatestToast());
        assertEquals("Hall board\n", AppRun.texts(dashboard.findViewById(R.id.rv_fav_switches)));
        assertEquals("Hall\nCook\n", AppRun.texts(dashboard.findViewById(R.id.rv_rooms_list)));

        row(dashboard, R.id.rv_rooms_list, 0).findViewById(R.id.layout_room_card).performClick();
        assertDeviceScreen(shadowOf(dashboard).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps a user takes

    private Activity start(String email) throws Exception {
        userId = AppRun.loggedIn(email);
        return AppRun.next(AppRun.launch());
    }

    /** Taps a view and opens the screen it starts. */
    private static Activity open(Activity from, int id) {
        AppRun.tap(from, id);
        return AppRun.next(from);
    }

    /** Taps Save and opens the screen the app goes to once the server has answered. */
    private static Activity save(Activity form, int id) {
        AppRun.tap(form, id);
        AppRun.until(form::isFinishing);
        return AppRun.next(form);
    }

    private static Activity addHome(Activity list, String name) {
        Activity add = open(list, R.id.btn_add_home);
        AppRun.type(add, R.id.et_home_name, name);
        return save(add, R.id.layout_save_home);
    }

    private static Activity openHome(Activity list, int position) {
        row(list, R.id.rv_HomeList, position).findViewById(R.id.layout_card_home).performClick();
        return AppRun.next(list);
    }

    private static Activity addRoom(Activity rooms, String name, int icon) {
        Activity add = open(rooms, R.id.layout_addROOM);
        AppRun.type(add, R.id.et_roomName, name);
        touch(add, R.id.rv_roomIconsList, icon);
        return save(add, R.id.btn_room_save);
    }

    /** The row's menu (a home's or a room's), then one of its actions. */
    private static void menu(Activity activity, int list, int position, int menu, int action) {
        row(activity, list, position).findViewById(menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        AppRun.idle();
    }

    /** "Edit" in a home's menu. */
    private static Activity editHome(Activity list, int position) {
        menu(list, R.id.rv_HomeList, position, R.id.layout_home_menu, R.id.layout_editHome_card);
        return AppRun.next(list);
    }

    /** "Delete" in a home's or a room's menu, then OK on the app's "ALERT!" confirmation. */
    private static void delete(Activity activity, int list, int position, int menu, int action) {
        menu(activity, list, position, menu, action);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ALERT!", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    /** The picture chooser's "Take Photo", and the camera app's answer: a thumbnail of one colour. */
    private static void camera(Activity add, int width, int height, int colour) {
        AppRun.tap(add, R.id.img_home_image);
        pick("Take Photo");
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    private static void pick(String option) {
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItemAtPosition(i).toString().equals(option)) items.performItemClick(items.getChildAt(i), i, i);
        AppRun.idle();
    }

    /** A finger tap on a list item, for lists that listen to touches rather than to clicks. */
    private static void touch(Activity activity, int list, int position) {
        row(activity, list, position);
        AppRun.touch(activity.findViewById(list), position, false);
    }

    /**
     * A home with rooms "Hall" (with a board registered by the stand-in's device call) and "Cook",
     * brought into the app by its own sync (profile screen, "statistics"); returns the home list.
     */
    private Activity syncedHomeWithDevice(String email) throws Exception {
        Activity add = open(start(email), R.id.btn_add_home);
        AppRun.type(add, R.id.et_home_name, "Beach house");
        camera(add, 40, 30, Color.RED);
        Activity list = save(add, R.id.layout_save_home);
        addRoom(addRoom(openHome(list, 0), "Hall", 0), "Cook", 12);
        registerDevice("Hall");
        Activity profile = open(list, R.id.user_settings_menu);
        AppRun.tap(profile, R.id.layout_statistics);
        return AppRun.nextScreen(profile);
    }

    /** The board's own registration with the server, in the named room of the user's only home. */
    private void registerDevice(String room) throws Exception {
        JSONObject home = sync().getJSONArray("syncData").getJSONObject(0);
        String roomId = null;
        for (int i = 0; i < home.getJSONArray("rooms").length(); i++)
            if (home.getJSONArray("rooms").getJSONObject(i).getString("roomName").equals(room))
                roomId = home.getJSONArray("rooms").getJSONObject(i).getString("roomId");
        String reply = AppRun.post(Api.BASE_URL + "standin/registerDevice", "unique_id=SKTX0010&ModelNo=44010"
                + "&DeviceType=Switch+Box&POP=abcd1234&homeId=" + home.getString("homeId") + "&roomId=" + roomId
                + "&userId=" + userId + "&connectedSsid=Home&connectedPassword=secret");
        assertEquals("device registered", new JSONObject(reply).getString("msg"));
        // the user names the board
        HttpURLConnection name = (HttpURLConnection) new URL(Api.updateDevice).openConnection();
        name.setRequestMethod("PUT");
        name.setDoOutput(true);
        name.getOutputStream().write(("deviceUid=" + new JSONObject(reply).getString("deviceUid") + "&deviceName=Hall+board").getBytes());
        name.getInputStream().close();
    }

    private JSONObject sync() throws Exception {
        return new JSONObject(AppRun.post(Api.syncEverythink, "userId=" + userId));
    }

    /** The picture the server keeps for the user's only home. */
    private java.awt.image.BufferedImage serverPicture() throws Exception {
        String url = sync().getJSONArray("syncData").getJSONObject(0).getString("homeImage");
        return ImageIO.read(new URL(url));
    }

    private void assertDeviceScreen(Intent started) throws Exception {
        JSONObject home = sync().getJSONArray("syncData").getJSONObject(0);
        String hall = home.getJSONArray("rooms").getJSONObject(0).getString("roomId");
        assertEquals(ViewHomeWiseDevicesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(home.getString("homeId"), started.getStringExtra("HOME_ID"));
        assertEquals(hall, started.getStringExtra("ROOM_ID"));
        assertEquals(hall, started.getStringExtra("serverRoomId"));
    }

    // ------------------------------------------------------------------ what the screen shows

    /** A list's row, scrolled into view. */
    private static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.scrollToPosition(position);
        AppRun.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the message sheet the screen shows once the server has answered. */
    private static String sheet() {
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static void assertPicture(View row, int width, int height, int colour) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_home_img)).getDrawable()).getBitmap();
        assertEquals(width + "x" + height, shown.getWidth() + "x" + shown.getHeight());
        assertEquals(colour, shown.getPixel(width / 2, height / 2));
    }

    private static void assertIcon(Activity rooms, int position, int drawable) {
        ImageView icon = row(rooms, R.id.rv_allRooms_list, position).findViewById(R.id.img_room_icon);
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
