/*
 * Holds one weekday entry, namely a day number, its display name and an int selection flag, with
 * each setter and getter storing and returning the value unchanged.
 */
package com.fentarex.models;

public class ModelWeekDays {
    int day_no,isCheck;
    String DayName;

    public int getDay_no() {
        return day_no;
    }

    public void setDay_no(int day_no) {
        this.day_no = day_no;
    }

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        DayName = dayName;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
