package com.fentarex.activites;

/**
 * The code step of an email change (ProfileActivity, extras "userId", "emailId", "flag" and
 * "oldEmail" or "mobileNumber"/"sessionIdParse"): the same four boxes, with the code checked by
 * OtpVerifyActivity's verifyEmailOTP; Resend asks for the change code again.
 */
public class EditEmailVerifyActivity extends OtpVerifyActivity {
}
