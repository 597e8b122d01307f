/*
 * Registers the saved account with either an Alexa or a Google Assistant backend, and can ask the
 * backend to refresh Alexa devices. The "flag_regType" intent extra picks the mode. onCreate loads
 * the saved email, password and verify flags from shared preferences, fills the fields, shows the
 * sections for the chosen mode and wires the buttons. The submit button checks the password with
 * isValidPassword, then calls enableAlexaSignUp or enableGoogleSignUp. These POST through the
 * shared Volley queue and open the OTP verification screen when the reply is recognized. All three
 * requests share one progress dialog: it is shown before a request is queued and dismissed in its
 * callbacks.
 */
package com.fentarex.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EnableAlexaOkGoogleActivity extends AppCompatActivity {

    EditText et_email_id;
    TextInputEditText et_password;
    Button btn_submit_skill, btn_refresh_Alexa, btn_Enable_Alexa_OkGoogle;
    ImageView voice_aa_access_back;
    public Context mContext;
    ImageView img_already_enable;
    ProgressDialog progressDialog = null;
    String userPassword,emailId;
    SharedPreferences sharedPreferences;
    LinearLayout ll_alexa, ll_google, ll_discover_alexa;
    TextView tv_alreadyEnable;
    /**
     * Overwritten in onCreate by the intent extra; when the extra is absent getStringExtra gives
     * null, and the resulting exception there is swallowed by the surrounding catch.
     */
    String flag_regType = "NA";
    /**
     * Only the exact string "true" counts as already enabled; any other stored value, including
     * the default "NA", leaves the submit button visible.
     */
    String verifyAlexa="NA",verifyGoogle="NA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_alexa_ok_google);
        mContext = this;
        // The same preference file supplies the login email and password and the per-service
        // verify flags read below.
        sharedPreferences = getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);

        et_email_id = findViewById(R.id.et_email_id);
        et_password = findViewById(R.id.et_password);
        btn_submit_skill = findViewById(R.id.btn_submit_skill);
        btn_refresh_Alexa = findViewById(R.id.btn_refresh_Alexa);
        btn_Enable_Alexa_OkGoogle = findViewById(R.id.btn_Enable_Alexa_OkGoogle);
        ll_alexa = findViewById(R.id.ll_alexa);
        ll_google = findViewById(R.id.ll_google);
        ll_discover_alexa = findViewById(R.id.ll_discover_alexa);
        voice_aa_access_back = findViewById(R.id.voice_aa_access_back);
        img_already_enable = findViewById(R.id.img_already_enable);
        tv_alreadyEnable = findViewById(R.id.tv_alreadyEnable);
        // One dialog instance is reused by every request in this screen, so a second request while
        // one is pending just calls show() on the already visible dialog.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("Lumora slide");
        progressDialog.setMessage("Please wait");

        // Missing keys fall back to "" for the credentials and "NA" for the flags, so the
        // equals("true") checks below are false on a fresh install.
        try {
            emailId = sharedPreferences.getString("email", "");
            userPassword = sharedPreferences.getString("password", "");
            verifyAlexa = sharedPreferences.getString("verifyAlexa", "NA");
            verifyGoogle= sharedPreferences.getString("verifyGoogle", "NA");
            Log.e("VerifySh:", verifyAlexa + " " + verifyGoogle);
            et_email_id.setText(emailId);
            et_password.setText(userPassword);
        } catch (Exception e) {
            e.getMessage();
        }


        Intent intent = getIntent();
        try {
            // "Alexa" shows the discover section and hides the Google link; "Google" hides both
            // the discover section and the Alexa link. Any other value leaves every section
            // visible, and submit then sends nothing because neither branch in its handler
            // matches.
            flag_regType = intent.getStringExtra("flag_regType");
            if (flag_regType.equals("Alexa")) {
                btn_Enable_Alexa_OkGoogle.setText("Enable Alexa");
                ll_discover_alexa.setVisibility(View.VISIBLE);
                ll_google.setVisibility(View.GONE);
                // An account already verified for this service hides the submit button and shows
                // the badge image and text instead, so sign-up can't be repeated from here.
                if(verifyAlexa.equals("true")) {
                    img_already_enable.setVisibility(View.VISIBLE);
                    btn_submit_skill.setVisibility(View.GONE);
                    tv_alreadyEnable.setVisibility(View.VISIBLE);
                }
            } else if (flag_regType.equals("Google")) {
                btn_Enable_Alexa_OkGoogle.setText("Enable Google");
                ll_discover_alexa.setVisibility(View.GONE);
                ll_alexa.setVisibility(View.GONE);
                if(verifyGoogle.equals("true")) {
                    img_already_enable.setVisibility(View.VISIBLE);
                    btn_submit_skill.setVisibility(View.GONE);
                    tv_alreadyEnable.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        btn_submit_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email check only marks the field and does not stop the handler. The address
                // sent is emailId from preferences, not this field's current text.
                if (et_email_id.getText() == null) {
                    et_email_id.setEnabled(true);
                    et_email_id.setError("Please enter email id");
                }

                // An empty field yields an empty Editable rather than null, so empty input goes on
                // to the regex check, which rejects it for having fewer than four characters.
                if (et_password.getText() == null) {
                    et_password.setEnabled(true);
                    et_password.setError("Please enter Password");
                } else {
                    // The trimmed text is validated but the untrimmed text is sent, so surrounding
                    // spaces still reach the server.
                    if (isValidPassword(et_password.getText().toString().trim())) {
                        String password = et_password.getText().toString();
                        if (flag_regType.equals("Alexa")) {
                            enableAlexaSignUp(emailId, password);
                        } else if (flag_regType.equals("Google")) {
                            enableGoogleSignUp(emailId, password);
                        }
                    } else {
                        et_password.setEnabled(true);
                        et_password.setError("Please enter valid Password");
                    }
                }
            }
        });

        // Both links open the same forgot-password screen; only the "flag_type" extra tells it
        // which service the reset is for.
        ll_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgotPassAlexaGoogleActivity.class);
                intent.putExtra("flag_type","Google");
                startActivity(intent);
            }
        });

        ll_alexa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgotPassAlexaGoogleActivity.class);
                intent.putExtra("flag_type","Alexa");
                startActivity(intent);
            }
        });

        // The refresh call sends only the preference-loaded email, with no password.
        btn_refresh_Alexa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAlexa(emailId);
            }
        });

        voice_aa_access_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Each lookahead only needs its class to appear somewhere. "Ab1@" matches with exactly four
     * characters. "ab1@" fails for lacking an uppercase letter, and "Ab1@ x" fails the
     * no-whitespace lookahead. The pattern is recompiled on every call.
     */
    public boolean isValidPassword(String password)
    {

        // at least one digit, one lower case letter, one upper case letter and one of @#$%^&+=,
        // no white space, at least 4 characters
        String passwordREGEX = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$";

        Pattern pattern = Pattern.compile(passwordREGEX);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * On a reply whose msg matches the success text, ignoring case, it opens the OTP screen with
     * "Alexa" and finishes this activity. A reply naming UsernameExistsException opens the OTP
     * screen with "Alexa OTP" but keeps this activity on the back stack. Any other msg shows
     * nothing.
     */
    private void enableAlexaSignUp(String emailId, String password) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Api.registerAlexaUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Log.d("EnableAlexaRes", response);
                    progressDialog.dismiss();

                    try {
                        // A body that is not JSON throws JSONException, which is only printed; the
                        // dialog has already been dismissed above, so the screen simply returns to
                        // idle.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("msg")) {
                            String msg = jsonObject.getString("msg");
                            if (msg.equalsIgnoreCase("Alexa successfull register user data")) {
                                Toast.makeText(mContext, "Alexa register Successfully", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(mContext, VerifyAlexaGoogleOTPActivity.class);
                                i.putExtra("flag_regType", "Alexa");
                                startActivity(i);
                                finish();
                            } else if (msg.equals("")) {
                                Toast.makeText(mContext, "" + msg, Toast.LENGTH_LONG).show();
                            }
                        } else if (jsonObject.has("name")) {
                            String error = jsonObject.getString("name");
                            if (error.equals("UsernameExistsException")) {
                                Intent i = new Intent(mContext, VerifyAlexaGoogleOTPActivity.class);
                                i.putExtra("flag_regType", "Alexa OTP");
                                startActivity(i); //Goto OTP Screen
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested first
                // to land in the time-out branch. Every branch dismisses the dialog and differs
                // only in its log tag.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d("time out", "time out");
                    progressDialog.dismiss();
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
                params.put("emailId", emailId);
                params.put("password", password);
                params.put("confirmpassword", password);
                params.put("verifyAlexa", "false");
                return params;
            }

        };

        // The request joins the app-wide queue held by VolleySingleton; Volley delivers both
        // callbacks on the main thread, which is why they can touch views and the dialog directly.
        VolleySingleton.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Follows enableAlexaSignUp but posts to the Google endpoint, sends verifyGoogle instead of
     * verifyAlexa, has no empty-msg toast, and dismisses the dialog even when the response is
     * null.
     */
    private void enableGoogleSignUp(String emailId, String password) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Api.registerOkGoogleUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("EnableGoogleRes", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("msg")) {
                            String msg = jsonObject.getString("msg");
                            // The expected text ends with a period and is matched ignoring case;
                            // any other message is ignored without feedback.
                            if (msg.equalsIgnoreCase("Google Assistant successfull register user data.")) {
                                Toast.makeText(mContext, "Google register Successfully", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(mContext, VerifyAlexaGoogleOTPActivity.class);
                                i.putExtra("flag_regType", "Google");
                                startActivity(i);
                                finish();
                            }
                        } else if (jsonObject.has("name")) {
                            String error = jsonObject.getString("name");
                            if (error.equals("UsernameExistsException")) {
                                Intent i = new Intent(mContext, VerifyAlexaGoogleOTPActivity.class);
                                // "Google OTP" tells the OTP screen the user already exists; this
                                // activity is not finished, so back returns here.
                                i.putExtra("flag_regType", "Google OTP");
                                startActivity(i); //Goto OTP Screen
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d("time out", "time out");
                    progressDialog.dismiss();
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
                params.put("emailId", emailId);
                params.put("password", password);
                params.put("confirmpassword", password);
                params.put("verifyGoogle", "false");
                return params;
            }

        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(request);
    }


    /**
     * A reply whose msg matches the success text shows a toast. A reply with a different msg shows
     * nothing, and a reply without msg shows "Not refresh".
     */
    private void refreshAlexa(String emailId) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Api.refreshAlexaDevices, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("RefreshAlexaRes", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("msg")) {
                            String msg = jsonObject.getString("msg");
                            if (msg.equalsIgnoreCase("success get all lambda_buttons")) {
                                Toast.makeText(mContext, "Device Refresh Successfully", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Not refresh", Toast.LENGTH_LONG).show();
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
                    Log.d("time out", "time out");
                    progressDialog.dismiss();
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
                params.put("emailId", emailId);
                // Logs the literal word "params", not the parameter values.
                Log.e("Refresh_Alexa", "params");
                return params;
            }

        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(request);
    }

}
