/*
 * Gson-mapped response holder: the JSON keys "success" and "msg" fill success and message, which
 * the two getters read back.
 */
package com.fentarex.networkRetrofit;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    
    @SerializedName("success")
    boolean success;
    @SerializedName("msg")
    String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
