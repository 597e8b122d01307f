/*
 * Robolectric tests that drive the family-access and voice-assistant screens, each starting from
 * the profile screen returned by ProfileJobsTest.settings() after AppRun.loggedIn. They then tap,
 * type and wait through the app's own screens, checking toasts, field errors, view visibility and
 * the activities started. The Contacts provider below serves a fixed two-person address book for
 * the family tests, and tapRow touches one of its rows on the add screen. The offline test changes
 * StandIns.failing and puts it back in a finally block.
 */
package com.fentarex.activites;

import static com.fentarex.activites.ProfileJobsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.AppRun;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.StandIns;
import com.fentarex.adapter.FamilyAccessViewAdapter;
import com.fentarex.models.ModelContacts;
import com.fentarex.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Runs under Robolectric so the activities, toasts, shadows and content providers work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAndVoiceJobsTest {

    /** The phone's contacts: the host's contacts provider with two people. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the content resolver will route
            // queries to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and sort order, so every query on the
            // contacts authority gets these four columns and both rows.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Data.DATA1, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Anita Shah is row 0 and Dev Patel row 1; the family test taps row 1 and checks that
            // Dev Patel is the selected contact.
            c.addRow(new Object[]{1, "Anita Shah", "9811111111", 1});
            c.addRow(new Object[]{2, "Dev Patel", "9822222222", 1});
            return c;
        }

        /**
         * Writes and type lookups do nothing and return null or 0; the tests only read contacts.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A finger tap on a list row. */
    static void tapRow(Activity a, RecyclerView list, int row) {
        AppRun.shown(a);
        // Sends a touch rather than calling performClick, the way the home tests treat lists that
        // listen to touches.
        AppRun.touch(list, row, false);
    }

    @Test
    public void familyListAndAddingAMemberFromTheContacts() throws Exception {
        // The user id returned here goes into the server form bodies below.
        String userId = AppRun.loggedIn("fv.family@example.com");
        String homeId = ProfileJobsTest.home(userId, "Hill home");
        // Stores the new home in the app's local database as well, so the add screen has a home;
        // the second test, which has none, gets "Please Add Home First".
        new LoginDatabaseAdapter(RuntimeEnvironment.getApplication()).open().syncHomeDetailsById(homeId, "Hill home", "", "", null);
        // Adds an existing member straight through the server endpoint, so "Old friend" must come
        // back from the server into the list.
        AppRun.post(Api.BASE_URL + "skroman/familyaccessapi/familyaccess",
                "memberName=Old friend&memberContact=9800000000&emailId=fv.friend@example.com&userId=" + userId + "&homeId=" + homeId);
        // Registers the contacts provider and grants READ_CONTACTS so the add screen's contact
        // query is allowed.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_family);
        FamilyAccessViewActivity family = AppRun.next(s);
        // Waits until the member list has loaded, since it comes from the server.
        AppRun.until(() -> AppRun.shown(family).contains("Old friend"));
        AppRun.tap(family, R.id.fab_add_family_access);
        AddFamilyAccessActivity add = AppRun.next(family);
        // A contact row shows the name and the number on separate lines.
        assertTrue(AppRun.shown(add).contains("Dev Patel\n9822222222"));
        tapRow(add, add.findViewById(R.id.rv_contacts), 1);
        // The selected contact joins name and number with a single space, for example "Dev Patel
        // 9822222222".
        assertEquals("Dev Patel 9822222222", AppRun.text(add, R.id.tv_selected_contact));
        // a registered user's email: the server refuses, the screen shows it and stays
        AppRun.type(add, R.id.et_member_email, "fv.family@example.com");
        AppRun.tap(add, R.id.btn_add_member);
        AppRun.untilToast("Email Address is already registered");
        // After the refusal the add screen must not finish or start anything, leaving the user on
        // the form.
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
        AppRun.type(add, R.id.et_member_email, "fv.dev@example.com");
        AppRun.tap(add, R.id.btn_add_member);
        // With an unused email the add succeeds and a fresh family list opens, showing the new
        // member beside the old one.
        FamilyAccessViewActivity after = AppRun.nextScreen(add);
        AppRun.until(() -> AppRun.shown(after).contains("Dev Patel\nfv.dev@example.com"));
        assertTrue(AppRun.shown(after).contains("Old friend"));
        // a member's row reused for one without an email shows no email
        ArrayList<ModelContacts> members = new ArrayList<>();
        // Binds two members to the same row holder, first with an email and then with "", so the
        // second bind must clear the text the first one set.
        for (String email : new String[]{"fv.dev@example.com", ""}) {
            members.add(new ModelContacts());
            members.get(members.size() - 1).setEmailId(email);
        }
        FamilyAccessViewAdapter rows = new FamilyAccessViewAdapter(after, members);
        // View type 0, with the family list as the parent.
        FamilyAccessViewAdapter.Viewholder row = rows.createViewHolder(after.findViewById(R.id.rv_family_access), 0);
        rows.onBindViewHolder(row, 0);
        rows.onBindViewHolder(row, 1);
        assertEquals("", AppRun.texts(row.itemView.findViewById(R.id.tv_contact)));
    }

    @Test
    public void addingAMemberNeedsAContactAndAHome() throws Exception {
        // This user has no home, unlike the first test.
        AppRun.loggedIn("fv.nohome@example.com");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_family);
        FamilyAccessViewActivity family = AppRun.next(s);
        AppRun.tap(family, R.id.fab_add_family_access);
        AddFamilyAccessActivity add = AppRun.next(family);
        AppRun.type(add, R.id.et_member_email, "fv.x@example.com");
        AppRun.tap(add, R.id.btn_add_member);
        // The contact check comes first: with an email but no contact the toast asks for a
        // contact, and only once row 0 is chosen does the missing home show.
        assertEquals("Please select a contact", ShadowToast.getTextOfLatestToast());
        tapRow(add, add.findViewById(R.id.rv_contacts), 0);
        AppRun.tap(add, R.id.btn_add_member);
        assertEquals("Please Add Home First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enableAlexaWithTheCodeThenRefreshItsDevices() throws Exception {
        AppRun.loggedIn("fv.alexa@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_EnableAlexa);
        EnableAlexaOkGoogleActivity alexa = AppRun.next(s);
        // The email field is prefilled with the logged-in email.
        assertEquals("fv.alexa@example.com", AppRun.text(alexa, R.id.et_email_id));
        AppRun.tap(alexa, R.id.btn_refresh_Alexa);
        // Before the skill is enabled, refresh answers "Not refresh".
        AppRun.untilToast("Not refresh");
        AppRun.type(alexa, R.id.et_password, "Voice@123");
        AppRun.tap(alexa, R.id.btn_submit_skill);
        VerifyAlexaGoogleOTPActivity code = AppRun.nextScreen(alexa);
        // Submitting the password finishes the enable screen and moves on to the code step.
        assertTrue(alexa.isFinishing());
        // The code StandIns.otp returns for this email is typed as the valid one.
        AppRun.type(code, R.id.et_otp_code, StandIns.otp("fv.alexa@example.com"));
        AppRun.tap(code, R.id.btn_verify_otp);
        EnableAlexaOkGoogleActivity enabled = AppRun.nextScreen(code);
        // Once verified, the enable screen shows the already-enabled label and hides the submit
        // button.
        assertEquals(View.VISIBLE, enabled.findViewById(R.id.tv_alreadyEnable).getVisibility());
        assertEquals(View.GONE, enabled.findViewById(R.id.btn_submit_skill).getVisibility());
        AppRun.tap(enabled, R.id.btn_refresh_Alexa);
        AppRun.untilToast("Device Refresh Successfully");
    }

    @Test
    public void registeringGoogleAgainGoesToTheCodeStepForANewCode() throws Exception {
        AppRun.loggedIn("fv.google@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_EnableGoogle);
        EnableAlexaOkGoogleActivity google = AppRun.next(s);
        AppRun.tap(google, R.id.ll_google);
        // getNextStartedActivity takes this intent off the queue, so the nextScreen call below
        // sees the code step and not this screen.
        assertEquals("Google", shadowOf(google).getNextStartedActivity().getStringExtra("flag_type"));
        AppRun.type(google, R.id.et_password, "Voice@123");
        AppRun.tap(google, R.id.btn_submit_skill);
        // The first code step is left unanswered; registering again with the same email must reach
        // the code step a second time.
        AppRun.nextScreen(google); // the code step, left without the code

        AppRun.tap(s, R.id.layout_EnableGoogle);
        EnableAlexaOkGoogleActivity again = AppRun.next(s);
        AppRun.type(again, R.id.et_password, "Voice@123");
        AppRun.tap(again, R.id.btn_submit_skill);
        VerifyAlexaGoogleOTPActivity code = AppRun.nextScreen(again);
        // The repeat submission sends a new code by email.
        AppRun.untilToast("OTP sent on your email");
        AppRun.type(code, R.id.et_otp_code, StandIns.otp("fv.google@example.com"));
        AppRun.tap(code, R.id.btn_verify_otp);
        EnableAlexaOkGoogleActivity enabled = AppRun.nextScreen(code);
        assertEquals(View.VISIBLE, enabled.findViewById(R.id.tv_alreadyEnable).getVisibility());
        // The flag is stored as the string "true", not a boolean.
        assertEquals("true", AppRun.prefs().getString("verifyGoogle", null));
    }

    @Test
    public void aWeakAssistantPasswordIsRefused() throws Exception {
        AppRun.loggedIn("fv.weak@example.com");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_EnableAlexa);
        EnableAlexaOkGoogleActivity alexa = AppRun.next(s);
        // Has no capital letter or symbol, unlike "Voice@123", which the other tests get accepted.
        AppRun.type(alexa, R.id.et_password, "secret123");
        AppRun.tap(alexa, R.id.btn_submit_skill);
        assertEquals("Please enter valid Password", ((EditText) alexa.findViewById(R.id.et_password)).getError().toString());
    }

    @Test
    public void forgotAlexaPasswordResetsItWithTheCode() throws Exception {
        AppRun.loggedIn("fv.forgot@example.com");
        // Creates the Alexa account through the server first, so the reset has an account to work
        // on.
        AppRun.post(Api.registerAlexaUser, "emailId=fv.forgot@example.com&password=Voice@123&confirmpassword=Voice@123");
        ProfileViewActivity s = settings();
        AppRun.tap(s, R.id.layout_EnableAlexa);
        EnableAlexaOkGoogleActivity alexa = AppRun.next(s);
        AppRun.tap(alexa, R.id.ll_alexa);
        ForgotPassAlexaGoogleActivity reset = AppRun.next(alexa);
        assertEquals("Alexa forgot password", AppRun.text(reset, R.id.tv_heading));
        // Opening the reset screen asks for a code at once; the expected toast keeps its trailing
        // space.
        AppRun.untilToast("CodeDelivery Successfully ");
        String code = StandIns.otp("fv.forgot@example.com");
        // A wrong code that can never match: a real "1111" gives "2222", any other real code gives
        // "1111".
        AppRun.type(reset, R.id.et_otp_code, code.equals("1111") ? "2222" : "1111");
        AppRun.type(reset, R.id.et_newPass, "Fresh@456");
        AppRun.type(reset, R.id.et_confirm_pass, "Fresh@456");
        AppRun.tap(reset, R.id.btn_Reset);
        AppRun.untilToast("Please enter valid OTP");
        AppRun.type(reset, R.id.et_otp_code, code);
        AppRun.tap(reset, R.id.btn_Reset);
        // A good code with matching passwords finishes the screen, and the last toast confirms it.
        AppRun.until(reset::isFinishing);
        assertEquals("Password is confirmed!", ShadowToast.getTextOfLatestToast());
    }

    /** Without a connection the voice assistant screens close their wait dialog (sign-up, refresh, codes, reset). */
    @Test
    public void voiceAssistantScreensCloseTheWaitDialogWithoutAConnection() throws Exception {
        AppRun.loggedIn("fv.offline@example.com");
        ProfileViewActivity s = settings();
        // Every request fails from here on; the finally block puts failing(0) back even if an
        // assertion throws.
        StandIns.failing(-1);
        try {
            // Pass 0 covers Alexa and pass 1 Google; only the Alexa screen is checked with its
            // refresh button.
            for (int google = 0; google < 2; google++) {
                AppRun.tap(s, google == 0 ? R.id.layout_EnableAlexa : R.id.layout_EnableGoogle);
                EnableAlexaOkGoogleActivity voice = AppRun.next(s);
                if (google == 0) {
                    AppRun.tap(voice, R.id.btn_refresh_Alexa);
                    // Waits on the screen's own progressDialog field; a dialog left showing would
                    // make until wait for ever.
                    AppRun.until(() -> !voice.progressDialog.isShowing());
                }
                AppRun.type(voice, R.id.et_password, "Voice@123");
                AppRun.tap(voice, R.id.btn_submit_skill);
                AppRun.until(() -> !voice.progressDialog.isShowing());
                AppRun.tap(voice, google == 0 ? R.id.ll_alexa : R.id.ll_google);
                ForgotPassAlexaGoogleActivity reset = AppRun.next(voice);
                AppRun.until(() -> !reset.progressDialog.isShowing());
                // Any code will do here, since only the closing of the dialog is checked.
                AppRun.type(reset, R.id.et_otp_code, "1234");
                AppRun.type(reset, R.id.et_newPass, "Fresh@456");
                AppRun.type(reset, R.id.et_confirm_pass, "Fresh@456");
                AppRun.tap(reset, R.id.btn_Reset);
                AppRun.until(() -> !reset.progressDialog.isShowing());
            }
        } finally {
            StandIns.failing(0);
        }
    }
}
