/*
 * Holds one schedule entry with the same scene fields as ModelScenes plus scheduleNo and
 * serverScheduleId, but without status or week_days. The two classes share no type, so converting
 * between them means copying field by field. All accessors store and return values unchanged.
 */
package com.fentarex.models;

public class ModelSchedule {

    String SceneName;
    String SceneType;
    String Scene;
    /**
     * SceneImage is the only int field and is 0 until set.
     */
    int SceneImage;
    String deviceUid;
    String sceneNo;
    /**
     * Sits beside sceneNo, so an entry carries both a scene number and its own schedule number.
     */
    String scheduleNo;
    String device_state_obj;
    String serverSceneId;
    /**
     * serverScheduleId and serverSceneId are independent, and setting one never changes the other.
     */
    String serverScheduleId;
    String deviceServerId;

    public String getServerSceneId() {
        return serverSceneId;
    }

    public void setServerSceneId(String serverSceneId) {
        this.serverSceneId = serverSceneId;
    }

    public String getServerScheduleId() {
        return serverScheduleId;
    }

    public void setServerScheduleId(String serverScheduleId) {
        this.serverScheduleId = serverScheduleId;
    }

    public String getSceneName() {
        return SceneName;
    }

    public void setSceneName(String sceneName) {
        SceneName = sceneName;
    }

    public String getSceneType() {
        return SceneType;
    }

    public void setSceneType(String sceneType) {
        SceneType = sceneType;
    }

    public String getScene() {
        return Scene;
    }

    public void setScene(String scene) {
        Scene = scene;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceServerId() {
        return deviceServerId;
    }

    public void setDeviceServerId(String deviceServerId) {
        this.deviceServerId = deviceServerId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public String getScheduleNo() {
        return scheduleNo;
    }

    public void setScheduleNo(String scheduleNo) {
        this.scheduleNo = scheduleNo;
    }

    public String getDevice_state_obj() {
        return device_state_obj;
    }

    public void setDevice_state_obj(String device_state_obj) {
        this.device_state_obj = device_state_obj;
    }

    public int getSceneImage() {
        return SceneImage;
    }

    public void setSceneImage(int sceneImage) {
        SceneImage = sceneImage;
    }
}
