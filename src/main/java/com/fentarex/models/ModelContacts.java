package com.fentarex.models;

/**
 * One contact or family member: name, number and email; msg is the server's answer to adding one.
 */
public class ModelContacts {
    String contactName, contactNo, emailId, msg;

    public String getContactName() {
        return contactName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMsg() {
        return msg;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
