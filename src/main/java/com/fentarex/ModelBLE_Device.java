/*
 * Carries one device row as plain fields, which the database adapter fills through the setters and
 * the code reading the list gets back through the getters. It holds no logic and checks nothing,
 * so any field that is not set stays null.
 */
package com.fentarex;

/**
 * One stored device row (SK_SL_DEVICE), as the database adapter reads it.
 */
public class ModelBLE_Device {
    /**
     * deviceName and DEVICE_NAME are separate fields, so getDeviceName and getDEVICE_NAME can
     * return different values. The fields are package-private, so code in com.fentarex can also
     * read or set them directly.
     */
    String SERVER_DEVICE_ID, deviceUid, homeId, roomId, DEVICE_TYPE, deviceModel, deviceName;
    String devieAddress, deviceSSID, DEVICE_POP, DEVICE_NAME, roomName;

    public String getSERVER_DEVICE_ID() {
        return SERVER_DEVICE_ID;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getDEVICE_TYPE() {
        return DEVICE_TYPE;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDEVICE_NAME() {
        return DEVICE_NAME;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setSERVER_DEVICE_ID(String SERVER_DEVICE_ID) {
        this.SERVER_DEVICE_ID = SERVER_DEVICE_ID;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDEVICE_TYPE(String DEVICE_TYPE) {
        this.DEVICE_TYPE = DEVICE_TYPE;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevieAddress(String devieAddress) {
        this.devieAddress = devieAddress;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public void setDEVICE_POP(String DEVICE_POP) {
        this.DEVICE_POP = DEVICE_POP;
    }
}
