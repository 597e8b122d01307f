/*
 * Holds one fan's number, speed and state as ints. Each is 0 until set, with plain getters and
 * setters and no range checks.
 */
package com.fentarex.models;

public class ModelFan {

    int fan_speed;
    int f_no;
    int fan_state;

    public int getFan_state() {
        return fan_state;
    }

    public void setFan_state(int fan_state) {
        this.fan_state = fan_state;
    }

    public int getFan_speed() {
        return fan_speed;
    }

    public int getF_no() {
        return f_no;
    }

    public void setFan_speed(int fan_speed) {
        this.fan_speed = fan_speed;
    }

    public void setF_no(int f_no) {
        this.f_no = f_no;
    }


}
