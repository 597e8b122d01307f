/*
 * Lets a user reset a password with an emailed verification code, for one of two account kinds
 * chosen by the flag_type intent extra. On creation it reads the stored email, picks the branch
 * and at once posts a code request. The Reset button then checks the entered fields locally and
 * posts the code with the new password to the matching endpoint. Every request is a Volley POST
 * whose form body holds emailId, plus the code and password for resets. All of them share one
 * progress dialog, which each call shows and its callbacks dismiss, and a reset reply reporting
 * success closes the screen.
 */
package com.fentarex.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.fentarex.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassAlexaGoogleActivity extends AppCompatActivity {

    EditText et_otp_code,et_newPass,et_confirm_pass;
    Button btn_Reset;
    TextView tv_heading;
    Context mContext;
    SharedPreferences sharedPreferences;

    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; only the
     * two values matched in onCreate and in the click handler lead to a request.
     */
    String flag_type = "NA";

    /**
     * One dialog is shared by all four request methods: each method shows it and its own callbacks
     * dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Sent as emailId in every request body; it is empty when no email is stored in the
     * preferences file.
     */
    String emailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass_alexa_google);

        et_otp_code = findViewById(R.id.et_otp_code);
        et_newPass = findViewById(R.id.et_newPass);
        et_confirm_pass = findViewById(R.id.et_confirm_pass);
        btn_Reset = findViewById(R.id.btn_Reset);
        tv_heading = findViewById(R.id.tv_heading);

        mContext = this;

        // Api.preferenceName names the preferences file that holds the email read below.
        sharedPreferences = getSharedPreferences(Api.preferenceName,
                Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("Skroman");
        progressDialog.setMessage("Please wait..");


        // The email has to be loaded before the code request below is queued, because getParams
        // reads this field when the request body is built.
        try {
            emailId = sharedPreferences.getString("email", "");
        }catch (Exception e){
            e.getMessage();
        }

        try {
            // getStringExtra returns null when the extra is missing; the equals call then throws,
            // the empty catch swallows it, and the screen opens with no heading and no code
            // request.
            flag_type = getIntent().getStringExtra("flag_type");
            Log.e("intent FlagType:", "" + flag_type);

            if (flag_type.equals("Alexa")) {
                tv_heading.setText("Alexa forgot password");
                // The code request goes out as soon as the screen opens, so the code can arrive
                // while the user fills in the form.
                forgotPassAlexaOTPCodeApi();
            } else if (flag_type.equals("Google")) {
                tv_heading.setText("Google forgot password");
                forgotPassGoogleOTPCodeApi();
            }
        }catch (Exception e){}


        btn_Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, marking only that field:
                // empty code, empty password, empty confirmation, the password rule, then equality
                // of the two passwords.
                String otpCode = et_otp_code.getText().toString();
                String newPass = et_newPass.getText().toString();
                String confirmPass = et_confirm_pass.getText().toString();

                if (otpCode == null || otpCode.isEmpty()) {
                    et_otp_code.setEnabled(true);
                    et_otp_code.setError("Please enter OTP Code");
                } else if (newPass == null || newPass.isEmpty()) {
                    et_newPass.setEnabled(true);
                    et_newPass.setError("Please enter Password");
                } else if (confirmPass == null || confirmPass.isEmpty()) {
                    et_confirm_pass.setEnabled(true);
                    et_confirm_pass.setError("Please confirm Password");
                } else if (!isValidPassword(et_newPass.getText().toString().trim())) {
                    et_newPass.setError("Please enter valid Password");
                } else {
                    // Exact, case-sensitive comparison; on a match the confirmation value is sent
                    // as the new password to the endpoint that flag_type selects.
                    if(newPass.equals(confirmPass)){
                        if (flag_type.equals("Alexa")) {
                            forgotPassAlexaApi(otpCode,confirmPass);
                        } else if (flag_type.equals("Google")) {
                            forgotPassGoogleApi(otpCode,confirmPass);
                        }
                    }else {
                        Toast.makeText(mContext,"Confirm Password not Match...",Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

    }


    /**
     * Each lookahead demands one class somewhere in the string: a digit, a lowercase letter, an
     * uppercase letter and one of @#$%^&+=. (?=\S+$) bars any whitespace, and .{4,} needs at least
     * four characters. For example "Ab1@" passes, while "ab1@x" fails because it has no uppercase
     * letter.
     */
    public boolean isValidPassword(String password){
        String expression = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$";
        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // rather than a substring.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }


    /**
     * Posts the email, the code and the new password, and the msg field of the reply decides the
     * outcome: one success text closes the activity, one failure text asks for a valid code, and
     * any other text leaves the screen unchanged.
     */
    private void forgotPassAlexaApi(String OtpCode, String newPassword){
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Api.getForgotPassAlexa,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if(response != null) {
                            Log.d("forGotPassAlexaRes",response);
                            // The dialog is dismissed before parsing, so a malformed body or a
                            // missing msg key still clears it; the JSONException only prints a
                            // stack trace.
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");

                                if(msg.equals("Password confirmed!")){
                                    Toast.makeText(mContext,"Password is confirmed!", Toast.LENGTH_LONG).show();
                                    finish();
                                }else if(msg.equals("Password not confirmed!")){
                                    Toast.makeText(mContext,"Please enter valid OTP", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error){

                        // In Volley NoConnectionError is a subclass of NetworkError, so it is
                        // excluded here first. It shares the time-out branch with TimeoutError,
                        // and the remaining subclasses are logged by type.
                        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                            if (error instanceof AuthFailureError) {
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
                        } else {
                            Log.d("time out","time out");
                            progressDialog.dismiss();
                        }
                    }
                })
        {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("emailId", emailId);
                params.put("verificationCode", OtpCode);
                params.put("newPassword", newPassword);

                return params;
            }


        };
        // This method returns at once with the dialog still showing; the callbacks above run only
        // after the queue completes the request.
        VolleySingleton.getInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Asks the server to email a verification code to emailId. A confirmation toast appears only
     * when the server returns the exact delivery message; any other reply is only logged.
     */
    private void forgotPassAlexaOTPCodeApi(){
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Api.getForgotPassAlexaOTPCode,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if(response != null) {
                            Log.d("forGotPassAlexaOtpRes",response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");

                                // The msg value must match this text exactly, including the
                                // trailing colon.
                                if(msg.equals("CodeDeliveryData from forgotPassword:")){
                                    Toast.makeText(mContext,"CodeDelivery Successfully ", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error){
                        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                            if (error instanceof AuthFailureError) {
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
                        } else {
                            Log.d("time out","time out");
                            progressDialog.dismiss();
                        }
                    }
                })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The code request carries only the email, unlike the reset request, which also
                // sends the code and the new password.
                params.put("emailId", emailId);

                return params;
            }


        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(postRequest);
    }


    /**
     * Follows the same flow, messages and error handling as forgotPassAlexaApi but posts to
     * Api.getForgotPassGoogle; a success reply finishes the activity.
     */
    private void forgotPassGoogleApi(String OtpCode, String newPassword){
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Api.getForgotPassGoogle,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if(response != null) {
                            Log.d("forGotPassGoogleRes",response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");

                                if(msg.equals("Password confirmed!")){
                                    Toast.makeText(mContext,"Password is confirmed!", Toast.LENGTH_LONG).show();
                                    finish();
                                }else if(msg.equals("Password not confirmed!")){
                                    Toast.makeText(mContext,"Please enter valid OTP", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error){

                        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                            if (error instanceof AuthFailureError) {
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
                        } else {
                            Log.d("time out","time out");
                            progressDialog.dismiss();
                        }
                    }
                })
        {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("emailId", emailId);
                params.put("verificationCode", OtpCode);
                params.put("newPassword", newPassword);

                return params;
            }


        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Mirrors forgotPassAlexaOTPCodeApi against Api.getForgotPassGoogleOTPCode, and also logs the
     * email and the form parameters it sends.
     */
    private void forgotPassGoogleOTPCodeApi(){
        Log.e("InsideApi Call:","Hello"+emailId);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Api.getForgotPassGoogleOTPCode,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if(response != null) {
                            Log.d("forGotPassGoogleOtpRes",response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");

                                if(msg.equals("CodeDeliveryData from forgotPassword:")){
                                    Toast.makeText(mContext,"CodeDelivery Successfully ", Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error){
                        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                            if (error instanceof AuthFailureError) {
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
                        } else {
                            Log.d("time out","time out");
                            progressDialog.dismiss();
                        }
                    }
                })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("emailId", emailId);
                Log.e("ForgotPass params:",""+params);
                return params;
            }


        };
        // Because this request is queued from onCreate, it goes out each time the activity is
        // created with this flag.
        VolleySingleton.getInstance(mContext).addToRequestQueue(postRequest);
    }

}
