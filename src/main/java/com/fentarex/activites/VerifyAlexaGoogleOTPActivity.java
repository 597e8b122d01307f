/*
 * Reads the email saved under "email", takes the assistant type from the flag_regType extra, and
 * sends every request through verifyAlexaGoogleOTP. That method either asks for a new code (otp
 * null) or checks a typed one. A flag ending in " OTP" fires the resend request as soon as the
 * screen opens, and the button sends only non-empty codes. The server's msg decides between a
 * toast, saving the verified flag and moving on, or showing the text in tv_mes.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms the voice-assistant account with the code the server sent to the user's email.
 * flag_regType "Alexa"/"Google" comes right after registering; "Alexa OTP"/"Google OTP" comes when
 * the account already exists, so a new code is asked for first. On success verifyAlexa or
 * verifyGoogle is stored as "true" and EnableAlexaOkGoogleActivity shows the assistant enabled.
 */
public class VerifyAlexaGoogleOTPActivity extends AppCompatActivity {

    Context mContext;
    TextView tv_heading, tv_mes;
    EditText et_otp_code;
    Button btn_verify_otp;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    String flag_regType = "NA";
    /**
     * After onCreate this is always "Alexa" or "Google". It is both the type sent to the server
     * and the prefix of the preference key saved on success.
     */
    String type = "NA";
    String emailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_alexa_google_otp);
        tv_heading = findViewById(R.id.tv_heading);
        tv_mes = findViewById(R.id.tv_mes);
        et_otp_code = findViewById(R.id.et_otp_code);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        mContext = this;

        sharedPreferences = getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
        emailId = sharedPreferences.getString("email", "");

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);

        flag_regType = getIntent().getStringExtra("flag_regType");
        // Any flag starting with "Alexa" gives Alexa and anything else gives Google: "Alexa OTP"
        // gives Alexa, and "Google" gives Google.
        type = flag_regType.startsWith("Alexa") ? "Alexa" : "Google";
        tv_heading.setText(type + " verification code sent on " + emailId);
        // Only the " OTP" flags ask for a fresh code straight away. For plain "Alexa" or "Google"
        // nothing is sent, and the screen waits for the user to type the code.
        if (flag_regType.endsWith(" OTP")) {
            verifyAlexaGoogleOTP(null);
        }

        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = et_otp_code.getText().toString().trim();
                if (otp.isEmpty()) {
                    et_otp_code.setError("Please Enter Otp");
                } else {
                    verifyAlexaGoogleOTP(otp);
                }
            }
        });
    }

    /**
     * Posts emailId and type ("Alexa"/"Google") with either the typed otp or, when otp is null,
     * resend "true" to ask for a new code. Replies: msg "success send otp" (new code sent),
     * "success verify otp" (account confirmed); any other msg is shown.
     */
    private void verifyAlexaGoogleOTP(final String otp) {
        // The dialog cannot be cancelled and both listeners dismiss it, so further taps wait until
        // the server answers or the request fails.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Api.verifyAlexaGoogleOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VerifyAlexaGoogleRes", response);
                progressDialog.dismiss();
                try {
                    // A reply that is not JSON with a msg field throws here; the exception is only
                    // printed and the screen stays as it is.
                    String msg = new JSONObject(response).getString("msg");
                    if (msg.equals("success send otp")) {
                        Toast.makeText(mContext, "OTP sent on your email", Toast.LENGTH_LONG).show();
                    } else if (msg.equals("success verify otp")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // commit writes the flag synchronously, so it is stored before the next
                        // screen starts. For example, type Google saves verifyGoogle as "true".
                        editor.putString(type.equals("Alexa") ? "verifyAlexa" : "verifyGoogle", "true");
                        editor.commit();
                        Toast.makeText(mContext, type + " Enabled Successfully", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(mContext, EnableAlexaOkGoogleActivity.class);
                        // Passes the bare type, without " OTP", to the next screen.
                        intent.putExtra("flag_regType", type);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other msg is shown as the server sent it, below the code box.
                        tv_mes.setText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VerifyAlexaGoogleErr", "" + error);
                progressDialog.dismiss();
                tv_mes.setText("Something Went Wrong Please Check");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emailId", emailId);
                params.put("type", type);
                // resend and otp are never sent together: a null otp asks for a new code, and any
                // other value is checked.
                if (otp == null) {
                    params.put("resend", "true");
                } else {
                    params.put("otp", otp);
                }
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(request);
    }
}
