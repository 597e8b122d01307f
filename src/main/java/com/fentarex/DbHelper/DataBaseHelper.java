/*
 * Defines the app's local SQLite schema. On first open it creates tables for IR remotes and their
 * buttons, login data, homes, rooms, devices, per-device state, scenes, child locks, schedules,
 * moods and switch icons, plus one table whose statement comes from LoginDatabaseAdapter.
 * SQLiteOpenHelper calls onCreate when the database file does not exist yet. It calls onUpgrade
 * when the version passed to the constructor is higher than the stored one, and onUpgrade drops
 * every table and reruns onCreate, so the schema is rebuilt empty rather than migrated.
 */
package com.fentarex.DbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Name, factory and version go straight to SQLiteOpenHelper. Raising the version triggers
     * onUpgrade on the next open, and that wipes every row.
     */
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements share one try block, so if any CREATE throws, the ones after it are
        // skipped and the exception is only logged. onCreate still returns normally, so the
        // framework records the new version and tables created before the failure remain.
        try {
            // Most columns are text, including ids that point at other tables (for example HM_ID
            // and SERVER_HOME_ID in SK_ROOMS). No foreign keys are declared, so homes, rooms and
            // devices are linked only by matching strings.
            db.execSQL("create table IR_REMOTES( ID integer primary key autoincrement,DEVICE_TYPE  text,DEVICE_BRAND  text,DEVICE_NAME text,BUTTON_ICON text,DEVICE_BUTTON_NAME text,BUTTON_VALUE text); ");
            db.execSQL("create table LOGIN( ID integer primary key autoincrement, USER_ID text, CONTACT  text,EMAIL  text, USER_NAME text,PASSWORD text,PROFILE_URL text, IMAGE BLOB); ");
            db.execSQL("create table IR_REMOTES_TYPES( R_ID integer primary key autoincrement,DEVICE_TYPE  text,DEVICE_BRAND  text,DEVICE_NAME text,DEVICE_ICON text); ");
            db.execSQL("create table IR_REMOTE_BUTTONS( ID integer primary key autoincrement,REMOTE_TYPE  text,REMOTE_BRAND  text,REMOTE_NAME text,BUTTON_ICON text,REMOTE_BUTTON_NAME text,BUTTON_VALUE text); ");
            db.execSQL("create table SK_ROOMS( RM_ID integer primary key autoincrement, SERVER_ROOM_ID text, SERVER_HOME_ID text, HM_ID text, ROOM_TYPE text, ROOM_NAME text,ROOM_ICON_TYPE text,ROOM_ICON text, ROOM_IMAGE BLOB); ");
            db.execSQL("create table SK_HOMES( HM_ID integer primary key autoincrement,SERVER_HOME_ID text, USER_ID text, HOME_NAME text,HOME_ICON_TYPE text, HOME_IMAGE BLOB, HOME_URL text); ");
            // DEVICE_STATUS has no declared type here, so SQLite gives it no type affinity and
            // stores each value as it is passed in.
            db.execSQL("create table SK_DEVICE( D_ID integer primary key autoincrement,DEVICE_TYPE  text,DEVICE_BRAND  text,DEVICE_NAME text,DEVICE_MAC text,DEVICE_STATUS); ");
            db.execSQL("create table SK_SL_DEVICE( D_ID integer primary key autoincrement, SERVER_DEVICE_ID text, DEVICE_UID text , HOME_ID text , ROOM_ID text , DEVICE_MODEL text, DEVICE_TYPE text, DEVICE_NAME text,DEVICE_MAC text, CONNECTED_SSID text, PASSWORD text, FAVOURITE text ,DEVICE_STATUS text, DEVICE_POP text); ");
            db.execSQL("create table DEVICE_STATE( D_STATE_ID integer primary key autoincrement,DEVICE_UID text,DEVICE_NAME text,CONTROL_NAME text,CONTROL_TYPE text,CONTROL_NO text,CONTROL_STATE text, CONTROL_SPEED text, ICON_TYPE text, DIM_STATE text, DEVICE_STATUS text); ");
            db.execSQL("create table DEVICE_STATE_OBJECT( D_STATE_ID integer primary key autoincrement,DEVICE_UID text,SERVER_ROOM_ID text,DEVICE_NAME text,DEVICE_OBJECT text,BUTTON_DETAILS text,DEVICE_STATUS text); ");
            db.execSQL("create table DEVICE_SCENE_OBJECT( D_SCENE_ID integer primary key autoincrement,DEVICE_UID text,DEVICE_SERVER_ID text,HOME_ID text,ROOM_ID text, SCENE_NAME text, SCENE_ID text, SCENE_NO text, DEVICE_NAME text,DEVICE_OBJECT text,DEVICE_STATUS text); ");
            db.execSQL("create table DEVICE_CHILD_LOCK_OBJECT( D_CH_ID integer primary key autoincrement,DEVICE_UID text,DEVICE_SERVER_ID text, DEVICE_NAME text,DEVICE_STATUS text); ");
            db.execSQL("create table DEVICE_SCHEDULE_OBJECT( D_SCH_ID integer primary key autoincrement,DEVICE_UID text,DEVICE_SERVER_ID text,HOME_ID text,ROOM_ID text, CONTROL_NAME text, SCH_ID text, SCH_NO text, DEVICE_NAME text,DEVICE_OBJECT text, WEEK_DAYS text,DEVICE_STATUS text); ");
            db.execSQL("create table DEVICE_MOODS( M_ID integer primary key autoincrement,DEVICE_UID text,SERVER_MOOD_ID text, SERVER_DEVICE_ID text, HOME_ID text,ROOM_ID text, UNIQUE_ID text, SUB_UNIQUE_ID text,SUB_DEVICE_NAME text, DEVICE_MODEL text, MOOD_NO text, MOOD_NAME text); ");
            db.execSQL("create table SWITCH_ICON( S_ICON_ID integer primary key autoincrement,DEVICE_UID text,DEVICE_SERVER_ID text,SWITCH_NAME text,SWITCH_TYPE text,SWITCH_NO text,ICON_TYPE text,SWITCH_IMAGE BLOB); ");
            // The statement for the last table is a constant in LoginDatabaseAdapter, so editing
            // that constant changes the schema created here. onUpgrade also drops a
            // DEVICE_CONFIG_OBJECT table.
            db.execSQL(LoginDatabaseAdapter.DATABASE_CREATE_DEVICE_CONFIG_OBJ);
        } catch (Exception e) {

            Log.e("Error", "exceptioin");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion only appear in this message and never choose which steps run.
        // Any upgrade, for example 1 to 2 or 1 to 5, takes the same drop-everything path.
        Log.w("TaskDBAdapter", "Upgrading from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");

        // IF EXISTS keeps a table that is missing from an older schema from making execSQL throw.
        // That matters because these drops sit outside any try block, so a throw would abort the
        // upgrade. The drop order does not matter, since no table declares foreign keys.
        db.execSQL("DROP TABLE IF EXISTS" + " " + "LOGIN");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "IR_REMOTES");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "IR_REMOTES_TYPES");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "IR_REMOTE_BUTTONS");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "SK_DEVICE");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "SK_HOMES");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "SK_ROOMS");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "SK_SL_DEVICE");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_STATE");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_STATE_OBJECT");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_SCENE_OBJECT");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_CHILD_LOCK_OBJECT");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_SCHEDULE_OBJECT");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_MOODS");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "SWITCH_ICON");
        db.execSQL("DROP TABLE IF EXISTS" + " " + "DEVICE_CONFIG_OBJECT");
        // Rebuilding through onCreate keeps a single definition of the schema. Any table added to
        // onCreate also needs a drop line above; otherwise its CREATE fails on upgrade because the
        // table already exists, and the catch then skips every statement after it.
        onCreate(db);
    }
}
