/*
 * Shows the signed-in user's profile screen and sends its menu rows to other screens, bottom-sheet
 * dialogs and server calls. On create it reads the user id, email and user type from shared
 * preferences, fills the version label and fetches the profile, choosing the member or owner
 * endpoint by whether userType equals "Member"; onRestart repeats that fetch. The sync row posts
 * to one of two sync endpoints, walks the returned homes, rooms, devices, scenes and moods into
 * the local database through LoginDatabaseAdapter, and then opens MyHomeActivity. Logout signs out
 * of Google, clears preferences, deletes the local database file and restarts at the login screen.
 * All requests go through the shared Volley queue, and three of them share one ProgressDialog
 * field.
 */
package com.fentarex.activites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.fentarex.volley.VolleySingleton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import soup.neumorphism.NeumorphButton;
import soup.neumorphism.NeumorphCardView;

public class ProfileViewActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    TextView tab_home;
    LinearLayoutCompat layout_family,tab_home_setting,layout_statistics, layout_Logout,layout_manual;
    LinearLayoutCompat layout_AboutUs, layout_support, layout_EnableAlexa, layout_EnableGoogle;
    TextView layout_security, layout_IR_Remote, layout_profile;
    ImageView layout_id_profile_edit;
    /**
     * Rebuilt on each forceLogoutDialog call; the button listeners read this field when clicked,
     * so they dismiss whichever instance it holds at that moment.
     */
    Dialog logOutDialog = null;
    /**
     * Built with enableAutoManage in onCreate, so the Play services library connects and
     * disconnects it with this activity's lifecycle and reports connection failures to
     * onConnectionFailed.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Created from the same sign-in options as googleApiClient; signOut is the only method that
     * uses it.
     */
    private GoogleSignInClient mGoogleSignInClient;
    Context mContext;
    /**
     * One dialog shared by addEmailAPI, getEverThinkAPI and getFamilyMemberAPI; each call resets
     * its message and shows it, and the response or error path dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * userType and memberUid start as "NA" and keep that value if reading preferences throws
     * before they are assigned; currentVersion is set by getAppVersion and printed in
     * GetVersionCode's log.
     */
    String email, currentVersion, userType ="NA", memberUid = "NA";
    /**
     * Passed as the last argument of every syncHomeDetailsById call in both sync parsers.
     */
    byte[] home_image;
    /**
     * Opened in onCreate and replaced by a newly opened adapter in getEverThinkAPI after the
     * database file is deleted; both sync parsers and setSceneToLocalDb write through whatever
     * instance this field holds at that time.
     */
    LoginDatabaseAdapter loginDatabaseAdapter;
    /**
     * Read from preferences with "0" as the fallback, so a missing key sends the text "0" as
     * userId rather than null.
     */
    String USER_ID;
    SharedPreferences sharedPreferences;
    TextView tv_user_name, tv_User_email, tv_app_version,tv_verifyEmail;
    /**
     * Target of every Picasso load in this class and of geRoundImage.
     */
    ShapeableImageView img_profileView;
    /**
     * Read by setExistUserProfile, which copies a name and photo from its entries into the header.
     */
    ArrayList<ModelUser> userArrayList = new ArrayList<>();
    /**
     * Holds the latest verification dialog so its close card's listener can dismiss it.
     */
    Dialog emailVerifydDialog;

    /**
     * Binds views, builds the Google sign-in objects, loads the stored identity, wires every row's
     * click listener and starts the profile fetch, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below; without the layout they
        // return null and the first setText or listener call would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);

        //ID's recognized
        tab_home = findViewById(R.id.tab_home);
        layout_family = findViewById(R.id.layout_family);
        tab_home_setting = findViewById(R.id.tab_home_setting);
        layout_statistics = findViewById(R.id.layout_statistics);
        layout_security = findViewById(R.id.layout_security);
        layout_IR_Remote = findViewById(R.id.layout_IR_Remote);
        layout_profile = findViewById(R.id.layout_profile);
        layout_id_profile_edit = findViewById(R.id.layout_id_profile_edit);
        layout_Logout = findViewById(R.id.layout_Logout);
        layout_AboutUs = findViewById(R.id.layout_AboutUs);
        layout_support = findViewById(R.id.layout_support);
        layout_manual = findViewById(R.id.layout_manual);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_User_email = findViewById(R.id.tv_User_email);
        tv_verifyEmail = findViewById(R.id.tv_verifyEmail);
        tv_app_version = findViewById(R.id.tv_app_version);
        img_profileView = findViewById(R.id.img_profileView);
        layout_EnableAlexa = findViewById(R.id.layout_EnableAlexa);
        layout_EnableGoogle = findViewById(R.id.layout_EnableGoogle);

        // mContext is assigned before the ProgressDialog is built and before getAppVersion runs,
        // because both use it.
        mContext = ProfileViewActivity.this;
        progressDialog = new ProgressDialog(mContext);

        //Instantiate GOOGLE_SIGN Requests
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage takes this activity twice: as the lifecycle owner and as the listener
        // whose empty onConnectionFailed ignores failures.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //Instantiate SharedPref and LocalDB
        try {
            // Each value below falls back to "0" when its key is missing, so a missing userType
            // reads as "0" and takes the owner path, not the member path.
            sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
            loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
            loginDatabaseAdapter.open();
            // USER_ID, email and userType are read once here; later requests and dialogs use these
            // copies, not fresh reads.
            USER_ID = sharedPreferences.getString("USER_ID", "0");
            email = sharedPreferences.getString("email", "0");
            userType = sharedPreferences.getString("userType", "0");
            // With the "0" fallback getString does not return null here, so the label shows "0"
            // when no email was stored.
            if (email != null) {
                tv_User_email.setText(email);
            }

            // memberUid is read only for members; otherwise it stays "NA", and only
            // getMembersDetails, which runs only for members, sends it.
            if (userType.equals("Member")) {
                memberUid = sharedPreferences.getString("memberUid", "0");
            }
        } catch (Exception e) {
            // Any failure in this block, including opening the local database, is swallowed; the
            // code below runs with whatever fields were set before the throw.
            e.getMessage();
        }

        //App version Checking.
        getAppVersion();

        //Click Listeners
        tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        layout_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this, FamilyAccessViewActivity.class);
                startActivity(intent);
            }
        });

        tab_home_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this, MyHomeActivity.class);
                // NEW_TASK with CLEAR_TASK drops the current back stack, so Back from
                // MyHomeActivity does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        layout_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The security and IR remote rows only show a message sheet and open no screen.
                showBottomSheetDialog("Coming Soon..");
            }
        });

        layout_IR_Remote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog("Coming Soon..");
            }
        });

        layout_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        layout_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupportDialog();
            }
        });

        layout_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this,UserManualActivity.class);
                startActivity(intent);
            }
        });

        layout_AboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutUsDialog();
            }
        });

        layout_id_profile_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this, ProfileActivity.class);
                // The "flag" extra set to "updateProfile" is the only difference from the profile
                // row above, which opens the same activity without extras.
                intent.putExtra("flag", "updateProfile");
                startActivity(intent);
            }
        });

        //Sync data from server, then open home
        layout_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members sync through the family endpoint with their stored email; everyone else,
                // including the "0" fallback type, uses the owner sync. Both paths open
                // MyHomeActivity once parsing succeeds.
                if (userType.equals("Member")) {
                    getFamilyMemberAPI(USER_ID,email);
                } else {
                    getEverThinkAPI(USER_ID);
                }
            }
        });

        tv_verifyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailVerifyDialog();
            }
        });

        // The fetch starts only after every view is bound; the response listener writes to
        // tv_user_name, tv_User_email and img_profileView.
        if (userType.equals("Member")) {
            getMembersDetails();
        }else {
            getUserDetails();
        }

        //Request for SignOut
        layout_Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceLogoutDialog();
            }
        });

        layout_EnableGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Google Enable
                Intent intent = new Intent(ProfileViewActivity.this, EnableAlexaOkGoogleActivity.class);
                // Both assistant rows open the same activity and differ only in the "flag_regType"
                // extra, "Google" here and "Alexa" below.
                intent.putExtra("flag_regType", "Google");
                startActivity(intent);
            }
        });

        layout_EnableAlexa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Alexa Enable Intent
                Intent intent = new Intent(ProfileViewActivity.this, EnableAlexaOkGoogleActivity.class);
                intent.putExtra("flag_regType", "Alexa");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        // onRestart runs only when the activity comes back after being stopped, so a dialog shown
        // over this screen does not trigger a refetch.
        super.onRestart();
        // back from the profile screen: show the profile as saved there
        if (userType.equals("Member")) { getMembersDetails(); } else { getUserDetails(); }
    }

    /**
     * Draws the bundled profile_view image into a bitmap of the same size through a shader,
     * limited to a rectangle with 100 px corner radii, and shows it. For a 200 by 200 source the
     * radii are half the side, so the result is a circle; for 400 by 400 the corners round and
     * each edge keeps 200 straight pixels in the middle. The cast requires the resource to be a
     * bitmap drawable, or it throws ClassCastException.
     */
    public void geRoundImage() {
        Drawable drawable = getResources().getDrawable(R.drawable.profile_view);
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        // Width, height and config are copied from the source so the shader maps the source pixels
        // one to one onto this bitmap.
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas cv = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP repeats edge pixels beyond the source, but the rectangle below matches the source
        // size, so no clamped area is drawn.
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF rect = new RectF(0.0f, 0.0f, src.getWidth(), src.getHeight());
        // The same value serves as both x and y radius, giving circular rather than elliptical
        // corners.
        float roundPx = 100;
        cv.drawRoundRect(rect, roundPx, roundPx, paint);
        img_profileView.setImageBitmap(dest);
    }

    /**
     * Builds a new bottom-anchored, full-width dialog on each call and stores it in
     * emailVerifydDialog. Because it is not cancelable, Back and outside taps do nothing and the
     * close card is the only way out; sending the OTP leaves it open.
     */
    public void emailVerifyDialog(){
        String emailValue = "NA";
        emailVerifydDialog = new Dialog(mContext);
        emailVerifydDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emailVerifydDialog.setCancelable(false);
        emailVerifydDialog.setContentView(R.layout.dialog_email_verify);
        emailVerifydDialog.getWindow().getAttributes().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        emailVerifydDialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText et_email_verify = emailVerifydDialog.findViewById(R.id.et_email_verify);
        NeumorphButton btn_sent_otp = emailVerifydDialog.findViewById(R.id.btn_sent_otp);
        NeumorphCardView btn_dialog_close = emailVerifydDialog.findViewById(R.id.btn_dialog_close);

        btn_sent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as it stands; whether it is accepted depends on the msg
                // in the server's reply.
                String emailVerify = et_email_verify.getText().toString();
                // addEmailAPI builds its request body from the USER_ID field, so the literal
                // passed as the second argument does not reach the server.
                addEmailAPI(emailVerify,"UserID");
            }
        });

        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailVerifydDialog.dismiss();
            }
        });
        emailVerifydDialog.show();
    }

    //Send an OTP to the given email for verification
    private void addEmailAPI(final String email, final String userId) {
        // Posts emailId and the USER_ID field to the add-email endpoint behind a non-cancelable
        // progress dialog. A msg equal, ignoring case, to the success text opens OtpVerifyActivity
        // with the email as "emailId"; the exact text "OTP Not generated" shows a toast; any other
        // msg does nothing more. A reply with no msg makes getString throw JSONException, which is
        // caught after the dialog has already been dismissed.
        ModelUser modelUser=new ModelUser();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.addEmail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(response!=null){
                            Log.e("add Email Response",response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                // message and messageValues hold the same value; the first test
                                // ignores case, while the second needs an exact match.
                                String message = jsonObject.getString("msg");
                                String messageValues = jsonObject.getString("msg");
                                Log.d("messageValues", "" + messageValues);
                                if (message.equalsIgnoreCase("success Send the otp on email")) {
                                    Intent intent = new Intent(mContext, OtpVerifyActivity.class);
                                    intent.putExtra("emailId", email);
                                    startActivity(intent);
                                } else if (messageValues.equals("OTP Not generated")) {
                                    Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Volley's NoConnectionError extends NetworkError, so it is tested here,
                        // ahead of the NetworkError branch; timeouts and lost connections are
                        // dropped without a log, the other kinds are only logged.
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
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<>();
                // The email is the argument typed into the dialog, while userId comes from the
                // field loaded in onCreate.
                params.put("emailId",email);
                params.put("userId",USER_ID);
                return params;
            }
        };

        // The shared queue sends the request off the main thread and delivers both listeners back
        // on it, so the listeners can write to views directly.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    //Get User Profile
    private void getUserDetails() {
        // Fetches the owner profile by userId and writes email, name and photo into the header.
        // emailId is required: if it is missing, getString throws before any view changes.
        // userName and imageUser are optional, and each view keeps its old content when its key is
        // absent. A reply carrying msg instead of result changes nothing.
        ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getUserProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("profileRes", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("result")) {
                                    JSONObject resultObject = jsonObject.getJSONObject("result");
                                    // Read before the name so that a reply without emailId aborts
                                    // the whole update through the JSONException catch.
                                    String Email = resultObject.getString("emailId");
                                    if (resultObject.has("userName")) {
                                        String user_Name = resultObject.getString("userName");
                                        tv_user_name.setText(user_Name);
                                    }
                                    tv_User_email.setText(Email);
                                    if (resultObject.has("imageUser")) {
                                        String userImage = resultObject.getString("imageUser");
                                        if (userImage != null) {
                                            // Picasso loads in the background and replaces the
                                            // view's current image only when the download
                                            // finishes.
                                            Picasso.get().load(userImage).into(img_profileView);
                                        }
                                    }
                                } else if (jsonObject.has("msg")) {
                                    String message = jsonObject.getString("msg");
                                    if (message.equals("Sorry, the profile has been not updated.")) {

                                    }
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The owner profile is keyed only by the USER_ID field; email and type are not
                // sent.
                params.put("userId", USER_ID);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    //MemberAPI
    private void getMembersDetails() {
        // Fetches a family member's profile by memberUid. memberName, emailId and memberImage are
        // all read before any view is written, so a reply missing any of them leaves every header
        // view unchanged.
        ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getMemberProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("MemberRes", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject resultObject = jsonObject.getJSONObject("result");
                                String memberName = resultObject.getString("memberName");
                                String memberEmail = resultObject.getString("emailId");
                                String memberImage = resultObject.getString("memberImage");
                                tv_User_email.setText(memberEmail);
                                tv_user_name.setText(memberName);
                                if (memberImage != null) {
                                    Picasso.get().load(memberImage).into(img_profileView);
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The form key is spelled "memeberUid"; its value is the memberUid read from
                // preferences, or "0" if that key was missing.
                params.put("memeberUid", memberUid);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    //Bottom SheetDialog For Security And Ir_Remote
    private void showBottomSheetDialog(String message) {
        // Shows the given message in a bottom sheet that is not cancelable, so only its button
        // dismisses it. The layout must contain tv_snack_msg and snack_btn, or findViewById
        // returns null and the next call throws.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);

        TextView snakbar_msg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        snakbar_msg.setText(message);
        Button snack_btn = bottomSheetDialog.findViewById(R.id.snack_btn);
        bottomSheetDialog.setCancelable(false);

        snack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    //SupportDialog
    private void showSupportDialog() {
        // Bottom sheet with a chat link and a shortcut to the manual. Neither click closes the
        // sheet, so it is still showing when the user comes back; Back or an outside tap dismisses
        // it because it is cancelable.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_layout_support);

        TextView support = bottomSheetDialog.findViewById(R.id.tv_whatsAppLink);
        LinearLayoutCompat manual = bottomSheetDialog.findViewById(R.id.ll_user_manual);

        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an https address lets the system choose which installed app opens
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/910000000000"));
                startActivity(intent);
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileViewActivity.this,UserManualActivity.class);
                startActivity(intent);
            }
        });

        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
    }

    //About us
    private void showAboutUsDialog() {
        // Shows fixed company text and the app version in a cancelable sheet; calling
        // getAppVersion also rewrites tv_app_version on the main screen as a side effect.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_layout_about_us);

        TextView snakbar_msg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        TextView version = bottomSheetDialog.findViewById(R.id.tv_app_version_dialog);
        snakbar_msg.setText("\n\nIn July 1945, two young brothers A.R. Mehra and S.R. Mehra came to Pune from Karachi in search of livelihood and within six months set up a small shop selling electrical cables.\nThe retail business became quite successful. \nA sizeable order in the mid 1950's from the Defence Department for wire harnesses for trucks and tanks bolstered their confidence and they decided to manufacture Cables, themselves.");
        // If the package lookup fails, getAppVersion returns an empty string, so the label reads
        // "App version: " with nothing after it.
        version.setText("App version: "+getAppVersion());

        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
    }

    /**
     * Copies name and photo from userArrayList into the header. Every entry with a non-null image
     * URL overwrites the one before, so the last such entry wins; an empty list, or one whose
     * entries all lack an image URL, changes nothing.
     */
    public void setExistUserProfile() {
        if (userArrayList.size() > 0) {
            for (int i = 0; i < userArrayList.size(); i++) {
                String store_url = userArrayList.get(i).getImageUser();
                Log.e("store_url:", "" + store_url);
                if (store_url != null) {
                    tv_user_name.setText(userArrayList.get(i).getUserName());
                    String email = userArrayList.get(i).getEmailId();
                    Picasso.get().load(store_url).into(img_profileView);
                }
            }
        }
    }

    //Get AppVersion
    public String getAppVersion() {
        // Reads versionName for this app's own package, stores it in currentVersion, writes it
        // into tv_app_version and returns it. On NameNotFoundException the method returns "" and
        // leaves the field and label as they were. mContext and tv_app_version must already be
        // set, so this can only run after onCreate binds them.
        String current_Version = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
            Log.e("current Version:", "" + currentVersion);
            tv_app_version.setText("App version: " + currentVersion);
            current_Version = currentVersion;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return current_Version;
    }

    //Logout confirmation dialog
    public void forceLogoutDialog() {
        // Builds a new confirmation dialog anchored to the bottom that is not cancelable and shows
        // the stored email. Skip and the close icon only dismiss it; the logout button ends the
        // session.
        logOutDialog = new Dialog(mContext);
        logOutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logOutDialog.setCancelable(false);
        logOutDialog.setContentView(R.layout.dialog_logout_force);
        logOutDialog.getWindow().getAttributes().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        logOutDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tvNewVersion = logOutDialog.findViewById(R.id.tv_newVersion);
        Button btnSkip = logOutDialog.findViewById(R.id.btn_skip);
        Button btnLogout = logOutDialog.findViewById(R.id.btn_logout);
        ImageView btnClose = logOutDialog.findViewById(R.id.btn_dialog_close);
        tvNewVersion.setText("Current Login User is:"+email);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOutDialog.dismiss();
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Google sign-out is only started here and finishes later; preferences and the
                // local database are wiped right away, and then the login screen replaces the
                // whole task so no earlier screen can be reached with Back.
                signOut();
                // apply writes the cleared preferences to disk in the background, but the
                // in-memory copy is empty at once, so the next screen already sees no USER_ID.
                sharedPreferences.edit().clear().apply();
                // The file is deleted by name; getEverThinkAPI deletes the same file before an
                // owner sync.
                mContext.deleteDatabase("database.db");
                Intent intent = new Intent(mContext, LoginWithPassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                logOutDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOutDialog.dismiss();
            }
        });
        logOutDialog.show();
    }

    /**
     * Required by enableAutoManage; failures of the sign-in API connection are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Signs out the Google account held by the sign-in client. The completion listener runs
     * whether the task succeeded or failed, so the toast appears in both cases.
     */
    private void signOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Toast.makeText(mContext, "Successfully Logout", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Background fetch of a store web page through Jsoup, returning the own text of the first
     * element matched by a positional CSS path. A failed page load is caught as IOException and
     * yields null; a selector with no match makes first() return null and ownText throw, which the
     * outer catch logs, again yielding null. onPostExecute only logs the result next to
     * currentVersion.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                try {
                    // The package id in this address is fixed text, unlike VersionChecker, which
                    // builds its address from getPackageName().
                    newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + "com.skromanslide&hl=en")
                            .timeout(30000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get()
                            .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                            .first()
                            .ownText();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("PlaystoreVersion:", "" + newVersion);
                return newVersion;
            } catch (Exception e) {
                Log.e("exp_version:", "" + e.getMessage());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d("update", "Current version " + currentVersion + "play store version " + onlineVersion);
        }
    }

    //Checking App Version From PlayStore
    public class VersionChecker extends AsyncTask<String, String, String> {
        private String newVersion;

        /**
         * Fetches this app's own store page and returns the own text of the eighth element
         * matching ".hAyfc .htlgb" (index 7), so the page needs at least eight matches. On
         * IOException newVersion stays null and null is returned.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName())
                        .timeout(70000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
                return newVersion;

            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }
    }

    /**
     * Owner sync: posts userId, and on a reply deletes the local database file, opens a new
     * adapter, then parses the reply two seconds later on the main thread and dismisses the
     * progress dialog. The names logging below runs immediately, before the delayed parse.
     */
    private void getEverThinkAPI(final String userId) {
        ModelUser modelUser = new ModelUser();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncEverythink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("syncRes", "response received");
                            // Deleting first and then reassigning loginDatabaseAdapter means
                            // sync_DataParsing writes through the newly opened adapter rather than
                            // the one opened on the deleted file.
                            mContext.deleteDatabase("database.db");
                            loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
                            loginDatabaseAdapter.open();
                            // new Handler() binds to the current thread's looper, here the main
                            // thread where Volley delivers, so parsing and the dismiss run on the
                            // UI thread 2000 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sync_DataParsing(response);
                                    progressDialog.dismiss();
                                }
                            }, 2000);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Response:", "" + jsonObject.names());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Walks syncData, then each home's rooms, then each room's devices, writing every home, room,
     * device, scene and mood through loginDatabaseAdapter, then opens MyHomeActivity in a cleared
     * task. Keys read with getString or getJSONArray are required: the first missing one throws
     * JSONException, which stops the walk, shows a toast and skips navigation, while rows already
     * written stay. An empty syncData goes straight to the same navigation.
     */
    public void sync_DataParsing(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            JSONArray syncData = jsonobject.getJSONArray("syncData");
            if (syncData.length() > 0) {
                // The starting value is overwritten at the top of every home, so it is never
                // written.
                String homeImage = "homeImage";
                for (int i = 0; i < syncData.length(); i++) {
                    JSONObject homeJsonObject = syncData.getJSONObject(i);
                    String homeId = homeJsonObject.getString("homeId");
                    String homeName = homeJsonObject.getString("homeName");
                    String userJSONID = homeJsonObject.getString("userId");
                    // Reset for each home so a home without homeImage gets "" rather than the
                    // previous home's image.
                    homeImage = "";
                    if (homeJsonObject.has("homeImage")) {
                        homeImage = homeJsonObject.getString("homeImage");
                    }

                    // Homes with an empty homeId are not written, but their rooms below are still
                    // processed.
                    if (!homeId.isEmpty() && homeId != null) {
                        // Only the id, name and image come from the reply; the fourth argument is
                        // always "" and the last is the home_image field.
                        boolean sync_homeId = loginDatabaseAdapter.syncHomeDetailsById(
                                homeId, homeName, homeImage, "", home_image) > 0;
                        Log.e("sync_HomeId", "" + sync_homeId);
                    }

                    // rooms is required on every home: getJSONArray throws JSONException when the
                    // key is absent.
                    JSONArray roomsArray = homeJsonObject.getJSONArray("rooms");
                    Log.e("Rooms_Size:", "" + roomsArray.length());
                    if (roomsArray != null && roomsArray.length() > 0) {
                        for (int j = 0; j < roomsArray.length(); j++) {
                            JSONObject room_iObject = roomsArray.getJSONObject(j);
                            // Every key read in this block must be present, since getString throws
                            // on a missing one, including values that are not passed to the
                            // adapter.
                            String id = room_iObject.getString("_id");
                            String roomId = room_iObject.getString("roomId");
                            String roomName = room_iObject.getString("roomName");
                            String roomIconId = room_iObject.getString("roomIconId");
                            String roomIconType = room_iObject.getString("roomIconType");
                            String homeId_tag = room_iObject.getString("homeId");
                            String userId = room_iObject.getString("userId");
                            JSONArray devicesArray = room_iObject.getJSONArray("devices");
                            Log.e("devices_Size:", "" + devicesArray.length());
                            // The room row takes the homeId stored on the room itself, not the id
                            // of the enclosing home.
                            boolean sync_roomId = loginDatabaseAdapter.syncRoomDetailsById(homeId_tag, roomId, roomName,
                                    roomIconType, roomIconId) > 0;

                            Log.e("sync_roomId", "" + sync_roomId);
                            if (devicesArray.length() > 0) {
                                for (int k = 0; k < devicesArray.length(); k++) {
                                    JSONObject deviceObjJSON = devicesArray.getJSONObject(k);
                                    String deviceUid = deviceObjJSON.getString("deviceUid");
                                    String roomId_ = deviceObjJSON.getString("roomId");
                                    String homeId_ = deviceObjJSON.getString("homeId");
                                    String userId_ = deviceObjJSON.getString("userId");
                                    String deviceName = deviceObjJSON.getString("deviceName");
                                    String uniqueId = deviceObjJSON.getString("unique_id");
                                    String deviceModelNo = deviceObjJSON.getString("deviceModelNo");
                                    String deviceMacAddress = deviceObjJSON.getString("deviceMacAddress");
                                    String deviceType = deviceObjJSON.getString("deviceType");
                                    String connectedSsid = deviceObjJSON.getString("connectedSsid");
                                    String connectedPassword = deviceObjJSON.getString("connectedPassword");
                                    String favouriteDevice = deviceObjJSON.getString("favouriteDevice");
                                    // Devices without a POP key get a fixed default value instead.
                                    String sync_POP = "abcd1234";
                                    if (deviceObjJSON.has("POP")) {
                                        sync_POP = deviceObjJSON.getString("POP");
                                    }

                                    // The device row uses the ids carried by the device object;
                                    // the ninth argument is always an empty string.
                                    boolean sync_device = loginDatabaseAdapter.syncDeviceDetailsById(deviceUid, uniqueId, homeId_,
                                            roomId_, deviceModelNo, deviceType, deviceName, deviceMacAddress, "", sync_POP) > 0;
                                    Log.e("sync_roomId", "" + sync_device);
                                    // scenes and moods are both required on every device;
                                    // setSceneToLocalDb handles each scene and catches its own
                                    // errors one entry at a time.
                                    JSONArray sceneArray = deviceObjJSON.getJSONArray("scenes");

                                    if (devicesArray.length() > 0) {
                                        setSceneToLocalDb(sceneArray, deviceUid);
                                    }

                                    JSONArray moodArray = deviceObjJSON.getJSONArray("moods");
                                    if (moodArray.length() > 0) {
                                        for (int moodIndex = 0; moodIndex < moodArray.length(); moodIndex++) {
                                            JSONObject device_MoodObject = moodArray.getJSONObject(moodIndex);
                                            // The mood row takes its device, home and room ids
                                            // from the mood object itself, not from the enclosing
                                            // device.
                                            String deviceUidMood = device_MoodObject.getString("deviceUid");
                                            String moodId = device_MoodObject.getString("moodId");
                                            String homeIdMood = device_MoodObject.getString("homeId");
                                            String roomIdMood = device_MoodObject.getString("roomId");
                                            String uniqueId_Mood = device_MoodObject.getString("unique_id"); //(MainDevice Unique_ID)
                                            String subUnique_Id = device_MoodObject.getString("subUnique_id");
                                            // subDeviceName is the only optional mood field and
                                            // falls back to "NA"; every other mood key must be
                                            // present.
                                            String subDeviceName = "NA";
                                            if (device_MoodObject.has("subDeviceName")) {
                                                subDeviceName = device_MoodObject.getString("subDeviceName");
                                            }

                                            String sub_moodNo = device_MoodObject.getString("moodNo");
                                            String sub_moodName = device_MoodObject.getString("moodName");
                                            String modelNo = device_MoodObject.getString("modelNo");

                                            // One call per mood, passing ten values in the order
                                            // read above.
                                            loginDatabaseAdapter.syncMOOD_SWITCH_Entry(deviceUidMood, moodId,
                                                    homeIdMood, roomIdMood, uniqueId_Mood, subUnique_Id, subDeviceName,
                                                    sub_moodNo, sub_moodName, modelNo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Both branches open MyHomeActivity with NEW_TASK and CLEAR_TASK, which clears the
                // task it starts in, so Back does not lead to this screen.
                Intent intent = new Intent(this, MyHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MyHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
        }

    }

    //GetSync Data For FamilyMember access
    private void getFamilyMemberAPI(final String userId, final String F_EmailId) {
        // Member sync: posts the user id and email to the family sync endpoint, parses the reply
        // at once on the main thread, then dismisses the progress dialog. Unlike the owner sync,
        // no database file is deleted first and there is no delay.
        ModelUser modelUser = new ModelUser();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.syncFamilyMember,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Response From FamilyMember Sync API
                        if (response != null) {
                            Log.d("FamilyMemberSyncRes", "response received");
                            // Parsing runs before the dismiss and before the logging below; on
                            // success the parser has already started MyHomeActivity and finished
                            // this activity.
                            sync_FamilyDataParsing(response); //Parsing
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Response:", "" + jsonObject.names());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("emailId", F_EmailId);
                Log.e("params:", "" + params);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same walk as sync_DataParsing with one more level: each syncData entry holds a homes array,
     * and every home in it is written with its rooms, devices, scenes and moods. It ends by
     * starting MyHomeActivity without task flags and finishing this activity, so screens below
     * this one in the back stack remain. A missing required key stops the walk with a toast and no
     * navigation, as in the owner parser.
     */
    public void sync_FamilyDataParsing(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            JSONArray syncData = jsonobject.getJSONArray("syncData");
            if (syncData.length() > 0) {
                String homeImage = "homeImage";
                for (int i = 0; i < syncData.length(); i++) {

                    //Home Array
                    JSONObject family_object = syncData.getJSONObject(i);
                    // homes is required on every syncData entry; getJSONArray throws when it is
                    // absent.
                    JSONArray homeArray = family_object.getJSONArray("homes");
                    Log.e("homes_Size:", "" + homeArray.length());
                    if (homeArray.length() > 0) {
                        for (int h = 0; h < homeArray.length(); h++) {

                            JSONObject homeObject = homeArray.getJSONObject(h);
                            String homeId = homeObject.getString("homeId");
                            String homeName = homeObject.getString("homeName");
                            String userId = homeObject.getString("userId");
                            // Reset for each home so one without homeImage does not inherit the
                            // previous home's value.
                            homeImage = "";
                            if (homeObject.has("homeImage")) {
                                homeImage = homeObject.getString("homeImage");
                            }

                            // A home with an empty homeId gets no home row, but its rooms are
                            // still processed below.
                            if (!homeId.isEmpty() && homeId != null) {
                                boolean sync_homeId = loginDatabaseAdapter.syncHomeDetailsById(
                                        homeId, homeName, homeImage, "", home_image) > 0;
                                Log.e("sync_HomeId", "" + sync_homeId);
                            }

                            JSONArray roomsArray = homeObject.getJSONArray("rooms");
                            Log.e("Rooms_Size:", "" + roomsArray.length());

                            if (roomsArray != null && roomsArray.length() > 0) {
                                for (int j = 0; j < roomsArray.length(); j++) {
                                    JSONObject room_iObject = roomsArray.getJSONObject(j);
                                    String id = room_iObject.getString("_id");
                                    String roomId = room_iObject.getString("roomId");
                                    String roomName = room_iObject.getString("roomName");
                                    String roomIconId = room_iObject.getString("roomIconId");
                                    String roomIconType = room_iObject.getString("roomIconType");
                                    String homeId_tag = room_iObject.getString("homeId");
                                    String userId_id = room_iObject.getString("userId");

                                    JSONArray devicesArray = room_iObject.getJSONArray("devices");
                                    Log.e("devices_Size:", "" + devicesArray.length());

                                    // As in the owner parser, the room row uses the room's own
                                    // homeId field.
                                    boolean sync_roomId = loginDatabaseAdapter.syncRoomDetailsById(homeId_tag, roomId, roomName,
                                            roomIconType, roomIconId) > 0;

                                    Log.e("sync_roomId", "" + sync_roomId);
                                    if (devicesArray.length() > 0) {

                                        for (int k = 0; k < devicesArray.length(); k++) {
                                            JSONObject deviceObjJSON = devicesArray.getJSONObject(k);
                                            String deviceUid = deviceObjJSON.getString("deviceUid");
                                            String roomId_ = deviceObjJSON.getString("roomId");
                                            String homeId_ = deviceObjJSON.getString("homeId");
                                            String userId_ = deviceObjJSON.getString("userId");
                                            String deviceName = deviceObjJSON.getString("deviceName");
                                            String uniqueId = deviceObjJSON.getString("unique_id");
                                            String deviceModelNo = deviceObjJSON.getString("deviceModelNo");
                                            String deviceMacAddress = deviceObjJSON.getString("deviceMacAddress");
                                            String deviceType = deviceObjJSON.getString("deviceType");
                                            String connectedSsid = deviceObjJSON.getString("connectedSsid");
                                            String connectedPassword = deviceObjJSON.getString("connectedPassword");
                                            String favouriteDevice = deviceObjJSON.getString("favouriteDevice");
                                            // Devices without POP get the same fixed default as in
                                            // the owner parser.
                                            String sync_POP = "abcd1234";
                                            if (deviceObjJSON.has("POP")) {
                                                sync_POP = deviceObjJSON.getString("POP");
                                            }

                                            boolean sync_device = loginDatabaseAdapter.syncDeviceDetailsById(deviceUid, uniqueId, homeId_,
                                                    roomId_, deviceModelNo, deviceType, deviceName, deviceMacAddress, "", sync_POP) > 0;
                                            Log.e("sync_roomId", "" + sync_device);

                                            // scenes is required here even when empty; each entry
                                            // is handed to setSceneToLocalDb together with this
                                            // device's uid.
                                            JSONArray sceneArray = deviceObjJSON.getJSONArray("scenes");

                                            if (devicesArray.length() > 0) {
                                                setSceneToLocalDb(sceneArray, deviceUid);
                                            }

                                            JSONArray moodArray = deviceObjJSON.getJSONArray("moods");
                                            if (moodArray.length() > 0) {
                                                for (int moodIndex = 0; moodIndex < moodArray.length(); moodIndex++) {
                                                    JSONObject device_MoodObject = moodArray.getJSONObject(moodIndex);
                                                    String deviceUidMood = device_MoodObject.getString("deviceUid");
                                                    String moodId = device_MoodObject.getString("moodId");
                                                    String homeIdMood = device_MoodObject.getString("homeId");
                                                    String roomIdMood = device_MoodObject.getString("roomId");
                                                    String uniqueId_Mood = device_MoodObject.getString("unique_id"); //(MainDevice Unique_ID)
                                                    String subUnique_Id = device_MoodObject.getString("subUnique_id");
                                                    String subDeviceName = "NA";
                                                    if (device_MoodObject.has("subDeviceName")) {
                                                        subDeviceName = device_MoodObject.getString("subDeviceName");
                                                    }

                                                    String sub_moodNo = device_MoodObject.getString("moodNo");
                                                    String sub_moodName = device_MoodObject.getString("moodName");
                                                    String modelNo = device_MoodObject.getString("modelNo");
                                                    // One mood row per entry, with the ids taken from
                                                    // the mood object.
                                                    loginDatabaseAdapter.syncMOOD_SWITCH_Entry(deviceUidMood, moodId,
                                                            homeIdMood, roomIdMood, uniqueId_Mood, subUnique_Id, subDeviceName,
                                                            sub_moodNo, sub_moodName, modelNo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // finish after startActivity removes this screen, so Back from MyHomeActivity goes
                // to whatever was below it.
                startActivity(new Intent(this, MyHomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MyHomeActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores each scene of one device. Every entry is parsed inside its own try, so a scene
     * missing sceneName, sceneId, sceneNo or unique_id is skipped and the rest still load.
     * Example: {"sceneName":"Night","sceneId":"s1","sceneNo":"2","unique_id":"u9"} for device d1
     * is written with u9, d1, Night, s1, 2, type "SwitchBox", that object's JSON text and "true".
     */
    public void setSceneToLocalDb(JSONArray jsonArray, String deviceUid) {

        // Declared outside the loop, these keep the last parsed values, but each write only
        // happens after all five were set in the same pass, since a failed read jumps to the
        // catch.
        String sceneName = "NA";
        String sceneId = "NA";
        String sceneNo = "NA";
        String subUnique_id = "NA";
        String sceneObject = "NA";

        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                sceneName = jsonArray.getJSONObject(j).getString("sceneName");
                sceneId = jsonArray.getJSONObject(j).getString("sceneId");
                sceneNo = jsonArray.getJSONObject(j).getString("sceneNo");
                subUnique_id = jsonArray.getJSONObject(j).getString("unique_id");
                // String.valueOf on the JSONObject gives its JSON text, which is stored whole
                // alongside the separate fields.
                sceneObject = String.valueOf(jsonArray.getJSONObject(j));
                Log.e("sceneId_server:", "" + sceneId);

                // org.json's getString returns a JSON null as the text "null", so that text is
                // tested as well as the reference; such scenes are not written.
                if (subUnique_id != null && !"null".equals(subUnique_id)) {
                    boolean sync_scene = loginDatabaseAdapter.syncDeviceStateSceneObject(subUnique_id, deviceUid, sceneName, sceneId, sceneNo
                            , "SwitchBox", sceneObject, "true") > 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs VersionChecker and waits for it with get(), which blocks the calling thread until the
     * fetch returns, possibly up to the 70 second timeout. Any result other than the fixed version
     * string, including null from a failed load, shows an update prompt.
     */
    private void CheckUPdate() {
        try {
            // execute() starts the task and get() waits for the value returned by doInBackground.
            String result = new VersionChecker().execute().get();
            // Calling equals on the literal allows a null result, which then counts as different
            // and shows the prompt.
            if (!"1.0.1".equals(result)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Please update your app");
                alertDialogBuilder
                        .setMessage("The new app version is Available. Please update your app from the Play Store.")
                        .setPositiveButton("UPDATE NOW", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String appPackageName = getPackageName();
                                try {
                                    // The market scheme opens the store app; if no app handles it,
                                    // ActivityNotFoundException falls back to the web page for the
                                    // same package.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                // AlertDialog buttons dismiss the dialog on their own, so this empty listener
                // still closes it.
                alertDialogBuilder.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

            }


        } catch (InterruptedException | ExecutionException interruptedException) {
            // An interrupted wait or an ExecutionException from get() is only printed, and no
            // prompt is shown.
            interruptedException.printStackTrace();
        }
    }
}
