/*
 * Every endpoint is a static final string joined from BASE_URL and a fixed path when the class
 * first loads. The api.base and api.mqtt properties must therefore be set before any code touches
 * Api, because later changes have no effect. Paths fall into user, profile, family, home and room,
 * device and button, and voice groups, each under its own skroman/...api/ prefix.
 */
package com.fentarex.api;

/**
 * Server endpoints, the MQTT broker and the app's one SharedPreferences file.
 *
 * The addresses come from Java system properties, read once when this class loads:
 * - "api.base": the HTTP server's base URL, ending in "/" (default http://203.0.113.10:3000/).
 *   AppConfig's Retrofit uses the same base.
 * - "api.mqtt": the MQTT broker URI (default tcp://203.0.113.10:1883).
 */
public class Api {

    /**
     * AddFamilyAccessActivity, VerifyAlexaGoogleOTPActivity and EspMainActivity all open this file
     * with MODE_PRIVATE. Renaming it makes every saved key, such as USER_ID or email, read as its
     * default.
     */
    public static final String preferenceName = "Skroman_SharedPref";

    /**
     * System.getProperty returns the default when the property is unset. The value must end in
     * "/", or the paths run straight on, as in ...:3000skroman/userapi/login.
     */
    public static final String BASE_URL = System.getProperty("api.base", "http://203.0.113.10:3000/");
    /**
     * The broker URI stands apart from BASE_URL, so moving the HTTP server does not move MQTT.
     */
    public static final String ipAddress = System.getProperty("api.mqtt", "tcp://203.0.113.10:1883");

    // users: sign-up, logins and OTPs
    public static final String signUp = BASE_URL + "skroman/userapi/signUp";
    public static final String loginWithPass = BASE_URL + "skroman/userapi/loginWithPass";
    public static final String googleLoginApi = BASE_URL + "skroman/userapi/googleLogin";
    public static final String login = BASE_URL + "skroman/userapi/login";
    public static final String getOtpVerify = BASE_URL + "skroman/userapi/getOtpVerify";
    public static final String otpVerify = BASE_URL + "skroman/userapi/otpVerify";
    public static final String verifyEmail = BASE_URL + "skroman/userapi/verifyEmail";
    public static final String addEmail = BASE_URL + "skroman/userapi/addEmail";
    /**
     * Some field names differ from their paths: this one ends in forgotPassOtp,
     * getBLE_provision_Status in provisionStatus, and getForgotPassAlexaOTPCode in
     * forgotPassAlexaOtp. Search by path when matching the server.
     */
    public static final String getForgotPassSkromanOTPCode = BASE_URL + "skroman/userapi/forgotPassOtp";
    public static final String getForgotPass = BASE_URL + "skroman/userapi/forgotPass";
    public static final String syncEverythink = BASE_URL + "skroman/userapi/syncEverythink";

    // profile
    public static final String getUserProfile = BASE_URL + "skroman/profileapi/getUserProfile";
    public static final String addProfile = BASE_URL + "skroman/profileapi/addProfile";
    public static final String sendOtp = BASE_URL + "skroman/profileapi/sendOtp";
    public static final String numberOTP = BASE_URL + "skroman/profileapi/numberOTP";

    // family access
    public static final String getAddedFamily = BASE_URL + "skroman/familyaccessapi/getAddedFamily";
    public static final String getMemberProfile = BASE_URL + "skroman/familyaccessapi/getMemberProfile";
    public static final String syncFamilyMember = BASE_URL + "skroman/familyaccessapi/syncFamilyMember";

    // homes and rooms
    public static final String deleteHome = BASE_URL + "skroman/homeapi/deleteHome";
    public static final String addroom = BASE_URL + "skroman/roomapi/addroom";
    public static final String updateRoom = BASE_URL + "skroman/roomapi/updateRoom";
    public static final String deleteRoom = BASE_URL + "skroman/roomapi/deleteRoom";

    // devices and their buttons
    public static final String updateDevice = BASE_URL + "skroman/deviceapi/updateDevice";
    public static final String deleteDevice = BASE_URL + "skroman/deviceapi/deleteDevice";
    public static final String getBLE_provision_Status = BASE_URL + "skroman/deviceapi/provisionStatus";
    public static final String reportDevice = BASE_URL + "skroman/deviceapi/reportDevice";
    public static final String addButtonDetails = BASE_URL + "skroman/buttonapi/addButtonDetails";
    public static final String getAllButtons = BASE_URL + "skroman/buttonapi/getAllButtons";
    public static final String updateButtonName = BASE_URL + "skroman/buttonapi/updateButtonName";

    // voice assistants
    public static final String registerAlexaUser = BASE_URL + "skroman/voiceapi/registerAlexaUser";
    public static final String registerOkGoogleUser = BASE_URL + "skroman/voiceapi/registerOkGoogleUser";
    public static final String refreshAlexaDevices = BASE_URL + "skroman/voiceapi/refreshAlexaDevices";
    public static final String getForgotPassAlexa = BASE_URL + "skroman/voiceapi/forgotPassAlexa";
    public static final String getForgotPassAlexaOTPCode = BASE_URL + "skroman/voiceapi/forgotPassAlexaOtp";
    public static final String getForgotPassGoogle = BASE_URL + "skroman/voiceapi/forgotPassGoogle";
    public static final String getForgotPassGoogleOTPCode = BASE_URL + "skroman/voiceapi/forgotPassGoogleOtp";
    /**
     * VerifyAlexaGoogleOTPActivity posts the form fields emailId, type and either otp or resend to
     * this address.
     */
    public static final String verifyAlexaGoogleOTP = BASE_URL + "skroman/voiceapi/verifyAlexaGoogleOtp";
}
