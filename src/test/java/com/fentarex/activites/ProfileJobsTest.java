package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentarex.AppRun;
import com.fentarex.R;
import com.fentarex.StandIns;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.api.Api;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The host creates the app's content providers (Picasso's among them) when the process starts. */
    @Before
    public void processStart() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.fentarex.com.squareup.picasso"), null, null, null, null);
    }

    /** Waits as time goes by (Picasso's and the screens' delayed steps run on the clock). */
    static void waitFor(BooleanSupplier condition) {
        AppRun.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The texts the screen shows once laid out (lists make their rows in layout). */
    static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return AppRun.texts(root);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Taps a view of the newest dialog. */
    static Dialog tapInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        AppRun.idle();
        return d;
    }

    /** Logged in, the app's start, then the home list's settings icon. */
    static ProfileViewActivity settings() throws Exception {
        Activity home = AppRun.next(AppRun.launch());
        AppRun.tap(home, R.id.user_settings_menu);
        return AppRun.next(home);
    }

    @Test
    public void settingsScreenShowsTheProfileAndOpensItsEntries() throws Exception {
        String userId = AppRun.loggedIn("settings@example.com");
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId + "&userName=Asha");
        ProfileViewActivity s = settings();
        AppRun.until(() -> text(s, R.id.tv_user_name).equals("Asha"));
        assertEquals("settings@example.com", text(s, R.id.tv_User_email));
        assertEquals("App version: 1.0", text(s, R.id.tv_app_version));
        ImageView picture = s.findViewById(R.id.img_profileView);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);

        AppRun.tap(s, R.id.tab_home);
        assertEquals(".activites.MainActivity", started(s));
        AppRun.tap(s, R.id.tab_home_setting);
        assertEquals(".activites.MyHomeActivity", started(s));
        AppRun.tap(s, R.id.layout_security);
        assertEquals("Coming Soon..", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_snack_msg)).getText().toString());
        tapInDialog(R.id.snack_btn);
        AppRun.tap(s, R.id.layout_IR_Remote);
        assertEquals("Coming Soon..", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_snack_msg)).getText().toString());

        AppRun.tap(s, R.id.layout_support);
        tapInDialog(R.id.tv_whatsAppLink);
        Intent whatsApp = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://wa.me/910000000000", whatsApp.getDataString());
        tapInDialog(R.id.ll_user_manual);
        assertEquals(".activites.UserManualActivity", started(s));

        AppRun.tap(s, R.id.layout_AboutUs);
        assertEquals("App version: 1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_version_dialog)).getText().toString());
    }

    @Test
    public void userManualShowsThePdfFromTheAssets() throws Exception {
        AppRun.loggedIn("manual@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_manual);
        UserManualActivity manual = AppRun.next(s);
        Bitmap page = ((BitmapDrawable) ((ImageView) manual.findViewById(R.id.pd_viewFile)).getDrawable()).getBitmap();
        assertEquals(612, page.getWidth());
        assertEquals(0xFFFFFFFF, page.getPixel(10, 10));
        boolean title = false; // "User manual" at 72,720 of the 612x792 page
        for (int x = 72; x < 200; x++) title |= page.getPixel(x, 66) != 0xFFFFFFFF;
        assertTrue(title);
    }

    @Test
    public void adminSyncRebuildsTheLocalDatabaseFromTheServer() throws Exception {
        String userId = AppRun.loggedIn("sync@example.com");
        room(home(userId, "Beach house"), "Porch");
        ProfileViewActivity s = settings();
        new LoginDatabaseAdapter(s).open().syncHomeDetailsById("Home-gone", "Old home", "", "", null);
        AppRun.tap(s, R.id.layout_statistics);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Activity home = AppRun.next(s);
        assertTrue(home instanceof MyHomeActivity);
        ArrayList<ModelHomeDetails> homes = new LoginDatabaseAdapter(home).open().getAllHomes();
        assertEquals(1, homes.size());
        assertEquals("Beach house", homes.get(0).getHomeName());
        assertEquals(1, new LoginDatabaseAdapter(home).open().getAllRooms(homes.get(0).getServerHomeId()).size());
        assertTrue(shown(home).contains("Beach house"));
    }

    @Test
    public void memberSeesTheirProfileAndSyncsTheSharedHomes() throws Exception {
        String adminId = AppRun.loggedIn("owner@example.com");
        String shared = home(adminId, "Shared flat");
        home(adminId, "Private villa");
        String memberUid = new JSONObject(AppRun.post(Api.BASE_URL + "skroman/familyaccessapi/familyaccess",
                "memberName=Ravi&memberContact=9876543210&emailId=ravi@example.com&userId=" + adminId + "&homeId=" + shared))
                .getString("memeberUid");
        // the prefs the member's login saves
        prefs().edit().putString("email", "ravi@example.com").putString("userType", "Member")
                .putString("memberUid", memberUid).commit();
        ProfileViewActivity s = settings();
        waitFor(() -> text(s, R.id.tv_user_name).equals("Ravi"));
        assertEquals("ravi@example.com", text(s, R.id.tv_User_email));

        AppRun.tap(s, R.id.layout_statistics);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Activity home = AppRun.next(s);
        String shown = shown(home);
        assertTrue(shown.contains("Shared flat"));
        assertFalse(shown.contains("Private villa"));
    }

    @Test
    public void logoutClearsTheUserAndSkipOrCloseKeepThem() throws Exception {
        AppRun.loggedIn("logout@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_Logout);
        tapInDialog(R.id.btn_skip);
        AppRun.tap(s, R.id.layout_Logout);
        tapInDialog(R.id.btn_dialog_close);
        assertEquals("logout@example.com", prefs().getString("email", null));
        assertTrue(s.getDatabasePath("database.db").exists());

        AppRun.tap(s, R.id.layout_Logout);
        Dialog d = tapInDialog(R.id.btn_logout);
        assertFalse(d.isShowing());
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(s.getDatabasePath("database.db").exists());
        assertEquals(".activites.LoginWithPassActivity", started(s));
        assertFalse(AppRun.launch().isFinishing());
    }

    @Test
    public void verifyEmailSendsTheUsersIdAndTheCodeVerifies() throws Exception {
        AppRun.loggedIn("verify@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.tv_verifyEmail);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email_verify)).setText("verify@example.com");
        tapInDialog(R.id.btn_sent_otp);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        OtpVerifyActivity code = AppRun.next(s);
        typeCode(code, StandIns.otp("verify@example.com"));
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertTrue(AppRun.next(code) instanceof MyHomeActivity);
    }

    static void typeCode(Activity a, String code) {
        int[] boxes = {R.id.et_otp_1, R.id.et_otp_2, R.id.et_otp_3, R.id.et_otp_4};
        for (int i = 0; i < 4; i++) AppRun.type(a, boxes[i], code.substring(i, i + 1));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
    }

    /** A home of the user on the server, as the app's add-home screen makes it; gives its id. */
    static String home(String userId, String name) throws Exception {
        return new JSONObject(AppRun.post(Api.BASE_URL + "skroman/homeapi/home", "homeName=" + name + "&userId=" + userId))
                .getString("homeId");
    }

    static void room(String homeId, String name) throws Exception {
        AppRun.post(Api.addroom, "roomName=" + name + "&roomIconId=1&roomIconType=Living Room&homeId=" + homeId);
    }
}
