/*
 * Holds a single theme string with a plain getter and setter.
 */
package com.fentarex.models;

public class ModelLightTheme {

    String theme;

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }
}
