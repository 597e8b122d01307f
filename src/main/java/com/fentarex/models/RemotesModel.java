/*
 * Holds one remote-control record: the remote's name and id, device type and brand, power and
 * volume codes, button name, type and frequency, an image type string and an int image icon. Every
 * setter stores its argument unchanged and every getter returns it. Strings stay null and
 * image_icon stays 0 until set.
 */
package com.fentarex.models;

public class RemotesModel {
    /**
     * Field names start uppercase while most setter parameters start lowercase, which lets setters
     * such as setDeviceType assign without this.; image_type shares its parameter's spelling, so
     * its setter needs this. to reach the field.
     */
    String RemoteName,RemotePower,Remote_valumeUp,Remote_valumeDown,image_type,ButtonName,Button_Frequency,Remote_ID,DeviceType,DeviceBrand,ButtonType;
    int image_icon;

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceBrand(String deviceBrand) {
        DeviceBrand = deviceBrand;
    }

    public String getDeviceBrand() {
        return DeviceBrand;
    }

    public void setRemoteName(String remoteName) {
        RemoteName = remoteName;
    }

    public String getRemoteName() {
        return RemoteName;
    }

    public String getRemote_ID() {
        return Remote_ID;
    }

    public void setRemote_ID(String remote_ID) {
        Remote_ID = remote_ID;
    }

    public void setRemotePower(String remotePower) {
        RemotePower = remotePower;
    }

    public String getRemotePower() {
        return RemotePower;
    }

    public void setRemote_valumeUp(String remote_valumeUp) {
        Remote_valumeUp = remote_valumeUp;
    }

    public String getRemote_valumeUp() {
        return Remote_valumeUp;
    }

    public void setRemote_valumeDown(String remote_valumeDown) {
        Remote_valumeDown = remote_valumeDown;
    }

    public String getRemote_valumeDown() {
        return Remote_valumeDown;
    }

    /**
     * image_icon is an int while image_type is a String; the class sets and reads them
     * independently and never keeps the two consistent.
     */
    public void setImage_icon(int image_icon) {
        this.image_icon = image_icon;
    }

    public int getImage_icon() {
        return image_icon;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setButtonType(String buttonType) {
        ButtonType = buttonType;
    }

    public String getButtonType() {
        return ButtonType;
    }

    public void setButtonName(String buttonName) {
        ButtonName = buttonName;
    }

    public String getButtonName() {
        return ButtonName;
    }

    public void setButton_Frequency(String button_Frequency) {
        Button_Frequency = button_Frequency;
    }

    public String getButton_Frequency() {
        return Button_Frequency;
    }
}
