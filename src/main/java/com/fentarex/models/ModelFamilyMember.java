/*
 * Holds one family member entry: uid, email, name, contact, an image string, raw profile image
 * bytes and a msg string. Each field has a plain getter and setter with no checks.
 */
package com.fentarex.models;

public class ModelFamilyMember {
    /**
     * All fields are package-private, so code in other packages uses the accessors. The memeberUid
     * spelling carries into its accessor names.
     */
    String msg, memeberUid, emailId, memberName, memberImage,memberContact;
    /**
     * The setter stores the array reference without copying it, so changes to the array show
     * through the getter.
     */
    byte[] profileImage;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemeberUid() {
        return memeberUid;
    }

    public void setMemeberUid(String memeberUid) {
        this.memeberUid = memeberUid;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMemberContact() {
        return memberContact;
    }

    public void setMemberContact(String memberContact) {
        this.memberContact = memberContact;
    }

    public byte[] getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(byte[] profileImage) {
        this.profileImage = profileImage;
    }
}
