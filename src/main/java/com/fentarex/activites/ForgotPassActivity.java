/*
 * Runs a two-step password reset screen. The resend link posts the typed email to an OTP endpoint.
 * The reset button validates the form and posts the email, the new password, its confirmation and
 * the OTP to a reset endpoint. Both requests go through a shared Volley queue, and each reply is
 * handled by matching its "msg" string to a field error, a toast or a bottom sheet. The
 * isOtpGenerated flag links the steps: reset is refused until the resend link has sent a request
 * in this activity instance. A successful reset opens the login screen with the returned email and
 * closes this one.
 */
package com.fentarex.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.utils.CheckNetwork;
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphCardView;

public class ForgotPassActivity extends AppCompatActivity {

    EditText et_forgotPass_OtpCode,et_forgotPass_email,et_forgotPass_pass,et_forgotPass_cPass;
    TextView tvResendOTP;
    Button btn_Reset;
    SharedPreferences sharedPreferences;
    String flag_type = "NA";
    Context mContext;
    Dialog commonDialog;
    ProgressDialog progressDialog;
    /**
     * Set to true by the resend listener as soon as an OTP request is queued. The reset listener
     * reads it before checking the OTP field.
     */
    boolean isOtpGenerated = false;

    String emailId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated. Both listeners below use the fields it fills.
        intIds();
        mContext=this;
        sharedPreferences= getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);

        // Created once and reused. The OTP request shows it before queueing, and its callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Skroman Slide");
        progressDialog.setMessage("Please wait...");

        CheckNetwork checkNetwork = new CheckNetwork(this);
        // Checks connectivity first and shows the bottom network dialog when offline. When online,
        // it needs a non-empty email before sending anything.
        tvResendOTP.setOnClickListener(v->{
            if (checkNetwork.isConnected()){

                String email = et_forgotPass_email.getText().toString();
                if (!email.isEmpty()&&email!=null){
                    forgotPass_SkromanOTPCodeApi(email);
                    // Set right after the request is queued, before any reply arrives, so a later
                    // server error does not clear it.
                    isOtpGenerated = true;
                }else {
                    et_forgotPass_email.setEnabled(true);
                    et_forgotPass_email.setError("Please enter email Id");
                }

            }else {
                commonDialog();
            }

        });

        // Runs its checks in a fixed order: email, OTP requested, OTP entered, password entered,
        // password pattern, confirmation entered, confirmation equal, then network. The first
        // failing check sets an error on its field and stops. For example, with the email filled,
        // an OTP requested and entered, and password "abc", the only result is the pattern error
        // on the password field.
        btn_Reset.setOnClickListener(v->{
            String password = et_forgotPass_pass.getText().toString();
            String confirmPassword = et_forgotPass_cPass.getText().toString();
            if (!et_forgotPass_email.getText().toString().isEmpty()&&et_forgotPass_email.getText().toString()!=null){
                if (!isOtpGenerated){
                    et_forgotPass_OtpCode.setEnabled(true);
                    et_forgotPass_OtpCode.setError("Please Generate OTP Code");
                }else {
                    if (!et_forgotPass_OtpCode.getText().toString().isEmpty()&&et_forgotPass_OtpCode.getText().toString()!=null){

                        if (!et_forgotPass_pass.getText().toString().isEmpty()&&et_forgotPass_pass.getText().toString()!=null){
                            // The pattern is checked before the confirmation, so a weak password
                            // is reported even when both fields match.
                            if (!isValidPassword(password)){
                                et_forgotPass_pass.setEnabled(true);
                                et_forgotPass_pass.setError("Password should be at least 1 Uppercase,Lowercase,special char and numbers with min 8 char long");
                            }else {
                                if (!et_forgotPass_cPass.getText().toString().isEmpty()&&et_forgotPass_cPass.getText().toString()!=null){
                                    if (!password.equals(confirmPassword)){
                                        et_forgotPass_cPass.setEnabled(true);
                                        et_forgotPass_cPass.setError("Please check confirm Password");
                                    }else {
                                        Log.e("Password check:",""+isValidPassword(password));
                                        // Connectivity is checked only after all field checks
                                        // pass, so an offline user still sees field errors first.
                                        if (checkNetwork.isConnected()){
                                            String email = et_forgotPass_email.getText().toString();
                                            String pass = et_forgotPass_pass.getText().toString();
                                            String Cpass = et_forgotPass_cPass.getText().toString();
                                            String otp = et_forgotPass_OtpCode.getText().toString();

                                            // The password and confirmation are already known to
                                            // be equal here, and both are still sent for the
                                            // server to compare.
                                            forgotPassApi(email,pass,Cpass,otp);

                                        }else {
                                            commonDialog();
                                        }

                                    }

                                }else {
                                    et_forgotPass_cPass.setEnabled(true);
                                    et_forgotPass_cPass.setError("Please enter confirm password");
                                }
                            }

                        }else {
                            et_forgotPass_pass.setEnabled(true);
                            et_forgotPass_OtpCode.setEnabled(false);
                            et_forgotPass_pass.setError("Please enter password");
                        }


                    }else {
                        et_forgotPass_OtpCode.setEnabled(true);
                        et_forgotPass_OtpCode.setError("Please enter OTP Code");
                    }
                }


            }else {
                et_forgotPass_email.setEnabled(true);
                et_forgotPass_email.setError("Please enter email");
            }
        });
    }

    void intIds(){
        et_forgotPass_OtpCode = findViewById(R.id.et_forgotPass_OtpCode);
        et_forgotPass_email = findViewById(R.id.et_forgotPass_email);
        et_forgotPass_pass = findViewById(R.id.et_forgotPass_pass);
        et_forgotPass_cPass = findViewById(R.id.et_forgotPass_cPass);
        tvResendOTP = findViewById(R.id.tvResendOTP);
        btn_Reset = findViewById(R.id.btn_Reset);

    }

    /**
     * Each call builds a new dialog and replaces the commonDialog reference. The dialog is not
     * cancelable, so it closes only through one of its two buttons, and both buttons dismiss it.
     */
    public void commonDialog(){
        commonDialog = new Dialog(mContext);
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setCancelable(false);
        commonDialog.setContentView(R.layout.layout_network_check_dialog);
        // The width is set on the window attributes before show(), so the dialog spans the screen
        // width and is anchored to the bottom.
        commonDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        commonDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tv_newVersion = commonDialog.findViewById(R.id.tv_newVersion);
        NeumorphCardView btn_dialog_close = commonDialog.findViewById(R.id.btn_dialog_close);
        NeumorphCardView layout_success_ok = commonDialog.findViewById(R.id.layout_success_ok);
        layout_success_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();

    }

    /**
     * Posts the reset form to Api.getForgotPass. The reply is routed by its "msg" value to
     * navigation, a bottom sheet or nothing.
     */
    private void forgotPassApi(String email_id,String pass,String Cpass,String otp_code) {


        StringRequest stringRequest =new StringRequest(Request.Method.POST, Api.getForgotPass, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response!=null){
                    Log.d("forgotPassResponse",response);
                    progressDialog.dismiss();
                    try {
                        String emailId;

                        JSONObject object =new JSONObject(response);
                        String msg = object.getString("msg");
                        Log.d("messageValues",msg);

                        // The success case uses contains, so extra text around the phrase still
                        // matches. The other branches need exact strings, and any other message
                        // leaves the screen unchanged.
                        if (msg.contains("success reset Password")){

                            // The email for the login screen is read from the reply rather than
                            // from the input field.
                            emailId = object.getString("emailId");
                            Intent intent = new Intent(mContext, LoginWithPassActivity.class);
                            intent.putExtra("emailId",emailId);
                            startActivity(intent);
                            // finish() removes this screen from the back stack, so pressing back
                            // on the login screen does not return to the reset form.
                            finish();

                        }else if (msg.equals("Password and Confirm Password is not Matching")) {
                            showBottomSheetDialog("Password and Confirm Password is not Matching");
                        }
                        else if (msg.equals("Email address is not exists")) {
                            showBottomSheetDialog("Email Id is not exists");
                        }else if (msg.equals("Enter Valid OTP")){

                            // Re-enables the OTP field so the user can correct the code after the
                            // server rejects it.
                            et_forgotPass_OtpCode.setEnabled(true);
                            showBottomSheetDialog("Enter Valid OTP");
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
                    // timeouts and lost connections are ignored here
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
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("emailId",email_id.trim());
                map.put("password",pass);
                map.put("confirmPassword",Cpass);
                map.put("otp",otp_code);
                // Logs only the key names, so the password values stay out of the log.
                Log.e("ForgotPass_Params:",""+map.keySet());
                return map;
            }
        };

        // Adds the request to the app-wide queue. Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    @SuppressLint("SetTextI18n")
    private void showBottomSheetDialog(String msg) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);
        TextView tvMsg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        tvMsg.setText(msg);
        Button btnSnack = bottomSheetDialog.findViewById(R.id.snack_btn);

        bottomSheetDialog.setCancelable(false);
        btnSnack.setOnClickListener(view -> {

            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.show();
    }

    /**
     * Accepts the whole string only when it is at least 8 characters long, has no whitespace, and
     * has a digit, a lowercase letter, an uppercase letter and one of @#$%^&+=. For example,
     * "Abcdef1@" passes, "Abcdefg1" fails for lacking a special character, and "Abc 1@xyZ" fails
     * because of the space.
     */
    public boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    /**
     * Shows the progress dialog, then posts the email to Api.getForgotPassSkromanOTPCode. A
     * non-null response or any of the five listed error types dismisses the dialog.
     */
    private void forgotPass_SkromanOTPCodeApi(String email_id) {
        progressDialog.show();

        StringRequest stringRequest =new StringRequest(Request.Method.POST, Api.getForgotPassSkromanOTPCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response!=null){
                    Log.d("forGotPass_SkromanOtpRes",response);
                    progressDialog.dismiss();
                    try {
                        JSONObject object =new JSONObject(response);
                        String msg = object.getString("msg");

                        // "success send otp" gives a long toast, and "user not exists" puts an
                        // error on the email field. Any other message only dismisses the progress
                        // dialog.
                        if (msg.equals("success send otp")){
                            Toast.makeText(mContext,"OTP Generated Successfully ",Toast.LENGTH_LONG).show();

                        }else if (msg.equals("user not exists")) {
                            et_forgotPass_email.setEnabled(true);
                            et_forgotPass_email.setError("Please check your email Id");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every branch dismisses the progress dialog, so a failed request does not leave
                // the screen blocked behind it.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d("time out","time out");
                    progressDialog.dismiss();
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError","AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError","ServerError");
                    progressDialog.dismiss();
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError","NetworkError");
                    progressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    Log.d("ParseError","ParseError");
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                // The only parameter is the email, sent as typed.
                map.put("emailId",email_id);
                Log.e("ForgotPass_SkromanParams:",""+map);
                return map;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
