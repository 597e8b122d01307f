/*
 * Holds one scene: name, type, scene text and image value, plus the device uid and device server
 * id. It also holds a scene number, a server scene id, the device state kept as a string, week
 * days text and an int status. Each field has a plain getter and setter with no checks.
 */
package com.fentarex.models;

public class ModelScenes {
    String SceneName;
    String SceneType;
    /**
     * Scene is a separate string from SceneName and SceneType, and setting one leaves the others
     * unchanged.
     */
    String Scene;
    int SceneImage;
    /**
     * deviceUid and deviceServerId are independent ids for the device.
     */
    String deviceUid;
    String sceneNo;
    String device_state_obj;
    String serverSceneId;
    String deviceServerId;
    /**
     * Free text with no enforced format.
     */
    String week_days;

    /**
     * An int that defaults to 0, while the String fields start as null.
     */
    int status;

    public void setScene(String scene) {
        Scene = scene;
    }

    public String getScene() {
        return Scene;
    }

    public void setSceneName(String sceneName) {
        SceneName = sceneName;
    }

    public String getSceneName() {
        return SceneName;
    }

    public void setSceneImage(int sceneImage) {
        SceneImage = sceneImage;
    }

    public int getSceneImage() {
        return SceneImage;
    }

    public void setSceneType(String sceneType) {
        SceneType = sceneType;
    }

    public String getSceneType() {
        return SceneType;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDevice_state_obj(String device_state_obj) {
        this.device_state_obj = device_state_obj;
    }

    public String getDevice_state_obj() {
        return device_state_obj;
    }

    public void setDeviceServerId(String deviceServerId) {
        this.deviceServerId = deviceServerId;
    }

    public String getDeviceServerId() {
        return deviceServerId;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setServerSceneId(String serverSceneId) {
        this.serverSceneId = serverSceneId;
    }

    public String getServerSceneId() {
        return serverSceneId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWeek_days() {
        return week_days;
    }

    public void setWeek_days(String week_days) {
        this.week_days = week_days;
    }
}
