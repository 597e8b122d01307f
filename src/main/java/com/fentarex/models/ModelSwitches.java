/*
 * Holds one switch-panel entry as a mutable bean: identifiers and labels as strings, numeric
 * states and speeds as ints, each read and written through its own getter and setter. Nothing is
 * validated or derived, so every setter stores its argument as given and every getter returns it
 * unchanged. String fields stay null and int fields stay 0 until set, so code reading a fresh
 * instance must handle those defaults.
 */
package com.fentarex.models;

public class ModelSwitches {
    /**
     * dim_state and child_lock_state are kept as strings, unlike the int state fields below, so
     * callers must compare them as text rather than as numbers.
     */
    String control,control_name,switch_name,dim_state,switch_type,device_server_id,server_roomId,iconType,button_name,buttonServerId,child_lock_state,buttonIconName,buttonIconOnColor,device_uniqueID,model_no;
    /**
     * Int fields default to 0, so an unset state or speed reads the same as an explicit 0; no
     * range is enforced, e.g. setFan_speed(7) is stored and later returned as 7.
     */
    int no,master_state,fan_state,switch_state,fan_speed,switch_speed;

    public String getDevice_uniqueID() {
        return device_uniqueID;
    }

    /**
     * Each accessor touches only its own field and has no side effects, so the order of calls
     * across different fields never changes the result.
     */
    public void setDevice_uniqueID(String device_uniqueID) {
        this.device_uniqueID = device_uniqueID;
    }

    public String getModel_no() {
        return model_no;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }

    public int getFan_speed() {
        return fan_speed;
    }

    public void setFan_speed(int fan_speed) {
        this.fan_speed = fan_speed;
    }

    /**
     * Only fan_state changes here; master_state and switch_state are separate fields and this
     * class does not keep them in step.
     */
    public void setFan_state(int fan_state) {
        this.fan_state = fan_state;
    }


    public void setMaster_state(int master_state) {
        this.master_state = master_state;
    }

    public int getMaster_state() {
        return master_state;
    }

    public int getSwitch_state() {
        return switch_state;
    }

    public void setSwitch_state(int switch_state) {
        this.switch_state = switch_state;
    }


    public int getSwitch_speed() {
        return switch_speed;
    }

    public void setSwitch_speed(int switch_speed) {
        this.switch_speed = switch_speed;
    }

    public int getFan_state() {
        return fan_state;
    }


    public String getSwitch_name() {
        return switch_name;
    }

    public void setSwitch_name(String switch_name) {
        this.switch_name = switch_name;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setControl_name(String control_name) {
        this.control_name = control_name;
    }

    public String getControl_name() {
        return control_name;
    }

    /**
     * The string reference is stored as passed, so a null argument simply sets the field back to
     * its default.
     */
    public void setDim_state(String dim_state) {
        this.dim_state = dim_state;
    }

    public String getDim_state() {
        return dim_state;
    }

    public String getSwitch_type() {
        return switch_type;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public void setDevice_server_id(String device_server_id) {
        this.device_server_id = device_server_id;
    }

    public String getDevice_server_id() {
        return device_server_id;
    }

    public void setServer_roomId(String server_roomId) {
        this.server_roomId = server_roomId;
    }

    public String getServer_roomId() {
        return server_roomId;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconType() {
        return iconType;
    }

    public void setChild_lock_state(String child_lock_state) {
        this.child_lock_state = child_lock_state;
    }

    public String getChild_lock_state() {
        return child_lock_state;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getButton_name() {
        return button_name;
    }

    public String getButtonServerId() {
        return buttonServerId;
    }

    public void setButtonServerId(String buttonServerId) {
        this.buttonServerId = buttonServerId;
    }

    public void setButtonIconName(String buttonIconName) {
        this.buttonIconName = buttonIconName;
    }

    public String getButtonIconName() {
        return buttonIconName;
    }

    public void setButtonIconOnColor(String buttonIconOnColor) {
        this.buttonIconOnColor = buttonIconOnColor;
    }

    public String getButtonIconOnColor() {
        return buttonIconOnColor;
    }
}
