/*
 * Holds one room: name, type, icon data and the home it belongs to. It keeps a local int room_id
 * alongside server-side string ids for both the room and its home. The accessors store and return
 * values unchanged.
 */
package com.fentarex.models;

public class ModelRooms {

    String RoomName;
    String RoomType;
    /**
     * Defaults to 0 until set.
     */
    int room_id;
    /**
     * homeId and SERVER_HOME_ID are independent, and each setter leaves the other as it is.
     */
    String homeId;
    String SERVER_ROOM_ID;
    String SERVER_HOME_ID;
    /**
     * Room_icon, RoomIcon_Type, image_byte and IconName are separate icon fields. Nothing here
     * keeps them consistent, and Room_icon is 0 until set.
     */
    int Room_icon;
    String RoomIcon_Type;
    /**
     * The setter stores the array reference without copying it.
     */
    byte[] image_byte;
    String IconName;

    public void setRoom_icon(int room_icon) {
        Room_icon = room_icon;
    }

    public int getRoom_icon() {
        return Room_icon;
    }

    public void setRoomIcon_Type(String roomIcon_Type) {
        RoomIcon_Type = roomIcon_Type;
    }

    public String getRoomIcon_Type() {
        return RoomIcon_Type;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }

    public String getRoomType() {
        return RoomType;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setSERVER_ROOM_ID(String SERVER_ROOM_ID) {
        this.SERVER_ROOM_ID = SERVER_ROOM_ID;
    }

    public String getSERVER_ROOM_ID() {
        return SERVER_ROOM_ID;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setSERVER_HOME_ID(String SERVER_HOME_ID) {
        this.SERVER_HOME_ID = SERVER_HOME_ID;
    }

    public String getSERVER_HOME_ID() {
        return SERVER_HOME_ID;
    }

    public void setImage_byte(byte[] image_byte) {
        this.image_byte = image_byte;
    }

    public byte[] getImage_byte() {
        return image_byte;
    }

    public String getIconName() {
        return IconName;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }
}
