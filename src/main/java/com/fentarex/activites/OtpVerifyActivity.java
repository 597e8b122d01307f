/*
 * Runs the code-entry screen after sign-in or after a profile change: it reads a four-digit code
 * from four one-character boxes, posts it with the email from the intent, and acts on the reply's
 * message text. On a sign-in match it stores the user id, email and role in shared preferences,
 * then fetches that user's homes, rooms, devices, scenes and moods and writes each level into the
 * local database through LoginDatabaseAdapter before opening MyHomeActivity. When the intent
 * carries a "flag" extra, verifyOTP hands off to verifyEmailOTP, which checks a change code and
 * opens ProfileViewActivity instead. One non-cancelable ProgressDialog is shown when a request
 * starts and is closed by the callback that ends that flow, so every new branch must dismiss it.
 */
package com.fentarex.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Explode;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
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
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphButton;

/**
 * Its fields are shared between onCreate, the text watchers and the Volley callbacks, so the views
 * must be found in onCreate before any request or watcher can use them.
 */
public class OtpVerifyActivity extends AppCompatActivity {

    LinearLayoutCompat layout_otp;
    NeumorphButton btn_verify_otp;
    EditText et_otp_1, et_otp_2, et_otp_3, et_otp_4;
    ProgressBar my_progressBar;
    TextView tv_ResendOtp, tv_mes;
    ImageView img_Skroman_Logo;


    String contactNo = "";
    /**
     * The email sent with every request here. onCreate sets it last from the "emailId" extra, so
     * it is null when the intent lacks that extra.
     */
    String userEmail = "";
    String userId = "";
    /**
     * Set from the "emailId" extra in onCreate, and replaced by the emailId in a ResendOTP reply
     * when the message reports whether the user exists.
     */
    String emailId = "";
    /**
     * Holds the id of the last user who matched a code, the same value written under "USER_ID" in
     * shared preferences.
     */
    String USER_ID = "";
    /**
     * Filled by mergeOtp and read straight after it by the fourth box's watcher. It is not
     * cleared, so it keeps the last joined code until the next merge.
     */
    String merge_otp = "";
    Context mContext;

    SharedPreferences sharedPreferences;
    LoginDatabaseAdapter loginDataBaseAdapter;


    ArrayList<ModelHomeDetails> homeDetailsArrayList = new ArrayList<>();
    ArrayList<ModelRooms> modelRoomsArrayList = new ArrayList<>();
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList = new ArrayList<>();
    /**
     * Passed as the image bytes to each syncHomeDetailsById call. Nothing in this class assigns
     * it, so it stays at its default null.
     */
    byte[] home_image;

    /**
     * Created in initVies with setCancelable(false), so the user cannot close it by pressing back;
     * only the callbacks and error listeners close it.
     */
    private ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window transitions before the layout is attached, so the explode effect applies
        // when this screen enters and when it leaves.
        setAnimation();

        setContentView(R.layout.activity_skroman_otp);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        img_Skroman_Logo = findViewById(R.id.img_Skroman_Logo);
        this.mContext = OtpVerifyActivity.this;
        loginDataBaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // open() returns the adapter to use, and that return value replaces the reference, so
        // later sync calls use the opened adapter.
        loginDataBaseAdapter = loginDataBaseAdapter.open();
        // The same preference file name from Api is where the signed-in user's id and role are
        // stored.
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
        Intent intent = getIntent();
        // Both extras are read only when "Email" is present. userEmail is overwritten further
        // down, so only emailId keeps a value from this block.
        if (intent.hasExtra("Email")) {
            userEmail = intent.getStringExtra("Email");
            emailId = intent.getStringExtra("emailId");

        }
        // Must run before the watchers and click listeners below, because they use the et_otp
        // fields, tv_ResendOtp and the progress dialog that initVies assigns.
        initVies();
        //set animation
        Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock_wise_rotation);
        View mImageView = findViewById(R.id.img_Skroman_Logo);
        mImageView.setAnimation(mAnimation);
        mAnimation.start();


        // Each box gets its own watcher that holds that box, so one class can tell by view id
        // which box changed and where focus should go next.
        et_otp_1.addTextChangedListener(new GenericTextWatcher(et_otp_1));
        et_otp_2.addTextChangedListener(new GenericTextWatcher(et_otp_2));
        et_otp_3.addTextChangedListener(new GenericTextWatcher(et_otp_3));
        et_otp_4.addTextChangedListener(new GenericTextWatcher(et_otp_4));
        // Replaces any value read from the "Email" extra. From here on userEmail is the "emailId"
        // extra, and it is what verifyOTP, verifyEmailOTP and ResendOTP send.
        userEmail = getIntent().getStringExtra("emailId");

        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when all four boxes are empty. A partial entry still goes
                // on: with 1 and 2 typed and the last two boxes empty, the code sent is "12".
                if (et_otp_1.getText().toString().isEmpty() && et_otp_2.getText().toString().isEmpty() && et_otp_3.getText().toString().isEmpty() && et_otp_4.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Otp", Toast.LENGTH_LONG).show();
                } else {
                    // Joins the boxes in order 1 to 4, so entries 4, 7, 1 and 9 give "4719", the
                    // same string mergeOtp builds.
                    String otp = et_otp_1.getText().toString() + et_otp_2.getText().toString() + et_otp_3.getText().toString() + et_otp_4.getText().toString();

                    // Goes through the same verifyOTP path that the fourth box's watcher triggers
                    // automatically, so a code can be sent twice if both are used.
                    verifyOTP(contactNo, otp);
                }
            }
        });

        tv_ResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new code for the current userEmail. ResendOTP picks the endpoint from
                // the intent's "flag" extra.
                ResendOTP(userEmail);
            }
        });


    }

    /**
     * Finds the remaining views and builds the shared progress dialog. It must run before any
     * request, because verifyOTP and ResendOTP call progress.show() without a null check.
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

        // A single dialog instance is reused by every request, so showing it again while it is
        // already up does not stack dialogs.
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait");
        progress.setCancelable(false);

    }

    /**
     * Uses a 1000 ms explode transition with deceleration for both entering and leaving this
     * window.
     */
    public void setAnimation() {
        Explode explode = new Explode();
        explode.setDuration(1000);
        explode.setInterpolator(new DecelerateInterpolator());
        getWindow().setExitTransition(explode);
        getWindow().setEnterTransition(explode);

    }

    /**
     * Moves focus between the four boxes as the user types. In boxes 1 to 3 one character moves
     * focus forward, and an empty box 2 or 3 moves it back. Any change to box 4 joins all boxes
     * and submits.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        /**
         * The private constructor is still reachable from onCreate because the watcher is an inner
         * class of this activity.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // The switch compares resource ids, so only the four boxes registered in onCreate
            // reach a case. Any other view would fall through and do nothing.
            switch (view.getId()) {
                case R.id.et_otp_1:
                    // Only a length of exactly 1 advances. A box holding two characters, for
                    // example after a paste, keeps focus.
                    if (text.length() == 1)
                        et_otp_2.requestFocus();
                    break;
                // An empty second box sends focus back to box 1, so deleting walks backward
                // through the boxes.
                case R.id.et_otp_2:
                    if (text.length() == 1) {
                        et_otp_3.requestFocus();
                    } else if (text.length() == 0) {
                        et_otp_1.requestFocus();
                    }
                    break;
                case R.id.et_otp_3:
                    if (text.length() == 1) {
                        et_otp_4.requestFocus();
                    } else if (text.length() == 0) {
                        et_otp_2.requestFocus();
                    }
                    break;

                // Box 4 has no forward target. Clearing it moves focus back to box 3, and it still
                // falls through to the submit below.
                case R.id.et_otp_4:
                    if (text.length() == 0) {
                        et_otp_3.requestFocus();
                    }
                    // mergeOtp must run first because verifyOTP reads merge_otp. Every change to
                    // box 4, including clearing it, sends a request with the current contents of
                    // all boxes.
                    mergeOtp();
                    verifyOTP(contactNo, merge_otp);

                    break;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Shows the dialog first, then either hands off to the change-code check or posts the sign-in
     * code. The request body uses the userEmail field and the otp argument.
     */
    private void verifyOTP(String contactNumber, String otp) {
        // Shown before the branch, so verifyEmailOTP inherits an open dialog and must dismiss it
        // itself.
        progress.show();
        // EditEmailVerifyActivity (started with "flag" "email" or "contact") checks the code of an
        // email change instead of signing in.
        if (getIntent().hasExtra("flag")) { verifyEmailOTP(userEmail, otp); return; }

        // Posts to Api.otpVerify. The reply's "msg" text picks one of three outcomes, compared
        // without regard to case.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.otpVerify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("otpResponse", response);

                            try {
                                // A reply that is not a JSON object, or has no "msg" key, throws
                                // here and lands in the catch, which closes the dialog and shows
                                // the generic toast.
                                JSONObject rootObject = new JSONObject(response);
                                String msg = rootObject.getString("msg");
                                ModelUser modelUser = new ModelUser();
                                ModelHomeDetails homeDetails = new ModelHomeDetails();

                                // equalsIgnoreCase does not trim, so the reply must carry this
                                // exact text, including the trailing space, for the admin path to
                                // run.
                                if (msg.equalsIgnoreCase("Match OTP ")) {

                                    // The "result" object must hold userId and emailId. If either
                                    // is missing, getString throws and no preferences are written.
                                    JSONObject userProfileDetails = rootObject.getJSONObject("result");

                                    Log.d("messageValues", "" + msg);
                                    String userId = userProfileDetails.getString("userId");
                                    String emailId = userProfileDetails.getString("emailId");

                                    Log.d("userId", userId);

                                    //Set user information
                                    modelUser.setPhoneNumber("");
                                    modelUser.setEmail(emailId);
                                    modelUser.setName("");
                                    modelUser.setProfile_Url("");
                                    modelUser.setUserid(userId);

                                    // The user id, email and role "Admin" are stored before the
                                    // sync call. Because commit writes synchronously,
                                    // MyHomeActivity, opened later by sync_DataParsing, can read
                                    // them. The dialog stays open until the sync reply arrives.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("USER_ID", userId);
                                    editor.putString("email", emailId);
                                    // Family members get "Member" in the branch below. Code
                                    // elsewhere that reads "userType" relies on these two exact
                                    // strings.
                                    editor.putString("userType", "Admin");
                                    USER_ID = userId;
                                    editor.commit();
                                    editor.apply();

                                    //api call to fetch all homes,rooms,device details
                                    getEverThinkAPI(userId);

                                } else
                                if (msg.equalsIgnoreCase("Not Match OTP")) {
                                    // On a mismatch the dialog closes and the same message appears
                                    // both as a toast and in tv_mes, so it stays visible after the
                                    // toast fades.
                                    progress.dismiss();
                                    Toast.makeText(mContext, "OTP Not Match Please Check", Toast.LENGTH_LONG).show();
                                    tv_mes.setText("OTP Not Match Please Check");
                                } else
                                if (msg.equalsIgnoreCase("OTP match Family Member")) {

                                    // In the member branch the "result" object also carries the
                                    // member id stored under "memberUid". Its userId is what is
                                    // sent to the family sync.
                                    JSONObject userProfileDetails = rootObject.getJSONObject("result");

                                    Log.d("messageValues", "" + msg);
                                    String userId = userProfileDetails.getString("userId");
                                    // The key is read exactly as spelled here. A reply without it
                                    // throws JSONException, which leaves the member signed out.
                                    String memberUid = userProfileDetails.getString("memeberUid");
                                    String emailId = userProfileDetails.getString("emailId");

                                    Log.d("userId", OtpVerifyActivity.this.userId);

                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("USER_ID", userId);
                                    editor.putString("email", emailId);
                                    // The role is "Member", and memberUid is written next, so
                                    // readers can tell a family member from an owner by these
                                    // keys.
                                    editor.putString("userType", "Member");
                                    editor.putString("memberUid", memberUid);

                                    USER_ID = userId;
                                    editor.commit();
                                    editor.apply();

                                    //api call to fetch all homes,rooms,device details
                                    getFamilyMemberAPI(userId, emailId);

                                } else {
                                    // Any other message text closes the dialog and shows the
                                    // generic toast, so the user can try again.
                                    progress.dismiss();
                                    Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Closes the dialog, because a parse failure ends this flow before
                                // any sync call starts.
                                progress.dismiss();
                                Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley NoConnectionError is a subclass of NetworkError, so it must be tested
                // first to get the connection toast rather than the NetworkError snackbar.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progress.dismiss();
                    Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progress.dismiss();

                    // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or
                    // replaced.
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

                // Sent as form fields: emailId from userEmail and otp from the argument. The
                // contactNumber argument is not put in the body.
                Map<String, String> params = new HashMap<>();

                params.put("emailId", userEmail);
                params.put("otp", otp);

                return params;
            }
        };

        // The request runs asynchronously on the shared queue. Its listeners fire later, after
        // onClick or the watcher has returned.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Checks a change code at Api.verifyEmail. On success it opens ProfileViewActivity and
     * finishes this screen; on any other parsed reply it stays here with the dialog closed.
     */
    private void verifyEmailOTP(String userEmail, String otp) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.verifyEmail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("Email_OTP_Response", response);
                            // Closed before parsing, so a reply that fails to parse or has an
                            // unexpected message still clears the dialog left open by verifyOTP.
                            progress.dismiss();

                            try {
                                JSONObject rootObject = new JSONObject(response);
                                // This endpoint replies under "message", not "msg" as the other
                                // replies here do.
                                String msg = rootObject.getString("message");
                                // The comparison uses equals, so it is case-sensitive: only
                                // exactly "Verify Successfully" leaves the screen, and any other
                                // text is ignored silently.
                                if (msg.equals("Verify Successfully")) {
                                    Intent i = new Intent(OtpVerifyActivity.this, ProfileViewActivity.class);
                                    startActivity(i);
                                    finish();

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
                // For a contact change the mobile number and session id are also sent.
                // sessionIdParse is read from the intent at send time, so a value ResendOTP put on
                // the intent is used.
                if ("contact".equals(getIntent().getStringExtra("flag"))) {
                    params.put("mobileNumber", getIntent().getStringExtra("mobileNumber"));
                    params.put("sessionIdParse", getIntent().getStringExtra("sessionIdParse"));
                }

                return params;
            }
        };

        // getParams runs when the queue builds the body, so the intent extras are read then rather
        // than when the request is created.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /// JSON Parsing
    public void sync_DataParsing(String sync_data) {
        // Walks a "syncData" array of homes, each holding "rooms", each holding "devices", each
        // holding "scenes" and "moods", and writes every level to the local database. A missing
        // required key throws, which stops the walk: rows already written stay, no navigation
        // happens, and a toast appears.
        try {
            JSONObject sync_Data = new JSONObject(sync_data);
            // The top level must be an object with a "syncData" array. An empty array skips
            // straight to MyHomeActivity.
            JSONArray jsonArray = sync_Data.getJSONArray("syncData");
            // Both branches open MyHomeActivity. The only difference is whether any rows are
            // written first.
            if (jsonArray.length() > 0) {
                String homeImage = "homeImage";
                //homes
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String homeId = object.getString("homeId");
                    String homeName = object.getString("homeName");
                    String userId = object.getString("userId");
                    // Reset for each home, so a home without "homeImage" is stored with "" rather
                    // than the previous home's image.
                    homeImage = "";
                    if (object.has("homeImage")) {
                        homeImage = object.getString("homeImage");


                    }
                    // The home row is written only when homeId is non-empty, but that home's rooms
                    // are still processed below either way.
                    if (!homeId.isEmpty() && homeId != null) {
                        long sync_HomeId = loginDataBaseAdapter.syncHomeDetailsById(homeId, homeName, homeImage, "", home_image);

                        Log.e("sync_HomeId", "" + sync_HomeId);
                    }


                    //rooms
                    JSONArray jsonArray_Rooms = object.getJSONArray("rooms");
                    Log.e("Rooms_Size:", "" + jsonArray_Rooms.length());
                    // getJSONArray already throws when "rooms" is absent, so an empty array is the
                    // only case this guard skips.
                    if (jsonArray_Rooms != null && jsonArray_Rooms.length() > 0) {
                        for (int j = 0; j < jsonArray_Rooms.length(); j++) {
                            JSONObject object1 = jsonArray_Rooms.getJSONObject(j);
                            String id = object1.getString("_id");
                            String roomId = object1.getString("roomId");
                            String roomName = object1.getString("roomName");
                            String roomIconId = object1.getString("roomIconId");
                            String roomIconType = object1.getString("roomIconType");
                            String home_Id = object1.getString("homeId");
                            String userId_ = object1.getString("userId");


                            //devices
                            JSONArray jsonArray_Devices = object1.getJSONArray("devices");

                            Log.e("devices_Size:", "" + jsonArray_Devices.length());
                            // The room row is written before its devices and whether or not it has
                            // any. The arguments give the icon type before the icon id.
                            long sync_room_Id = loginDataBaseAdapter.syncRoomDetailsById(home_Id, roomId, roomName, roomIconType, roomIconId);
                            Log.e("sync_roomId", "" + sync_room_Id);
                            if (jsonArray_Devices.length() > 0) {
                                for (int k = 0; k < jsonArray_Devices.length(); k++) {
                                    JSONObject object2 = jsonArray_Devices.getJSONObject(k);
                                    String deviceUid = object2.getString("deviceUid");
                                    String roomId_ = object2.getString("roomId");
                                    String homeId_ = object2.getString("homeId");
                                    String userId2 = object2.getString("userId");
                                    String deviceName = object2.getString("deviceName");
                                    String uniqueId = object2.getString("unique_id");
                                    String deviceModelNo = object2.getString("deviceModelNo");
                                    String deviceMacAddress = object2.getString("deviceMacAddress");
                                    String deviceType = object2.getString("deviceType");
                                    String connectedSsid = object2.getString("connectedSsid");
                                    String connectedPassword = object2.getString("connectedPassword");
                                    String favouriteDevice = object2.getString("favouriteDevice");
                                    // Devices without a "POP" key get this fixed default stored in
                                    // their row.
                                    String device_POP = "abcd1234";
                                    if (object2.has("POP")) {
                                        device_POP = object2.getString("POP");
                                    }


                                    // The row id returned by the adapter is reduced to a boolean,
                                    // true for any positive id, and is only logged.
                                    boolean sync_DeviceId = loginDataBaseAdapter.syncDeviceDetailsById(deviceUid, uniqueId, homeId_, roomId_, deviceModelNo, deviceType, deviceName, deviceMacAddress, "", device_POP) > 0;

                                    Log.e("sync_roomId", "" + sync_DeviceId);


                                    //scenes
                                    JSONArray jsonArray_scenes = object2.getJSONArray("scenes");
                                    // The scenes array is still required by getJSONArray above. A
                                    // bad scene inside it is handled per item by setSceneToLocalDb
                                    // and does not stop this walk.
                                    if (jsonArray_Devices.length() > 0) {
                                        setSceneToLocalDb(jsonArray_scenes, deviceUid);
                                    }

                                    //moods
                                    JSONArray jsonArray_moods = object2.getJSONArray("moods");
                                    // Each mood becomes one row through syncMOOD_SWITCH_Entry.
                                    // Every key except "subDeviceName" is required.
                                    if (jsonArray_moods.length() > 0) {
                                        for (int l = 0; l < jsonArray_moods.length(); l++) {
                                            JSONObject object_m = jsonArray_moods.getJSONObject(l);
                                            String m_DeviceUid = object_m.getString("deviceUid");
                                            String m_MoodId = object_m.getString("moodId");
                                            String m_HomeId = object_m.getString("homeId");
                                            String m_RoomId = object_m.getString("roomId");
                                            String m_uniqueId = object_m.getString("unique_id");
                                            String m_subUniqueId = object_m.getString("subUnique_id");
                                            // "NA" is stored when the mood has no sub-device name,
                                            // so the column is never left without a value from
                                            // this path.
                                            String m_subDeviceName = "NA";
                                            if (object_m.has("subDeviceName")) {
                                                m_subDeviceName = object_m.getString("subDeviceName");
                                            }
                                            String m_moodNo = object_m.getString("moodNo");
                                            String m_moodName = object_m.getString("moodName");
                                            String m_modelNo = object_m.getString("modelNo");
                                            long sync_MOODS = loginDataBaseAdapter.syncMOOD_SWITCH_Entry(m_DeviceUid, m_MoodId, m_HomeId, m_RoomId, m_uniqueId, m_subUniqueId, m_subDeviceName, m_moodNo, m_moodName, m_modelNo);
                                        }
                                    }

                                }

                            }
                        }
                    }


                }

                // Reached only after every home, room, device, scene and mood has been walked
                // without a JSONException.
                startActivity(new Intent(OtpVerifyActivity.this, MyHomeActivity.class));
                finish();

            } else {
                // With an empty "syncData", nothing is written and the home screen opens directly.
                startActivity(new Intent(OtpVerifyActivity.this, MyHomeActivity.class));
                finish();
            }
        } catch (JSONException e) {
            // No navigation happens here, so the user stays on the code screen. getEverThinkAPI
            // still closes the dialog after this returns.
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Family-member version of sync_DataParsing with one more level: each "syncData" entry holds a
     * "homes" array, as in syncData[0].homes[0].rooms[0].devices[0]. Below the homes the rooms,
     * devices, scenes and moods are written with the same adapter calls and defaults.
     */
    public void sync_FamilyDataParsing(String sync_data) {
        try {
            JSONObject sync_Data = new JSONObject(sync_data);
            // An empty "syncData" skips writing and opens MyHomeActivity, as in the owner path.
            JSONArray jsonArray = sync_Data.getJSONArray("syncData");
            if (jsonArray.length() > 0) {
                String homeImage = "homeImage";
                //homes
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);
                    // Each entry must have a "homes" array, otherwise the whole parse stops at
                    // this entry.
                    JSONArray homes = object.getJSONArray("homes");
                    Log.e("homes_Size:", "" + homes.length());

                    // An entry with no homes adds nothing, and the walk continues with the next
                    // entry.
                    if (homes.length() > 0) {
                        for (int j = 0; j < homes.length(); j++) {

                            JSONObject object_h = homes.getJSONObject(j);

                            String homeId = object_h.getString("homeId");
                            String homeName = object_h.getString("homeName");
                            String userId = object_h.getString("userId");
                            homeImage = "";
                            if (object_h.has("homeImage")) {
                                homeImage = object_h.getString("homeImage");

                            }
                            if (!homeId.isEmpty() && homeId != null) {
                                long sync_HomeId = loginDataBaseAdapter.syncHomeDetailsById(homeId, homeName, homeImage, "", home_image);
                                Log.e("sync_HomeId", "" + sync_HomeId);
                            }


                            //rooms
                            JSONArray jsonArray_Rooms = object_h.getJSONArray("rooms");
                            Log.e("Rooms_Size:", "" + jsonArray_Rooms.length());
                            if (jsonArray_Rooms != null && jsonArray_Rooms.length() > 0) {
                                for (int k = 0; k < jsonArray_Rooms.length(); k++) {
                                    JSONObject object1 = jsonArray_Rooms.getJSONObject(k);
                                    String id = object1.getString("_id");
                                    String roomId = object1.getString("roomId");
                                    String roomName = object1.getString("roomName");
                                    String roomIconId = object1.getString("roomIconId");
                                    String roomIconType = object1.getString("roomIconType");
                                    String home_Id = object1.getString("homeId");
                                    String userId_ = object1.getString("userId");


                                    //devices
                                    JSONArray jsonArray_Devices = object1.getJSONArray("devices");
                                    Log.e("devices_Size:", "" + jsonArray_Devices.length());
                                    // As in the owner path, the room row is written before its
                                    // devices are read.
                                    long sync_room_Id = loginDataBaseAdapter.syncRoomDetailsById(home_Id, roomId, roomName, roomIconType, roomIconId);
                                    Log.e("sync_roomId", "" + sync_room_Id);
                                    if (jsonArray_Devices.length() > 0) {
                                        for (int l = 0; l < jsonArray_Devices.length(); l++) {
                                            JSONObject object2 = jsonArray_Devices.getJSONObject(l);
                                            String deviceUid = object2.getString("deviceUid");
                                            String roomId_ = object2.getString("roomId");
                                            String homeId_ = object2.getString("homeId");
                                            String userId2 = object2.getString("userId");
                                            String deviceName = object2.getString("deviceName");
                                            String uniqueId = object2.getString("unique_id");
                                            String deviceModelNo = object2.getString("deviceModelNo");
                                            String deviceMacAddress = object2.getString("deviceMacAddress");
                                            String deviceType = object2.getString("deviceType");
                                            String connectedSsid = object2.getString("connectedSsid");
                                            String connectedPassword = object2.getString("connectedPassword");
                                            String favouriteDevice = object2.getString("favouriteDevice");
                                            String device_POP = "abcd1234";
                                            if (object2.has("POP")) {
                                                device_POP = object2.getString("POP");

                                            }


                                            boolean sync_DeviceId = loginDataBaseAdapter.syncDeviceDetailsById(deviceUid, uniqueId, homeId_, roomId_, deviceModelNo, deviceType, deviceName, deviceMacAddress, "", device_POP) > 0;

                                            Log.e("sync_roomId", "" + sync_DeviceId);


                                            //scenes
                                            JSONArray jsonArray_scenes = object2.getJSONArray("scenes");
                                            if (jsonArray_Devices.length() > 0) {
                                                // Scenes go through setSceneToLocalDb, which stores
                                                // only those whose unique_id is not the text "null".
                                                setSceneToLocalDb(jsonArray_scenes, deviceUid);
                                            }

                                            //moods
                                            JSONArray jsonArray_moods = object2.getJSONArray("moods");
                                            if (jsonArray_moods.length() > 0) {
                                                for (int m = 0; m < jsonArray_moods.length(); m++) {
                                                    JSONObject object_m = jsonArray_moods.getJSONObject(m);
                                                    String m_DeviceUid = object_m.getString("deviceUid");
                                                    String m_MoodId = object_m.getString("moodId");
                                                    String m_HomeId = object_m.getString("homeId");
                                                    String m_RoomId = object_m.getString("roomId");
                                                    String m_uniqueId = object_m.getString("unique_id");
                                                    String m_subUniqueId = object_m.getString("subUnique_id");
                                                    String m_subDeviceName = "NA";
                                                    if (object_m.has("subDeviceName")) {
                                                        m_subDeviceName = object_m.getString("subDeviceName");

                                                    }
                                                    String m_moodNo = object_m.getString("moodNo");
                                                    String m_moodName = object_m.getString("moodName");
                                                    String m_modelNo = object_m.getString("modelNo");
                                                    long sync_MOODS = loginDataBaseAdapter.syncMOOD_SWITCH_Entry(m_DeviceUid, m_MoodId, m_HomeId, m_RoomId, m_uniqueId, m_subUniqueId, m_subDeviceName, m_moodNo, m_moodName, m_modelNo);
                                                }
                                            }

                                        }

                                    }
                                }

                            }
                        }

                    }
                }

                // Reached only when the nested walk finishes without a JSONException.
                startActivity(new Intent(OtpVerifyActivity.this, MyHomeActivity.class));
                finish();

            } else {
                startActivity(new Intent(OtpVerifyActivity.this, MyHomeActivity.class));
                finish();
            }
        } catch (JSONException e) {
            // Stays on this screen with a toast. getFamilyMemberAPI closes the dialog afterwards.
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches everything stored for an owner account and passes the raw reply to sync_DataParsing.
     * The progress dialog shown by verifyOTP stays open until this reply or an error arrives.
     */
    private void getEverThinkAPI(final String userId) {
        ModelUser modelUser = new ModelUser();

        // Posts the userId form field to Api.syncEverythink.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncEverythink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("syncRes", "response received");

                            // Parsing and database writes run on the callback thread before the
                            // dialog is closed, and may already have started MyHomeActivity and
                            // called finish.
                            sync_DataParsing(response);
                            // Called after sync_DataParsing returns, whichever way it ended.
                            progress.dismiss();
                            try {
                                // Parses the reply a second time only to log its top-level key
                                // names. A failure here is just printed.
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Response:", "" + jsonObject.names());


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error kind closes the dialog and shows the same toast. The checks below
                // only pick what to log.
                progress.dismiss();
                Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                // Timeouts and missing connections log nothing; they get only the toast above.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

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

                Map<String, String> params = new HashMap<>();

                // The id comes from the "result" object of the code reply, not from the USER_ID
                // field.
                params.put("userId", userId);

                return params;
            }
        };

        // Queued with the activity as context, like the other requests here.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }

    /**
     * Fetches the homes shared with a family member and passes the reply to
     * sync_FamilyDataParsing. Both the owner's userId and the member's email from the code reply
     * are sent.
     */
    private void getFamilyMemberAPI(final String userId, final String F_EmailId) {
        ModelUser modelUser = new ModelUser();

        // Posts to Api.syncFamilyMember as form fields userId and emailId.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncFamilyMember,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("FamilyMemberSyncRes", "response received");

                            // The nested parse and its writes finish before the dialog is closed
                            // on the next line.
                            sync_FamilyDataParsing(response);
                            progress.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Response:", "" + jsonObject.names());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in the owner sync, any error closes the dialog with a generic toast and only
                // the logging differs by type.
                progress.dismiss();
                Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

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

                Map<String, String> params = new HashMap<>();

                // Both values were stored in preferences just before this call, so they match what
                // is saved for the session.
                params.put("userId", userId);
                params.put("emailId", F_EmailId);
                // Logs the whole parameter map, including the member's email.
                Log.e("params:", "" + params);

                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds the code from the four boxes in order. Entries 4, 7, 1 and 9 give "4719", and empty
     * boxes add nothing, so 4, 7, empty, 9 gives "479".
     */
    public void mergeOtp() {
        // Stored in a field rather than returned, so a caller must call this first and then read
        // merge_otp.
        merge_otp = et_otp_1.getText().toString() +
                et_otp_2.getText().toString() +
                et_otp_3.getText().toString() +
                et_otp_4.getText().toString();
    }

    /**
     * Writes each scene of one device to the local database, along with the full scene JSON text.
     * Each scene is parsed in its own try, so one bad scene is skipped and the others are still
     * stored.
     */
    public void setSceneToLocalDb(JSONArray jsonArray, String deviceUid) {


        // An empty array writes nothing and returns at once.
        for (int l = 0; l < jsonArray.length(); l++) {
            // The try sits inside the loop, so a missing key in scene 2 of 3 still lets scene 3 be
            // stored.
            try {
                String sceneName = jsonArray.getJSONObject(l).getString("sceneName");
                String sceneId = jsonArray.getJSONObject(l).getString("sceneId");
                String sceneNo = jsonArray.getJSONObject(l).getString("sceneNo");
                String uniqueId = jsonArray.getJSONObject(l).getString("unique_id");

                // The scene object is stored as its JSON text, so keys not read into columns are
                // kept as well.
                String json = String.valueOf(jsonArray.getJSONObject(l));
                Log.e("sceneId_server:", sceneId + "");

                // Android's org.json getString returns the text "null" for a JSON null value, so
                // this check skips scenes whose unique_id is null in the reply.
                if (uniqueId != null && !"null".equals(uniqueId)) {
                    // The model type and the state flag are fixed strings for every scene written
                    // from this screen.
                    long sceneObject = loginDataBaseAdapter.syncDeviceStateSceneObject(uniqueId, deviceUid, sceneName, sceneId, sceneNo, "SwitchBox", json, "true");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //resend otp api
    private void ResendOTP(final String email_id) {
        // The progress dialog is shown until the login reply arrives. An error also closes it.
        ModelUser modelUser = new ModelUser();
        // The dialog is reused from the verify flow. Since it cannot be cancelled, the user waits
        // until the reply or an error closes it.
        progress.show();


        // Resending goes through the login endpoint with the email alone. The server is expected
        // to issue a new code as part of that login step. The email-change step (started with
        // "flag") asks for the change code again, as ProfileActivity did.
        String flag = getIntent().getStringExtra("flag");
        // The ternary tests for null before calling equals, so a missing flag cannot throw. No
        // flag selects login, "contact" selects numberOTP, and any other flag, for example
        // "email", selects sendOtp.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, flag == null ? Api.login : flag.equals("contact") ? Api.numberOTP : Api.sendOtp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("ResendOTPRes", response);
                            // Closed before parsing, so the dialog clears even when the reply
                            // fails to parse.
                            progress.dismiss();

                            try {
                                // Every endpoint's reply must carry "msg". Otherwise the catch
                                // prints the error and no session id or email is taken from it.
                                JSONObject rootObject = new JSONObject(response);
                                String msg = rootObject.getString("msg");
                                Log.d("messageValues", "" + msg);
                                // A new contact code comes with a new session, which verifyEmailOTP sends.
                                if (rootObject.has("sessionIdParse")) getIntent().putExtra("sessionIdParse", rootObject.getString("sessionIdParse"));

                                //if exists..
                                if (msg.contains("user exists") || msg.equalsIgnoreCase("user doesn't exist")) {


                                    // A reply that matches this message but lacks "emailId" throws
                                    // and falls to the catch.
                                    String emailID = rootObject.getString("emailId");


                                    emailId = emailID;


                                } else

                                if (msg.equals("Login Failed")) {

                                } else if (msg.contains("family Member is exists")) {
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error closes the dialog and shows the generic toast. The branches below only
                // log, and dismissing twice for AuthFailureError has no further effect.
                progress.dismiss();
                Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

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

                Map<String, String> params = new HashMap<>();

                // A sign-in resend sends only the email. A change resend sends the user id, the
                // new email as both newEmailId and confirmEmail, and then either the mobile number
                // or the old email.
                if (flag == null) {
                    params.put("emailId", email_id);
                } else {
                    params.put("userId", getIntent().getStringExtra("userId"));
                    params.put("newEmailId", email_id);
                    params.put("confirmEmail", email_id);
                    // A contact change adds the mobile number. Every other flag sends the
                    // "oldEmail" extra as emailId.
                    if (flag.equals("contact")) params.put("mobileNumber", getIntent().getStringExtra("mobileNumber"));
                    else params.put("emailId", getIntent().getStringExtra("oldEmail"));
                }

                return params;
            }
        };

        // Queued like the other requests. Its reply may update the intent's sessionIdParse, which
        // the next verifyEmailOTP call reads.
        VolleySingleton.getInstance(OtpVerifyActivity.this).addToRequestQueue(stringRequest);
    }

}
