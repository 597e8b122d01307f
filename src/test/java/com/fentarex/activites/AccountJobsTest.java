/*
 * Drives the app's account screens under Robolectric against the REST server that StandIns starts
 * for the whole JVM, checking what each screen shows, which activity it starts next and what ends
 * up in the shared preferences. Helpers fall into three groups: the user's hands (typing and
 * tapping through AppRun), what comes back (started intents, field errors, the bottom sheet, the
 * log), and the server's side, where accounts, homes and devices are made over plain HTTP before
 * the app opens. Login codes are read from the server's log file, so a code must already have been
 * sent when StandIns.otp is called. Every account a test signs up uses an address no other test
 * uses, and the code counts below rely on that because all tests share one server and one log.
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentarex.AppRun;
import com.fentarex.R;
import com.fentarex.StandIns;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The account jobs: sign up, log in with the code, resend, auto-login, Google, forgot password, family member. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One password that passes the sign-up form's rules; the field test shows that the
     * seven-character "Ab@1xyz" is refused.
     */
    private static final String PASS = "Secret@123";

    @Test
    public void signUpThenFirstLoginAsksToCompleteTheProfile() throws Exception {
        String email = "acct.new.user@example.com";
        Activity login = AppRun.launch();
        AppRun.tap(login, R.id.tv_signUp);
        Activity signUp = AppRun.next(login);
        // The same value goes into both password fields and the number has ten digits, so only the
        // server's answer decides this submit.
        signUpForm(signUp, email, PASS, PASS, "9876543210");
        // A finished sign-up leads back to the password login screen with the new email already
        // filled in.
        Activity back = AppRun.nextScreen(signUp);
        assertTrue(back instanceof LoginWithPassActivity);
        assertEquals(email, AppRun.text(back, R.id.et_login_email));

        Activity otp = logIn(back, email, PASS);
        // The login above made the server send a code, so the newest code logged for this email is
        // the one the screen expects.
        enterCode(otp, StandIns.otp(email));
        // The code is checked over the network, so this waits until the code screen has started
        // something instead of reading the started intent at once.
        Intent profile = startedIntent(otp);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The extra is the string "true", not a boolean, so it is compared as text.
        assertEquals("true", profile.getStringExtra("flag_primary"));
        assertEquals(email, AppRun.prefs().getString("email", ""));
        assertEquals("Admin", AppRun.prefs().getString("userType", ""));
        assertEquals(PASS, AppRun.prefs().getString("password", ""));
        // The profile has no primary details yet, which is why the first login goes to
        // ProfileActivity rather than the home list.
        assertTrue(AppRun.open(profile) instanceof ProfileActivity);
    }

    @Test
    public void signUpChecksItsFieldsAndTheServerRefusesATakenEmail() throws Exception {
        // The account exists on the server before the form is used, so the last submit below
        // reaches a taken email.
        signedUp("acct.taken@example.com", PASS);
        Activity signUp = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SingUpActivity.class));
        // Each submit fails on one field, checked in turn: a seven-character password, then a
        // confirmation that differs by one digit, then a five-digit number.
        signUpForm(signUp, "acct.taken@example.com", "Ab@1xyz", "Ab@1xyz", "9876543210");
        assertTrue(error(signUp, R.id.et_signup_pass).startsWith("Password should be at least"));
        signUpForm(signUp, "acct.taken@example.com", PASS, "Secret@124", "9876543210");
        assertEquals("Password not matching", error(signUp, R.id.et_signup_cPass));
        signUpForm(signUp, "acct.taken@example.com", PASS, PASS, "98765");
        assertEquals("Please enter valid mobile number", error(signUp, R.id.et_contact_signup));
        signUpForm(signUp, "acct.taken@example.com", PASS, PASS, "9876543210");
        // The form's own checks all pass here, so the refusal comes from the server as a toast.
        AppRun.untilToast("Email Id is already registered");
        // The refused sign-up keeps the screen open for the user to try another email.
        assertFalse(signUp.isFinishing());
    }

    /** Job 2 with the sync into the local database, then job 4: the next start skips the login. */
    @Test
    public void loginWithTheCodeSyncsTheHomesAndTheNextStartSkipsTheLogin() throws Exception {
        String email = "acct.owner@example.com";
        // The profile userWithHomes completes is what sends the code step to MyHomeActivity rather
        // than to ProfileActivity.
        userWithHomes(email);
        Activity otp = logIn(AppRun.launch(), email, PASS);
        enterCode(otp, StandIns.otp(email));
        Activity home = AppRun.nextScreen(otp);
        assertTrue(home instanceof MyHomeActivity);
        assertHomesSynced(home);
        // The synced device was registered with the Wi-Fi password wifi1234; the sync must not
        // write it to any log line.
        assertNotLogged("wifi1234");
        assertEquals("skroman", AppRun.prefs().getString("loginType", ""));

        Activity again = AppRun.launch();
        // With the login saved in the preferences, the launched login screen finishes itself at
        // once and opens the home list.
        assertTrue(again.isFinishing());
        assertTrue(AppRun.next(again) instanceof MyHomeActivity);
    }

    @Test
    public void wrongCodeIsRefusedAndTheResentCodeLogsIn() throws Exception {
        String email = "acct.resend@example.com";
        signedUp(email, PASS);
        Activity otp = logIn(AppRun.launch(), email, PASS);
        String first = StandIns.otp(email);
        // Adds one to the sent code and wraps at 10000 so the result is four digits and never
        // equal to it: "0412" gives "0413" and "9999" gives "0000".
        enterCode(otp, String.format("%04d", (Integer.parseInt(first) + 1) % 10000));
        AppRun.until(() -> "Incorrect OTP Please Check".equals(sheet()));
        // A refused code must leave the user id unsaved.
        assertEquals("", AppRun.prefs().getString("USER_ID", ""));
        // Dismisses the sheet so that the resent code below starts on a clear screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.snack_btn).performClick();

        AppRun.tap(otp, R.id.tv_ResendOtp);
        // Waits for a second log line for this email, so StandIns.otp below returns the resent
        // code and not the refused first one.
        AppRun.until(() -> codesSent(email) == 2);
        enterCode(otp, StandIns.otp(email));
        // No profile was filled in, so the accepted code goes to ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), startedIntent(otp).getComponent().getClassName());
        assertFalse(AppRun.prefs().getString("USER_ID", "").isEmpty());
    }

    @Test
    public void loginRefusesAnUnknownEmailAWrongPasswordAndNoNetwork() throws Exception {
        signedUp("acct.known@example.com", PASS);
        Activity login = AppRun.launch();
        loginForm(login, "acct.nobody@example.com", PASS);
        // Each refusal is a bottom sheet, and the server answers asynchronously, so the test polls
        // the sheet's text.
        AppRun.until(() -> "User is not Registered".equals(sheet()));
        loginForm(login, "acct.known@example.com", "Wrong@123");
        AppRun.until(() -> "enter valid password".equals(sheet()));
        // Neither refusal may open the code screen.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before it sends anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        loginForm(login, "acct.known@example.com", PASS);
        // The no-network dialog is shown at once, without a request, so it is checked without
        // waiting.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_success_ok) != null);
    }

    @Test
    public void googleSignInOnTheLoginScreenSyncsAKnownUserOrFailsWhenCancelled() throws Exception {
        String email = "acct.owner.google@example.com";
        userWithHomes(email);
        Activity login = AppRun.launch();
        // The first child of the Google sign-in button is what takes the click; a null email makes
        // googleResult answer as cancelled.
        googleResult(login, ((ViewGroup) login.findViewById(R.id.btn_google_sign)).getChildAt(0), null);
        assertEquals("Google Login Failed", ShadowToast.getTextOfLatestToast());

        // A second Google entry point on the same screen, this time answered with the known
        // account.
        googleResult(login, login.findViewById(R.id.ll_google_login), email);
        Activity home = AppRun.nextScreen(login);
        assertTrue(home instanceof MyHomeActivity);
        assertHomesSynced(home);
        assertNotLogged("wifi1234");
    }

    @Test
    public void googleSignInOnTheSignUpScreenRegistersANewAccount() throws Exception {
        String email = "acct.fresh.google@example.com";
        Activity login = AppRun.launch();
        AppRun.tap(login, R.id.tv_signUp);
        Activity signUp = AppRun.next(login);
        // The email has no account yet, so the Google answer on the sign-up screen creates one and
        // goes straight to the home list.
        googleResult(signUp, signUp.findViewById(R.id.card_google_signup), email);
        assertTrue(AppRun.nextScreen(signUp) instanceof MyHomeActivity);
        assertEquals(email, AppRun.prefs().getString("email", ""));
        assertEquals("google", AppRun.prefs().getString("loginType", ""));
        // The server's user ids for Google accounts begin with "User_id-".
        assertTrue(AppRun.prefs().getString("USER_ID", "").startsWith("User_id-"));

        String known = "acct.known.google@example.com";
        userWithHomes(known);
        Activity again = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SingUpActivity.class));
        // An email that already has an account takes the same path and also reaches the home list,
        // with its device's Wi-Fi password kept out of the log.
        googleResult(again, again.findViewById(R.id.card_google_signup), known);
        assertTrue(AppRun.nextScreen(again) instanceof MyHomeActivity);
        assertNotLogged("wifi1234");
    }

    @Test
    public void forgotPasswordResetsWithTheCodeAndTheNewPasswordLogsIn() throws Exception {
        String email = "acct.forgot@example.com";
        // The account starts with another password so that logging in with PASS afterwards proves
        // the reset.
        signedUp(email, "Old@12345");
        Activity login = AppRun.launch();
        AppRun.tap(login, R.id.tv_forgotPass);
        Activity forgot = AppRun.next(login);
        AppRun.type(forgot, R.id.et_forgotPass_email, email);
        AppRun.tap(forgot, R.id.tvResendOTP);
        // The toast text ends with a space, exactly as the app shows it.
        AppRun.untilToast("OTP Generated Successfully ");
        resetForm(forgot, StandIns.otp(email), PASS);
        Activity back = AppRun.nextScreen(forgot);
        // A finished reset returns to the login screen with the email filled in.
        assertEquals(email, AppRun.text(back, R.id.et_login_email));

        loginForm(back, email, PASS);
        // The new password is accepted, so login moves on to the code screen.
        Activity otp = AppRun.nextScreen(back);
        assertTrue(otp instanceof OtpVerifyActivity2);
        // Neither the typed password nor the reset may appear in the log.
        assertNotLogged(PASS);
    }

    @Test
    public void forgotPasswordAsksForTheCodeFirstAndRefusesAnUnknownEmailOrAWrongCode() throws Exception {
        String email = "acct.forgot.errors@example.com";
        signedUp(email, PASS);
        Activity forgot = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ForgotPassActivity.class));
        AppRun.type(forgot, R.id.et_forgotPass_email, email);
        AppRun.tap(forgot, R.id.btn_Reset);
        // Reset before any code was generated fails on the code field, without a request.
        assertEquals("Please Generate OTP Code", error(forgot, R.id.et_forgotPass_OtpCode));

        AppRun.type(forgot, R.id.et_forgotPass_email, "acct.nobody@example.com");
        AppRun.tap(forgot, R.id.tvResendOTP);
        // The unknown email is refused by the server, so the error appears on the email field only
        // after the reply.
        AppRun.until(() -> "Please check your email Id".equals(error(forgot, R.id.et_forgotPass_email)));

        AppRun.type(forgot, R.id.et_forgotPass_email, email);
        AppRun.tap(forgot, R.id.tvResendOTP);
        // Exactly one code for this email in the log confirms the send before it is read.
        AppRun.until(() -> codesSent(email) == 1);
        String code = StandIns.otp(email);
        AppRun.type(forgot, R.id.et_forgotPass_OtpCode, code);
        AppRun.tap(forgot, R.id.btn_Reset);
        // A code without a new password is refused on the password field.
        assertEquals("Please enter password", error(forgot, R.id.et_forgotPass_pass));
        // The same off-by-one wrap as in the resend test gives a four-digit code that is never the
        // sent one.
        resetForm(forgot, String.format("%04d", (Integer.parseInt(code) + 1) % 10000), "New@12345");
        AppRun.until(() -> "Enter Valid OTP".equals(sheet()));
        // After a wrong code the code field stays editable and no screen opens, so the user can
        // try again.
        assertTrue(forgot.findViewById(R.id.et_forgotPass_OtpCode).isEnabled());
        assertTrue(shadowOf(forgot).peekNextStartedActivity() == null);
    }

    @Test
    public void aFamilyMemberLogsInWithTheCodeAndSeesTheSharedHome() throws Exception {
        String owner = "acct.family.owner@example.com", member = "acct.family.member@example.com";
        String userId = signedUp(owner, PASS);
        // The home is made by a plain form POST, so it has no picture.
        String homeId = new JSONObject(AppRun.post(Api.BASE_URL + "skroman/homeapi/home", "homeName=Shared Flat&userId=" + userId)).getString("homeId");
        Map<String, String> add = new LinkedHashMap<>();
        add.put("memberName", "Asha");
        add.put("memberContact", "9876543210");
        add.put("emailId", member);
        add.put("userId", userId);
        add.put("homeId", homeId);
        // The member is added with a picture part, as the app's family-access call sends it; the
        // reply carries the member's uid.
        JSONObject added = new JSONObject(multipart(Api.BASE_URL + "skroman/familyaccessapi/familyaccess", add, "member.png"));

        Activity otp = logIn(AppRun.launch(), member, PASS);
        enterCode(otp, StandIns.otp(member));
        Activity home = AppRun.nextScreen(otp);
        assertTrue(home instanceof MyHomeActivity);
        assertEquals("Member", AppRun.prefs().getString("userType", ""));
        // "memeberUid" is the key as the server's reply spells it.
        assertEquals(added.getString("memeberUid"), AppRun.prefs().getString("memberUid", ""));
        // A member's preferences hold the owner's user id, which lets the shared home show.
        assertEquals(userId, AppRun.prefs().getString("USER_ID", ""));
        assertTrue(AppRun.shown(home).contains("Shared Flat"));
    }

    /** The login code step without a connection: on the code's check, then on the sync after it. */
    @Test
    public void theCodeStepWithoutAConnectionClosesItsSpinnerAndSaysSo() throws Exception {
        String email = "acct.offline@example.com";
        String userId = signedUp(email, PASS);
        // A complete profile means the accepted code is followed by the sync, the second step this
        // test cuts off.
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId
                + "&mobileNumber=9876543210&address1=1 Road&city=Pune&state=MH&pinCode=411001");
        Activity otp = logIn(AppRun.launch(), email, PASS);
        try {
            // -1 makes the shared server drop each connection, so the code check fails as if
            // offline.
            StandIns.failing(-1);
            enterCode(otp, StandIns.otp(email));
            // The latest dialog at this point is the progress spinner the verify tap opened.
            Dialog progress = ShadowDialog.getLatestDialog();
            AppRun.untilToast("Please check your Internet Connection");
            assertFalse(progress.isShowing());

            // The server serves again so that this time the code check itself succeeds.
            StandIns.failing(0);
            AppRun.answerHeld("getOtpVerify", () -> otp.findViewById(R.id.btn_verify_otp).performClick());
            // Dropping connections again right after the check makes the sync that follows it
            // fail.
            StandIns.failing(-1);
            AppRun.untilToast("Something Went Wrong Please Check");
            assertFalse(progress.isShowing());
            // Neither failure may move on to another screen.
            assertTrue(shadowOf(otp).peekNextStartedActivity() == null);
        } finally {
            // The server is shared by every test in the JVM, so it must serve again whatever
            // happens here.
            StandIns.failing(0);
        }
    }

    /** The profile is complete only with every primary field (both copies of the check). */
    @Test
    public void primaryDetailsNeedEveryField() throws Exception {
        // org.json accepts single quotes and unquoted keys, which keeps the sample short.
        JSONObject full = new JSONObject("{mobileNumber:'9876543210',address1:'1 Road',city:'Pune',state:'MH',pinCode:'411001'}");
        // A copy through toString, so removing the city does not touch the full object.
        JSONObject noCity = new JSONObject(full.toString());
        noCity.remove("city");
        JSONObject pinOnly = new JSONObject("{pinCode:'411001'}");
        // The activities are created with new and never started; only their checking method is
        // called.
        LoginWithPassActivity login = new LoginWithPassActivity();
        OtpVerifyActivity2 otp = new OtpVerifyActivity2();
        for (JSONObject j : new JSONObject[] {noCity, pinOnly}) {
            assertFalse(login.isPrimaryDetailsAvailable(j));
            assertFalse(otp.isPrimaryDetailsAvailable(j));
        }
        assertTrue(login.isPrimaryDetailsAvailable(full));
        assertTrue(otp.isPrimaryDetailsAvailable(full));
    }

    // ------------------------------------------------------------------ the user's hands

    private static void signUpForm(Activity a, String email, String pass, String confirm, String contact) {
        AppRun.type(a, R.id.et_signup_email, email);
        AppRun.type(a, R.id.et_signup_pass, pass);
        AppRun.type(a, R.id.et_signup_cPass, confirm);
        AppRun.type(a, R.id.et_contact_signup, contact);
        AppRun.tap(a, R.id.btn_signUp);
    }

    private static void loginForm(Activity login, String email, String pass) {
        AppRun.type(login, R.id.et_login_email, email);
        AppRun.type(login, R.id.et_login_pass, pass);
        AppRun.tap(login, R.id.btn_Login);
    }

    /** Logs in with email and password; returns the code screen it opens. */
    private static Activity logIn(Activity login, String email, String pass) {
        loginForm(login, email, pass);
        Activity otp = AppRun.nextScreen(login);
        assertTrue(otp instanceof OtpVerifyActivity2);
        return otp;
    }

    private static void enterCode(Activity otp, String code) {
        // The code must have exactly four characters, one per box; a shorter string makes
        // substring throw.
        int[] boxes = {R.id.et_otp_1, R.id.et_otp_2, R.id.et_otp_3, R.id.et_otp_4};
        for (int i = 0; i < 4; i++) AppRun.type(otp, boxes[i], code.substring(i, i + 1));
        AppRun.tap(otp, R.id.btn_verify_otp);
    }

    private static void resetForm(Activity forgot, String code, String pass) {
        AppRun.type(forgot, R.id.et_forgotPass_OtpCode, code);
        AppRun.type(forgot, R.id.et_forgotPass_pass, pass);
        AppRun.type(forgot, R.id.et_forgotPass_cPass, pass);
        AppRun.tap(forgot, R.id.btn_Reset);
    }

    /** Taps a Google button; the sign-in service's screen answers with the account, or nothing (cancelled). */
    private static void googleResult(Activity a, View button, String email) {
        button.performClick();
        // The click starts the sign-in service's screen for a result.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric records an activity started for a result in both lists; taking it from this
        // one too keeps later checks for started activities from seeing it.
        shadowOf(a).getNextStartedActivity();
        // The screen is expected to ask with request code 1, the code the result is sent back
        // under.
        assertEquals(1, asked.requestCode);
        Intent data = new Intent();
        // A cancelled sign-in carries no account, only the empty intent.
        if (email != null) data.putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
        shadowOf(a).receiveResult(asked.intent, email != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // Runs the main looper so the result's handling, and the requests it starts, get going
        // before the test goes on.
        AppRun.idle();
    }

    // ------------------------------------------------------------------ what comes back

    private static Intent startedIntent(Activity from) {
        // The next activity may start after a network reply, so this polls until one has been
        // started, then takes it.
        AppRun.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // null means the field has no error, that is, it passed its check.
        return e == null ? null : e.toString();
    }

    /** The message of the bottom sheet on screen, if any. */
    private static String sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : d.findViewById(R.id.tv_snack_msg);
        // null when no dialog exists, when the dialog has no message view, or when it has been
        // dismissed, so an earlier sheet's text is not read again.
        return msg == null || !d.isShowing() ? null : msg.getText().toString();
    }

    /** No log line holds the secret (a password, the Wi-Fi password of a synced device). */
    private static void assertNotLogged(String secret) {
        // The failure message shows the offending tag and line.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.tag + " " + l.msg, l.msg.contains(secret));
    }

    private static long codesSent(String email) {
        try {
            // Counts lines that begin with the prefix, while codes() needs the whole line to
            // match; both read the log file StandIns named.
            return Files.readAllLines(new File(System.getProperty("standin.log")).toPath()).stream()
                    .filter(l -> l.startsWith("OTP for " + email + ": ")).count();
        } catch (Exception e) {
            // A failed read becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ the server's side

    /** An account made earlier (by HTTP, as another phone would); returns its user id. */
    private static String signedUp(String email, String pass) throws Exception {
        // The values are sent as typed, with no URL encoding, and the contact is "NA".
        return new JSONObject(AppRun.post(Api.signUp, "emailId=" + email + "&password=" + pass + "&confirmPassword=" + pass
                + "&contact=NA&loginType=skroman")).getString("userId");
    }

    /**
     * A user with the primary details, a home with a picture holding a room with a device, and a
     * home without a picture (whose image must not be taken from the home before it).
     */
    private static void userWithHomes(String email) throws Exception {
        String userId = signedUp(email, PASS);
        // These five fields are the primary details, so the account counts as a complete profile.
        AppRun.post(Api.BASE_URL + "skroman/profileapi/profile", "userId=" + userId
                + "&mobileNumber=9876543210&address1=1 Road&city=Pune&state=MH&pinCode=411001");
        Map<String, String> home = new LinkedHashMap<>();
        home.put("homeName", "Villa");
        home.put("userId", userId);
        // "Villa" is made first, with a picture, and "Cottage" after it without one, so the sync
        // must leave the second home's image empty.
        String villa = new JSONObject(multipart(Api.BASE_URL + "skroman/homeapi/home", home, "image.png")).getString("homeId");
        AppRun.post(Api.BASE_URL + "skroman/homeapi/home", "homeName=Cottage&userId=" + userId);
        // The room goes into Villa, the home with the picture.
        String roomId = new JSONObject(AppRun.post(Api.addroom, "roomName=Hall&roomIconId=1&roomIconType=Living Room&homeId=" + villa
                + "&userId=" + userId)).getString("roomId");
        // The device id is built from the email's hash code, so it follows the account; the Wi-Fi
        // password here is the secret the log checks look for.
        AppRun.post(Api.BASE_URL + "standin/registerDevice", "unique_id=SK-" + email.hashCode() + "&ModelNo=SK4&DeviceType=Switch Box&POP=abcd1234"
                + "&homeId=" + villa + "&roomId=" + roomId + "&userId=" + userId + "&connectedSsid=Home&connectedPassword=wifi1234&deviceMacAddress=AA");
    }

    private static void assertHomesSynced(Activity home) {
        String shown = AppRun.shown(home);
        assertTrue(shown, shown.contains("Villa") && shown.contains("Cottage"));
        LoginDatabaseAdapter db = new LoginDatabaseAdapter(home).open();
        ArrayList<ModelHomeDetails> homes = db.getAllHomes();
        // Index 0 is Villa and 1 is Cottage, the order they were made in; Villa's image points at
        // the server's uploads path.
        assertTrue(homes.get(0).getHomeImage().contains("/uploads/"));
        // An empty string, not Villa's image, proves the image was not carried over from the home
        // before it.
        assertEquals("", homes.get(1).getHomeImage());
        assertEquals("Hall", db.getAllRooms(homes.get(0).getServerHomeId()).get(0).getRoomName());
        // One device for the whole account, the one registered in Villa's room.
        assertEquals(1, db.getAllDevices().size());
    }

    /** A multipart POST with text fields and one small picture part, as the app's Retrofit calls send. */
    private static String multipart(String url, Map<String, String> fields, String fileName) throws Exception {
        // Boundary text that no field value here contains.
        String b = "----account-jobs";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n" + f.getValue() + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The picture goes in as a part named "file" with an image/png type.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // Only the four-byte PNG signature, enough to be stored as a picture file.
        body.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The closing boundary ends with "--", as multipart requires.
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body makes HttpURLConnection send a POST instead of a GET.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.getOutputStream().write(body.toByteArray());
        // A non-2xx answer makes getInputStream throw, which fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
