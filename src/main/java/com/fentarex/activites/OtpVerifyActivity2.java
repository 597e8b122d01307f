/*
 * Checks a one-time code typed into four separate fields against the email address passed in by
 * the launching Intent, then loads the account's homes into the local database before opening the
 * home screen. A watcher on each field moves focus between them, and the verify button joins their
 * text and posts it to the server. The reply's "msg" picks the path. An owner match stores login
 * details in shared preferences and then either runs a full sync or opens profile completion. A
 * family-member match stores the member id and runs a member sync, and a mismatch shows a message.
 * Both sync replies are walked home by home, room by room and device by device, writing homes,
 * rooms, devices, scenes and moods through LoginDatabaseAdapter before MyHomeActivity starts and
 * this screen finishes.
 */
package com.fentarex.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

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
import com.fentarex.models.ModelDeviceDetails;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelUser;
import com.fentarex.utils.CheckNetwork;
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphCardView;

public class OtpVerifyActivity2 extends AppCompatActivity {

    /**
     * Non-cancelable "Please Wait" dialog built in initVies; shown by verifyOTP and dismissed by
     * whichever verify or sync callback ends the flow, so it stays up across the chained requests.
     */
    private ProgressDialog progress;

    EditText et_otp_1, et_otp_2, et_otp_3, et_otp_4;
    Context mContext;
    TextView tv_mes;
    /**
     * Separate dialog used by ResendOTP2, so the resend spinner is shown and dismissed
     * independently of the verify spinner.
     */
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    String contactNo = "";
    /**
     * Email from the launching Intent; sent as "emailId" in both the verify request and the resend
     * request.
     */
    String userEmail = "";
    /**
     * Password handed over by the launching screen, "NA" when no email extra was supplied. It is
     * stored under "password" after an owner match and re-sent by ResendOTP2.
     */
    String login_pass = "NA";
    Button btn_verify_otp;
    TextView tv_ResendOtp;
    LinearLayoutCompat layout_otp;
    String userId = "";
    /**
     * Also filled from the Intent; ResendOTP overwrites it with the address the server echoes
     * back.
     */
    String emailId = "";
    /**
     * Byte array passed as the last argument to syncHomeDetailsById for each home. The parse
     * methods declare a local String also named home_image, so they need this.home_image to reach
     * this field.
     */
    byte[] home_image;
    /**
     * Set from the server's userId when the code matches, mirroring the value written to shared
     * preferences.
     */
    String USER_ID = "";
    ImageView img_Skroman_Logo;
    LoginDatabaseAdapter loginDataBaseAdapter;
    /**
     * Replaced by a new Dialog each time commonDialog() runs.
     */
    Dialog commonDialog;
    ProgressBar my_progressBar;
    /**
     * Filled by mergeOtp from the fourth field's watcher; the verify button joins the fields again
     * into its own local string.
     */
    String merge_otp = "";


    ArrayList<ModelHomeDetails> homeDetailsArrayList = new ArrayList<>();
    ArrayList<ModelRooms> modelRoomsArrayList = new ArrayList<>();
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList = new ArrayList<>();

    /**
     * Sets up views, storage and click handlers. The database adapter is opened here and kept for
     * the activity's life because the sync parsers write through it from network callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skroman_otp);

        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        img_Skroman_Logo = findViewById(R.id.img_Skroman_Logo);

        mContext = this;
        loginDataBaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // open() returns the adapter to use, so its result is assigned back to the field.
        loginDataBaseAdapter = loginDataBaseAdapter.open();
        // Private preferences file named by Api.preferenceName; the verify reply writes the login
        // state into it.
        sharedPreferences = getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Skroman Slide");
        progressDialog.setMessage("Please wait...");

        // Created once and captured by both click listeners, which test connectivity at click time
        // rather than at startup.
        CheckNetwork checkNetwork = new CheckNetwork(OtpVerifyActivity2.this);

        Intent i = getIntent();
        // Only the "emailId" extra is read for the address. When neither key is present, the
        // fields keep their defaults of empty strings and "NA".
        if (i.hasExtra("emailId") || i.hasExtra("Email")) {
            emailId = i.getStringExtra("emailId");
            userEmail = getIntent().getStringExtra("emailId");
            login_pass = getIntent().getStringExtra("login_pass");
        }

        // Must run before the watchers and listeners below, which use the fields it fills.
        initVies();

        // Each watcher is bound to its own field so afterTextChanged can tell by view id which box
        // changed.
        et_otp_1.addTextChangedListener(new GenericTextWatcher(et_otp_1));
        et_otp_2.addTextChangedListener(new GenericTextWatcher(et_otp_2));
        et_otp_3.addTextChangedListener(new GenericTextWatcher(et_otp_3));
        et_otp_4.addTextChangedListener(new GenericTextWatcher(et_otp_4));


        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when all four boxes are empty. If any box has text, the
                // pieces are joined in order, so "1", "", "3", "4" becomes "134" and is sent as
                // is.
                if (et_otp_1.getText().toString().isEmpty() && et_otp_2.getText().toString().isEmpty() && et_otp_3.getText().toString().isEmpty() && et_otp_4.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Otp", Toast.LENGTH_LONG).show();
                } else {
                    String merge_otp = et_otp_1.getText().toString() + et_otp_2.getText().toString() + et_otp_3.getText().toString() + et_otp_4.getText().toString();
                    // With no connection the bottom network dialog is shown and no request is
                    // queued.
                    if (checkNetwork.isConnected()) {
                        verifyOTP(merge_otp);
                    } else {
                        commonDialog();
                    }
                }
            }
        });

        tv_ResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetwork.isConnected()) {
                    // Re-sends the Intent's email and password, which asks the server for a fresh
                    // code.
                    ResendOTP2(userEmail);
                } else {
                    commonDialog();
                }
            }
        });


    }

    /**
     * Looks up the OTP boxes, the message text, the resend link, the progress bar and the layout,
     * and builds the blocking progress dialog used by the verify flow.
     */
    private void initVies() {
        layout_otp = findViewById(R.id.layout_otp);
        et_otp_1 = findViewById(R.id.et_otp_1);
        tv_mes = findViewById(R.id.tv_mes);
        tv_ResendOtp = findViewById(R.id.tv_ResendOtp);
        my_progressBar = findViewById(R.id.my_progressBar);
        et_otp_2 = findViewById(R.id.et_otp_2);
        et_otp_3 = findViewById(R.id.et_otp_3);
        et_otp_4 = findViewById(R.id.et_otp_4);
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait");
        progress.setCancelable(false);
    }

    /**
     * Sets a one-second explode transition with decelerating motion as both the enter and the exit
     * transition of this window.
     */
    public void setAnimation() {
        Explode explode = new Explode();
        explode.setDuration(1000);
        explode.setInterpolator(new DecelerateInterpolator());
        getWindow().setExitTransition(explode);
        getWindow().setEnterTransition(explode);
    }

    /**
     * Posts the email and the joined code to Api.getOtpVerify and branches on the reply's "msg"
     * text, compared ignoring case. The dialog shown first stays up through the follow-up sync on
     * a match; every other reply path dismisses it here.
     */
    private void verifyOTP(String otp) {
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getOtpVerify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so the toasts, dialogs
                        // and activity starts below can run directly.
                        if (response != null) {
                            Log.d("PassOTPRes", response);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                ModelUser modelUser = new ModelUser();
                                ModelHomeDetails modelHomeDetails = new ModelHomeDetails();
                                // Owner match: "result" must hold userId and emailId, otherwise
                                // getString throws and the catch shows the generic error.
                                if (msg.equalsIgnoreCase("Match OTP")) {
                                    JSONObject jsObyResult = jsonObject.getJSONObject("result");
                                    Log.d("messageValues", "" + msg);
                                    String userId = jsObyResult.getString("userId");
                                    String email = jsObyResult.getString("emailId");
                                    Log.d("userId", userId);


                                    modelUser.setPhoneNumber("");
                                    modelUser.setEmail(email);
                                    modelUser.setName("");
                                    modelUser.setProfile_Url("");
                                    modelUser.setUserid(userId);

                                    // Fixed userType and loginType values mark an owner login. The
                                    // password is login_pass as received, so "NA" is stored when
                                    // none was passed.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("USER_ID", userId);
                                    editor.putString("email", email);
                                    editor.putString("password", login_pass);
                                    editor.putString("userType", "Admin");
                                    editor.putString("loginType", "skroman");
                                    // The two verify flags are copied only when present; when the
                                    // server omits them, whatever values the preferences already
                                    // hold stay untouched.
                                    if (jsObyResult.has("verifyAlexa")) {
                                        String verifyAlexa = jsObyResult.getString("verifyAlexa");
                                        editor.putString("verifyAlexa", verifyAlexa);
                                    }
                                    if (jsObyResult.has("verifyGoogle")) {
                                        String verifyGoogle = jsObyResult.getString("verifyGoogle");
                                        editor.putString("verifyGoogle", verifyGoogle);
                                    }
                                    USER_ID = userId;
                                    // commit writes synchronously, so the new ids are on disk
                                    // before the next request is queued or the profile screen
                                    // starts.
                                    editor.commit();
                                    editor.apply();
                                    // When all five profile keys are present, the full sync runs.
                                    // If any key is missing, ProfileActivity opens with flags
                                    // asking for a primary profile update, and this activity is
                                    // not finished, so it stays in the back stack.
                                    boolean check_primary_details = isPrimaryDetailsAvailable(jsObyResult);
                                    Log.e("check_primary_details", "" + check_primary_details);
                                    if (check_primary_details) {
                                        getEverThinkAPI(userId);
                                    } else {
                                        Intent intent = new Intent(OtpVerifyActivity2.this, ProfileActivity.class);
                                        intent.putExtra("flag", "updateProfile");
                                        intent.putExtra("flag_primary", "true");
                                        startActivity(intent);
                                        progress.dismiss();
                                    }
                                } else if (msg.equalsIgnoreCase("Not Match OTP")) {
                                    progress.dismiss();
                                    Toast.makeText(mContext, "OTP Not Match Please Check", Toast.LENGTH_LONG).show();
                                    tv_mes.setText("OTP Not Match Please Check");
                                    showBottomSheetDialog("Incorrect OTP Please Check");
                                } else if (msg.equalsIgnoreCase("OTP match Family Member")) {
                                    JSONObject jsObyResult = jsonObject.getJSONObject("result");
                                    Log.d("messageValues", "" + msg);
                                    String user_id = jsObyResult.getString("userId");
                                    String memeberUid = jsObyResult.getString("memeberUid");
                                    String email = jsObyResult.getString("emailId");
                                    Log.d("userId", userId);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("USER_ID", user_id);
                                    editor.putString("email", email);
                                    editor.putString("userType", "Member");
                                    editor.putString("memberUid", memeberUid);
                                    USER_ID = user_id;
                                    editor.commit();
                                    editor.apply();
                                    getFamilyMemberAPI(user_id, email);
                                } else {
                                    progress.dismiss();
                                    Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                                Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError is a subclass of NetworkError in Volley, so this test
                        // must stay ahead of the NetworkError branch for offline failures to get
                        // the connection toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            progress.dismiss();
                            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Log.d("AuthFailureError", "AuthFailureError");
                            progress.dismiss();
                            Snackbar.make(layout_otp, "Please Enter Valid Details", Snackbar.LENGTH_INDEFINITE).show();
                        } else if (error instanceof ServerError) {
                            Log.d("ServerError", "ServerError");
                            progress.dismiss();
                            Snackbar.make(layout_otp, "Please Enter Valid Details", Snackbar.LENGTH_INDEFINITE).show();
                        } else if (error instanceof NetworkError) {
                            Log.d("NetworkError", "NetworkError");
                            progress.dismiss();
                            Snackbar.make(layout_otp, "Please Enter Valid Details", Snackbar.LENGTH_INDEFINITE).show();
                        } else if (error instanceof ParseError) {
                            Log.d("ParseError", "ParseError");
                            progress.dismiss();
                            Snackbar.make(layout_otp, "Please Enter Valid Details", Snackbar.LENGTH_INDEFINITE).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emailId", userEmail);
                params.put("otp", otp);
                return params;
            }
        };
        // Queued on the shared Volley queue; the listeners above run once the reply or the error
        // arrives.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Walks "syncData" as a list of homes. Each home holds "rooms", each room holds "devices", and
     * each device holds "scenes" and "moods"; every level is written through
     * LoginDatabaseAdapter's sync methods. Arrays and most keys are read with get calls, so one
     * missing field throws and stops the walk part way, leaving earlier writes in place. On
     * success or an empty list it opens MyHomeActivity and finishes; on a parse error it only
     * shows a toast.
     */
    public void sync_DataParsing(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("syncData");
            // An empty list skips all writes but still goes to the home screen.
            if (jsonArray.length() > 0) {
                String home_name, home_image, home_usterId;
                // Declared once outside the loops and reassigned for each item, so each variable
                // holds only the item being processed.
                String home_id = "", room_id = "", room_name = "", room_userId = "", device_userId = "", device_name_str = "", deviceRoomId = "", deviceHomeId = "", room_iconType, room_iconId, subDevice_name;
                for (int h = 0; h < jsonArray.length(); h++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(h);
                    home_id = jsonObject1.getString("homeId");
                    home_name = jsonObject1.getString("homeName");
                    home_usterId = jsonObject1.getString("userId");
                    home_image = "";
                    if (jsonObject1.has("homeImage")) {
                        home_image = jsonObject1.getString("homeImage");
                    }


                    // A home row is written only for a non-empty homeId; its rooms are processed
                    // either way.
                    if (!home_id.isEmpty() && home_id != null) {
                        // Passes the home image text plus this.home_image, the byte field hidden
                        // by the local String. The count returned turns into true when above zero,
                        // and it is only logged.
                        boolean home_flg = loginDataBaseAdapter.syncHomeDetailsById(home_id, home_name, home_image, "", this.home_image) > 0;
                        Log.e("sync_HomeId", "" + home_flg);
                    }
                    JSONArray rooms = jsonObject1.getJSONArray("rooms");
                    Log.e("Rooms_Size:", "" + rooms.length());

                    if (rooms != null && rooms.length() > 0) {
                        for (int i = 0; i < rooms.length(); i++) {
                            JSONObject jsonObject2 = rooms.getJSONObject(i);
                            // The _id and the user id are read but not stored, yet their getString
                            // calls still require the keys to exist.
                            String _id = jsonObject2.getString("_id");
                            room_id = jsonObject2.getString("roomId");
                            room_name = jsonObject2.getString("roomName");
                            room_iconId = jsonObject2.getString("roomIconId");
                            room_iconType = jsonObject2.getString("roomIconType");
                            deviceHomeId = jsonObject2.getString("homeId");
                            room_userId = jsonObject2.getString("userId");
                            JSONArray devices = jsonObject2.getJSONArray("devices");
                            Log.e("devices_Size:", "" + devices.length());
                            // The room is written with the homeId carried on the room object
                            // itself, not the enclosing home's id.
                            boolean isRoomAdded = loginDataBaseAdapter.syncRoomDetailsById(deviceHomeId, room_id, room_name, room_iconType, room_iconId) > 0;
                            Log.e("sync_roomId", "" + isRoomAdded);
                            if (devices.length() > 0) {
                                for (int k = 0; k < devices.length(); k++) {
                                    JSONObject deviceObject = devices.getJSONObject(k);
                                    String deviceUid = deviceObject.getString("deviceUid");
                                    deviceRoomId = deviceObject.getString("roomId");
                                    String homeIdOfDevice = deviceObject.getString("homeId");
                                    device_userId = deviceObject.getString("userId");
                                    device_name_str = deviceObject.getString("deviceName");
                                    String unique_id = deviceObject.getString("unique_id");
                                    String deviceModelNo = deviceObject.getString("deviceModelNo");
                                    String deviceMacAddress = deviceObject.getString("deviceMacAddress");
                                    String deviceType = deviceObject.getString("deviceType");
                                    // The ssid, password and favourite values are read but not
                                    // passed on; the keys must still be present or the walk stops
                                    // here.
                                    String connectedSsid = deviceObject.getString("connectedSsid");
                                    String connectedPassword = deviceObject.getString("connectedPassword");
                                    String favouriteDevice = deviceObject.getString("favouriteDevice");
                                    // Fixed default used when the device object has no "POP" key.
                                    String POP = "abcd1234";
                                    if (deviceObject.has("POP")) {
                                        POP = deviceObject.getString("POP");
                                    }

                                    // The device row is written before the mood loop, which
                                    // reassigns unique_id, deviceHomeId and deviceRoomId with mood
                                    // values. Moving this call below that loop would store the
                                    // last mood's ids instead.
                                    boolean isAddDeviceDetails = loginDataBaseAdapter.syncDeviceDetailsById(deviceUid, unique_id, homeIdOfDevice, deviceRoomId, deviceModelNo, deviceType, device_name_str, deviceMacAddress, "", POP) > 0;
                                    Log.e("sync_roomId", "" + isAddDeviceDetails);

                                    // An empty scenes array writes nothing, because the loop in
                                    // setSceneToLocalDb does not run.
                                    JSONArray scenes = deviceObject.getJSONArray("scenes");
                                    if (devices.length() > 0) {
                                        setSceneToLocalDb(scenes, deviceUid);
                                    }

                                    JSONArray moods = deviceObject.getJSONArray("moods");
                                    if (moods.length() > 0) {
                                        for (int j = 0; j < moods.length(); j++) {
                                            JSONObject object = moods.getJSONObject(j);
                                            // device_userId is reused here to hold the mood's
                                            // deviceUid, which becomes the first argument of the
                                            // mood write.
                                            device_userId = object.getString("deviceUid");
                                            String moodId = object.getString("moodId");
                                            deviceHomeId = object.getString("homeId");
                                            deviceRoomId = object.getString("roomId");
                                            unique_id = object.getString("unique_id");
                                            String subUnique_id = object.getString("subUnique_id");
                                            // "NA" stands in when a mood has no "subDeviceName".
                                            subDevice_name = "NA";
                                            if (object.has("subDeviceName")) {
                                                subDevice_name = object.getString("subDeviceName");
                                            }
                                            String moodNo = object.getString("moodNo");
                                            String moodName = object.getString("moodName");
                                            String modelNo = object.getString("modelNo");

                                            // Writes one mood row per entry; the result is not
                                            // checked.
                                            loginDataBaseAdapter.syncMOOD_SWITCH_Entry(device_userId, moodId, deviceHomeId, deviceRoomId, unique_id, subUnique_id, subDevice_name, moodNo, moodName, modelNo);
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
                // Reached only after every home was walked without a JSON error.
                startActivity(new Intent(OtpVerifyActivity2.this, MyHomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(OtpVerifyActivity2.this, MyHomeActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Performs the same writes as sync_DataParsing with one extra level. Here each entry of
     * "syncData" holds a "homes" array, and each home then holds rooms, devices, scenes and moods
     * as before. An empty outer list, or outer entries with empty homes, still lead to
     * MyHomeActivity.
     */
    public void sync_FamilyDataParsing(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("syncData");
            if (jsonArray.length() > 0) {
                String home_name, home_image, home_usterId;
                String home_id = "", room_id = "", room_name = "", room_userId = "", device_userId = "", device_name_str = "", deviceRoomId = "", deviceHomeId = "", room_iconType, room_iconId, subDevice_name;
                for (int s = 0; s < jsonArray.length(); s++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(s);
                    JSONArray homes = jsonObject1.getJSONArray("homes");
                    Log.e("homes_Size:", "" + homes.length());
                    if (homes.length() > 0) {
                        for (int h = 0; h < homes.length(); h++) {
                            JSONObject jsonObject2 = homes.getJSONObject(h);
                            home_id = jsonObject2.getString("homeId");
                            home_name = jsonObject2.getString("homeName");
                            home_usterId = jsonObject2.getString("userId");
                            home_image = "";
                            if (jsonObject2.has("homeImage")) {
                                home_image = jsonObject2.getString("homeImage");
                            }
                            // Same non-empty guard and byte-field argument as the owner sync.
                            if (!home_id.isEmpty() && home_id != null) {
                                boolean home_flg = loginDataBaseAdapter.syncHomeDetailsById(home_id, home_name, home_image, "", this.home_image) > 0;
                                Log.e("sync_HomeId", "" + home_flg);
                            }

                            JSONArray rooms = jsonObject2.getJSONArray("rooms");
                            Log.e("Rooms_Size:", "" + rooms.length());
                            // Room, device, scene and mood handling below matches sync_DataParsing
                            // step for step, including writing the device before its moods
                            // overwrite the shared ids.
                            if (rooms != null && rooms.length() > 0) {
                                for (int i = 0; i < rooms.length(); i++) {
                                    JSONObject jsonObjects = rooms.getJSONObject(i);
                                    String _id = jsonObjects.getString("_id");
                                    room_id = jsonObjects.getString("roomId");
                                    room_name = jsonObjects.getString("roomName");
                                    room_iconId = jsonObjects.getString("roomIconId");
                                    room_iconType = jsonObjects.getString("roomIconType");
                                    deviceHomeId = jsonObjects.getString("homeId");
                                    room_userId = jsonObjects.getString("userId");
                                    JSONArray devices = jsonObjects.getJSONArray("devices");
                                    Log.e("devices_Size:", "" + devices.length());
                                    boolean isRoomAdded = loginDataBaseAdapter.syncRoomDetailsById(deviceHomeId, room_id, room_name, room_iconType, room_iconId) > 0;
                                    Log.e("sync_roomId", "" + isRoomAdded);
                                    if (devices.length() > 0) {
                                        for (int k = 0; k < devices.length(); k++) {
                                            JSONObject deviceObject = devices.getJSONObject(k);
                                            String deviceUid = deviceObject.getString("deviceUid");
                                            deviceRoomId = deviceObject.getString("roomId");
                                            String homeIdOfDevice = deviceObject.getString("homeId");
                                            device_userId = deviceObject.getString("userId");
                                            device_name_str = deviceObject.getString("deviceName");
                                            String unique_id = deviceObject.getString("unique_id");
                                            String deviceModelNo = deviceObject.getString("deviceModelNo");
                                            String deviceMacAddress = deviceObject.getString("deviceMacAddress");
                                            String deviceType = deviceObject.getString("deviceType");
                                            String connectedSsid = deviceObject.getString("connectedSsid");
                                            String connectedPassword = deviceObject.getString("connectedPassword");
                                            String favouriteDevice = deviceObject.getString("favouriteDevice");
                                            String POP = "abcd1234";
                                            if (deviceObject.has("POP")) {
                                                POP = deviceObject.getString("POP");
                                            }

                                            boolean isAddDeviceDetails = loginDataBaseAdapter.syncDeviceDetailsById(deviceUid, unique_id, homeIdOfDevice, deviceRoomId, deviceModelNo, deviceType, device_name_str, deviceMacAddress, "", POP) > 0;
                                            Log.e("sync_roomId", "" + isAddDeviceDetails);

                                            JSONArray scenes = deviceObject.getJSONArray("scenes");
                                            if (devices.length() > 0) {
                                                setSceneToLocalDb(scenes, deviceUid);
                                            }

                                            JSONArray moods = deviceObject.getJSONArray("moods");
                                            if (moods.length() > 0) {
                                                for (int j = 0; j < moods.length(); j++) {
                                                    JSONObject object = moods.getJSONObject(j);
                                                    device_userId = object.getString("deviceUid");
                                                    String moodId = object.getString("moodId");
                                                    deviceHomeId = object.getString("homeId");
                                                    deviceRoomId = object.getString("roomId");
                                                    unique_id = object.getString("unique_id");
                                                    String subUnique_id = object.getString("subUnique_id");
                                                    subDevice_name = "NA";
                                                    if (object.has("subDeviceName")) {
                                                        subDevice_name = object.getString("subDeviceName");
                                                    }
                                                    String moodNo = object.getString("moodNo");
                                                    String moodName = object.getString("moodName");
                                                    String modelNo = object.getString("modelNo");

                                                    loginDataBaseAdapter.syncMOOD_SWITCH_Entry(device_userId, moodId, deviceHomeId, deviceRoomId, unique_id, subUnique_id, subDevice_name, moodNo, moodName, modelNo);
                                                }
                                            }
                                        }

                                    }

                                }
                            }

                        }
                    }
                }
                // The home screen opens once every outer entry is processed; a JSONException
                // anywhere skips this and only shows a toast.
                startActivity(new Intent(OtpVerifyActivity2.this, MyHomeActivity.class));
                finish();

            } else {
                startActivity(new Intent(OtpVerifyActivity2.this, MyHomeActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Posts the owner's userId to Api.syncEverythink and hands the reply to sync_DataParsing. The
     * dialog from verifyOTP is dismissed only after parsing, so it also covers the database
     * writes.
     */
    private void getEverThinkAPI(String id) {
        ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncEverythink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("syncRes", "response received");
                            // Parsing runs before the dismiss and, when it succeeds, starts
                            // MyHomeActivity and finishes this activity.
                            sync_DataParsing(response);
                            progress.dismiss();
                            try {
                                // Parses the reply a second time only to log its top-level key
                                // names.
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Response:", "" + jsonObject.names());
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure closes the dialog and shows one generic toast; the type
                        // checks below only choose a log tag.
                        progress.dismiss();
                        Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // the dialog is closed and the user told above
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
                params.put("userId", id);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Member counterpart of getEverThinkAPI: posts both the account userId and the email to
     * Api.syncFamilyMember and parses the reply with sync_FamilyDataParsing, closing the verify
     * dialog afterwards.
     */
    private void getFamilyMemberAPI(String id, String email) {
        ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncFamilyMember,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("FamilyMemberSyncRes", "response received");
                            sync_FamilyDataParsing(response);
                            progress.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Response:", "" + jsonObject.names());
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // the dialog is closed and the user told above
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
                params.put("userId", id);
                params.put("emailId", email);
                // Logs the outgoing userId and email before sending.
                Log.e("params:", "" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Joins the four boxes in order into the merge_otp field; "4", "", "2", "7" is stored as
     * "427".
     */
    public void mergeOtp() {
        merge_otp = et_otp_1.getText().toString() + et_otp_2.getText().toString() + et_otp_3.getText().toString() + et_otp_4.getText().toString();
    }

    /**
     * Saves each scene of one device. A JSONException skips only that scene, and the loop goes on
     * with the next one.
     */
    public void setSceneToLocalDb(JSONArray scenes, String deviceUid) {
        for (int i = 0; i < scenes.length(); i++) {
            String sceneName, sceneId, sceneNo, unique_id_server, sceneStr = "";
            try {
                sceneName = scenes.getJSONObject(i).getString("sceneName");
                sceneId = scenes.getJSONObject(i).getString("sceneId");
                sceneNo = scenes.getJSONObject(i).getString("sceneNo");
                unique_id_server = scenes.getJSONObject(i).getString("unique_id");
                // The whole scene object is kept as JSON text alongside its parsed name, id and
                // number.
                sceneStr = String.valueOf(scenes.getJSONObject(i));

                Log.e("sceneId_server:", "" + sceneId);
                // Scenes whose unique_id reads as the text "null" are skipped, so a JSON null
                // there produces no row.
                if (unique_id_server != null && !"null".equals(unique_id_server)) {
                    // Stored with the fixed type "SwitchBox" and the flag "true"; the result is
                    // not used.
                    boolean isTrue = loginDataBaseAdapter.syncDeviceStateSceneObject(unique_id_server, deviceUid, sceneName, sceneId, sceneNo, "SwitchBox", sceneStr, "true") > 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Posts the email to Api.login while showing the verify dialog. When msg says the user exists
     * or doesn't exist, it copies the returned emailId into the emailId field. It uses progress,
     * not progressDialog.
     */
    private void ResendOTP(String email_id) {
        ModelUser modelUser = new ModelUser();
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("ResendOTPRes", response);
                            progress.dismiss();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                Log.d("messageValues", msg);
                                // contains lets any msg that includes "user exists" match, while
                                // the other text must match whole, ignoring case.
                                if (msg.contains("user exists") || msg.equalsIgnoreCase("user doesn't exist")) {
                                    String emailId = jsonObject.getString("emailId");
                                    OtpVerifyActivity2.this.emailId = emailId;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closes the dialog and shows the generic toast for every error; the
                        // branches below only log.
                        progress.dismiss();
                        Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // the dialog is closed and the user told above
                        } else if (error instanceof AuthFailureError) {
                            Log.d("AuthFailureError", "AuthFailureError");
                            progress.dismiss();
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
                params.put("emailId", email_id);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Re-posts the email and the stored password to Api.loginWithPass so the server issues a new
     * code, using progressDialog. Only a "Login Failed" reply is reported to the user; the other
     * recognised replies leave the screen as it is.
     */
    private void ResendOTP2(String email_id) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.loginWithPass,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("loginWithPassRes", "response received");
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                Log.d("messageValues", msg);
                                // contains is case-sensitive, so "Succes match Password and test
                                // user" does not match here and falls through to the next check.
                                if (msg.contains("success match password")) {
                                    // nothing to do, the OTP has been sent again
                                } else if (msg.equals("Succes match Password and test user")) {
                                    // The returned emailId is read, which requires the key, but it
                                    // is not stored.
                                    String emailId = jsonObject.getString("emailId");

                                } else if (msg.equals("Login Failed")) {
                                    Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same order as in verifyOTP: timeout and no-connection are tested first
                        // so they get the connection toast; the other branches only close the
                        // dialog and log.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Log.d("AuthFailureError", "AuthFailureError");
                            progressDialog.dismiss();
                        } else if (error instanceof ServerError) {
                            Log.d("ServerError", "ServerError");
                            progressDialog.dismiss();
                        } else if (error instanceof NetworkError) {
                            Log.d("NetworkError", "NetworkError");
                            progressDialog.dismiss();
                        } else if (error instanceof ParseError) {
                            Log.d("ParseError", "ParseError");
                            progressDialog.dismiss();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // trim removes spaces around the address before it is sent.
                params.put("emailId", email_id.trim());
                params.put("password", login_pass);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Shows the given message in a bottom sheet that back and outside touches cannot cancel, so
     * its OK button is the only way to close it.
     */
    private void showBottomSheetDialog(String snackbar_msg) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);
        TextView tv_snack_msg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        tv_snack_msg.setText(snackbar_msg);
        Button btn_ok = bottomSheetDialog.findViewById(R.id.snack_btn);
        bottomSheetDialog.setCancelable(false);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Builds a new title-less, non-cancelable dialog shown when a click finds no network. Its two
     * buttons both just dismiss it.
     */
    public void commonDialog() {
        commonDialog = new Dialog(mContext);
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setCancelable(false);
        commonDialog.setContentView(R.layout.layout_network_check_dialog);
        // A MATCH_PARENT window width makes the dialog span the screen, and BOTTOM gravity pins it
        // to the lower edge.
        commonDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        commonDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tv_newVersion = commonDialog.findViewById(R.id.tv_newVersion);
        NeumorphCardView btn_close = commonDialog.findViewById(R.id.btn_dialog_close);
        NeumorphCardView layout_success_ok = commonDialog.findViewById(R.id.layout_success_ok);
        layout_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Checks the verify result for mobileNumber, address1, city, state and pinCode, in that order,
     * and returns false at the first missing key. Only presence is tested, so a key with an empty
     * value still counts. When all five exist it returns true.
     */
    public boolean isPrimaryDetailsAvailable(JSONObject jsonObject) {
        boolean check_primary_details = true;
        try {
            if (jsonObject.has("mobileNumber")) {
                String mobileNumber = jsonObject.getString("mobileNumber");
                check_primary_details = true;
            } else {
                return false;
            }
            if (jsonObject.has("address1")) {
                String address1 = jsonObject.getString("address1");
                check_primary_details = true;
            } else {
                return false;
            }
            if (jsonObject.has("city")) {
                String city = jsonObject.getString("city");
                check_primary_details = true;
            } else {
                return false;
            }
            if (jsonObject.has("state")) {
                String state = jsonObject.getString("state");
                check_primary_details = true;
            } else {
                return false;
            }
            if (jsonObject.has("pinCode")) {
                String pinCode = jsonObject.getString("pinCode");
                check_primary_details = true;
            } else {
                check_primary_details = false;
                return check_primary_details;
            }

        } catch (Exception e) {
            /**
             * Error Occurred in Execution Step
             */
            e.getMessage();
        }

        return check_primary_details;
    }

    /**
     * Watcher bound to one OTP box. It moves focus forward when that box reaches one character and
     * back when the box is emptied, so the four fields behave like one input.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        /**
         * Stores the box this watcher reacts to.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Example: typing "5" into box 2 gives length 1 and moves focus to box 3; clearing box 3
         * gives length 0 and moves it back to box 2. Box 1 has no backward step and box 4 no
         * forward step, since they are the ends.
         */
        @SuppressLint("NonConstantResourceId")
        public void afterTextChanged(Editable editable) {
            // moves the focus between the OTP fields as digits are typed or deleted
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.et_otp_1:
                    if (text.length() == 1)
                        et_otp_2.requestFocus();
                    break;
                case R.id.et_otp_2:
                    if (text.length() == 1)
                        et_otp_3.requestFocus();
                    else if (text.length() == 0)
                        et_otp_1.requestFocus();
                    break;
                case R.id.et_otp_3:
                    if (text.length() == 1)
                        et_otp_4.requestFocus();
                    else if (text.length() == 0)
                        et_otp_2.requestFocus();
                    break;
                // The last box steps back only when cleared, and refreshes merge_otp on every
                // change.
                case R.id.et_otp_4:
                    if (text.length() == 0) {
                        et_otp_3.requestFocus();
                    }
                    mergeOtp();
                    break;
            }
        }
    }
}
