/*
 * Holds one device's record as plain mutable fields: name, icon, status, type, owning home and
 * room ids, server and device ids, model number, SSID and password, MAC address and a favourite
 * flag. Everything except the icon is a String. Most fields are public and also have a getter and
 * setter, so direct access and the accessors give the same result. No validation or defaults are
 * applied: unset strings are null and the icon is 0.
 */
package com.fentarex.models;

public class ModelDeviceDetails {

    public String Device_Name;
    /**
     * Package-private, so code outside this package reaches it only through its accessors. It is 0
     * until set.
     */
    int DeviceIcon;
    public String DeviceStatus;
    public String DeviceType;
    public String homeId;
    public String roomId;
    public String serverDeviceId;
    /**
     * deviceUid and serverDeviceId are independent, and setting one leaves the other unchanged.
     */
    public String deviceUid;
    public String deviceModelNo;
    public String connectedSsid;
    public String connectedPassword;
    public String deviceMacAddress;
    /**
     * Kept as text rather than a boolean, and no format is enforced.
     */
    public String favouriteDevice;

    public void setDevice_Name(String device_Name) {
        Device_Name = device_Name;
    }

    public String getDevice_Name() {
        return Device_Name;
    }

    public void setDeviceIcon(int deviceIcon) {
        DeviceIcon = deviceIcon;
    }

    public int getDeviceIcon() {
        return DeviceIcon;
    }

    public void setDeviceStatus(String deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public String getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setServerDeviceId(String serverDeviceId) {
        this.serverDeviceId = serverDeviceId;
    }

    public String getServerDeviceId() {
        return serverDeviceId;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceModelNo(String deviceModelNo) {
        this.deviceModelNo = deviceModelNo;
    }

    public String getDeviceModelNo() {
        return deviceModelNo;
    }

    public void setConnectedSsid(String connectedSsid) {
        this.connectedSsid = connectedSsid;
    }

    public String getConnectedSsid() {
        return connectedSsid;
    }

    public void setConnectedPassword(String connectedPassword) {
        this.connectedPassword = connectedPassword;
    }

    public String getConnectedPassword() {
        return connectedPassword;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setFavouriteDevice(String favouriteDevice) {
        this.favouriteDevice = favouriteDevice;
    }

    public String getFavouriteDevice() {
        return favouriteDevice;
    }
}
