/*
 * Handles sign-up in two ways: a form whose fields are checked in a fixed order before an
 * email/password registration is posted, and a Google sign-in whose email is posted to a
 * Google-login endpoint. A successful form sign-up opens LoginWithPassActivity with the email the
 * server returns. A successful Google login stores the user id, email and login type in shared
 * preferences, then requests that user's synced data. The sync response is walked home by home,
 * room by room and device by device, writing homes, rooms, devices, scenes and moods into the
 * local database through loginDatabaseAdapter, and then MyHomeActivity is opened and this screen
 * finishes. Every network call goes through the shared Volley queue and reports back through
 * listener callbacks.
 */
package com.fentarex.activites;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.models.ModelUser;
import com.fentarex.utils.CheckNetwork;
import com.fentarex.volley.VolleySingleton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphCardView;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate takes this activity
 * as the listener for Google client connection failures.
 */
public class SingUpActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    EditText et_signup_email, et_signup_pass, et_signup_cPass, et_contact_signup;
    Button btn_signUp;
    LinearLayout card_google_signup;
    Context mContext;
    ProgressDialog progressDialog;
    /**
     * Request code passed to startActivityForResult for the Google sign-in intent;
     * onActivityResult ignores results that carry any other code.
     */
    private static final int SIGN_IN = 1;
    private GoogleApiClient googleApiClient;
    SharedPreferences sharedPreferences;
    LoginDatabaseAdapter loginDatabaseAdapter;
    /**
     * No line here assigns this field, so syncHomeDetailsById always receives its default null for
     * it.
     */
    byte[] home_image;
    /**
     * Replaced on every commonDialog() call; the dismiss listeners read this field when they are
     * clicked, not when they are attached.
     */
    Dialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_up);
        mContext = SingUpActivity.this;
        loginDatabaseAdapter = new LoginDatabaseAdapter(this);
        // The adapter is opened once here and is used later by sync_DataParsing and
        // setSceneToLocalDb, so it must be open before any sync response arrives.
        loginDatabaseAdapter.open();
        // The same preferences file receives USER_ID, email, userType and loginType after a Google
        // login.
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
        // Dismissed by the response handlers and by the AuthFailureError branches of the sign-up
        // and Google-login error listeners.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // Must run after setContentView so that findViewById can resolve the views, and before the
        // click listeners below are attached to btn_signUp and card_google_signup.
        initIds();

        // The email scope is requested because handleSingInResult needs the account email; when
        // the email is null it shows a toast and posts nothing.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();

        // Both locals are captured by the anonymous listeners below, so they must stay effectively
        // final.
        CheckNetwork checkNetwork = new CheckNetwork(this);
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        // The checks run in a fixed order: email present, password present, password strength,
        // confirm present, passwords equal, contact present, contact length. The first failing
        // check puts an error on its field and stops. For example, password and confirm "Abcdef1@"
        // with contact "98765" pass the first five checks and then fail on length 5 < 10. Only
        // when every check passes and the network is connected is a request sent.
        btn_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These copies are used only for the match and contact checks; the values sent to
                // the server are read again at the point of sending.
                String password = et_signup_pass.getText().toString();
                String confirmPass = et_signup_cPass.getText().toString();
                String contact_number = et_contact_signup.getText().toString();
                if (!et_signup_email.getText().toString().isEmpty() && et_signup_email.getText().toString() != null) {
                    if (!et_signup_pass.getText().toString().isEmpty() && !et_signup_pass.getText().toString().isEmpty()) {
                        // Strength is tested on the trimmed text, while the equality check and the
                        // request use the text as typed, so leading or trailing spaces get through
                        // this check and are still sent.
                        if (!isValidPassword(et_signup_pass.getText().toString().trim())) {
                            et_signup_pass.setEnabled(true);
                            et_signup_pass.setError("Password should be at least 1 Uppercase,Lowercase,special char and numbers with min 8 char long");
                        } else {
                            if (!et_signup_cPass.getText().toString().isEmpty() && !et_signup_cPass.getText().toString().isEmpty()) {
                                if (password.equals(confirmPass)) {
                                    if (!contact_number.isEmpty() && contact_number != null) {


                                        // Any non-empty contact shorter than 10 characters is
                                        // rejected; 10 or more characters pass, with no upper
                                        // limit and no digit check in this method.
                                        if ((!contact_number.isEmpty()&&contact_number.length()>0)&&(contact_number.length()<10)) {
                                            et_contact_signup.setEnabled(true);
                                            et_contact_signup.setError("Please enter valid mobile number");
                                        } else {
                                            // With no connection nothing is posted and the bottom
                                            // network dialog is shown instead.
                                            if (checkNetwork.isConnected()) {
                                                String emailId = et_signup_email.getText().toString();
                                                String password_text = et_signup_pass.getText().toString();
                                                String confirm_password = et_signup_cPass.getText().toString();
                                                String contact_number_text = et_contact_signup.getText().toString();
                                                signUpAPI(emailId, password_text, confirm_password, contact_number_text);
                                            } else {
                                                commonDialog();
                                            }
                                        }


                                    } else {
                                        et_contact_signup.setEnabled(true);
                                        et_contact_signup.setError("Please enter mobile number");
                                    }

                                } else {
                                    et_signup_cPass.setEnabled(true);
                                    et_signup_cPass.setError("Password not matching");
                                }
                            } else {
                                et_signup_cPass.setEnabled(true);
                                et_signup_cPass.setError("Please enter confirm password");
                            }
                        }
                    } else {
                        et_signup_pass.setEnabled(true);
                        et_signup_pass.setError("Please enter the Password");
                    }
                } else {
                    et_signup_email.setEnabled(true);
                    et_signup_email.setError("Please enter Email");
                }
            }
        });

        // Gives a 100 ms vibration and then starts the Google sign-in intent; the chosen account
        // comes back through onActivityResult under SIGN_IN.
        card_google_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibe.vibrate(100);
                Intent signIN = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signIN, SIGN_IN);
            }
        });

    }

    void initIds() {
        et_signup_email = findViewById(R.id.et_signup_email);
        et_signup_pass = findViewById(R.id.et_signup_pass);
        et_signup_cPass = findViewById(R.id.et_signup_cPass);
        et_contact_signup = findViewById(R.id.et_contact_signup);
        btn_signUp = findViewById(R.id.btn_signUp);
        card_google_signup = findViewById(R.id.card_google_signup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not successful, such as a cancelled account picker, are dropped without
        // any message.
        if (requestCode == SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                handleSingInResult(result);
            }
        }
    }

    /**
     * Reads the account from a successful result, logs its name, email and id, greets the user by
     * display name, and passes the email to emailGoogleLogin only when it is not null.
     */
    public void handleSingInResult(GoogleSignInResult result) {
        GoogleSignInAccount account = result.getSignInAccount();
        String googleName = account.getDisplayName();
        String signInEmailId = account.getEmail();
        String googleId = account.getId();
        Log.e("SignUp Details are:", "Name:" + googleName + " Email is:" + signInEmailId + " And ID is:" + googleId);
        Toast.makeText(mContext, "Hi " + googleName, Toast.LENGTH_LONG).show();
        if (signInEmailId != null) {
            emailGoogleLogin(signInEmailId);
        } else {
            Toast.makeText(mContext, "Email detail's are not parse", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the form values to Api.signUp and branches on the response's "msg" text. Success opens
     * LoginWithPassActivity with the returned emailId and finishes this screen. Two known failure
     * texts each get their own toast, and any other text gets a generic one.
     */
    private void signUpAPI(final String email_id, final String pass, final String cPass, final String contact_number) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.signUp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("SignUpResponse", response);
                    // Dismissed before parsing, so a malformed body still closes the dialog, even
                    // though the JSONException below is only printed.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String messageValues = jsonObject.getString("msg");
                        Log.d("messageValues", messageValues);

                        // Success is matched by substring, while the two failure messages must
                        // match exactly; any other wording falls through to the generic toast.
                        if (messageValues.contains("User Registration Successfull")) {
                            // A response that lacks "emailId" throws here, is caught below and is
                            // only printed, so the user stays on this screen with no message.
                            String emailId = jsonObject.getString("emailId");
                            Intent intent = new Intent(mContext, LoginWithPassActivity.class);
                            intent.putExtra("emailId", emailId);
                            startActivity(intent);
                            finish();
                        } else if (messageValues.equals("Email Address is already registered")) {
                            Toast.makeText(mContext, "Email Id is already registered", Toast.LENGTH_LONG).show();
                        } else if (messageValues.equals("password and confirmPassword is not match")) {
                            Toast.makeText(mContext, "password and confirmPassword is not match", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connections change nothing on screen, and only an
                // AuthFailureError dismisses the progress dialog; the other types are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // timeouts and missing connection are ignored
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emailId", email_id.trim());
                params.put("password", pass);
                params.put("confirmPassword",cPass);
                // The click listener rejects an empty contact before calling this method, so the
                // "NA" fallback applies only to callers that skip that check.
                if (!contact_number.isEmpty() && contact_number != null) {
                    params.put("contact", contact_number);
                } else {
                    params.put("contact", "NA");
                }
                // Fixed login type that marks this as a form sign-up, in contrast to the "google"
                // value that emailGoogleLogin sends.
                params.put("loginType", "skroman");
                return params;
            }
        };
        // Queued asynchronously; the listeners above run later on the main thread, where Volley
        // delivers its responses.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the Google account email with login type "google". For a new registration, userId and
     * emailId are read from the top level of the response. For an already registered address they
     * are read from a nested "result" object. Both paths store the session in preferences and then
     * fetch the user's data through getEverThinkAPI.
     */
    private void emailGoogleLogin(final String email_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.googleLoginApi, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("googleLoginAPIRes", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String messageValues = jsonObject.getString("msg");
                        Log.d("messageValues", messageValues);
                        if (messageValues.contains("User Registred to Google")) {
                            String emailId = jsonObject.getString("emailId");
                            String userId = jsonObject.getString("userId");
                            if (jsonObject.has("loginType")) {
                                String loginType = jsonObject.getString("loginType");
                            }
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("USER_ID", userId);
                            editor.putString("email", emailId);
                            // Both success branches record the user type as "Admin", whatever the
                            // response contains.
                            editor.putString("userType", "Admin");
                            if (jsonObject.has("loginType")) {
                                editor.putString("loginType", jsonObject.getString("loginType"));
                            }
                            // commit writes the edits synchronously, so the preferences hold the
                            // ids before the sync request is queued; the following apply carries
                            // no further changes.
                            editor.commit();
                            editor.apply();
                            getEverThinkAPI(userId);
                        } else if (messageValues.equals("Email Address is already registered")) {
                            // If "result" or its ids are missing, a JSONException jumps to the
                            // catch, no preferences are written and no sync starts.
                            JSONObject result = jsonObject.getJSONObject("result");
                            String emailId = result.getString("emailId");
                            String userId = result.getString("userId");

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("USER_ID", userId);
                            editor.putString("email", emailId);
                            editor.putString("userType", "Admin");
                            if (jsonObject.has("loginType")) {
                                editor.putString("loginType", jsonObject.getString("loginType"));
                            }
                            editor.commit();
                            editor.apply();

                            getEverThinkAPI(userId);

                        } else if (messageValues.equals("Login Failed")) {
                            Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // timeouts and missing connection are ignored
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emailId", email_id.trim());
                params.put("loginType", "google");
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Left empty, so Google client connection failures produce no action or message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Posts the user id to Api.syncEverythink and hands the raw response to sync_DataParsing,
     * which fills the local database and navigates away.
     */
    private void getEverThinkAPI(final String userId_text) {
        ModelUser modelUser = new ModelUser();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncEverythink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("syncRes", "response received");
                    // Parsing, database writes and navigation all happen before the dialog is
                    // dismissed; the response is then parsed a second time only to log its
                    // top-level key names.
                    sync_DataParsing(response);
                    progressDialog.dismiss();
                    try {
                        JSONObject sync_jsonObject = new JSONObject(response);
                        Log.e("Response:", "" + sync_jsonObject.names());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // timeouts and missing connection are ignored
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId_text);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Expects a "syncData" array of homes, where each home holds "rooms", each room holds
     * "devices", and each device holds "scenes" and "moods". For example, one home with two rooms
     * and three devices in the first room gives one home write, two room writes and three device
     * writes, plus their scenes and moods. A missing required key throws anywhere in the tree,
     * ends the whole parse in the catch, and skips the navigation. Rows already written stay in
     * the database.
     */
    public void sync_DataParsing(String syncRes) {
        try {
            JSONObject jsonObject = new JSONObject(syncRes);
            JSONArray syncData = jsonObject.getJSONArray("syncData");
            if (syncData.length() > 0) {
                for (int a = 0; a < syncData.length(); a++) {
                    // Reset for each home so that a home without "homeImage" is stored with an
                    // empty string rather than the previous home's image.
                    String homeImage = "";


                    JSONObject syncData_jsonObject = syncData.getJSONObject(a);
                    String homeId = syncData_jsonObject.getString("homeId");
                    String homeName = syncData_jsonObject.getString("homeName");
                    String userId = syncData_jsonObject.getString("userId");
                    if (syncData_jsonObject.has("homeImage")) {
                        homeImage = syncData_jsonObject.getString("homeImage");
                    }
                    // A home with an empty id is not written, but its rooms and devices below are
                    // still processed.
                    if (!homeId.isEmpty() && homeId != null) {
                        long sync_HomeId = loginDatabaseAdapter.syncHomeDetailsById(homeId, homeName, homeImage, "", home_image);
                        Log.e("sync_HomeId", "" + sync_HomeId);
                    }


                    // getJSONArray throws if "rooms" is missing, which aborts the remaining homes
                    // and the navigation to MyHomeActivity.
                    JSONArray rooms = syncData_jsonObject.getJSONArray("rooms");
                    Log.e("Rooms_Size:", "" + rooms.length());
                    if (rooms != null && rooms.length() > 0) {
                        for (int b = 0; b < rooms.length(); b++) {
                            JSONObject roomsJsonObject = rooms.getJSONObject(b);
                            String _id = roomsJsonObject.getString("_id");
                            String roomId = roomsJsonObject.getString("roomId");
                            String roomName = roomsJsonObject.getString("roomName");
                            String roomIconId = roomsJsonObject.getString("roomIconId");
                            String roomIconType = roomsJsonObject.getString("roomIconType");

                            String roomHomeId = roomsJsonObject.getString("homeId");
                            String roomUser_Id = roomsJsonObject.getString("userId");
                            JSONArray devices = roomsJsonObject.getJSONArray("devices");
                            Log.e("devices_Size:", "" + devices.length());
                            // Each room is stored with the home id from its own object, not from
                            // the enclosing home, and it is written before its devices.
                            long sync_RoomId = loginDatabaseAdapter.syncRoomDetailsById(roomHomeId, roomId,
                                    roomName, roomIconType, roomIconId);
                            Log.e("sync_roomId", "" + sync_RoomId);


                            if (devices.length() > 0) {
                                for (int c = 0; c < devices.length(); c++) {
                                    JSONObject deviceJsonObject = devices.getJSONObject(c);
                                    String deviceUid = deviceJsonObject.getString("deviceUid");
                                    String deviceRoomId = deviceJsonObject.getString("roomId");
                                    String deviceHomeId = deviceJsonObject.getString("homeId");
                                    String deviceUserId = deviceJsonObject.getString("userId");
                                    String deviceName = deviceJsonObject.getString("deviceName");
                                    String unique_Id = deviceJsonObject.getString("unique_id");
                                    String deviceModelNo = deviceJsonObject.getString("deviceModelNo");
                                    String deviceMacAddress = deviceJsonObject.getString("deviceMacAddress");
                                    String deviceTypeValues = deviceJsonObject.getString("deviceType");
                                    String connectedSsid = deviceJsonObject.getString("connectedSsid");
                                    String connectedPassword = deviceJsonObject.getString("connectedPassword");
                                    String favouriteDevice = deviceJsonObject.getString("favouriteDevice");
                                    // Uses the device's own "POP" value when the key is present
                                    // and otherwise keeps the fixed default.
                                    String POP = "abcd1234";
                                    if (deviceJsonObject.has("POP")) {
                                        POP = deviceJsonObject.getString("POP");
                                    } else {
                                        POP = "abcd1234";
                                    }
                                    // One device row is written per device, keyed by deviceUid,
                                    // with the device's own home and room ids.
                                    long device_ID = loginDatabaseAdapter.syncDeviceDetailsById(deviceUid, unique_Id, deviceHomeId
                                            , deviceRoomId, deviceModelNo, deviceTypeValues, deviceName, deviceMacAddress, "", POP
                                    );
                                    Log.e("sync_roomId", "" + device_ID);

                                    JSONArray scenes = deviceJsonObject.getJSONArray("scenes");
                                    // Because this runs inside the device loop, devices.length()
                                    // is always positive here, so scenes are always passed on; an
                                    // empty scenes array simply loops zero times in
                                    // setSceneToLocalDb.
                                    if (devices.length() > 0) {
                                        setSceneToLocalDb(scenes, deviceUid);
                                    }

                                    JSONArray moods = deviceJsonObject.getJSONArray("moods");
                                    if (moods.length() > 0) {
                                        for (int d = 0; d < moods.length(); d++) {
                                            JSONObject moodsJsonObject = moods.getJSONObject(d);
                                            String deviceUid1 = moodsJsonObject.getString("deviceUid");
                                            String moodId = moodsJsonObject.getString("moodId");
                                            String moodHomeId = moodsJsonObject.getString("homeId");
                                            String roomId_value = moodsJsonObject.getString("roomId");
                                            String unique_id = moodsJsonObject.getString("unique_id");
                                            String subUnique_id = moodsJsonObject.getString("subUnique_id");
                                            // "NA" is stored when a mood has no "subDeviceName"
                                            // key; every other mood field is required and throws
                                            // when missing.
                                            String subDeviceName = "NA";
                                            if (moodsJsonObject.has("subDeviceName")) {
                                                subDeviceName = moodsJsonObject.getString("subDeviceName");
                                            } else {
                                                subDeviceName = "NA";
                                            }
                                            String moodNoValues = moodsJsonObject.getString("moodNo");
                                            String mood_name = moodsJsonObject.getString("moodName");
                                            String modelNo = moodsJsonObject.getString("modelNo");

                                            // Each mood is stored with the deviceUid from the mood
                                            // object itself, not with the enclosing device's
                                            // deviceUid.
                                            loginDatabaseAdapter.syncMOOD_SWITCH_Entry(deviceUid1, moodId, moodHomeId, roomId_value, unique_id,
                                                    subUnique_id, subDeviceName, moodNoValues, mood_name, modelNo);
                                        }

                                    }


                                }
                            }
                        }
                    }


                }

                // Reached only after every home, room, device, scene and mood parsed without a
                // JSONException.
                Intent intent = new Intent(mContext, MyHomeActivity.class);
                startActivity(intent);
                finish();

            } else {
                // An empty syncData array still opens the home screen, just with nothing written
                // to the database.
                Intent intent = new Intent(mContext, MyHomeActivity.class);
                startActivity(intent);
                finish();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores each scene through syncDeviceStateSceneObject with its name, id, number, the fixed
     * type "SwitchBox", the flag "true" and the full scene object as JSON text. Each scene has its
     * own try, so one malformed scene is printed and skipped while the rest are still stored.
     */
    public void setSceneToLocalDb(JSONArray sceneJsonArray, String deviceUid) {
        for (int a = 0; a < sceneJsonArray.length(); a++) {
            try {
                String sceneName = sceneJsonArray.getJSONObject(a).getString("sceneName");
                String sceneId = sceneJsonArray.getJSONObject(a).getString("sceneId");
                String sceneNo = sceneJsonArray.getJSONObject(a).getString("sceneNo");
                String sceneUniqueId = sceneJsonArray.getJSONObject(a).getString("unique_id");
                String serverSceneJson = String.valueOf(sceneJsonArray.getJSONObject(a));
                Log.e("sceneId_server:", "" + sceneId);
                // A JSON null for "unique_id" comes back from getString as the text "null", so
                // such scenes are skipped rather than stored under that key.
                if (sceneUniqueId != null && !"null".equals(sceneUniqueId)) {
                    long localDb = loginDatabaseAdapter.syncDeviceStateSceneObject(sceneUniqueId,
                            deviceUid, sceneName, sceneId, sceneNo, "SwitchBox",
                            serverSceneJson, "true");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a bottom-anchored, full-width network dialog. Because setCancelable(false) blocks
     * closing with the back button or an outside touch, the user must tap one of the two buttons,
     * and both only dismiss the dialog.
     */
    public void commonDialog() {
        commonDialog = new Dialog(mContext);
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setCancelable(false);

        commonDialog.setContentView(R.layout.layout_network_check_dialog);
        // Changes the width on the window's attribute object so that the dialog spans the screen,
        // and setGravity then anchors it to the bottom.
        ViewGroup.LayoutParams params = commonDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        commonDialog.getWindow().setGravity(Gravity.BOTTOM);


        TextView tv_newVersion = commonDialog.findViewById(R.id.tv_newVersion);

        NeumorphCardView layout_close_ok_dialog = commonDialog.findViewById(R.id.btn_dialog_close);
        NeumorphCardView layout_success_ok = commonDialog.findViewById(R.id.layout_success_ok);


        layout_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        layout_close_ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.show();

    }

    /**
     * Requires at least one digit, one lowercase letter, one uppercase letter and one of @#$%^&+=,
     * with no whitespace and at least 8 characters. For example, "Abcdef1@" passes, "Abcdefg1"
     * fails for lack of a special character, and "Abc de1@" fails on the space. The pattern is
     * compiled again on every call.
     */
    public boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        String passwordeValid = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}$";

        pattern = Pattern.compile(passwordeValid);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }
}
