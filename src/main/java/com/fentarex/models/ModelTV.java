/*
 * Groups the code strings for one television remote's buttons, with one public String field per
 * button and a getter and setter for each. Because the fields are public, callers can also read or
 * write them directly, and both routes reach the same field. Every field is null until set, and no
 * value is checked.
 */
package com.fentarex.models;

public class ModelTV {
    /**
     * Field names mix the Tv_ and TV_ prefixes, and each accessor pair follows its own field's
     * exact spelling, so looking a button up by name must match that casing.
     */
    public String Tv_ChanelUp,Tv_chanelDown,Tv_two,Tv_one,Tv_previous,Tv_volume_down,TV_volume_up,Tv_left,Tv_Right,Tv_up,Tv_Down,Tv_OK,Tv_Exit,TV_Power;

    /**
     * Most setters assign without this. because the parameter starts lowercase (tv_chanelDown)
     * while the field starts uppercase (Tv_chanelDown); renaming the parameter to match the field
     * would turn the line into a self-assignment.
     */
    public void setTv_chanelDown(String tv_chanelDown) {
        Tv_chanelDown = tv_chanelDown;
    }

    public void setTv_ChanelUp(String tv_ChanelUp) {
        Tv_ChanelUp = tv_ChanelUp;
    }

    public void setTv_Down(String tv_Down) {
        Tv_Down = tv_Down;
    }

    public void setTv_Exit(String tv_Exit) {
        Tv_Exit = tv_Exit;
    }

    public void setTv_left(String tv_left) {
        Tv_left = tv_left;
    }

    public void setTv_OK(String tv_OK) {
        Tv_OK = tv_OK;
    }

    /**
     * Here the parameter is spelled exactly like the field, so this. is required to write the
     * field rather than the parameter.
     */
    public void setTV_Power(String TV_Power) {
        this.TV_Power = TV_Power;
    }

    public void setTv_Right(String tv_Right) {
        Tv_Right = tv_Right;
    }

    public void setTv_volume_down(String tv_volume_down) {
        Tv_volume_down = tv_volume_down;
    }

    public void setTv_previous(String tv_previous) {
        Tv_previous = tv_previous;
    }

    public void setTv_up(String tv_up) {
        Tv_up = tv_up;
    }

    public void setTV_volume_up(String TV_volume_up) {
        this.TV_volume_up = TV_volume_up;
    }

    public void setTv_one(String tv_one) {
        Tv_one = tv_one;
    }

    public void setTv_two(String tv_two) {
        Tv_two = tv_two;
    }

    public String getTv_Exit() {
        return Tv_Exit;
    }

    public String getTv_chanelDown() {
        return Tv_chanelDown;
    }

    public String getTv_ChanelUp() {
        return Tv_ChanelUp;
    }

    public String getTv_Down() {
        return Tv_Down;
    }

    public String getTv_left() {
        return Tv_left;
    }

    public String getTv_OK() {
        return Tv_OK;
    }

    public String getTV_Power() {
        return TV_Power;
    }

    public String getTv_Right() {
        return Tv_Right;
    }

    public String getTv_one() {
        return Tv_one;
    }

    public String getTv_previous() {
        return Tv_previous;
    }

    public String getTv_up() {
        return Tv_up;
    }

    public String getTv_volume_down() {
        return Tv_volume_down;
    }

    public String getTV_volume_up() {
        return TV_volume_up;
    }

    public String getTv_two() {
        return Tv_two;
    }
}
