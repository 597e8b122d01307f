/*
 * Holds a user's profile as plain mutable fields with no checks; each getter returns its field as
 * stored, so a field never set reads as null. The fields are package-private, so other classes in
 * this package can read or write them without the accessors. Because the JSON keys are the field
 * names, renaming a field such as profile_Url or pinCode changes which key fills it.
 */
package com.fentarex.models;

/**
 * A user's profile. Gson fills it from the server's JSON keys, which are the field names;
 * the two spellings of some setters (setUserid/setUserId, setEmail/setEmailId, setName/setUserName)
 * set the same field.
 */
public class ModelUser {
    /**
     * userId, emailId and userName each have two setters; whichever one runs last decides the
     * stored value.
     */
    String userName, userId, emailId, imageUser, profile_Url, phoneNumber;
    String address1, address2, city, state, pinCode;
    /**
     * Held by reference: setProfileImage keeps the array it is given and getProfileImage hands
     * that same array out, so a caller that changes it changes this profile too.
     */
    byte[] profileImage;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getImageUser() {
        return imageUser;
    }

    public String getProfile_Url() {
        return profile_Url;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public byte[] getProfileImage() {
        return profileImage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmail(String emailId) {
        this.emailId = emailId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setName(String userName) {
        this.userName = userName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfile_Url(String profile_Url) {
        this.profile_Url = profile_Url;
    }

    public void setImageUser(String imageUser) {
        this.imageUser = imageUser;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setProfileImage(byte[] profileImage) {
        this.profileImage = profileImage;
    }
}
