/*
 * Holds one mood-switch record: mood id, number, name and state, and the home and room it belongs
 * to. It also holds the device uid, model and type, plus a unique id with a sub-device id and
 * name. All thirteen fields are Strings with plain getters and setters and no checks, so
 * numeric-looking values such as moodNo are kept as text.
 */
package com.fentarex.models;

public class ModelMoodSwitch {

    String moodId;
    String moodNo;
    String homeId;
    String roomId;
    /**
     * deviceUid and unique_id are separate fields, and setting one never touches the other.
     */
    String deviceUid;
    String modelNo;
    String moodName;
    /**
     * Stored as text, so any state comparison is a string comparison.
     */
    String moodState;
    String unique_id;
    /**
     * subUnique_id and subDeviceName describe a sub-device and stay null until set.
     */
    String subUnique_id;
    String subDeviceName;
    String deviceType;
    /**
     * roomName is held alongside roomId and is not derived from it.
     */
    String roomName;

    public String getMoodId() {
        return moodId;
    }

    public void setMoodId(String moodId) {
        this.moodId = moodId;
    }

    public String getMoodNo() {
        return moodNo;
    }

    public void setMoodNo(String moodNo) {
        this.moodNo = moodNo;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setMoodName(String moodName) {
        this.moodName = moodName;
    }

    public String getMoodName() {
        return moodName;
    }

    public void setMoodState(String moodState) {
        this.moodState = moodState;
    }

    public String getMoodState() {
        return moodState;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setSubUnique_id(String subUnique_id) {
        this.subUnique_id = subUnique_id;
    }

    public String getSubUnique_id() {
        return subUnique_id;
    }

    public void setSubDeviceName(String subDeviceName) {
        this.subDeviceName = subDeviceName;
    }

    public String getSubDeviceName() {
        return subDeviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }
}
