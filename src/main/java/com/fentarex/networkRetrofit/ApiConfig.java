/*
 * Declares the app's backend HTTP calls for Retrofit. Each method returns an unexecuted Call that
 * sends a multipart form, usually one file part plus named text parts, to a path relative to the
 * Retrofit base URL. POST paths create or fetch records, and PUT paths update them. Callers build
 * the RequestBody and MultipartBody.Part values themselves. The Retrofit instance's converter
 * turns each response into the declared model type, except where ResponseBody keeps the raw bytes.
 */
package com.fentarex.networkRetrofit;

import com.fentarex.models.ModelContacts;
import com.fentarex.models.ModelFamilyMember;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelUser;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface ApiConfig {
    /**
     * Shares its path and parts with uplaodImage and differs only in the declared result, so use
     * this one to get a parsed ModelHomeDetails.
     */
    @Multipart
    @POST("skroman/homeapi/home")
    Call<ModelHomeDetails> uploadFile(
            @Part MultipartBody.Part filePart,
            @Part("homeName") RequestBody homeName,
            @Part("userId") RequestBody userId);

    /**
     * Returns the unparsed body, which the caller reads and must close to release the connection.
     */
    @Multipart
    @POST("skroman/homeapi/home")
    Call<ResponseBody> uplaodImage(
            @Part MultipartBody.Part filePart,
            @Part("homeName") RequestBody homeName,
            @Part("userId") RequestBody userId);

    /**
     * The unnamed filePart takes its part name from the MultipartBody.Part itself, while the three
     * text parts use the names given here.
     */
    @Multipart
    @POST("skroman/profileapi/profile")
    Call<ModelUser> uploadProfileFile(
            @Part MultipartBody.Part filePart,
            @Part("userName") RequestBody userName,
            @Part("emailId") RequestBody emailId,
            @Part("userId") RequestBody userId);

    /**
     * Sends only a userId text part, with no file, and reads a profile through a POST rather than
     * a GET.
     */
    @Multipart
    @POST("skroman/profileapi/profile/userId")
    Call<ModelUser> getUserProfile(@Part("userId") RequestBody userId);

    @Multipart
    @POST("skroman/familyaccessapi/familyaccess")
    Call<ModelContacts> addFamilyMember(@Part MultipartBody.Part filePart,
                                        @Part("memberName") RequestBody memberName,
                                        @Part("memberContact") RequestBody memberContact,
                                        @Part("emailId") RequestBody emailId,
                                        @Part("userId") RequestBody userId,
                                        @Part("homeId") RequestBody homeId);

    /**
     * Identifies the home to change by homeId rather than userId.
     */
    @Multipart
    @PUT("skroman/homeapi/homeupdate")
    Call<ModelHomeDetails> updateHomeFile(@Part MultipartBody.Part filePart,
                                          @Part("homeName") RequestBody homeName,
                                          @Part("homeId") RequestBody homeId);

    /**
     * Uses the same path as updateUserProfileFile but adds the five address parts, so the server
     * receives whichever set of part names the chosen method sends.
     */
    @Multipart
    @PUT("skroman/profileapi/profileuserupdate")
    Call<ModelUser> updateUserProfileAddressFile(@Part MultipartBody.Part filePart,
                                                 @Part("userName") RequestBody userName,
                                                 @Part("emailId") RequestBody emailId,
                                                 @Part("userId") RequestBody userId,
                                                 @Part("mobileNumber") RequestBody mobileNumber,
                                                 @Part("address1") RequestBody address1,
                                                 @Part("address2") RequestBody address2,
                                                 @Part("city") RequestBody city,
                                                 @Part("state") RequestBody state,
                                                 @Part("pinCode") RequestBody pinCode);

    @Multipart
    @PUT("skroman/profileapi/profileuserupdate")
    Call<ModelUser> updateUserProfileFile(@Part MultipartBody.Part filePart,
                                          @Part("userName") RequestBody userName,
                                          @Part("emailId") RequestBody emailId,
                                          @Part("userId") RequestBody userId,
                                          @Part("mobileNumber") RequestBody mobileNumber);


    /**
     * Uses the profileupdate path, which is separate from profileuserupdate above, and sends no
     * mobileNumber part.
     */
    @Multipart
    @PUT("skroman/profileapi/profileupdate")
    Call<ModelUser> updateProfileFile(@Part MultipartBody.Part filePart,
                                      @Part("userName") RequestBody userName,
                                      @Part("emailId") RequestBody emailId,
                                      @Part("userId") RequestBody userId);

    /**
     * The memberUid argument goes out under the part name "memeberUid", so the server sees that exact
     * key.
     */
    @Multipart
    @PUT("skroman/familyaccessapi/familyaccessupdate")
    Call<ModelFamilyMember> UpdateFamilyMemberProfile(@Part MultipartBody.Part filePart,
                                                      @Part("memberName") RequestBody memberName,
                                                      @Part("emailId") RequestBody emailId,
                                                      @Part("memeberUid") RequestBody memberUid);


}
