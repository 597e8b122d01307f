/*
 * Holds one Wi-Fi list entry, namely a network name, a status string and an int image type, with
 * each setter and getter storing and returning the value unchanged.
 */
package com.fentarex.models;

public class ModelWifiDetails {
    String wifiName,WifiStatus;
    int Image_type;

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiStatus(String wifiStatus) {
        WifiStatus = wifiStatus;
    }

    public String getWifiStatus() {
        return WifiStatus;
    }

    public void setImage_type(int image_type) {
        Image_type = image_type;
    }

    public int getImage_type() {
        return Image_type;
    }
}
