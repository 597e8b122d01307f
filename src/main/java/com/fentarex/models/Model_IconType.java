/*
 * Holds one icon record (numeric id, type, name, control name and raw image bytes), each exposed
 * through a plain getter and setter.
 */
package com.fentarex.models;

public class Model_IconType {
    int icon_id;
    String Icon_Type,IconName,controlName;
    byte[] image_byte;

    /**
     * The array reference itself is stored, not a copy, so later changes the caller makes to that
     * array show through getImage_byte.
     */
    public void setImage_byte(byte[] image_byte) {
        this.image_byte = image_byte;
    }

    public byte[] getImage_byte() {
        return image_byte;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_Type(String icon_Type) {
        Icon_Type = icon_Type;
    }

    public String getIcon_Type() {
        return Icon_Type;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public String getIconName() {
        return IconName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getControlName() {
        return controlName;
    }
}
