/*
 * Signs a user in with either an email and password or a Google account, then sends them on to the
 * next screen. onCreate first checks shared preferences and goes straight to the home screen if a
 * user id is stored; otherwise it wires up the fields and buttons. The password path posts the
 * credentials and, on a match, hands the email and the returned password to an OTP verification
 * screen. The Google path posts the account email and saves the returned user id and email into
 * preferences. It then either opens the profile screen to collect missing details, or downloads
 * the user's homes, rooms, devices, scenes and moods into the local database before opening the
 * home screen. Every network result arrives on a Volley callback, and these callbacks share the
 * activity's preferences, database adapter and dialog fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fentarex.models.ModelUser;
import com.fentarex.utils.CheckNetwork;
import com.fentarex.volley.VolleySingleton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import soup.neumorphism.NeumorphCardView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate registers this
 * activity as the failure listener for the GoogleApiClient.
 */
public class LoginWithPassActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    EditText et_login_email,et_login_pass;
    TextView tv_forgotPass,tv_signUp;
    Button btn_Login;
    Context mContext;
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;
    Dialog commonDialog;
    /**
     * Passed as the last argument of every syncHomeDetailsById call in sync_DataParsing; this
     * class never assigns it, so those calls receive its default value.
     */
    byte[] home_image;
    LinearLayout ll_google_login;
    SignInButton btn_google_sign;
    private GoogleApiClient googleApiClient;
    /**
     * Request code that both Google buttons pass to startActivityForResult; onActivityResult acts
     * only when the returned code equals it.
     */
    private static final int SIGN_IN = 1;
    private static final int SIGN_OUT = 2;
    /**
     * Built from the same sign-in options as googleApiClient; here it is used only by signOut,
     * while the sign-in intent itself comes from googleApiClient.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Opened once in onCreate and then shared by the Google sync path: sync_DataParsing and
     * setSceneToLocalDb write homes, rooms, devices, scenes and moods through it.
     */
    LoginDatabaseAdapter loginDataBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_pass);
        // Has to run before anything below touches a view field; the email prefill and every click
        // listener dereference the views it looks up.
        initIds();
        mContext = LoginWithPassActivity.this;
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
        loginDataBaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // Keeps the adapter that open() returns, so the later sync calls go through the opened
        // instance.
        loginDataBaseAdapter = loginDataBaseAdapter.open();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("Skroman Slide");
        progressDialog.setMessage("Please wait...");
        // Runs before the listeners are attached. If a user id is stored, it starts MyHomeActivity
        // and calls finish(), but finish() does not return from onCreate, so the rest of this
        // method still runs.
        checkLogin();

        final Vibrator vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        final CheckNetwork checkNetwork = new CheckNetwork(this);
        // Fills in the email field when the launching intent carries an "emailId" extra. Any
        // exception here is swallowed, and the field then stays as the layout left it.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("emailId")){
                    String emailId = intent.getStringExtra("emailId");
                    if (emailId != null){
                        et_login_email.setText(emailId);
                    }
                }
            }
        }catch (Exception e){
        }

        btn_google_sign = findViewById(R.id.btn_google_sign);
        btn_google_sign.setSize(SignInButton.SIZE_STANDARD);

        // Asks Google for the account email in addition to the default sign-in data;
        // handleSingInResult sends only that email to the backend.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()

                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
         mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The custom row and the stock Google button launch the same sign-in intent with the same
        // request code; only the row vibrates first, for 100 ms.
        ll_google_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibe.vibrate(100);
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, SIGN_IN);

            }
        });
        btn_google_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent,SIGN_IN);
            }
        });


        // Checks run in a fixed order: email first, then password, then connectivity. An empty
        // field gets an inline error and stops the chain. With both fields filled but no
        // connection, the bottom network dialog is shown instead of sending a request.
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!et_login_email.getText().toString().isEmpty() && et_login_email.getText().toString() != null){
                    if (!et_login_pass.getText().toString().isEmpty() && et_login_pass.getText().toString() != null){
                        if (checkNetwork.isConnected()){
                            String email = et_login_email.getText().toString();
                            // Only the email is passed here; the password is read from its field
                            // later, inside getParams, when Volley builds the request body.
                            emailLogin(email);
                        }else {
                            commonDialog();
                        }
                    }else {
                        et_login_pass.setEnabled(true);
                        et_login_pass.setError("Please enter password");
                    }
                }else {
                    et_login_email.setEnabled(true);
                    et_login_email.setError("Please enter email");
                }
            }
        });


        // Opens the sign-up screen on top of this one without finishing it, so Back returns here.
        tv_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,SingUpActivity.class);
                startActivity(intent);
        }
        });

        tv_forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ForgotPassActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Looks up every view field used by onCreate and the network callbacks; the ids must exist in
     * activity_login_with_pass or later calls on these fields throw.
     */
    void initIds() {
        et_login_email = findViewById(R.id.et_login_email);
        et_login_pass = findViewById(R.id.et_login_pass);
        tv_forgotPass = findViewById(R.id.tv_forgotPass);
        tv_signUp = findViewById(R.id.tv_signUp);
        btn_Login = findViewById(R.id.btn_Login);
        ll_google_login = findViewById(R.id.ll_google_login);
        btn_google_sign = findViewById(R.id.btn_google_sign);
    }

    /**
     * Treats any non-empty "USER_ID" in preferences as a logged-in session. Only the Google path
     * in this class writes that key. For example, once it stores "USER_ID"="42", the next launch
     * skips this screen and opens MyHomeActivity.
     */
    public void checkLogin() {

        String pref_storeUserId = sharedPreferences.getString("USER_ID", "");
        if (pref_storeUserId != null && !pref_storeUserId.isEmpty()) {
            Log.e("StoreUserID", "" + pref_storeUserId);
            progressDialog.dismiss();
            Intent intent = new Intent(mContext, MyHomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.e("StoreUserID", "Not Find");
            progressDialog.dismiss();
        }
    }

    /**
     * Handles only the SIGN_IN request code. The GoogleSignInResult is rebuilt from the returned
     * intent, and any unsuccessful result, including a cancelled chooser, shows a toast and goes
     * no further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         if(requestCode == SIGN_IN){
             GoogleSignInResult result=Auth.GoogleSignInApi.getSignInResultFromIntent(data);
             if (result.isSuccess()){
                // Reached only after isSuccess(), which is why handleSingInResult can read the
                // account without a null check.
                handleSingInResult(result);

             }
             else
             {
                Toast.makeText(mContext, "Google Login Failed", Toast.LENGTH_LONG).show();
             }
         }
    }

    /**
     * Required by the listener interface; connection failures reported by the auto-managed client
     * get no handling here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * The display name is used only for the greeting toast, and the Google id is only logged. The
     * backend call relies on the email alone, so an account without an email stops here with a
     * toast.
     */
    public void handleSingInResult(GoogleSignInResult result){

            //If login is successful
            GoogleSignInAccount acct = result.getSignInAccount();

            //Displaying name and email
            String personName = acct.getDisplayName();
            String email = acct.getEmail();
            String googleId = acct.getId();
            Log.e("Login Details are:","Name:"+personName + " Email is:"+email+" And ID is:"+googleId);

            Toast.makeText(mContext, "Hi "+personName, Toast.LENGTH_LONG).show();

            if (email != null){
                emailGoogleLogin(email);
            }else {
                Toast.makeText(mContext, "Email detail's are not parse", Toast.LENGTH_LONG).show();
            }
    }

    /**
     * onComplete fires whether the sign-out task succeeded or failed, so the toast appears in both
     * cases.
     */
    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Toast.makeText(mContext, "Successfully Logout", Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Builds a fresh full-width dialog docked at the bottom from the network-check layout each
     * time it is called. Because it is not cancelable, Back and outside touches leave it open;
     * only the two buttons, which both just dismiss it, close it.
     */
    public void commonDialog() {
        commonDialog = new Dialog(mContext);
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setCancelable(false);
        commonDialog.setContentView(R.layout.layout_network_check_dialog);
        // The width has to be set on the window's attributes; the content layout alone would not
        // stretch the dialog across the screen.
        commonDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        commonDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tv_newVersion;
        NeumorphCardView btn_dialog_close;
        NeumorphCardView layout_success_ok;

        tv_newVersion = commonDialog.findViewById(R.id.tv_newVersion);
        btn_dialog_close = commonDialog.findViewById(R.id.btn_dialog_close);
        layout_success_ok = commonDialog.findViewById(R.id.layout_success_ok);

        layout_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });

        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Posts the trimmed email and the raw password field to the password login endpoint. The "msg"
     * string in the reply decides the route: OTP screen, toast, bottom sheet, or nothing for any
     * unrecognised text.
     */
    private void emailLogin(final String email_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.loginWithPass,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //the response holds the password, so only its arrival is logged
                //we are checking if the response is having the text success match password in it
                if (response != null) {
                    Log.d("loginWithPassRes","response received");
                    progressDialog.dismiss();
                    try {
                        // A body that is not JSON, or that lacks "msg" or any required nested key,
                        // throws JSONException into the catch below, and the user stays on this
                        // screen.
                        JSONObject object = new JSONObject(response);
                        String msg = object.getString("msg");
                        Log.d("messageValues",msg);

                        // Uses contains rather than equals, and the match is case-sensitive. For
                        // example, "Succes match Password and test user" does not contain "success
                        // match password", so it falls through to the next branch.
                        if (msg.contains("success match password")){
                            // On a match, the user record sits under result.value. Only its
                            // emailId and password are forwarded to OtpVerifyActivity2, as
                            // "emailId" and "login_pass".
                            JSONObject result = object.getJSONObject("result");
                            JSONObject userValue = result.getJSONObject("value");
                            String emailId = userValue.getString("emailId");
                            String userId = userValue.getString("userId");
                            String login_pass = userValue.getString("password");
                            String loginType = "";
                            if (userValue.has("loginType")) {
                                loginType = userValue.getString("loginType");
                            }
                            Intent intent = new Intent(mContext,OtpVerifyActivity2.class);
                            intent.putExtra("emailId",emailId);
                            intent.putExtra("login_pass",login_pass);
                            startActivity(intent);
                            finish();

                        }else if (msg.equals("Succes match Password and test user")){
                            // For this reply, emailId is read from the top level rather than from
                            // result, and no password extra is sent on.
                            String emailId = object.getString("emailId");
                            Intent in = new Intent(mContext, OtpVerifyActivity2.class);
                            in.putExtra("emailId", emailId);
                            startActivity(in);
                            finish();
                        } else if (msg.equals("Login Failed")){
                            // The remaining known replies show feedback and keep the user here.
                            // Note that the server's "enter vaild password" text is shown to the
                            // user reworded.
                            Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("enter vaild password")){
                            showBottomSheetDialog("enter valid password");
                        } else if (msg.equals("User is not Registered")){
                            showBottomSheetDialog("User is not Registered");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and no-connection errors fall into an empty branch, so they produce no
                // log or message; of the errors listed, only AuthFailureError dismisses the
                // progress dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError","AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError","ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError","NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError","ParseError");
                }
            }
        })  {

            // Volley calls this when it encodes the POST body, so the password is whatever the
            // field holds at send time, not at click time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("emailId", email_id.trim());
                params.put("password",et_login_pass.getText().toString());
                return params;
            }

        };
        // Uses the app-wide request queue. Volley delivers the listener callbacks on the main
        // thread, which is why they can touch views and start activities directly.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the Google account email with loginType "google". The server answers with one of two
     * success messages: a new registration, whose fields are at the top level, or an existing
     * account, whose fields are nested under "result".
     */
    private void emailGoogleLogin(final String email_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.googleLoginApi,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //the response from server will be printed in the logcat
                if (response != null) {
                    Log.d("googleLoginAPIRes",response);
                    progressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        String msg = object.getString("msg");
                        Log.d("messageValues",msg);

                        // Matching is by contains, so any message that includes this phrase is
                        // treated as a new Google registration.
                        if (msg.contains("User Registred to Google")){
                            String emailId = object.getString("emailId");
                            String userId = object.getString("userId");
                        String loginType = "";
                        if (object.has("loginType")) {
                            loginType = object.getString("loginType");
                        }

                        // Writes the session keys that checkLogin reads on the next launch.
                        // userType is always stored as "Admin" on this path. When the reply has no
                        // "loginType", the editor leaves any earlier value in place.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("USER_ID", userId);
                        editor.putString("email", emailId);
                        editor.putString("userType", "Admin");
                        if (object.has("loginType")) {
                            editor.putString("loginType", object.getString("loginType"));
                        }
                        editor.commit();
                        editor.apply();

                            boolean isPrimary_details_available = false;
                            // Checks the profile fields on the top-level object, because a
                            // new-registration reply carries them there.
                            isPrimary_details_available = isPrimaryDetailsAvailable(object);
                            if (isPrimary_details_available){
                                // Complete profiles go through the full data sync, which opens the
                                // home screen at its end. Incomplete ones open ProfileActivity
                                // with flags marking a required update, and this activity stays on
                                // the back stack.
                                getEverThinkAPI(userId);

                            }else {
                                Intent intent = new Intent(LoginWithPassActivity.this, ProfileActivity.class);
                                intent.putExtra("flag", "updateProfile");
                                intent.putExtra("flag_primary", "true");
                                startActivity(intent);
                            }

                        }else if (msg.equals("Email Address is already registered")){

                            // An existing account's fields are nested under "result", so both the
                            // ids and the profile check read from that object rather than the top
                            // level.
                            JSONObject jsonObject = object.getJSONObject("result");
                            String emailId = jsonObject.getString("emailId");
                            String userId = jsonObject.getString("userId");

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("USER_ID", userId);
                            editor.putString("email", emailId);
                            editor.putString("userType", "Admin");
                            if (object.has("loginType")) {
                                editor.putString("loginType", object.getString("loginType"));
                            }
                            editor.commit();
                            editor.apply();
                            boolean isPrimary_details_available = false;
                            isPrimary_details_available = isPrimaryDetailsAvailable(jsonObject);

                            if (isPrimary_details_available){
                                getEverThinkAPI(userId);

                            }else {
                                Intent intent = new Intent(LoginWithPassActivity.this, ProfileActivity.class);
                                intent.putExtra("flag", "updateProfile");
                                intent.putExtra("flag_primary", "true");
                                startActivity(intent);
                            }
                        } else if (msg.equals("Login Failed")){
                            // Any other message text is ignored and leaves the user on this
                            // screen.
                            Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError","AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError","ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError","NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError","ParseError");
                }
            }
        })  {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("emailId", email_id.trim());
                params.put("loginType", "google");
                return params;
            }

        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Posts the user id to the sync endpoint. sync_DataParsing writes the reply into the local
     * database and navigates to MyHomeActivity, so the user leaves this screen only if that parse
     * succeeds.
     */
    private void getEverThinkAPI(String userId) {

        final ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncEverythink,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //the response holds the devices' Wi-Fi passwords, so only its arrival and keys are logged
                if (response != null) {
                    Log.d("syncRes","response received");
                    // Parsing comes before the second JSON pass, which only logs the top-level key
                    // names. If "syncData" or a required nested key is missing, sync_DataParsing
                    // stops inside its catch and no navigation happens.
                    sync_DataParsing(response);
                    progressDialog.dismiss();
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("Response:",""+jsonObject.names());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError","AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError","ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError","NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError","ParseError");
                }
            }
        })  {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("userId", userId);
                return params;
            }

        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Walks syncData from homes to rooms to devices, then to each device's scenes and moods,
     * writing each level through the adapter and logging whether the returned count is above zero.
     * One try block surrounds the whole walk: a missing required key abandons the rest, keeps rows
     * already written, and skips navigation.
     */
    public void sync_DataParsing(String response) {

        try {
            JSONObject jsonObject1 = new JSONObject(response);
            JSONArray sync_array = jsonObject1.getJSONArray("syncData");
            // An empty syncData array still leads to the home screen, through the else branch
            // below.
            if (sync_array.length() > 0){
                for (int i=0; i< sync_array.length(); i++) {
                    String homeImage = "";
                    JSONObject jsonObject = sync_array.getJSONObject(i);
                    String sync_homeId = jsonObject.getString("homeId");
                    String sync_homeName = jsonObject.getString("homeName");
                    String sync_userId = jsonObject.getString("userId");

                    // homeImage is optional; when absent, an empty string is stored as the image
                    // path.
                    if (jsonObject.has("homeImage")) {
                        homeImage = jsonObject.getString("homeImage");

                    }
                    String homeImagePathString = homeImage;

                    // The home row is written only when homeId is non-empty, yet that home's rooms
                    // are processed either way.
                    if (sync_homeId != null && !sync_homeId.isEmpty()){
                            boolean insertHome = loginDataBaseAdapter.syncHomeDetailsById(sync_homeId, sync_homeName, homeImagePathString, "", home_image) > 0;
                            Log.e("sync_HomeId",""+insertHome);
                    }


                    // getJSONArray throws when "rooms" is absent, so every home must carry the
                    // key; an empty array just skips the room loop.
                    JSONArray room_array = jsonObject.getJSONArray("rooms");
                    Log.e("Rooms_Size:",""+room_array.length());
                    if (room_array != null && room_array.length() > 0){

                        for (int j = 0; j <room_array.length(); j++) {
                            JSONObject jsonObject2 = room_array.getJSONObject(j);

                            String sync_id = jsonObject2.getString("_id");
                            String sync_roomId = jsonObject2.getString("roomId");
                            String sync_roomName = jsonObject2.getString("roomName");
                            String sync_roomIconId = jsonObject2.getString("roomIconId");
                            String sync_roomIconType = jsonObject2.getString("roomIconType");
                            String sync_hId = jsonObject2.getString("homeId");
                            String syncRoom_userId = jsonObject2.getString("userId");
                            JSONArray device_array = jsonObject2.getJSONArray("devices");

                            Log.e("devices_Size:",""+device_array.length());

                            // Each room row is written before its devices, whatever the devices
                            // array holds.
                            boolean insertRoom = loginDataBaseAdapter.syncRoomDetailsById(sync_hId, sync_roomId, sync_roomName, sync_roomIconType, sync_roomIconId) > 0;
                            Log.e("sync_roomId", "" + insertRoom);

                            if (device_array.length() > 0) {

                                for (int k = 0; k < device_array.length(); k++) {
                                    JSONObject js_device = device_array.getJSONObject(k);

                                    String sync_deviceUid = js_device.getString("deviceUid");
                                    String sync_deviceRoomId = js_device.getString("roomId");
                                    String sync_deviceHomeId = js_device.getString("homeId");
                                    String sync_device_userId = js_device.getString("userId");
                                    String sync_deviceName = js_device.getString("deviceName");
                                    String sync_deviceId = js_device.getString("unique_id");
                                    String sync_deviceModelNo = js_device.getString("deviceModelNo");
                                    String sync_deviceMacAdd = js_device.getString("deviceMacAddress");
                                    String sync_deviceType = js_device.getString("deviceType");
                                    // connectedSsid and connectedPassword are required keys, since
                                    // getString throws when either is missing.
                                    String sync_connected_ssid = js_device.getString("connectedSsid");
                                    String sync_connected_pass = js_device.getString("connectedPassword");
                                    String sync_favourite_device = js_device.getString("favouriteDevice");

                                    // This literal is kept only when the device has no "POP" key;
                                    // otherwise the server's value replaces it.
                                    String sync_pop_name = "abcd1234";
                                    if (js_device.has("POP")) {
                                        sync_pop_name = js_device.getString("POP");
                                    }

                                    boolean insertDevice = loginDataBaseAdapter.syncDeviceDetailsById(sync_deviceUid, sync_deviceId, sync_deviceHomeId, sync_deviceRoomId, sync_deviceModelNo,
                                            sync_deviceType, sync_deviceName, sync_deviceMacAdd, "", sync_pop_name) > 0;
                                    Log.e("sync_roomId", "" + insertDevice);
                                    //-----------------Add Device Scenes----------------------------------------

                                    JSONArray js_scenes_array = js_device.getJSONArray("scenes");
                                    // device_array.length() is already above zero inside this
                                    // loop, so every device's scenes array is passed on; an empty
                                    // one runs zero iterations in setSceneToLocalDb.
                                    if (device_array.length()> 0) {
                                        setSceneToLocalDb(js_scenes_array, sync_deviceUid);
                                    }
                                    //-----------------Add Device Mood----------------------------------------
                                    JSONArray js_mood_array = js_device.getJSONArray("moods");
                                    if (js_mood_array.length() > 0){
                                        for (int mloop=0;mloop<js_mood_array.length();mloop++){

                                            JSONObject js_mood_sync = js_mood_array.getJSONObject(mloop);

                                            String sync_mood_deviceUId = js_mood_sync.getString("deviceUid");
                                            String sync_moodId = js_mood_sync.getString("moodId");
                                            String sync_mhomeId = js_mood_sync.getString("homeId");
                                            String sync_mroomId = js_mood_sync.getString("roomId");
                                            String sync_unique_Id = js_mood_sync.getString("unique_id");
                                            String sync_subUnique_Id = js_mood_sync.getString("subUnique_id");

                                            // subDeviceName is optional and defaults to "NA";
                                            // every other mood key is required, and a missing one
                                            // aborts the whole sync.
                                            String sync_subDeviceName="NA";
                                            if(js_mood_sync.has("subDeviceName")){
                                                sync_subDeviceName = js_mood_sync.getString("subDeviceName");
                                            }
                                            String sync_moodNo = js_mood_sync.getString("moodNo");
                                            String sync_moodName = js_mood_sync.getString("moodName");
                                            String sync_modelNo = js_mood_sync.getString("modelNo");


                                            // The adapter's return value is not checked, so a mood
                                            // row that fails to write goes unnoticed.
                                            loginDataBaseAdapter.syncMOOD_SWITCH_Entry(sync_mood_deviceUId,sync_moodId,sync_mhomeId,sync_mroomId,sync_unique_Id,sync_subUnique_Id,sync_subDeviceName,sync_moodNo,sync_moodName,sync_modelNo);

                                        }

                                    }

                                }
                            }
                        }
                    }
                }startActivity(new Intent(mContext,MyHomeActivity.class));
                // Reached only after every home has been walked without a JSONException; finish()
                // removes the login screen from the back stack.
                finish();

            }else {
                startActivity(new Intent(mContext,MyHomeActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each scene has its own try block, so one malformed scene is skipped while the rest of the
     * device's scenes are still written.
     */
    public void setSceneToLocalDb(JSONArray js_array,String deviceUid) {
        int scene_length = js_array.length();
        for (int m=0;m<scene_length;m++){
            try {
                String scene_name = js_array.getJSONObject(m).getString("sceneName");
                String scene_id = js_array.getJSONObject(m).getString("sceneId");
                String scene_no = js_array.getJSONObject(m).getString("sceneNo");
                String unique_id = js_array.getJSONObject(m).getString("unique_id");

                JSONObject jsonObject = js_array.getJSONObject(m);
                // Stores the whole scene object as text next to the extracted fields, so keys not
                // pulled out here are kept in the local row.
                String allJsonSceneObject = String.valueOf(jsonObject);
                Log.e("sceneId_server:",""+scene_id);
                // A JSON null read with Android's getString comes back as the text "null", so that
                // value is filtered out along with a real null, and such scenes are not stored.
                if (unique_id != null && !"null".equals(unique_id)){
                    loginDataBaseAdapter.syncDeviceStateSceneObject( unique_id, deviceUid, scene_name, scene_id, scene_no,"SwitchBox",allJsonSceneObject,"true");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows a short message in a bottom sheet from the custom layout; its single button only
     * dismisses the sheet.
     */
    private void showBottomSheetDialog(String msg) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);
        TextView tv_msg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        Button btn_done = bottomSheetDialog.findViewById(R.id.snack_btn);

        tv_msg.setText(msg);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();

            }
        });

        bottomSheetDialog.show();

    }

    /**
     * Looks only at whether the five keys exist, never at their values, so an empty string counts
     * as present. A missing mobileNumber, address1, city or state returns false at once, and a
     * missing pinCode sets the result to false. For example, an object with all but pinCode gives
     * false.
     */
    public boolean isPrimaryDetailsAvailable(JSONObject jsonObject){
        boolean isDataAvailable = true;
        try {
            if (jsonObject.has("mobileNumber")){
                String mobileNumber = jsonObject.getString("mobileNumber");
                isDataAvailable = true;
            }else {
                return false;
            }
            if (jsonObject.has("address1")){
                String address1 = jsonObject.getString("address1");
                isDataAvailable = true;
            }else {
                return false;
            }

            if (jsonObject.has("city")){
                String city = jsonObject.getString("city");
                isDataAvailable = true;
            }else {
                return false;
            }
            if (jsonObject.has("state")){
                String state = jsonObject.getString("state");
                isDataAvailable = true;
            }else {
                return false;
            }
            if (jsonObject.has("pinCode")){
                String pinCode = jsonObject.getString("pinCode");
                isDataAvailable = true;
            }else {
                isDataAvailable = false;
            }
        }catch (Exception e){
            // If a getString call throws, the catch leaves isDataAvailable at its current value,
            // which is true at every point where an exception can occur.
            e.getMessage();
        }


        return isDataAvailable;
    }
}
