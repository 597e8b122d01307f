/*
 * Plain data holder for a home: name, type, several ids, image sources and a message. Its getters
 * and setters store and return values unchanged. Two kinds of id sit side by side with nothing
 * linking them: a long home_id next to the String homeId and serverHomeId.
 */
package com.fentarex.models;

public class ModelHomeDetails {

    /**
     * Every field declared here has both a getter and a setter. Unset strings are null.
     */
    String msg, homeName, homeType, serverHomeId, homeImage, userId, homeId,profile_Url;
    String home_url;
    /**
     * Defaults to 0, so an unset id cannot be told apart from an explicit 0.
     */
    long home_id;
    /**
     * The int icon also defaults to 0 until set.
     */
    int home_icon;
    /**
     * The array reference is kept as given, not copied. homeImage, home_url, profile_Url and these
     * bytes are separate image sources, and nothing here chooses between them.
     */
    byte[] home_byteImage;

    public void setHome_icon(int home_icon) {
        this.home_icon = home_icon;
    }

    public int getHome_icon() {
        return home_icon;
    }

    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    public String getHome_url() {
        return home_url;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public String getHomeType() {
        return homeType;
    }

    public void setHome_id(long home_id) {
        this.home_id = home_id;
    }

    public long getHome_id() {
        return home_id;
    }

    public void setServerHomeId(String serverHomeId) {
        this.serverHomeId = serverHomeId;
    }

    public String getServerHomeId() {
        return serverHomeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProfile_Url(String profile_Url) {
        this.profile_Url = profile_Url;
    }

    public String getProfile_Url() {
        return profile_Url;
    }

    public void setHome_byteImage(byte[] home_byteImage) {
        this.home_byteImage = home_byteImage;
    }

    public byte[] getHome_byteImage() {
        return home_byteImage;
    }
}
