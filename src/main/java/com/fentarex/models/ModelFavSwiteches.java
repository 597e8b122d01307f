/*
 * Holds a favourite switch entry's name, type, status text and integer icon value, each behind a
 * plain getter and setter.
 */
package com.fentarex.models;

public class ModelFavSwiteches {

    String SwitchName;
    String SwitchType;
    String status;
    /**
     * 0 until set, with no range check.
     */
    int IconValue;

    public void setIconValue(int iconValue) {
        IconValue = iconValue;
    }

    public int getIconValue() {
        return IconValue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setSwitchName(String switchName) {
        SwitchName = switchName;
    }

    public String getSwitchName() {
        return SwitchName;
    }

    public void setSwitchType(String switchType) {
        SwitchType = switchType;
    }

    public String getSwitchType() {
        return SwitchType;
    }
}
