/*
 * Tests the settings screen (ProfileViewActivity), the profile editor (ProfileActivity) and their
 * code-entry screens, run through AppRun against a server whose sent codes and failure switch are
 * reached through StandIns. Most tests log a user in, create server records with POSTs (profiles,
 * homes, rooms, family members), then open settings from the home list's icon. They tap views and
 * dialogs and check the next started activity, the newest dialog or toast, the prefs and the local
 * database. Failure cases set StandIns.failing to -1 for no connection or to an HTTP status, and
 * each of those tests resets it to 0 in finally. The static helpers at the end create server data
 * (memberLoggedIn, home, room) and drive code entry (verifyEmailCode, changeEmail, resend,
 * typeCode, login).
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fentarex.AppRun;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.StandIns;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Pops the next started intent from the shadow's queue and gives its class name relative to
     * the package, for example ".activites.MainActivity". Because each call consumes one start,
     * consecutive calls see consecutive starts.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** The message of the newest message sheet. */
    static String sheet() {
        // Throws a NullPointerException if the newest dialog has no tv_snack_msg view, so callers
        // use it only right after a message sheet appears.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_snack_msg)).getText().toString();
    }

    /** Taps a view of the newest dialog. */
    static Dialog tapInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        // Idling runs the click's posted work, such as dismissal or a started request, before the
        // caller checks anything. The dialog is returned so callers can still test isShowing after
        // it closed.
        AppRun.idle();
        return d;
    }

    /** Logged in, the app's start, then the home list's settings icon. */
    static ProfileViewActivity settings() {
        return settingsKept().get();
    }

    /** The settings screen with its lifecycle at hand (it goes to the back and returns). */
    static ActivityController<ProfileViewActivity> settingsKept() {
        // next() on the launched start screen gives the home list, whose settings icon records a
        // start intent.
        Activity home = AppRun.next(AppRun.launch());
        AppRun.tap(home, R.id.user_settings_menu);
        // Robolectric only records startActivity, so the settings screen is built from that
        // intent, keeping any extras it carries.
        ActivityController<ProfileViewActivity> c = Robolectric.buildActivity(ProfileViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Lets the loads posted during setup run before the caller reads the screen.
        AppRun.idle();
        return c;
    }

    @Test
    public void settingsScreenShowsTheProfileAndOpensItsEntries() throws Exception {
        String userId = AppRun.loggedIn("prof.settings@example.com");
        // The profile is stored on the server before settings opens, so the screen's load finds
        // the name.
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId + "&userName=Asha");
        ProfileViewActivity s = settings();
        AppRun.until(() -> AppRun.text(s, R.id.tv_user_name).equals("Asha"));
        assertEquals("prof.settings@example.com", AppRun.text(s, R.id.tv_User_email));
        assertEquals("App version: 1.0", AppRun.text(s, R.id.tv_app_version));
        ImageView picture = s.findViewById(R.id.img_profileView);
        // Waits until the picture load has put a 96-pixel-wide bitmap into the view.
        AppRun.until(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);

        AppRun.tap(s, R.id.tab_home);
        assertEquals(".activites.MainActivity", started(s));
        AppRun.tap(s, R.id.tab_home_setting);
        assertEquals(".activites.MyHomeActivity", started(s));
        AppRun.tap(s, R.id.layout_security);
        assertEquals("Coming Soon..", sheet());
        // The sheet is closed before the next entry, so the next sheet read is the new one.
        tapInDialog(R.id.snack_btn);
        AppRun.tap(s, R.id.layout_IR_Remote);
        assertEquals("Coming Soon..", sheet());

        AppRun.tap(s, R.id.layout_support);
        // The support dialog stays the newest dialog after its link is tapped, so the user manual
        // row is tapped in that same dialog next.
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
        AppRun.loggedIn("prof.manual@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_manual);
        UserManualActivity manual = AppRun.next(s);
        // The page is rendered into a bitmap 612 wide, one pixel per point of the 612x792 page;
        // the corner pixel at 10,10 is the white background.
        Bitmap page = ((BitmapDrawable) ((ImageView) manual.findViewById(R.id.pd_viewFile)).getDrawable()).getBitmap();
        assertEquals(612, page.getWidth());
        assertEquals(0xFFFFFFFF, page.getPixel(10, 10));
        boolean title = false; // "User manual" at 72,720 of the 612x792 page
        // PDF y counts from the bottom, so the title's baseline at y 720 lands on bitmap row 792 -
        // 720 = 72. Row 66 lies six pixels above that, inside the letters, and the scan starts at
        // the title's x of 72.
        for (int x = 72; x < 200; x++) title |= page.getPixel(x, 66) != 0xFFFFFFFF;
        assertTrue(title);
    }

    @Test
    public void adminSyncRebuildsTheLocalDatabaseFromTheServer() throws Exception {
        String userId = AppRun.loggedIn("prof.sync@example.com");
        room(home(userId, "Beach house"), "Porch");
        ProfileViewActivity s = settings();
        // A home that exists only locally; finding one home after the sync shows the sync rebuilt
        // the table rather than merging into it.
        new LoginDatabaseAdapter(s).open().syncHomeDetailsById("Home-gone", "Old home", "", "", null);
        AppRun.tap(s, R.id.layout_statistics);
        Activity home = AppRun.nextScreen(s);
        assertTrue(home instanceof MyHomeActivity);
        ArrayList<ModelHomeDetails> homes = new LoginDatabaseAdapter(home).open().getAllHomes();
        assertEquals(1, homes.size());
        assertEquals("Beach house", homes.get(0).getHomeName());
        assertEquals("", homes.get(0).getHomeImage()); // no picture: none to load, not the previous one
        // The single room is the Porch created at the start of this test.
        assertEquals(1, new LoginDatabaseAdapter(home).open().getAllRooms(homes.get(0).getServerHomeId()).size());
        assertTrue(AppRun.shown(home).contains("Beach house"));
    }

    @Test
    public void memberSeesTheirProfileAndSyncsTheSharedHomes() throws Exception {
        memberLoggedIn("prof.owner@example.com", "prof.ravi@example.com", "Ravi");
        // USER_ID is still the admin's, since memberLoggedIn changes only email, userType and
        // memberUid. The member must see the shared home but not this private one, so their sync
        // follows family access.
        home(AppRun.prefs().getString("USER_ID", null), "Private villa");
        ProfileViewActivity s = settings();
        AppRun.until(() -> AppRun.text(s, R.id.tv_user_name).equals("Ravi"));
        assertEquals("prof.ravi@example.com", AppRun.text(s, R.id.tv_User_email));

        AppRun.tap(s, R.id.layout_statistics);
        Activity home = AppRun.nextScreen(s);
        String shown = AppRun.shown(home);
        assertTrue(shown.contains("Shared flat"));
        assertFalse(shown.contains("Private villa"));
    }

    @Test
    public void logoutClearsTheUserAndSkipOrCloseKeepThem() throws Exception {
        AppRun.loggedIn("prof.logout@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_Logout);
        // Skip and close both dismiss the logout dialog with the stored email and the database
        // file left in place.
        tapInDialog(R.id.btn_skip);
        AppRun.tap(s, R.id.layout_Logout);
        tapInDialog(R.id.btn_dialog_close);
        assertEquals("prof.logout@example.com", AppRun.prefs().getString("email", null));
        assertTrue(s.getDatabasePath("database.db").exists());

        AppRun.tap(s, R.id.layout_Logout);
        // Only the logout button clears everything: the dialog closes, every pref is removed, the
        // database file is deleted and the login screen starts.
        Dialog d = tapInDialog(R.id.btn_logout);
        assertFalse(d.isShowing());
        assertTrue(AppRun.prefs().getAll().isEmpty());
        assertFalse(s.getDatabasePath("database.db").exists());
        assertEquals(".activites.LoginWithPassActivity", started(s));
        assertFalse(AppRun.launch().isFinishing());
    }

    @Test
    public void verifyEmailSendsTheUsersIdAndTheCodeVerifies() throws Exception {
        AppRun.loggedIn("prof.verify@example.com");
        // The code is typed into four boxes, and a completed code moves on to the home screen.
        OtpVerifyActivity code = verifyEmailCode(settings(), "prof.verify@example.com");
        typeCode(code, StandIns.otp("prof.verify@example.com"));
        assertTrue(AppRun.nextScreen(code) instanceof MyHomeActivity);
    }

    /** The verify-email code step without a connection: on the code's check, on the sync after it, on Resend. */
    @Test
    public void verifyEmailWithoutAConnectionClosesTheSpinnerAndSaysSo() throws Exception {
        AppRun.loggedIn("prof.verify.off@example.com");
        OtpVerifyActivity code = verifyEmailCode(settings(), "prof.verify.off@example.com");
        String digits = StandIns.otp("prof.verify.off@example.com");
        try {
            // With no connection, the code check itself fails. The progress dialog is captured
            // right after the last digit and must be closed once the toast appears.
            StandIns.failing(-1);
            typeCode(code, digits);
            Dialog progress = ShadowDialog.getLatestDialog();
            AppRun.untilToast("Please check your Internet Connection");
            assertFalse(progress.isShowing());

            StandIns.failing(0);
            // The otpVerify request is answered while the server works; failing is then set again,
            // so the sync that follows fails. Retyping only the fourth box triggers the check
            // again, since the first three digits are still in place.
            AppRun.answerHeld("otpVerify", () -> AppRun.type(code, R.id.et_otp_4, digits.substring(3)));
            StandIns.failing(-1);
            AppRun.untilToast("Something Went Wrong Please Check");
            assertFalse(progress.isShowing());
            // peek leaves the queue alone; null means neither failure moved to another screen.
            assertTrue(shadowOf(code).peekNextStartedActivity() == null);

            // Clearing toasts makes untilToast wait for a new toast instead of matching the
            // identical earlier text.
            ShadowToast.reset();
            AppRun.tap(code, R.id.tv_ResendOtp);
            AppRun.untilToast("Something Went Wrong Please Check");
            assertFalse(progress.isShowing());
        } finally {
            StandIns.failing(0);
        }
    }

    /** A member's verify-email code step: the family sync after the code fails without a connection, and says so. */
    @Test
    public void memberVerifyEmailSyncWithoutAConnectionSaysSo() throws Exception {
        memberLoggedIn("prof.owner.off@example.com", "prof.asha.off@example.com", "Asha");
        OtpVerifyActivity code = verifyEmailCode(settings(), "prof.asha.off@example.com");
        String digits = StandIns.otp("prof.asha.off@example.com");
        try {
            // As above, the code check succeeds and only the family sync after it meets the
            // failing server.
            AppRun.answerHeld("otpVerify", () -> typeCode(code, digits));
            Dialog progress = ShadowDialog.getLatestDialog();
            StandIns.failing(-1);
            AppRun.untilToast("Something Went Wrong Please Check");
            assertFalse(progress.isShowing());
        } finally {
            StandIns.failing(0);
        }
    }

    /** A room the server keeps without its icon type stops the settings' sync and the verify-email sync, and both say so. */
    @Test
    public void aSyncWithARoomWithoutItsIconTypeSaysItFailed() throws Exception {
        String userId = AppRun.loggedIn("prof.noicon@example.com");
        // Unlike room(), this posts no roomIconId or roomIconType.
        AppRun.post(Api.addroom, "roomName=Attic&homeId=" + home(userId, "Hill house"));
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_statistics);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The sync's progress dialog closes on failure, and the newest toast reports it.
        AppRun.until(() -> !progress.isShowing());
        assertEquals("Something Went Wrong Please Check", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The same settings screen is reused, so the verify-email path meets the same room without
        // an icon type.
        OtpVerifyActivity code = verifyEmailCode(s, "prof.noicon@example.com");
        typeCode(code, StandIns.otp("prof.noicon@example.com"));
        AppRun.untilToast("Something Went Wrong Please Check");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editProfileWithANewPhotoSavesAndTheSettingsShowTheNewName() throws Exception {
        String userId = AppRun.loggedIn("prof.edit@example.com");
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId + "&userName=Old name&mobileNumber=9000000001");
        // Keeping the controller lets the test stop settings while the profile screen is in front
        // and restart it later, as Android would when returning.
        ActivityController<ProfileViewActivity> settings = settingsKept();
        AppRun.tap(settings.get(), R.id.layout_profile);
        ProfileActivity p = AppRun.next(settings.get());
        settings.pause().stop();
        AppRun.until(() -> AppRun.text(p, R.id.et_userName).equals("Old name"));
        assertEquals("prof.edit@example.com", AppRun.text(p, R.id.et_UserEmail));
        assertEquals("9000000001", AppRun.text(p, R.id.et_MobileNumber));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the loaded picture has been taken

        AppRun.tap(p, R.id.img_update_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Take Photo
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The photo comes back as a Bitmap in the "data" extra, the form ACTION_IMAGE_CAPTURE uses
        // for a thumbnail.
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppRun.type(p, R.id.et_userName, "New name");
        AppRun.type(p, R.id.et_address1, "12 Hill Road");
        AppRun.type(p, R.id.et_city, "Pune");
        AppRun.type(p, R.id.et_state, "MH");
        AppRun.type(p, R.id.et_pinCode, "411001");
        AppRun.tap(p, R.id.btn_profile_save);
        AppRun.until(p::isFinishing);
        JSONObject saved = profile(userId);
        assertEquals("Pune", saved.getString("city"));
        // An imageUser that no longer ends with default.png shows the photo was uploaded with the
        // save.
        assertFalse(saved.getString("imageUser").endsWith("default.png"));

        // restart, start and resume are where settings reloads, so the new name must show there.
        settings.restart().start().resume();
        AppRun.until(() -> AppRun.text(settings.get(), R.id.tv_user_name).equals("New name"));
    }

    @Test
    public void addressDialogWithAGalleryPictureSavesTheAddress() throws Exception {
        String userId = AppRun.loggedIn("prof.address@example.com");
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId
                + "&userName=Mira&mobileNumber=9000000002&address1=1 Lake St&city=Nashik&state=MH&pinCode=422001");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_profile);
        ProfileActivity p = AppRun.next(s);
        AppRun.until(() -> AppRun.text(p, R.id.et_city).equals("Nashik"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        AppRun.tap(p, R.id.img_profileView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Choose from Gallery
        ShadowActivity.IntentForResult gallery = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked URI resolves to a 1000x500 PNG through the shadow content resolver.
        shadowOf(p.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(p).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The 1000x500 picture is kept 500 wide, so the screen scales down what it reads.
        assertEquals(500, p.profile_Bitmap.getWidth());

        AppRun.tap(p, R.id.edit_address);
        Dialog address = ShadowDialog.getLatestDialog();
        // The address dialog opens with the saved address, and only the city is changed.
        assertEquals("1 Lake St", ((EditText) address.findViewById(R.id.et_address1)).getText().toString());
        ((EditText) address.findViewById(R.id.et_city)).setText("Pune");
        tapInDialog(R.id.btn_submitAddress);
        AppRun.until(p::isFinishing);
        assertEquals("Pune", profile(userId).getString("city"));
        // Saving the address keeps the name, so the dialog's save does not blank other fields.
        assertEquals("Mira", profile(userId).getString("userName"));
    }

    @Test
    public void saveWithoutANameAsksForIt() throws Exception {
        AppRun.loggedIn("prof.noname@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_profile);
        ProfileActivity p = AppRun.next(s);
        AppRun.until(() -> AppRun.text(p, R.id.et_UserEmail).equals("prof.noname@example.com"));
        AppRun.type(p, R.id.et_userName, "");
        AppRun.tap(p, R.id.btn_profile_save);
        assertEquals("Please enter User Name", sheet());
        // The empty name stops the save: a sheet asks for it and the screen stays open.
        assertFalse(p.isFinishing());
    }

    @Test
    public void memberSavesTheirProfile() throws Exception {
        memberLoggedIn("prof.admin2@example.com", "prof.mina@example.com", "Mina");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_profile);
        ProfileActivity p = AppRun.next(s);
        AppRun.until(() -> AppRun.text(p, R.id.et_userName).equals("Mina"));
        AppRun.type(p, R.id.et_userName, "Mina Rao");
        AppRun.tap(p, R.id.btn_profile_save);
        // A member's save opens settings again, which shows the new name.
        ProfileViewActivity again = AppRun.nextScreen(p);
        AppRun.until(() -> AppRun.text(again, R.id.tv_user_name).equals("Mina Rao"));
    }

    @Test
    public void firstLoginWithoutPrimaryDetailsShowsTheirDialog() throws Exception {
        AppRun.post(Api.signUp, "emailId=prof.first@example.com&password=secret123&confirmPassword=secret123&contact=NA&loginType=skroman");
        Activity after = login(AppRun.launch(), "prof.first@example.com", "secret123");
        assertTrue(after instanceof ProfileActivity);
        // tapInDialog returns the dialog after its OK closes it, and its decor view still holds
        // the message text.
        Dialog primary = tapInDialog(R.id.btn_primaryOk);
        assertTrue(AppRun.texts(primary.getWindow().getDecorView()).contains("Please fill in your primary details."));
        assertFalse(primary.isShowing());
    }

    @Test
    public void changeEmailByEmailThenTheNewEmailLogsIn() throws Exception {
        AppRun.loggedIn("prof.old@example.com");
        ProfileActivity p = profileScreen();
        Dialog change = changeEmail(p, "prof.new@example.com");
        // Sending the code closes the change dialog and opens the code screen for the new email.
        tapInDialog(R.id.btn_verify_otp);
        assertFalse(change.isShowing());
        EditEmailVerifyActivity code = AppRun.nextScreen(p);
        resend(code, "prof.new@example.com");
        typeCode(code, StandIns.otp("prof.new@example.com"));
        ProfileViewActivity s = AppRun.nextScreen(code);
        AppRun.until(() -> AppRun.text(s, R.id.tv_User_email).equals("prof.new@example.com"));

        AppRun.tap(s, R.id.layout_Logout);
        tapInDialog(R.id.btn_logout);
        // After logout the new email logs in and lands on the profile screen, and the prefs keep
        // the new address.
        assertTrue(login(AppRun.nextScreen(s), "prof.new@example.com", "secret123") instanceof ProfileActivity);
        assertEquals("prof.new@example.com", AppRun.prefs().getString("email", null));
    }

    @Test
    public void changeEmailByContactNumber() throws Exception {
        String userId = AppRun.loggedIn("prof.bycontact@example.com");
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId + "&userName=Kiran&mobileNumber=9000000003");
        ProfileActivity p = profileScreen();
        AppRun.until(() -> AppRun.text(p, R.id.et_MobileNumber).equals("9000000003"));
        Dialog change = changeEmail(p, "prof.bycontact2@example.com");
        // Choosing contact shows the contact card prefilled with the profile's number. The code
        // then goes to that number, so resend and typeCode look it up by the number.
        change.findViewById(R.id.rb_onContact).performClick();
        assertEquals(View.VISIBLE, change.findViewById(R.id.crd_contact).getVisibility());
        assertEquals("9000000003", ((EditText) change.findViewById(R.id.et_contactNum)).getText().toString());
        tapInDialog(R.id.btn_verify_otp);
        EditEmailVerifyActivity code = AppRun.nextScreen(p);
        resend(code, "9000000003");
        typeCode(code, StandIns.otp("9000000003"));
        ProfileViewActivity s = AppRun.nextScreen(code);
        AppRun.until(() -> AppRun.text(s, R.id.tv_User_email).equals("prof.bycontact2@example.com"));
    }

    @Test
    public void changeToAnEmailInUseShowsTheServersAnswer() throws Exception {
        AppRun.loggedIn("prof.taken@example.com");
        // The first account only makes its email taken; the second is the one logged in.
        AppRun.loggedIn("prof.keeper@example.com");
        ProfileActivity p = profileScreen();
        changeEmail(p, "prof.taken@example.com");
        tapInDialog(R.id.btn_verify_otp);
        // The server's answer arrives asynchronously, so the test waits until a message sheet is
        // the newest dialog before reading it.
        AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_snack_msg) != null);
        assertEquals("New Entered Email is already Exists", sheet());
    }

    /** The profile's requests that fail: the email change's code by email and by number without a connection, the save answered with HTTP 500. */
    @Test
    public void profileRequestsThatFailCloseTheSpinner() throws Exception {
        String userId = AppRun.loggedIn("prof.offline@example.com");
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId
                + "&userName=Ira&mobileNumber=9000000004&address1=2 Bay Rd&city=Goa&state=GA&pinCode=403001");
        ProfileActivity p = profileScreen();
        AppRun.until(() -> AppRun.text(p, R.id.et_pinCode).equals("403001"));
        try {
            StandIns.failing(-1);
            changeEmail(p, "prof.offline2@example.com");
            tapInDialog(R.id.btn_verify_otp);
            Dialog progress = ShadowDialog.getLatestDialog();
            AppRun.untilToast("Please check your Internet Connection");
            assertFalse(progress.isShowing());

            ShadowToast.reset();
            // A second change dialog, switched to contact, so the number path also meets the
            // missing connection.
            changeEmail(p, "prof.offline2@example.com").findViewById(R.id.rb_onContact).performClick();
            tapInDialog(R.id.btn_verify_otp);
            AppRun.untilToast("Please check your Internet Connection");
            assertFalse(progress.isShowing());

            ShadowToast.reset();
            // The save answered with HTTP 500 must show a toast, close the progress dialog and
            // keep the screen open.
            StandIns.failing(500);
            AppRun.tap(p, R.id.btn_profile_save);
            AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(progress.isShowing());
            assertFalse(p.isFinishing());
        } finally {
            StandIns.failing(0);
        }
    }

    /** The settings' "verify email" for the email: its code screen. */
    static OtpVerifyActivity verifyEmailCode(ProfileViewActivity s, String email) {
        AppRun.tap(s, R.id.tv_verifyEmail);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email_verify)).setText(email);
        tapInDialog(R.id.btn_sent_otp);
        // Sending the code opens OtpVerifyActivity, which nextScreen returns.
        return AppRun.nextScreen(s);
    }

    static ProfileActivity profileScreen() {
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_profile);
        ProfileActivity p = AppRun.next(s);
        // Waits for either field because a fresh user may have an email but no name.
        AppRun.until(() -> AppRun.text(p, R.id.et_userName).length() > 0 || AppRun.text(p, R.id.et_UserEmail).length() > 0);
        return p;
    }

    /** The profile's email edit with the new email typed twice. */
    static Dialog changeEmail(ProfileActivity p, String newEmail) {
        AppRun.tap(p, R.id.edit_email);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_newEmail)).setText(newEmail);
        ((EditText) d.findViewById(R.id.et_confirmEmail)).setText(newEmail);
        return d;
    }

    /** Resend on the code step: once the server has answered, its log holds a further code for the address. */
    static void resend(Activity code, String to) throws Exception {
        int sent = StandIns.codes(to).size();
        AppRun.tap(code, R.id.tv_ResendOtp);
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.until(() -> !progress.isShowing());
        // Exactly one more code is logged for the address, so Resend made one request. For
        // example, with 1 code logged before the tap, 2 are needed after.
        assertEquals(sent + 1, StandIns.codes(to).size());
    }

    /** On the login screen, email and password, then the code from the server's log; gives the screen after. */
    static Activity login(Activity login, String email, String password) throws Exception {
        // The login screen leads to a code screen; here the verify button is tapped after the four
        // digits.
        AppRun.type(login, R.id.et_login_email, email);
        AppRun.type(login, R.id.et_login_pass, password);
        AppRun.tap(login, R.id.btn_Login);
        Activity code = AppRun.nextScreen(login);
        typeCode(code, StandIns.otp(email));
        AppRun.tap(code, R.id.btn_verify_otp);
        return AppRun.nextScreen(code);
    }

    /** A family member of a new admin, with one shared home, and the prefs the member's login saves. */
    static void memberLoggedIn(String adminEmail, String email, String name) throws Exception {
        String adminId = AppRun.loggedIn(adminEmail);
        // The family access entry is made for a home created inline, so the member has exactly one
        // shared home; the answer gives the member's uid under "memeberUid".
        String memberUid = new JSONObject(AppRun.post(Api.BASE_URL + "skroman/familyaccessapi/familyaccess",
                "memberName=" + name + "&memberContact=9876543210&emailId=" + email + "&userId=" + adminId
                        + "&homeId=" + home(adminId, "Shared flat"))).getString("memeberUid");
        // commit() writes synchronously, so the member's prefs are in place before any screen
        // reads them; USER_ID stays the admin's.
        AppRun.prefs().edit().putString("email", email).putString("userType", "Member").putString("memberUid", memberUid).commit();
    }

    static JSONObject profile(String userId) throws Exception {
        // Reads the server's current profile from the "result" object of getUserProfile's answer.
        return new JSONObject(AppRun.post(Api.getUserProfile, "userId=" + userId)).getJSONObject("result");
    }

    static void typeCode(Activity a, String code) {
        int[] boxes = {R.id.et_otp_1, R.id.et_otp_2, R.id.et_otp_3, R.id.et_otp_4};
        // One character per box, in order. The code needs at least four characters, or substring
        // throws.
        for (int i = 0; i < 4; i++) AppRun.type(a, boxes[i], code.substring(i, i + 1));
    }

    /** A home of the user on the server, as the app's add-home screen makes it; gives its id. */
    static String home(String userId, String name) throws Exception {
        // The server's answer names the new home's id, which callers pass on to rooms and family
        // access.
        return new JSONObject(AppRun.post(Api.BASE_URL + "skroman/homeapi/home", "homeName=" + name + "&userId=" + userId))
                .getString("homeId");
    }

    static void room(String homeId, String name) throws Exception {
        // Posts the room with icon id 1 and an icon type, which the sync needs, unlike the room
        // posted without them in the failing-sync test.
        AppRun.post(Api.addroom, "roomName=" + name + "&roomIconId=1&roomIconType=Living Room&homeId=" + homeId);
    }
}
