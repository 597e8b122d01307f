/*
 * Stores and reads the app's local SQLite data: login rows, homes, rooms, devices, per-device
 * state objects, dimmer configuration, child-lock status, scenes, schedules, moods, switch icons
 * and IR remote buttons. Each method builds ContentValues or a selection, takes a handle from the
 * shared helper, and runs one insert, update, delete or query. Reads either map cursor rows into
 * model objects or return one column as a string, with the literal "NOT EXIST" when no row
 * matches. Most sync methods look a key up first, then insert or update, so any one-row-per-key
 * rule comes from that code rather than from the schema. The database handle and helper are static
 * and shared by every instance, and several delete and update methods use db as it stands, so
 * open() or an earlier handle-fetching call must have run.
 */
package com.fentarex.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.fentarex.ModelBLE_Device;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelScenes;
import com.fentarex.models.ModelSwitches;
import com.fentarex.models.ModelUser;
import com.fentarex.models.RemotesModel;

import java.util.ArrayList;

/**
 * Usage order is construct, call open(), then call the data methods; because db and dbHelper are
 * static, opening or closing through one instance changes what every other instance sees.
 */
public class LoginDatabaseAdapter {
	/**
	 * Passed with DATABASE_VERSION into every DataBaseHelper this class builds, so all adapter
	 * instances target the same database.
	 */
	static final String DATABASE_NAME = "database.db";
	static final int DATABASE_VERSION = 1;
	public static final int NAME_COLUMN = 1;

	// Table LOGIN holds the user's login details
	public static final String DATABASE_CREATE_LOGIN = "create table LOGIN( "
			+ "ID integer primary key autoincrement, " + "USER_ID text, "
			+ "CONTACT  text," + "EMAIL  text, "

			+ "USER_NAME text," + "PASSWORD text," + "PROFILE_URL text, " + "IMAGE BLOB); ";

	/**
	 * IR_REMOTES keeps one row per learned button: DEVICE_NAME plus DEVICE_BUTTON_NAME identify
	 * it, and BUTTON_VALUE holds the value returned by getButtonValue and getButtonHexCode and
	 * rewritten by updateHexCode. Nothing in the schema makes that pair unique, so lookups take
	 * the first matching row.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ "IR_REMOTES( "

			+ "ID integer primary key autoincrement,"

			+ "DEVICE_TYPE  text," + "DEVICE_BRAND  text,"

			+ "DEVICE_NAME text," + "BUTTON_ICON text,"

			+ "DEVICE_BUTTON_NAME text," + "BUTTON_VALUE text); ";

	/**
	 * IR_REMOTES_TYPES lists remote kinds for getRemoteTypes, which parses DEVICE_ICON with
	 * Integer.parseInt, so that text must hold an integer.
	 */
	public static final String DATABASE_CREATE2 = "create table "
			+ "IR_REMOTES_TYPES( "

			+ "R_ID integer primary key autoincrement,"

			+ "DEVICE_TYPE  text," + "DEVICE_BRAND  text,"

			+ "DEVICE_NAME text," + "DEVICE_ICON text); ";

	/**
	 * SK_DEVICE is looked up by DEVICE_MAC in getSK_BlazeMac; DEVICE_STATUS is declared without a
	 * type, so SQLite keeps whatever value is given.
	 */
	public static final String DATABASE_CREATE_SK_DEVICE = "create table "
			+ "SK_DEVICE( "

			+ "D_ID integer primary key autoincrement,"
			+ "DEVICE_TYPE  text," + "DEVICE_BRAND  text,"
			+ "DEVICE_NAME text," + "DEVICE_MAC text," + "DEVICE_STATUS); ";

	/**
	 * SK_SL_DEVICE is the main device table. SERVER_DEVICE_ID is the match key for
	 * syncDeviceDetailsById, updateDeviceDetails and deleteDeviceByID, DEVICE_UID is the key for
	 * updateDeviceSSID, and HOME_ID and ROOM_ID are plain text used to list devices per home or
	 * room.
	 */
	public static final String DATABASE_CREATE_SK_SL_DEVICE = "create table "
			+ "SK_SL_DEVICE( "

			+ "D_ID integer primary key autoincrement," + " SERVER_DEVICE_ID text,"
			+ " DEVICE_UID text ," + " HOME_ID text ," + " ROOM_ID text ,"
			+ " DEVICE_MODEL text," + " DEVICE_TYPE text,"

			+ " DEVICE_NAME text," + "DEVICE_MAC text," + " CONNECTED_SSID text,"
			+ " PASSWORD text," + " FAVOURITE text ," + "DEVICE_STATUS text,"
			+ " DEVICE_POP text); ";

	/**
	 * IR_REMOTE_BUTTONS holds the button sets read by getButtonDetails, which matches REMOTE_NAME
	 * and REMOTE_BRAND and parses BUTTON_ICON as an int.
	 */
	public static final String DATABASE_CREATE_BUTTONS = "create table "
			+ "IR_REMOTE_BUTTONS( "

			+ "ID integer primary key autoincrement,"

			+ "REMOTE_TYPE  text," + "REMOTE_BRAND  text,"

			+ "REMOTE_NAME text," + "BUTTON_ICON text,"

			+ "REMOTE_BUTTON_NAME text," + "BUTTON_VALUE text); ";

	/**
	 * SK_HOMES carries two ids: HM_ID is the local autoincrement key used by updateHomeByID and
	 * getAllRoomsByHomeID, and SERVER_HOME_ID is the id used by sync, delete, name lookup and the
	 * rooms table.
	 */
	public static final String DATABASE_CREATE_HOME = "create table "
			+ "SK_HOMES( "

			+ "HM_ID integer primary key autoincrement,"
			+ "SERVER_HOME_ID text," + " USER_ID text," + " HOME_NAME text,"
			+ "HOME_ICON_TYPE text," + " HOME_IMAGE BLOB," + " HOME_URL text); ";

	/**
	 * SK_ROOMS links to its home through the SERVER_HOME_ID text; RM_ID is handed to models as the
	 * room id, and SERVER_ROOM_ID is the key for sync, update, delete and getRoomName.
	 */
	public static final String DATABASE_CREATE_ROOM = "create table "
			+ "SK_ROOMS( "

			+ "RM_ID integer primary key autoincrement,"
			+ " SERVER_ROOM_ID text,"
			+ " SERVER_HOME_ID text,"
			+ " HM_ID text,"
			+ " ROOM_TYPE text,"
			+ " ROOM_NAME text,"
			+ "ROOM_ICON_TYPE text," + "ROOM_ICON text," + " ROOM_IMAGE BLOB); ";

	/**
	 * SWITCH_ICON holds one row per DEVICE_UID and SWITCH_NO. The lookups in InsertSwitchIcons and
	 * syncSwitchIcons keep that pairing, not a constraint, and SWITCH_NO is later parsed as an
	 * int.
	 */
	public static final String DATABASE_CREATE_SWITCH_ICON = "create table "
			+ "SWITCH_ICON( "

			+ "S_ICON_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_SERVER_ID text,"
			+ "SWITCH_NAME text," + "SWITCH_TYPE text," + "SWITCH_NO text,"
			+ "ICON_TYPE text," + "SWITCH_IMAGE BLOB); ";

	// Table DEVICE_STATE holds the details of all registered devices
	public static final String DATABASE_CREATE_DEVICE_STATE = "create table "
			+ "DEVICE_STATE( "

			+ "D_STATE_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_NAME text," + "CONTROL_NAME text,"
			+ "CONTROL_TYPE text," + "CONTROL_NO text," + "CONTROL_STATE text,"
			+ " CONTROL_SPEED text," + " ICON_TYPE text," + " DIM_STATE text,"
			+ " DEVICE_STATUS text); ";

	/**
	 * SWITCH_STATE repeats the DEVICE_STATE column set under its own table name.
	 */
	public static final String DATABASE_CREATE_SWITCH_STATE = "create table "
			+ "SWITCH_STATE( "

			+ "D_STATE_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_NAME text," + "CONTROL_NAME text,"
			+ "CONTROL_TYPE text," + "CONTROL_NO text," + "CONTROL_STATE text,"
			+ " CONTROL_SPEED text," + " ICON_TYPE text," + " DIM_STATE text,"
			+ " DEVICE_STATUS text); ";

	// Table DEVICE_STATE_OBJECT holds the state details of all registered
	// devices
	public static final String DATABASE_CREATE_DEVICE_STATE_OBJ = "create table "
			+ "DEVICE_STATE_OBJECT( "

			+ "D_STATE_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "SERVER_ROOM_ID text,"
			+ "DEVICE_NAME text," + "DEVICE_OBJECT text,"
			+ "BUTTON_DETAILS text," + "DEVICE_STATUS text); ";

	// Table DEVICE_CONFIG_OBJECT holds the dimmer configuration
	public static final String DATABASE_CREATE_DEVICE_CONFIG_OBJ = "create table "
			+ "DEVICE_CONFIG_OBJECT( "

			+ "D_CONFIG_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_SERVER_ID text," + " DEVICE_NAME text,"
			+ "DEVICE_OBJECT text," + "DEVICE_STATUS text); ";

	// Table DEVICE_MOODS holds the device switches and moods details
	public static final String DATABASE_CREATE_DEVICE_MOODS = "create table "
			+ "DEVICE_MOODS( "

			+ "M_ID integer primary key autoincrement," + "DEVICE_UID text,"
			+ "SERVER_MOOD_ID text," + " SERVER_DEVICE_ID text,"
			+ " HOME_ID text," + "ROOM_ID text," + " UNIQUE_ID text,"
			+ " SUB_UNIQUE_ID text," + "SUB_DEVICE_NAME text,"
			+ " DEVICE_MODEL text," + " MOOD_NO text," + " MOOD_NAME text); ";

	// Table DEVICE_SCENE_OBJECT holds the device scenes details
	public static final String DATABASE_CREATE_DEVICE_SCENE_OBJ = "create table "
			+ "DEVICE_SCENE_OBJECT( "

			+ "D_SCENE_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_SERVER_ID text," + "HOME_ID text,"
			+ "ROOM_ID text," + " SCENE_NAME text," + " SCENE_ID text,"
			+ " SCENE_NO text," + " DEVICE_NAME text," + "DEVICE_OBJECT text,"
			+ "DEVICE_STATUS text); ";

	// Table DEVICE_SCHEDULE_OBJECT holds the device schedules details
	public static final String DATABASE_CREATE_DEVICE_SCHEDULE_OBJ = "create table "
			+ "DEVICE_SCHEDULE_OBJECT( "

			+ "D_SCH_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_SERVER_ID text," + "HOME_ID text,"
			+ "ROOM_ID text," + " CONTROL_NAME text," + " SCH_ID text,"
			+ " SCH_NO text," + " DEVICE_NAME text," + "DEVICE_OBJECT text,"
			+ " WEEK_DAYS text,"

			+ "DEVICE_STATUS text); ";

	// Table DEVICE_CHILD_LOCK_OBJECT holds the device child lock details
	public static final String DATABASE_CREATE_CHILD_LOCK_CONFIG = "create table "
			+ "DEVICE_CHILD_LOCK_OBJECT( "

			+ "D_CH_ID integer primary key autoincrement,"
			+ "DEVICE_UID text," + "DEVICE_SERVER_ID text, DEVICE_NAME text,"
			+ "DEVICE_STATUS text); ";

	/**
	 * Column names for the LOGIN table, shared by the user insert, lookup and update methods; they
	 * must stay spelled as in DATABASE_CREATE_LOGIN.
	 */
	private static final String USERID = "USER_ID";
	private static final String NAME = "USER_NAME";
	private static final String PHONENUMBER = "CONTACT";
	private static final String EMAIL = "EMAIL";
	private static final String PROFILE_URL = "PROFILE_URL";
	/**
	 * Needed for the Toast messages shown by insertUserEntry and the delete methods.
	 */
	private final Context context;

	/**
	 * Static, so each new adapter replaces the helper for all instances; every method fetches its
	 * handle from whichever helper was built last.
	 */
	private static DataBaseHelper dbHelper;
	/**
	 * Default reply of isLogin. getUserDetails overwrites it with the CONTACT it finds, and
	 * isLogin then returns that value for as long as the process keeps the static.
	 */
	public static String isUserLogin = "Yes_Login";

	/**
	 * Holds the last PASSWORD or BUTTON_VALUE read by getSinlgeEntry, getButtonValue or
	 * getButtonHexCode; each of them assigns here and then returns the same value.
	 */
	public static String getPassword = "";

	public static String getHexCode = "";

	/**
	 * Shared handle. Most methods reassign it from the helper before use, while close(), the
	 * delete methods and several update methods use it as it stands, so one of the handle-fetching
	 * calls must have run first or it is null.
	 */
	public static SQLiteDatabase db;
	/**
	 * Fixed string that the String-returning insert methods give back whatever the insert did;
	 * failures show only in the printed and logged output.
	 */
	String ok = "OK";

	/**
	 * Builds the helper but opens nothing; open() or any method that fetches a handle does that.
	 */
	public LoginDatabaseAdapter(Context _context) {
		context = _context;
		dbHelper = new DataBaseHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * Gets a writable handle from the helper and stores it in the static db, returning this so
	 * construction and opening can chain, e.g. new LoginDatabaseAdapter(ctx).open().
	 */
	public LoginDatabaseAdapter open() throws SQLException {

		db = dbHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Closes the shared handle for every instance. Methods that fetch a handle from the helper get
	 * a fresh one, but methods that use db directly need open() to run again first.
	 */
	public void close() {
		db.close();
	}

	public SQLiteDatabase getDatabaseInstance() {
		return db;
	}

	/**
	 * Writes a LOGIN row with contact, email, name and profile URL, leaving USER_ID, PASSWORD and
	 * IMAGE null. SQLiteDatabase.insert reports a rejected row by returning -1 rather than
	 * throwing, so the toast still shows in that case; only exceptions reach the catch, and ok is
	 * returned either way.
	 */
	public String insertUserEntry(String contact, String email,
			String userName, String profileUrl) {
		try {

			ContentValues newValues = new ContentValues();

			newValues.put(PHONENUMBER, contact);

			newValues.put(EMAIL, email);
			newValues.put(NAME, userName);
			newValues.put(PROFILE_URL, profileUrl);
			db = dbHelper.getWritableDatabase();
			long res = db.insert("LOGIN", null, newValues);
			System.out.print(res);
			// Toast.makeText needs a thread with a Looper, so a call from a plain background
			// thread throws here and lands in the catch after the row is already written.
			Toast.makeText(context, "User Info Saved", Toast.LENGTH_LONG)
					.show();

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return ok;
	}

	/**
	 * Adds an SK_DEVICE row without checking for an existing MAC, so repeated calls with the same
	 * deviceMac leave duplicates, and getSK_BlazeMac then reads the first of them.
	 */
	public String insertSK_DeviceEntry(String deviceType, String deviceBrand,
			String deviceName, String deviceMac, String deviceStatus) {
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_TYPE", deviceType);

			newValues.put("DEVICE_BRAND", deviceBrand);
			newValues.put("DEVICE_NAME", deviceName);
			newValues.put("DEVICE_MAC", deviceMac);
			newValues.put("DEVICE_STATUS", deviceStatus);

			db = dbHelper.getWritableDatabase();
			long res = db.insert("SK_DEVICE", null, newValues);
			System.out.print(res);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return ok;
	}

	/**
	 * Stores one IR_REMOTES button row with no check on DEVICE_BUTTON_NAME; as with the other
	 * String-returning inserts, the result is ok whatever happened.
	 */
	public String insertDeviceEntry(String deviceType, String deviceBrand,
			String deviceName, String deviceButtonName, String buttonIcon,
			String buttonValue) {
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("DEVICE_TYPE", deviceType);
			newValues.put("DEVICE_BRAND", deviceBrand);
			newValues.put("DEVICE_NAME", deviceName);
			newValues.put("BUTTON_ICON", buttonIcon);
			newValues.put("DEVICE_BUTTON_NAME", deviceButtonName);
			newValues.put("BUTTON_VALUE", buttonValue);

			db = dbHelper.getWritableDatabase();
			long res = db.insert("IR_REMOTES", null, newValues);
			System.out.print(res);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return ok;
	}

	/**
	 * Unlike the String-returning inserts, this returns the new row id, -1 when SQLite rejects the
	 * row, or 0 when an exception is caught first. FAVOURITE is not set here; updateDeviceDetails
	 * writes it.
	 */
	public long insertSK_SL_DEVICE_Entry(String SERVER_DEVICE_ID,
			String DEVICE_UID, String HOME_ID, String ROOM_ID,
			String DEVICE_MODEL, String DEVICE_TYPE, String DEVICE_NAME,
			String DEVICE_MAC, String CONNECTED_SSID, String PASSWORD,
			String DEVICE_STATUS, String DEVICE_POP) {
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);

			newValues.put("SERVER_DEVICE_ID", SERVER_DEVICE_ID);
			newValues.put("HOME_ID", HOME_ID);
			newValues.put("ROOM_ID", ROOM_ID);
			newValues.put("DEVICE_MODEL", DEVICE_MODEL);
			newValues.put("DEVICE_TYPE", DEVICE_TYPE);
			newValues.put("DEVICE_NAME", DEVICE_NAME);

			newValues.put("DEVICE_MAC", DEVICE_MAC);
			newValues.put("CONNECTED_SSID", CONNECTED_SSID);
			newValues.put("PASSWORD", PASSWORD);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);
			newValues.put("DEVICE_POP", DEVICE_POP);

			db = dbHelper.getWritableDatabase();
			result = db.insert("SK_SL_DEVICE", null, newValues);
			System.out.print(result);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Updates SK_SL_DEVICE rows matching SERVER_DEVICE_ID and returns how many changed (0 when
	 * none match or on a caught exception). Only type, name, FAVOURITE and DEVICE_STATUS are
	 * written, with DEVICE_STATUS taking the FAVOURITE value; the UID, home, room and model
	 * arguments are not stored.
	 */
	public long updateDeviceDetails(String SERVER_DEVICE_ID, String DEVICE_UID,
			String DEVICE_NAME, String DEVICE_TYPE, String FAVOURITE,
			String HOME_ID, String ROOM_ID, String DEVICE_MODEL) {
		long result = 0;
		try {
			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_TYPE", DEVICE_TYPE);
			newValues.put("DEVICE_NAME", DEVICE_NAME);

			newValues.put("FAVOURITE", FAVOURITE);
			newValues.put("DEVICE_STATUS", FAVOURITE);

			db = dbHelper.getWritableDatabase();
			String WHERE = "SERVER_DEVICE_ID = ?";
			result = db.update("SK_SL_DEVICE", newValues, WHERE,
					new String[] { SERVER_DEVICE_ID });

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Matches on DEVICE_UID rather than SERVER_DEVICE_ID, so every SK_SL_DEVICE row sharing that
	 * UID gets the new SSID, password and DEVICE_STATUS_WLAN value; returns the count, or 0 on a
	 * caught exception.
	 */
	public long updateDeviceSSID(String DEVICE_UID, String CONNECTED_SSID,
			String PASSWORD, String DEVICE_STATUS_WLAN) {
		long result = 0;
		try {
			ContentValues newValues = new ContentValues();

			newValues.put("CONNECTED_SSID", CONNECTED_SSID);
			newValues.put("PASSWORD", PASSWORD);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS_WLAN);

			db = dbHelper.getWritableDatabase();
			String WHERE = "DEVICE_UID = ?";
			result = db.update("SK_SL_DEVICE", newValues, WHERE,
					new String[] { DEVICE_UID });

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Adds one IR_REMOTE_BUTTONS row. remote_icon must be an integer string, because
	 * getButtonDetails parses BUTTON_ICON with Integer.parseInt.
	 */
	public String insertButtonEntry(String remoteType, String remoteBrand,
			String remoteName, String remoteButtonName, String remote_icon,
			String buttonValue) {
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("REMOTE_TYPE", remoteType);
			newValues.put("REMOTE_BRAND", remoteBrand);
			newValues.put("REMOTE_NAME", remoteName);
			newValues.put("REMOTE_BUTTON_NAME", remoteButtonName);
			newValues.put("BUTTON_ICON", remote_icon);
			newValues.put("BUTTON_VALUE", buttonValue);

			db = dbHelper.getWritableDatabase();
			long res = db.insert("IR_REMOTE_BUTTONS", null, newValues);
			System.out.print(res);
			Log.e("ButtonInser_res", res + "");

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return ok;
	}

	/**
	 * Adds an IR_REMOTES_TYPES row. remote_icon lands in DEVICE_ICON, which getRemoteTypes parses
	 * as an int, so a non-numeric value makes that later read throw.
	 */
	public String insertRemoteTypes(String remoteType, String remoteBrand,
			String remoteName, String remote_icon) {
		try {
			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_TYPE", remoteType);
			newValues.put("DEVICE_BRAND", remoteBrand);
			newValues.put("DEVICE_NAME", remoteName);

			newValues.put("DEVICE_ICON", remote_icon);

			db = dbHelper.getWritableDatabase();
			long res = db.insert("IR_REMOTES_TYPES", null, newValues);
			System.out.print(res);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return ok;
	}

	/**
	 * Inserts a LOGIN row from a ModelUser with name, email, profile URL and image blob but no
	 * CONTACT, so getUserDetails cannot find it. There is no try/catch: exceptions from the
	 * getters or from opening the database propagate, and a rejected insert returns -1.
	 */
	public long createUSer(ModelUser obj) {
		// ContentValues are to contain the row values

		ContentValues values = new ContentValues();

		values.put(NAME, obj.getUserName());
		values.put(EMAIL, obj.getEmailId());
		values.put(PROFILE_URL, obj.getProfile_Url());
		values.put("IMAGE", obj.getProfileImage());
		// Executes the SQL INSERT operation.
		db = dbHelper.getWritableDatabase();
		long res = db.insert("LOGIN", null, values);
		System.out.print(res);
		return res;

	}

	/**
	 * Inserts a room tied to its home only by serverHomeId; HM_ID stays empty, which is why
	 * getAllRoomsByHomeID resolves the home through SK_HOMES. Returns the row id, -1 if rejected,
	 * or 0 when an exception was caught.
	 */
	public long insertRooms(String serverHomeId, String serverRoomId,
			String roomType, String roomName, String roomIconType,
			String roomIcon, byte[] roomImage) {
		// ContentValues are to contain the row values
		long res = 0;

		try {

			ContentValues values = new ContentValues();
			values.put("SERVER_HOME_ID", serverHomeId);
			values.put("SERVER_ROOM_ID", serverRoomId);

			values.put("ROOM_TYPE", roomType);

			values.put("ROOM_NAME", roomName);
			values.put("ROOM_ICON_TYPE", roomIconType);
			Log.e("beforInsert_Icon", roomIcon + "");
			values.put("ROOM_ICON", roomIcon);
			values.put("ROOM_IMAGE", roomImage);
			// Executes the SQL INSERT operation.
			db = dbHelper.getWritableDatabase();
			res = db.insert("SK_ROOMS", null, values);
			System.out.print(res);

		} catch (Exception r) {
			System.out.println("Exceptions " + r);
			Log.e("Note", "One row entered");

		}

		return res;

	}

	/**
	 * Deletes by SERVER_ROOM_ID on the shared db and returns the count; the toast shows that
	 * count, so it reads 0 when nothing matched. Devices whose ROOM_ID equals the id are not
	 * touched.
	 */
	public int deleteRoomByID(String room_id) {
		int res = db.delete("SK_ROOMS", "SERVER_ROOM_ID=?",
				new String[] { room_id });
		Toast.makeText(context, "Room Deleted Successfully : " + res,
				Toast.LENGTH_LONG).show();
		return res;

	}

	/**
	 * Overwrites the home link, name, icon URL, icon type and image of rows matching
	 * SERVER_ROOM_ID and returns the count; a null image stores NULL rather than keeping the old
	 * blob.
	 */
	public int updateRoomByID(String serverHomeId, String roomID, String name,
			String icon_url, String roomIconType, byte[] image) {

		ContentValues values = new ContentValues();
		values.put("SERVER_HOME_ID", serverHomeId);
		values.put("ROOM_NAME", name);
		values.put("ROOM_ICON", icon_url);
		values.put("ROOM_ICON_TYPE", roomIconType);
		values.put("ROOM_IMAGE", image);

		String WHERE = "SERVER_ROOM_ID = ?";
		return db.update("SK_ROOMS", values, WHERE,
				new String[] { roomID });

	}

	/**
	 * Only ROOM_NAME and RM_ID are copied into each model. An unknown HM_ID gives an empty list,
	 * because the subquery yields NULL and a comparison with NULL never matches.
	 */
	public ArrayList<ModelRooms> getAllRoomsByHomeID(String home_id) {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelRooms> array_list = new ArrayList<ModelRooms>();

		// home_id is the home's local HM_ID key in SK_HOMES; its rooms are found by that home's
		// SERVER_HOME_ID, as getAllRooms does, since no insert or sync writes SK_ROOMS.HM_ID.
		Cursor cursor = db.query("SK_ROOMS", null, "SERVER_HOME_ID=(select SERVER_HOME_ID from SK_HOMES where HM_ID=?)",
				new String[] { home_id }, null, null, null);

		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelRooms obj = new ModelRooms();
					obj.setRoomName(cursor.getString(cursor
							.getColumnIndex("ROOM_NAME")));

					obj.setRoom_id(cursor.getInt(cursor
							.getColumnIndex("RM_ID")));
					array_list.add(obj);

				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return array_list;

	}

	/**
	 * Inserts a home with USER_ID unset and no prior lookup, so two calls with the same serverID
	 * give two homes sharing SERVER_HOME_ID, and later lookups by server id return the first.
	 * Returns the row id, -1 if rejected, or 0 on a caught exception.
	 */
	public long insertHome(String homeName, String serverID, String iconType,
			String imageUrl,

			byte[] home_image) {
		// ContentValues are to contain the row values
		long res = 0;
		try {

			ContentValues values = new ContentValues();
			values.put("SERVER_HOME_ID", serverID);

			values.put("HOME_NAME", homeName);
			values.put("HOME_ICON_TYPE", iconType);
			values.put("HOME_IMAGE", home_image);
			values.put("HOME_URL", imageUrl);
			Log.e("HomeUrl", " " + imageUrl);
			// Executes the SQL INSERT operation.
			db = dbHelper.getWritableDatabase();
			res = db.insert("SK_HOMES", null, values);
			System.out.print(res);

		} catch (Exception h) {
			System.out.println("Exceptions " + h);
			Log.e("Note", "One row entered");

		}

		return res;

	}

	/**
	 * Removes homes by SERVER_HOME_ID on the shared db and returns the count; rooms in SK_ROOMS
	 * and devices with that HOME_ID are not touched here.
	 */
	public int deleteHomeByID(String home_id) {
		int res = db.delete("SK_HOMES", "SERVER_HOME_ID=?",
				new String[] { home_id });
		Toast.makeText(context, "Home Deleted Successfully : " + res,
				Toast.LENGTH_LONG).show();
		return res;

	}

	/**
	 * Renames the home whose local key HM_ID equals homeID and returns the count; the image
	 * argument is not written, so HOME_IMAGE and HOME_URL keep their stored values.
	 */
	public int updateHomeByID(String homeID, String name, Bitmap image) {

		ContentValues values = new ContentValues();
		values.put("HOME_NAME", name);

		String WHERE = "HM_ID = ?";
		return db.update("SK_HOMES", values, WHERE, new String[] {
				homeID });

	}

	/**
	 * Upsert keyed by SERVER_HOME_ID. With no match it inserts and returns the new row id (the
	 * HM_ID); with matches it overwrites every such row and returns the count. Example: a first
	 * sync of an id inserts and returns, say, 3; a second sync of the same id updates and returns
	 * 1.
	 */
	public long syncHomeDetailsById(String serverHomeId, String homeName,
			String homeUrl, String homeIconType, byte[] home_image) {
		long result = 0;

		ContentValues newValues = new ContentValues();

		newValues.put("SERVER_HOME_ID", serverHomeId);

		newValues.put("HOME_NAME", homeName);
		newValues.put("HOME_ICON_TYPE", homeIconType);
		newValues.put("HOME_IMAGE", home_image);
		newValues.put("HOME_URL", homeUrl);

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_HOMES", null, "SERVER_HOME_ID=?",
				new String[] { serverHomeId }, null, null, null);
		if (cursor.getCount() < 1) {
			Log.e("new_HOME_:", cursor.getCount() + "");
			db = dbHelper.getWritableDatabase();
			result = db.insert("SK_HOMES", null, newValues);
			System.out.print(0);

		} else if (cursor.getCount() > 0) {

			Log.e("Update_HOME_:", cursor.getCount() + "");

			newValues = new ContentValues();

			newValues.put("SERVER_HOME_ID", serverHomeId);

			newValues.put("HOME_NAME", homeName);
			newValues.put("HOME_ICON_TYPE", homeIconType);

			newValues.put("HOME_IMAGE", home_image);
			newValues.put("HOME_URL", homeUrl);

			String WHERE = "SERVER_HOME_ID = ?";
			result = db.update("SK_HOMES", newValues, WHERE,
					new String[] { serverHomeId });
		}
		return result;
	}

	/**
	 * Same lookup-then-insert-or-update pattern for rooms, keyed by SERVER_ROOM_ID. ROOM_TYPE and
	 * ROOM_IMAGE are not in the values, so an update keeps them and an insert leaves them null.
	 */
	public long syncRoomDetailsById(String serverHomeId, String serverRoomId,
			String roomName, String roomIconType, String roomIcon) {
		long result = 0;

		ContentValues newValues = new ContentValues();

		newValues.put("SERVER_HOME_ID", serverHomeId);
		newValues.put("SERVER_ROOM_ID", serverRoomId);
		newValues.put("ROOM_NAME", roomName);

		newValues.put("ROOM_ICON_TYPE", roomIconType);
		newValues.put("ROOM_ICON", roomIcon);

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_ROOMS", null, "SERVER_ROOM_ID=?",
				new String[] { serverRoomId }, null, null, null);
		if (cursor.getCount() < 1) {
			Log.e("Room_new_count", cursor.getCount() + "");
			db = dbHelper.getWritableDatabase();
			result = db.insert("SK_ROOMS", null, newValues);
			System.out.print(0);

		} else if (cursor.getCount() > 0) {

			Log.e("Room_update_count", cursor.getCount() + "");

			db = dbHelper.getWritableDatabase();
			String WHERE = "SERVER_ROOM_ID = ?";
			result = db.update("SK_ROOMS", newValues, WHERE,
					new String[] { serverRoomId });
		}
		return result;
	}

	/**
	 * Upsert keyed by SERVER_DEVICE_ID. CONNECTED_SSID, PASSWORD and FAVOURITE are absent from the
	 * values, so a resync keeps what updateDeviceSSID and updateDeviceDetails stored, while a new
	 * row starts with them null.
	 */
	public long syncDeviceDetailsById(String SERVER_DEVICE_ID,
			String DEVICE_UID, String HOME_ID, String ROOM_ID,
			String DEVICE_MODEL, String DEVICE_TYPE, String DEVICE_NAME,
			String DEVICE_MAC, String DEVICE_STATUS, String DEVICE_POP) {
		long result = 0;

		ContentValues newValues = new ContentValues();

		newValues.put("DEVICE_UID", DEVICE_UID);

		newValues.put("SERVER_DEVICE_ID", SERVER_DEVICE_ID);
		newValues.put("HOME_ID", HOME_ID);
		newValues.put("ROOM_ID", ROOM_ID);
		newValues.put("DEVICE_MODEL", DEVICE_MODEL);
		newValues.put("DEVICE_TYPE", DEVICE_TYPE);
		newValues.put("DEVICE_NAME", DEVICE_NAME);
		newValues.put("DEVICE_MAC", DEVICE_MAC);
		newValues.put("DEVICE_STATUS", DEVICE_STATUS);
		newValues.put("DEVICE_POP", DEVICE_POP);

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_SL_DEVICE", null, "SERVER_DEVICE_ID=?",
				new String[] { SERVER_DEVICE_ID }, null, null, null);
		if (cursor.getCount() < 1) {
			db = dbHelper.getWritableDatabase();
			result = db.insert("SK_SL_DEVICE", null, newValues);
			System.out.print(result);

		} else {
			db = dbHelper.getWritableDatabase();
			String WHERE = "SERVER_DEVICE_ID = ?";
			result = db.update("SK_SL_DEVICE", newValues, WHERE,
					new String[] { SERVER_DEVICE_ID });
		}
		return result;
	}

	/**
	 * Upsert keyed by DEVICE_UID; SERVER_ROOM_ID is not stored. On insert, buttonDetails is saved
	 * as given, so "NA" is stored literally. Example: a first call with "NA" stores "NA", a later
	 * call with "x" replaces it, and a third with "NA" leaves "x". A null buttonDetails on the
	 * update path throws at equals, is caught, and gives 0.
	 */
	public long syncDeviceStateObject(String DEVICE_UID,
			String SERVER_ROOM_ID, String DEVICE_NAME, String DEVICE_OBJECT,
			String buttonDetails, String DEVICE_STATUS) {

		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("DEVICE_NAME", DEVICE_NAME);
			newValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
			newValues.put("BUTTON_DETAILS", buttonDetails);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);

			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("DEVICE_STATE_OBJECT", null,
					"DEVICE_UID=?", new String[] { DEVICE_UID }, null, null,
					null);

			if (cursor.getCount() < 1) {
				db = dbHelper.getWritableDatabase();
				result = db.insert("DEVICE_STATE_OBJECT", null, newValues);
				System.out.print(result);

			} else if (cursor.getCount() > 0) {
				ContentValues updateValues = new ContentValues();

				updateValues.put("DEVICE_UID", DEVICE_UID);
				updateValues.put("DEVICE_NAME", DEVICE_NAME);
				updateValues.put("DEVICE_OBJECT", DEVICE_OBJECT);

				// "NA" keeps the stored button details
				if (!buttonDetails.equals("NA")) {
					updateValues.put("BUTTON_DETAILS", buttonDetails);
				}
				updateValues.put("DEVICE_STATUS", DEVICE_STATUS);

				db = dbHelper.getWritableDatabase();
				String WHERE = "DEVICE_UID = ?";
				result = db.update("DEVICE_STATE_OBJECT", updateValues, WHERE,
						new String[] { DEVICE_UID });

			}

			else {
				result = 0;
			}

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Writes a new object and status for a UID on the shared db and returns rows changed. The
	 * result is 0 when the UID has no state row yet; syncDeviceStateObject is the method that
	 * creates one.
	 */
	public int updateDeviceStateById(String DEVICE_UID, String DEVICE_OBJECT,
			String DEVICE_STATUS) {

		ContentValues values = new ContentValues();

		values.put("DEVICE_OBJECT", DEVICE_OBJECT);
		values.put("DEVICE_STATUS", DEVICE_STATUS);

		String WHERE = "DEVICE_UID = ?";
		int update = db.update("DEVICE_STATE_OBJECT", values, WHERE,
				new String[] { DEVICE_UID });
		return update;

	}

	/**
	 * Returns DEVICE_OBJECT of the first row for the UID, or the marker "NOT EXIST" when none
	 * exists; a stored NULL comes back as null, which is not the marker.
	 */
	public String getDeviceStateObject(String DEVICE_UID) {

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("DEVICE_STATE_OBJECT", null,
				"DEVICE_UID=?", new String[] { DEVICE_UID }, null, null,
				null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String deviceObject = cursor.getString(cursor
				.getColumnIndex("DEVICE_OBJECT"));

		return deviceObject;

	}

	/**
	 * Reads BUTTON_DETAILS for the UID under the same "NOT EXIST" rule; it can return "NA" when
	 * the first sync stored that literally.
	 */
	public String getButtonsDetailsObject(String DEVICE_UID) {

		db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("DEVICE_STATE_OBJECT", null,
				"DEVICE_UID=?", new String[] { DEVICE_UID }, null, null,
				null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String buttonDetails = cursor.getString(cursor
				.getColumnIndex("BUTTON_DETAILS"));

		return buttonDetails;

	}

	/**
	 * Inserts only when no row has this DEVICE_UID and SWITCH_NO; an existing pair is left
	 * untouched and 0 is returned. DEVICE_NAME and SWITCH_IMAGE are not stored, and any exception
	 * is swallowed with 0 as the result.
	 */
	public long InsertSwitchIcons(String DEVICE_UID,
			String DEVICE_SERVER_ID, String DEVICE_NAME, String SWITCH_NAME,
			String SWITCH_IMAGE, String SWITCH_NO, String SWITCH_TYPE,
			String ICON_TYPE) {
		long result = 0;

		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("SWITCH_NAME", SWITCH_NAME);
			newValues.put("DEVICE_SERVER_ID", DEVICE_SERVER_ID);
			newValues.put("SWITCH_TYPE", SWITCH_TYPE);
			newValues.put("SWITCH_NO", SWITCH_NO);
			newValues.put("ICON_TYPE", ICON_TYPE);

			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("SWITCH_ICON", null,
					"DEVICE_UID=? AND SWITCH_NO=?", new String[] {
							DEVICE_UID, SWITCH_NO, }, null, null, null);
			if (cursor.getCount() < 1)

			{

				db = dbHelper.getWritableDatabase();
				result = db.insert("SWITCH_ICON", null, newValues);
				System.out.print(result);

			}

		} catch (Exception s) {

		}
		return result;
	}

	/**
	 * Lists every switch icon row for a device in storage order. SWITCH_NO goes through
	 * Integer.parseInt, so a null or non-numeric number throws NumberFormatException out of this
	 * method.
	 */
	public ArrayList<ModelSwitches> getSwitchIconsList(String deviceUid) {

		db = dbHelper.getReadableDatabase();
		ArrayList<ModelSwitches> array_list = new ArrayList<ModelSwitches>();

		Cursor cursor = db.query("SWITCH_ICON", null, "DEVICE_UID=?",
				new String[] { deviceUid }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					ModelSwitches obj = new ModelSwitches();

					obj.setDevice_uniqueID(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));

					obj.setDevice_server_id(cursor.getString(cursor
							.getColumnIndex("DEVICE_SERVER_ID")));

					obj.setSwitch_name(cursor.getString(cursor
							.getColumnIndex("SWITCH_NAME")));
					obj.setSwitch_type(cursor.getString(cursor
							.getColumnIndex("SWITCH_TYPE")));

					obj.setNo(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("SWITCH_NO"))));

					obj.setIconType(cursor.getString(cursor
							.getColumnIndex("ICON_TYPE")));

					array_list.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Changes only ICON_TYPE for the device and switch-number pair and returns rows changed; no
	 * row is created when the pair is missing.
	 */
	public long updateSwitchIcon(String deviceUid, String no,
			String icontype) {

		ContentValues newValues = new ContentValues();

		newValues.put("ICON_TYPE", icontype);

		db = dbHelper.getWritableDatabase();

		String WHERE = "DEVICE_UID =? AND SWITCH_NO =?";
		long result = db.update("SWITCH_ICON", newValues, WHERE,
				new String[] { deviceUid, no });
		return result;

	}

	/**
	 * Upsert on DEVICE_UID plus SWITCH_NO. A missing pair is inserted with name, server id, type
	 * and icon type; an existing one gets only ICON_TYPE updated, so the name and type from the
	 * first sync stay. Exceptions are swallowed and give 0.
	 */
	public long syncSwitchIcons(String deviceUid, String serverDeviceId,
			String deviceName, String SWITCH_NAME, String SWITCH_IMAGE,
			String no, String SWITCH_TYPE, String icontype) {
		long result = 0;

		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", deviceUid);
			newValues.put("SWITCH_NAME", SWITCH_NAME);
			newValues.put("DEVICE_SERVER_ID", serverDeviceId);
			newValues.put("SWITCH_TYPE", SWITCH_TYPE);
			newValues.put("SWITCH_NO", no);
			newValues.put("ICON_TYPE", icontype);

			db = dbHelper.getReadableDatabase();

			Cursor cursor = db.query("SWITCH_ICON", null,
					"DEVICE_UID=? AND SWITCH_NO=?", new String[] {
							deviceUid, no, }, null, null, null);

			if (cursor.getCount() < 1) {
				db = dbHelper.getWritableDatabase();
				result = db.insert("SWITCH_ICON", null, newValues);
				System.out.print(result);
			} else {
				ContentValues newValuesToUpdate = new ContentValues();

				newValuesToUpdate.put("ICON_TYPE", icontype);

				db = dbHelper.getWritableDatabase();
				String WHERE = "DEVICE_UID =? AND SWITCH_NO =?";
				result = db.update("SWITCH_ICON", newValuesToUpdate, WHERE,
						new String[] { deviceUid, no });

			}

		} catch (Exception s) {

		}
		return result;
	}

	/**
	 * Returns the new row id, or 0 when an exception is caught. The delete below runs first and is
	 * not undone if the insert then fails, so the UID can be left with no configuration row.
	 */
	public long insertDeviceConfigObject(String DEVICE_UID,
			String SERVER_DEVICE_ID, String DEVICE_NAME, String DEVICE_OBJECT,
			String DEVICE_STATUS) {

		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("DEVICE_SERVER_ID", SERVER_DEVICE_ID);
			newValues.put("DEVICE_NAME", DEVICE_NAME);
			newValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);

			db = dbHelper.getWritableDatabase();

			// DEVICE_CONFIG_OBJECT has no unique column besides its autoincrement key, so the
			// rollback rule never fires. The device's earlier rows go first, so the one row
			// getDeviceDimConfigObject reads for the UID is the latest configuration.
			db.delete("DEVICE_CONFIG_OBJECT", "DEVICE_UID=?", new String[] { DEVICE_UID });
			result = db.insertWithOnConflict("DEVICE_CONFIG_OBJECT", null,
					newValues, SQLiteDatabase.CONFLICT_ROLLBACK);

			System.out.print(result);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * A stored NULL DEVICE_OBJECT comes back as null, which callers must tell apart from the "NOT
	 * EXIST" marker returned when the UID has no row.
	 */
	public String getDeviceDimConfigObject(String DEVICE_UID) {

		db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("DEVICE_CONFIG_OBJECT", null,
				"DEVICE_UID=?", new String[] { DEVICE_UID }, null, null,
				null);

		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String deviceObject = cursor.getString(cursor
				.getColumnIndex("DEVICE_OBJECT"));

		return deviceObject;

	}

	/**
	 * DEVICE_CHILD_LOCK_CONFIG
	 **/
	public long syncChildLockConfig(String DEVICE_UID,
			String DEVICE_SERVER_ID, String DEVICE_NAME, String DEVICE_STATUS) {

		// Upsert on DEVICE_UID. A new device gets server id, name and status; an existing one has
		// only DEVICE_STATUS changed, so a renamed device keeps its old DEVICE_NAME here. Returns
		// the row id, the update count, or 0 on a caught exception.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("DEVICE_SERVER_ID", DEVICE_SERVER_ID);
			newValues.put("DEVICE_NAME", DEVICE_NAME);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);

			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("DEVICE_CHILD_LOCK_OBJECT", null,
					"DEVICE_UID=?", new String[] { DEVICE_UID }, null, null,
					null);

			if (cursor.getCount() < 1) {
				db = dbHelper.getWritableDatabase();
				result = db.insert("DEVICE_CHILD_LOCK_OBJECT", null,
						newValues);
				System.out.print(result);

			} else if (cursor.getCount() > 0) {
				ContentValues updateValues = new ContentValues();

				updateValues.put("DEVICE_STATUS", DEVICE_STATUS);

				db = dbHelper.getWritableDatabase();
				String WHERE = "DEVICE_UID = ?";
				result = db.update("DEVICE_CHILD_LOCK_OBJECT", updateValues,
						WHERE, new String[] { DEVICE_UID });

			}

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Returns the stored child-lock DEVICE_STATUS for the UID, or "NOT EXIST" when
	 * syncChildLockConfig never stored one.
	 */
	public String getChildLockStatus(String DEVICE_UID) {

		db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("DEVICE_CHILD_LOCK_OBJECT", null,
				"DEVICE_UID=?", new String[] { DEVICE_UID }, null, null,
				null);

		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String DEV_STATUS = cursor.getString(cursor
				.getColumnIndex("DEVICE_STATUS"));

		return DEV_STATUS;

	}

	/**
	 * DEVICE_SCENE_OBJECT
	 **/
	public long insertSceneConfigObject(String DEVICE_UID,
			String DEVICE_SERVER_ID, String SCENE_NAME, String SCENE_ID,
			String SCENE_NO, String DEVICE_NAME, String DEVICE_OBJECT,
			String DEVICE_STATUS) {

		// Plain insert with no lookup, so storing the same scene twice leaves two rows, and
		// getSceneObject then returns the first. CONFLICT_ROLLBACK only acts on a constraint
		// failure, and the table declares no constraint beyond its key.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("DEVICE_SERVER_ID", DEVICE_SERVER_ID);
			newValues.put("SCENE_ID", SCENE_ID);
			newValues.put("DEVICE_NAME", DEVICE_NAME);
			newValues.put("SCENE_NAME", SCENE_NAME);
			newValues.put("SCENE_NO", SCENE_NO);
			newValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);

			db = dbHelper.getWritableDatabase();
			result = db.insertWithOnConflict("DEVICE_SCENE_OBJECT", null,
					newValues, SQLiteDatabase.CONFLICT_ROLLBACK);

			System.out.print(result);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	public long syncDeviceStateSceneObject(String DEVICE_UID,
			String DEVICE_SERVER_ID, String SCENE_NAME, String SCENE_ID,
			String SCENE_NO, String DEVICE_NAME, String DEVICE_OBJECT,
			String DEVICE_STATUS) {

		// Upsert keyed only on SCENE_ID, not on the device, so a matching scene row is updated
		// whichever device stored it, and DEVICE_UID and DEVICE_SERVER_ID keep their first values.
		// Example: an absent SCENE_ID "s1" is inserted; calling again with a new SCENE_NAME
		// updates that row and returns 1.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("DEVICE_SERVER_ID", DEVICE_SERVER_ID);
			newValues.put("SCENE_ID", SCENE_ID);
			newValues.put("DEVICE_NAME", DEVICE_NAME);
			newValues.put("SCENE_NAME", SCENE_NAME);
			newValues.put("SCENE_NO", SCENE_NO);
			newValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);

			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("DEVICE_SCENE_OBJECT", null,
					" SCENE_ID=? ", new String[] { SCENE_ID }, null, null,
					null);
			Log.e("cursor_scene:", cursor.getCount() + "");

			if (cursor.getCount() < 1) {
				db = dbHelper.getWritableDatabase();
				result = db.insert("DEVICE_SCENE_OBJECT", null, newValues);
				System.out.print(result);

			} else if (cursor.getCount() > 0) {
				ContentValues updateValues = new ContentValues();

				updateValues.put("DEVICE_NAME", DEVICE_NAME);
				updateValues.put("SCENE_NAME", SCENE_NAME);
				updateValues.put("SCENE_NO", SCENE_NO);

				updateValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
				updateValues.put("DEVICE_STATUS", DEVICE_STATUS);

				db = dbHelper.getWritableDatabase();
				String WHERE = "SCENE_ID =?";
				result = db.update("DEVICE_SCENE_OBJECT", updateValues, WHERE,
						new String[] { SCENE_ID });

			}

			else {
				result = 0;
			}

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Lists every scene row for the UID in storage order, mapping SCENE_ID to the model's server
	 * scene id; DEVICE_NAME and DEVICE_STATUS are not copied.
	 */
	public ArrayList<ModelScenes> getAllDeviceScenes(String DEVICE_ID) {

		db = dbHelper.getReadableDatabase();
		ArrayList<ModelScenes> array_list = new ArrayList<ModelScenes>();

		Cursor cursor = db.query("DEVICE_SCENE_OBJECT", null, "DEVICE_UID=?",
				new String[] { DEVICE_ID }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					ModelScenes obj = new ModelScenes();

					obj.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));

					obj.setDeviceServerId(cursor.getString(cursor
							.getColumnIndex("DEVICE_SERVER_ID")));

					obj.setSceneName(cursor.getString(cursor
							.getColumnIndex("SCENE_NAME")));
					obj.setServerSceneId(cursor.getString(cursor
							.getColumnIndex("SCENE_ID")));

					obj.setSceneNo(cursor.getString(cursor
							.getColumnIndex("SCENE_NO")));

					obj.setDevice_state_obj(cursor.getString(cursor
							.getColumnIndex("DEVICE_OBJECT")));

					array_list.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Looks up by device and scene number rather than SCENE_ID; when duplicates exist the first
	 * row's object is returned, and no match gives "NOT EXIST".
	 */
	public String getSceneObject(String DEVICE_ID, String SCENE_NO) {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("DEVICE_SCENE_OBJECT", null,
				"DEVICE_UID=? AND SCENE_NO=?", new String[] { DEVICE_ID,
						SCENE_NO }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String sceneObject = cursor.getString(cursor
				.getColumnIndex("DEVICE_OBJECT"));

		return sceneObject;

	}

	/**
	 * Rewrites name, object and number of the scene whose SCENE_ID matches, for the device passed
	 * as DEVICE_ID; the DEVICE_UID parameter takes no part in the match. Returns rows changed, 0
	 * when the scene is absent.
	 */
	public int updateExistingScene(String DEVICE_UID, String SCENE_NO,
			String SCENE_NAME, String SCENE_ID, String DEVICE_ID,
			String SCENE_OBJ) {

		ContentValues newValues = new ContentValues();

		newValues.put("SCENE_NAME", SCENE_NAME);
		newValues.put("DEVICE_OBJECT", SCENE_OBJ);
		newValues.put("SCENE_NO", SCENE_NO);

		db = dbHelper.getWritableDatabase();
		String WHERE = "DEVICE_UID =? AND SCENE_ID =?";
		int result = db.update("DEVICE_SCENE_OBJECT", newValues, WHERE,
				new String[] { DEVICE_ID, SCENE_ID });
		return result;

	}

	/**
	 * DEVICE_SCHEDULE_OBJECT
	 **/
	public long syncDeviceScheduleObject(String DEVICE_UID,
			String DEVICE_SERVER_ID, String CONTROL_NAME,
			String SCH_ID, String SCH_NO, String DEVICE_NAME,
			String DEVICE_OBJECT, String WEEK_DAYS, String DEVICE_STATUS) {

		// Upsert keyed on DEVICE_UID plus SCH_NO. SCH_ID is accepted but never stored, so
		// schedules are found locally only by number. The update rewrites name, control, object,
		// weekdays and status and returns the count; a caught exception gives 0.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("DEVICE_UID", DEVICE_UID);
			newValues.put("DEVICE_SERVER_ID", DEVICE_SERVER_ID);
			newValues.put("DEVICE_NAME", DEVICE_NAME);
			newValues.put("CONTROL_NAME", CONTROL_NAME);
			newValues.put("SCH_NO", SCH_NO);
			newValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
			newValues.put("WEEK_DAYS", WEEK_DAYS);
			newValues.put("DEVICE_STATUS", DEVICE_STATUS);

			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("DEVICE_SCHEDULE_OBJECT", null,
					" DEVICE_UID=? AND SCH_NO =?", new String[] { DEVICE_UID,
							SCH_NO }, null, null, null);
			Log.e("cursor_schedule:", cursor.getCount() + "");

			if (cursor.getCount() < 1) {
				db = dbHelper.getWritableDatabase();
				result = db.insert("DEVICE_SCHEDULE_OBJECT", null, newValues);
				System.out.print(result);

			} else if (cursor.getCount() > 0) {
				ContentValues updateValues = new ContentValues();

				updateValues.put("DEVICE_NAME", DEVICE_NAME);

				updateValues.put("CONTROL_NAME", CONTROL_NAME);
				updateValues.put("SCH_NO", SCH_NO);

				updateValues.put("DEVICE_OBJECT", DEVICE_OBJECT);
				updateValues.put("WEEK_DAYS", WEEK_DAYS);
				updateValues.put("DEVICE_STATUS", DEVICE_STATUS);

				db = dbHelper.getWritableDatabase();
				String WHERE = "DEVICE_UID =? AND SCH_NO =?";
				result = db.update("DEVICE_SCHEDULE_OBJECT", updateValues,
						WHERE, new String[] { DEVICE_UID, SCH_NO });
				Log.e("schedule_obj:", DEVICE_OBJECT + "");

			} else {
				result = 0;
			}

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Returns the schedule's DEVICE_OBJECT for a device and schedule number, or "NOT EXIST" when
	 * no row matches.
	 */
	public String getScheduleObject(String DEVICE_ID, String SCH_NO) {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("DEVICE_SCHEDULE_OBJECT", null,
				"DEVICE_UID=? AND SCH_NO=?", new String[] { DEVICE_ID, SCH_NO },
				null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String sceneObject = cursor.getString(cursor
				.getColumnIndex("DEVICE_OBJECT"));

		return sceneObject;

	}

	/**
	 * Same selection as getScheduleObject but returns models. Schedule rows reuse ModelScenes,
	 * with CONTROL_NAME placed in the scene name, SCH_NO in the scene number and WEEK_DAYS in
	 * week_days.
	 */
	public ArrayList<ModelScenes> getScheduleObject_WeekDays(String uniqueID,
			String sCHEDULE_ID) {

		db = dbHelper.getReadableDatabase();
		ArrayList<ModelScenes> array_list = new ArrayList<ModelScenes>();

		Cursor cursor = db.query("DEVICE_SCHEDULE_OBJECT", null,
				"DEVICE_UID=? AND SCH_NO=?", new String[] { uniqueID,
						sCHEDULE_ID }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					ModelScenes obj = new ModelScenes();

					obj.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));

					obj.setDeviceServerId(cursor.getString(cursor
							.getColumnIndex("DEVICE_SERVER_ID")));

					obj.setSceneName(cursor.getString(cursor
							.getColumnIndex("CONTROL_NAME")));

					obj.setSceneNo(cursor.getString(cursor
							.getColumnIndex("SCH_NO")));

					obj.setDevice_state_obj(cursor.getString(cursor
							.getColumnIndex("DEVICE_OBJECT")));

					obj.setWeek_days(cursor.getString(cursor
							.getColumnIndex("WEEK_DAYS")));

					array_list.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * All schedules of one device, ordered by SCH_NO. That column is text, so the order is by
	 * characters: numbers "1", "10" and "2" come out in that order.
	 */
	public ArrayList<ModelScenes> getAllDeviceSchedule(String uniqueID) {
		db = dbHelper.getReadableDatabase();
		ArrayList<ModelScenes> array_list = new ArrayList<ModelScenes>();

		Cursor cursor = db.query("DEVICE_SCHEDULE_OBJECT", null,
				"DEVICE_UID=?", new String[] { uniqueID }, null, null,
				"SCH_NO");
		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					ModelScenes obj = new ModelScenes();

					obj.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));

					obj.setDeviceServerId(cursor.getString(cursor
							.getColumnIndex("DEVICE_SERVER_ID")));

					obj.setSceneName(cursor.getString(cursor
							.getColumnIndex("CONTROL_NAME")));

					obj.setSceneNo(cursor.getString(cursor
							.getColumnIndex("SCH_NO")));

					obj.setDevice_state_obj(cursor.getString(cursor
							.getColumnIndex("DEVICE_OBJECT")));

					obj.setWeek_days(cursor.getString(cursor
							.getColumnIndex("WEEK_DAYS")));

					array_list.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;
	}

	/**
	 * Deletes one schedule by device and number on the shared db. The toast shows the schedule
	 * number, not the deleted count, so it appears even when nothing matched.
	 */
	public int deleteScheduleByID(String deviceUid, String scheduleID) {

		int res = db.delete("DEVICE_SCHEDULE_OBJECT", "DEVICE_UID=? AND SCH_NO=?",
				new String[] { deviceUid, scheduleID });
		Toast.makeText(context, "Schedule Deleted Successfully : " + scheduleID,
				Toast.LENGTH_LONG).show();
		return res;

	}

	/**
	 * Device moods
	 **/
	public long insertMOOD_SWITCH_Entry(String SERVER_DEVICE_ID,
			String SERVER_MOOD_ID, String HOME_ID, String ROOM_ID,
			String UNIQUE_ID, String SUB_UNIQUE_ID, String SUB_DEVICE_NAME,
			String MOOD_NO, String MOOD_NAME, String DEVICE_MODEL) {
		// Adds a mood row without checking SERVER_MOOD_ID, so repeated calls leave duplicates;
		// syncMOOD_SWITCH_Entry is the path that looks the id up first. The DEVICE_UID column is
		// not filled by any of the mood methods.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("SERVER_DEVICE_ID", SERVER_DEVICE_ID);

			newValues.put("SERVER_MOOD_ID", SERVER_MOOD_ID);
			newValues.put("HOME_ID", HOME_ID);
			newValues.put("ROOM_ID", ROOM_ID);
			newValues.put("UNIQUE_ID", UNIQUE_ID);
			newValues.put("SUB_UNIQUE_ID", SUB_UNIQUE_ID);
			newValues.put("SUB_DEVICE_NAME", SUB_DEVICE_NAME);

			newValues.put("MOOD_NO", MOOD_NO);
			newValues.put("MOOD_NAME", MOOD_NAME);
			newValues.put("DEVICE_MODEL", DEVICE_MODEL);

			db = dbHelper.getWritableDatabase();
			result = db.insert("DEVICE_MOODS", null, newValues);
			System.out.print(result);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	public long updateMOOD_SWITCH_Entry(String SERVER_DEVICE_ID,
			String SERVER_MOOD_ID, String HOME_ID, String ROOM_ID,
			String UNIQUE_ID, String SUB_UNIQUE_ID, String SUB_DEVICE_NAME,
			String MOOD_NO, String MOOD_NAME, String DEVICE_MODEL) {
		// Updates rows with this SERVER_MOOD_ID, changing every mood column except
		// SERVER_DEVICE_ID and UNIQUE_ID, which keep their stored values; returns rows changed, or
		// 0 on a caught exception.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();
			newValues.put("HOME_ID", HOME_ID);
			newValues.put("ROOM_ID", ROOM_ID);

			newValues.put("SUB_UNIQUE_ID", SUB_UNIQUE_ID);
			newValues.put("SUB_DEVICE_NAME", SUB_DEVICE_NAME);

			newValues.put("MOOD_NO", MOOD_NO);

			newValues.put("MOOD_NAME", MOOD_NAME);
			newValues.put("DEVICE_MODEL", DEVICE_MODEL);

			db = dbHelper.getWritableDatabase();
			String WHERE = "SERVER_MOOD_ID = ?";
			result = db.update("DEVICE_MOODS", newValues, WHERE,
					new String[] { SERVER_MOOD_ID });
			System.out.print(result);

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	public long syncMOOD_SWITCH_Entry(String SERVER_DEVICE_ID,
			String SERVER_MOOD_ID, String HOME_ID, String ROOM_ID,
			String UNIQUE_ID, String SUB_UNIQUE_ID, String SUB_DEVICE_NAME,
			String MOOD_NO, String MOOD_NAME, String DEVICE_MODEL) {
		// Upsert on SERVER_MOOD_ID that writes every mood column in both branches, so unlike
		// updateMOOD_SWITCH_Entry it also replaces SERVER_DEVICE_ID and UNIQUE_ID.
		long result = 0;
		try {

			ContentValues newValues = new ContentValues();

			newValues.put("SERVER_DEVICE_ID", SERVER_DEVICE_ID);

			newValues.put("SERVER_MOOD_ID", SERVER_MOOD_ID);
			newValues.put("HOME_ID", HOME_ID);
			newValues.put("ROOM_ID", ROOM_ID);
			newValues.put("UNIQUE_ID", UNIQUE_ID);
			newValues.put("SUB_UNIQUE_ID", SUB_UNIQUE_ID);
			newValues.put("SUB_DEVICE_NAME", SUB_DEVICE_NAME);

			newValues.put("MOOD_NO", MOOD_NO);
			newValues.put("MOOD_NAME", MOOD_NAME);
			newValues.put("DEVICE_MODEL", DEVICE_MODEL);
			db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("DEVICE_MOODS", null,
					"SERVER_MOOD_ID=?", new String[] { SERVER_MOOD_ID },
					null, null, null);
			if (cursor.getCount() < 1)

			{
				db = dbHelper.getWritableDatabase();
				result = db.insert("DEVICE_MOODS", null, newValues);
				System.out.print(result);

			}

			else {

				db = dbHelper.getWritableDatabase();
				String WHERE = "SERVER_MOOD_ID = ?";
				result = db.update("DEVICE_MOODS", newValues, WHERE,
						new String[] { SERVER_MOOD_ID });

			}

		} catch (Exception s) {
			System.out.println("Exceptions " + s);
			Log.e("Note", "One row entered");

		}
		return result;
	}

	/**
	 * Removes every IR_REMOTES row with that button name, across all devices, and returns the
	 * count; deleteButton runs the same delete on the shared db.
	 */
	public int deleteEntry(String name) {

		int res = db.delete("IR_REMOTES", "DEVICE_BUTTON_NAME=?",
				new String[] { name });

		return res;

	}

	/**
	 * True when at least one row was deleted.
	 */
	public boolean deleteButton(String name) {

		boolean res = db.delete("IR_REMOTES", "DEVICE_BUTTON_NAME=?",
				new String[] { name }) > 0;

		return res;

	}

	/**
	 * Name of the first home with that server id, or "NOT EXIST"; getHomeName below runs the same
	 * query without the log line.
	 */
	public String getHomeNameByServerId(String whichNo) {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_HOMES", null, "SERVER_HOME_ID=?",
				new String[] { whichNo }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}
		Log.e("Cursor_Count:", cursor.getCount() + "");

		cursor.moveToFirst();
		String homeName = cursor.getString(cursor
				.getColumnIndex("HOME_NAME"));

		return homeName;

	}

	public String getHomeName(String whichNo) {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_HOMES", null, "SERVER_HOME_ID=?",
				new String[] { whichNo }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String homeName = cursor.getString(cursor
				.getColumnIndex("HOME_NAME"));

		return homeName;

	}

	/**
	 * Room name of the first row with that SERVER_ROOM_ID, or "NOT EXIST".
	 */
	public String getRoomName(String whichNo) {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_ROOMS", null, "SERVER_ROOM_ID=?",
				new String[] { whichNo }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String roomName = cursor.getString(cursor
				.getColumnIndex("ROOM_NAME"));

		return roomName;

	}

	/**
	 * Finds the first LOGIN row by USER_NAME and returns its PASSWORD, also leaving it in the
	 * static getPassword; a row with no password gives null, and no row gives "NOT EXIST".
	 */
	public String getSinlgeEntry(String userName)

	{
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("LOGIN", null, NAME + "=?",
				new String[] { userName }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		getPassword = cursor.getString(cursor
				.getColumnIndex("PASSWORD"));

		return getPassword;

	}

	/**
	 * Looks a user up by CONTACT and, when found, stores that contact in isUserLogin, so isLogin
	 * afterwards returns the contact instead of "Yes_Login". With no match, isUserLogin keeps its
	 * previous value.
	 */
	public String getUserDetails(String PhNo)

	{
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("LOGIN", null, "CONTACT=?",
				new String[] { PhNo }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		isUserLogin = cursor.getString(cursor
				.getColumnIndex("CONTACT"));

		return isUserLogin;

	}

	/**
	 * Maps each LOGIN row with that email into a ModelUser, image blob included; the user_id
	 * argument takes no part in the selection.
	 */
	public ArrayList<ModelUser> getUserDetailsByEmail(String email,
			String user_id) {

		ArrayList<ModelUser> array_list = new ArrayList<ModelUser>();

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("LOGIN", null, "EMAIL=?",
				new String[] { email }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					ModelUser cm = new ModelUser();

					cm.setUserId(cursor.getString(cursor
							.getColumnIndex("USER_ID")));
					cm.setEmailId(cursor.getString(cursor
							.getColumnIndex("EMAIL")));
					cm.setUserName(cursor.getString(cursor
							.getColumnIndex("USER_NAME")));

					cm.setProfileImage(cursor.getBlob(cursor
							.getColumnIndex("IMAGE")));
					cm.setImageUser(cursor.getString(cursor
							.getColumnIndex("PROFILE_URL")));

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;
	}

	/**
	 * Judges login by table content only: any LOGIN row means logged in, and the reply is whatever
	 * isUserLogin holds, "Yes_Login" until getUserDetails changes it. An empty table gives "NOT
	 * EXIST".
	 */
	public String isLogin() {
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from LOGIN", null);

		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		return isUserLogin;

	}

	/**
	 * BUTTON_VALUE of the first IR_REMOTES row with that button name, whatever the device, copied
	 * into getPassword; getButtonHexCode narrows the match by device name.
	 */
	public String getButtonValue(String buttonName)

	{
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("IR_REMOTES", null, "DEVICE_BUTTON_NAME=?",
				new String[] { buttonName }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		getPassword = cursor.getString(cursor
				.getColumnIndex("BUTTON_VALUE"));

		return getPassword;

	}

	/**
	 * DEVICE_STATUS of the first SK_DEVICE row with that MAC, or "NOT EXIST" when the MAC was
	 * never inserted.
	 */
	public String getSK_BlazeMac(String mac)

	{
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_DEVICE", null, "DEVICE_MAC=?",
				new String[] { mac }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		String DEVICE_STATUS = cursor.getString(cursor
				.getColumnIndex("DEVICE_STATUS"));

		return DEVICE_STATUS;

	}

	/**
	 * Both device name and button name must match; the first match wins, and its value is also
	 * left in getPassword.
	 */
	public String getButtonHexCode(String deviceName, String buttonName)

	{
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("IR_REMOTES", null,
				"DEVICE_NAME=? AND DEVICE_BUTTON_NAME=?", new String[] {
						deviceName, buttonName }, null, null, null);
		if (cursor.getCount() < 1)

		{
			return "NOT EXIST";

		}

		cursor.moveToFirst();
		getPassword = cursor.getString(cursor
				.getColumnIndex("BUTTON_VALUE"));

		return getPassword;

	}

	/**
	 * Maps every IR_REMOTES_TYPES row to its type and integer icon. One non-numeric DEVICE_ICON
	 * throws NumberFormatException, and no list is returned.
	 */
	public ArrayList<RemotesModel> getRemoteTypes() {

		db = dbHelper.getReadableDatabase();

		ArrayList<RemotesModel> array_list = new ArrayList<RemotesModel>();

		Cursor cursor = db.rawQuery("select * from IR_REMOTES_TYPES", null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					RemotesModel obj = new RemotesModel();
					obj.setImage_type(cursor.getString(cursor
							.getColumnIndex("DEVICE_TYPE")));

					obj.setImage_icon(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("DEVICE_ICON"))));

					array_list.add(obj);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Lists every home with HM_ID as the model's home_id, the value getAllRoomsByHomeID and
	 * updateHomeByID expect, plus the server id, image blob and URL.
	 */
	public ArrayList<ModelHomeDetails> getAllHomes() {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelHomeDetails> array_list = new ArrayList<ModelHomeDetails>();

		Cursor cursor = db.rawQuery("select * from SK_HOMES", null);

		if (cursor != null && cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {

				do {
					ModelHomeDetails cm = new ModelHomeDetails();

					cm.setHomeName(cursor.getString(cursor
							.getColumnIndex("HOME_NAME")));
					cm.setHome_id(cursor.getInt(cursor
							.getColumnIndex("HM_ID")));

					cm.setServerHomeId(cursor.getString(cursor
							.getColumnIndex("SERVER_HOME_ID")));

					cm.setHome_byteImage(cursor.getBlob(cursor
							.getColumnIndex("HOME_IMAGE")));

					String localUrl = cursor.getString(cursor
							.getColumnIndex("HOME_URL"));
					cm.setHomeImage(localUrl);
					Log.e("local_url:", localUrl + "");

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Homes with one server id, without HM_ID in the model; the list has more than one entry only
	 * if insertHome stored that id more than once.
	 */
	public ArrayList<ModelHomeDetails> getHomeDetailsByID(String ID) {

		ArrayList<ModelHomeDetails> array_list = new ArrayList<ModelHomeDetails>();

		db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("SK_HOMES", null, "SERVER_HOME_ID=?",
				new String[] { ID }, null, null, null);
		Log.e("Button Cursor Size:", cursor.getCount() + "");
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelHomeDetails model = new ModelHomeDetails();
					model.setHomeName(cursor.getString(cursor
							.getColumnIndex("HOME_NAME")));

					model.setServerHomeId(cursor.getString(cursor
							.getColumnIndex("SERVER_HOME_ID")));
					model.setHome_byteImage(cursor.getBlob(cursor
							.getColumnIndex("HOME_IMAGE")));
					model.setHomeImage(cursor.getString(cursor
							.getColumnIndex("HOME_URL")));

					array_list.add(model);
				} while (cursor.moveToNext());

			}
		}
		return array_list;

	}

	/**
	 * Rooms of one home by server home id, with RM_ID as the room id plus the image blob, icon
	 * type and both server ids.
	 */
	public ArrayList<ModelRooms> getAllRooms(String serverID) {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelRooms> array_list = new ArrayList<ModelRooms>();
		Log.e("serverHomeId:", serverID + "");

		Cursor cursor = db.query("SK_ROOMS", null, "SERVER_HOME_ID=?",
				new String[] { serverID }, null, null, null);
		Log.e("Cursor_Size:", cursor.getCount() + "");
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelRooms cm = new ModelRooms();
					cm.setRoomName(cursor.getString(cursor
							.getColumnIndex("ROOM_NAME")));

					int room_id = cursor.getInt(cursor
							.getColumnIndex("RM_ID"));
					cm.setRoom_id(room_id);
					String roomIcon = cursor.getString(cursor
							.getColumnIndex("ROOM_ICON"));

					cm.setRoom_id(room_id);
					cm.setRoom_icon(1234);

					cm.setImage_byte(cursor.getBlob(cursor
							.getColumnIndex("ROOM_IMAGE")));

					cm.setRoomIcon_Type(cursor.getString(cursor
							.getColumnIndex("ROOM_ICON_TYPE")));

					cm.setSERVER_ROOM_ID(cursor.getString(cursor
							.getColumnIndex("SERVER_ROOM_ID")));

					String serverHomeId = cursor.getString(cursor
							.getColumnIndex("SERVER_HOME_ID"));
					cm.setSERVER_HOME_ID(serverHomeId);

					Log.e("server_homeId_inRooms:",
							serverHomeId + "");

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Every room of every home, mapped like getAllRooms but without ROOM_IMAGE, so these models
	 * carry no image bytes.
	 */
	public ArrayList<ModelRooms> getAllRoomsDashBoard() {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelRooms> array_list = new ArrayList<ModelRooms>();

		Cursor cursor = db.rawQuery("select * from SK_ROOMS", null);
		Log.e("Cursor_Size:", cursor.getCount() + "");
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelRooms cm = new ModelRooms();
					cm.setRoomName(cursor.getString(cursor
							.getColumnIndex("ROOM_NAME")));

					int room_id = cursor.getInt(cursor
							.getColumnIndex("RM_ID"));
					cm.setRoom_id(room_id);
					String roomIcon = cursor.getString(cursor
							.getColumnIndex("ROOM_ICON"));

					cm.setRoom_id(room_id);
					cm.setRoom_icon(1234);

					cm.setRoomIcon_Type(cursor.getString(cursor
							.getColumnIndex("ROOM_ICON_TYPE")));

					cm.setSERVER_ROOM_ID(cursor.getString(cursor
							.getColumnIndex("SERVER_ROOM_ID")));

					String serverHomeId = cursor.getString(cursor
							.getColumnIndex("SERVER_HOME_ID"));
					cm.setSERVER_HOME_ID(serverHomeId);

					Log.e("server_homeId_inRooms:",
							serverHomeId + "");

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Every SK_SL_DEVICE row, replica slaves included, with model and MAC but without the SSID.
	 */
	public ArrayList<ModelBLE_Device> getAllDevices() {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelBLE_Device> array_list = new ArrayList<ModelBLE_Device>();

		Cursor cursor = db.rawQuery("select * from SK_SL_DEVICE", null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelBLE_Device cm = new ModelBLE_Device();

					cm.setSERVER_DEVICE_ID(cursor.getString(cursor
							.getColumnIndex("SERVER_DEVICE_ID")));

					cm.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));
					cm.setHomeId(cursor.getString(cursor
							.getColumnIndex("HOME_ID")));
					cm.setRoomId(cursor.getString(cursor
							.getColumnIndex("ROOM_ID")));
					cm.setDEVICE_TYPE(cursor.getString(cursor
							.getColumnIndex("DEVICE_TYPE")));

					cm.setDeviceModel(cursor.getString(cursor
							.getColumnIndex("DEVICE_MODEL")));

					cm.setDeviceName(cursor.getString(cursor
							.getColumnIndex("DEVICE_NAME")));
					cm.setDevieAddress(cursor.getString(cursor
							.getColumnIndex("DEVICE_MAC")));

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Devices whose ROOM_ID text equals the argument, with SSID but without model or MAC. A row
	 * with a null DEVICE_TYPE makes the equals call below throw, and no list is returned.
	 */
	public ArrayList<ModelBLE_Device> getAllDevicesByRoomID(String IDS) {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelBLE_Device> array_list = new ArrayList<ModelBLE_Device>();

		Cursor cursor = db.query("SK_SL_DEVICE", null, "ROOM_ID=?",
				new String[] { IDS }, null, null, null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {

					ModelBLE_Device cm = new ModelBLE_Device();

					cm.setSERVER_DEVICE_ID(cursor.getString(cursor
							.getColumnIndex("SERVER_DEVICE_ID")));

					cm.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));
					cm.setHomeId(cursor.getString(cursor
							.getColumnIndex("HOME_ID")));
					cm.setRoomId(cursor.getString(cursor
							.getColumnIndex("ROOM_ID")));

					String deviceType = cursor.getString(cursor
							.getColumnIndex("DEVICE_TYPE"));

					cm.setDEVICE_TYPE(deviceType);
					cm.setDeviceSSID(cursor.getString(cursor
							.getColumnIndex("CONNECTED_SSID")));

					cm.setDeviceName(cursor.getString(cursor
							.getColumnIndex("DEVICE_NAME")));

					// replica slaves are not listed
					if (!deviceType.equals("Replica slave")) {
						array_list.add(cm);
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * All devices with that HOME_ID, replica slaves included, mapped the same way as
	 * getAllDevices.
	 */
	public ArrayList<ModelBLE_Device> getAllDevicesByHomeID(String IDS) {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelBLE_Device> array_list = new ArrayList<ModelBLE_Device>();

		Cursor cursor = db.query("SK_SL_DEVICE", null, "HOME_ID=?",
				new String[] { IDS }, null, null, null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelBLE_Device cm = new ModelBLE_Device();

					cm.setSERVER_DEVICE_ID(cursor.getString(cursor
							.getColumnIndex("SERVER_DEVICE_ID")));

					cm.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));
					cm.setHomeId(cursor.getString(cursor
							.getColumnIndex("HOME_ID")));
					cm.setRoomId(cursor.getString(cursor
							.getColumnIndex("ROOM_ID")));
					cm.setDEVICE_TYPE(cursor.getString(cursor
							.getColumnIndex("DEVICE_TYPE")));

					cm.setDeviceModel(cursor.getString(cursor
							.getColumnIndex("DEVICE_MODEL")));

					cm.setDeviceName(cursor.getString(cursor
							.getColumnIndex("DEVICE_NAME")));
					cm.setDevieAddress(cursor.getString(cursor
							.getColumnIndex("DEVICE_MAC")));

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Both UID and server id must match; of the listing methods, only this one copies DEVICE_POP
	 * into the model.
	 */
	public ArrayList<ModelBLE_Device> getAllDevicesByDeviceId(String IDS,
			String SERVER_DEVICE_ID) {

		db = dbHelper.getReadableDatabase();

		ArrayList<ModelBLE_Device> array_list = new ArrayList<ModelBLE_Device>();

		Cursor cursor = db.query("SK_SL_DEVICE", null,
				"DEVICE_UID=? AND SERVER_DEVICE_ID=?", new String[] { IDS,
						SERVER_DEVICE_ID }, null, null, null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelBLE_Device cm = new ModelBLE_Device();

					cm.setDEVICE_TYPE(cursor.getString(cursor
							.getColumnIndex("DEVICE_TYPE")));

					cm.setDeviceName(cursor.getString(cursor
							.getColumnIndex("DEVICE_NAME")));
					cm.setDevieAddress(cursor.getString(cursor
							.getColumnIndex("DEVICE_MAC")));

					cm.setSERVER_DEVICE_ID(cursor.getString(cursor
							.getColumnIndex("SERVER_DEVICE_ID")));

					cm.setDeviceUid(cursor.getString(cursor
							.getColumnIndex("DEVICE_UID")));
					cm.setHomeId(cursor.getString(cursor
							.getColumnIndex("HOME_ID")));
					cm.setRoomId(cursor.getString(cursor
							.getColumnIndex("ROOM_ID")));

					cm.setDEVICE_POP(cursor.getString(cursor
							.getColumnIndex("DEVICE_POP")));

					array_list.add(cm);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return array_list;

	}

	/**
	 * Returns DEVICE_POP of the last matching row, since the loop overwrites the variable on each
	 * pass. With no match, the initial default string is returned; a stored NULL comes back as
	 * null.
	 */
	public String getPOPByDeviceId(String IDS, String SERVER_DEVICE_ID) {
		db = dbHelper.getReadableDatabase();
		String DEVICE_POP = "abcd1234";

		Cursor cursor = db.query("SK_SL_DEVICE", null,
				"DEVICE_UID=? AND SERVER_DEVICE_ID=?", new String[] { IDS,
						SERVER_DEVICE_ID }, null, null, null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					ModelBLE_Device cm = new ModelBLE_Device();

					DEVICE_POP = cursor.getString(cursor
							.getColumnIndex("DEVICE_POP"));

					cm.setDEVICE_POP(DEVICE_POP);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return DEVICE_POP;

	}

	/**
	 * Deletes device rows by server id on the shared db. State, switch-icon and mood rows are
	 * left, and scenes and schedules are cleared only through the two methods below, which are
	 * keyed by DEVICE_UID.
	 */
	public int deleteDeviceByID(String device_id) {
		int res = db.delete("SK_SL_DEVICE", "SERVER_DEVICE_ID=?",
				new String[] { device_id });

		Toast.makeText(context, "Device Deleted Successfully : " + res,
				Toast.LENGTH_LONG).show();
		return res;

	}

	public int deleteDeviceSceneByUniqueID(String deviceUid) {
		int res = db.delete("DEVICE_SCENE_OBJECT", "DEVICE_UID=?",
				new String[] { deviceUid });

		return res;

	}

	public int deleteDeviceScheduleByUniqueID(String unqID) {
		int res = db.delete("DEVICE_SCHEDULE_OBJECT",
				"DEVICE_UID=?", new String[] { unqID });

		return res;

	}

	/**
	 * Buttons whose REMOTE_NAME equals type and whose REMOTE_BRAND equals brand; type is compared
	 * with REMOTE_NAME, not REMOTE_TYPE. BUTTON_ICON goes through Integer.parseInt, so a bad icon
	 * value throws.
	 */
	public ArrayList<RemotesModel> getButtonDetails(String type, String brand) {

		ArrayList<RemotesModel> array_list = new ArrayList<RemotesModel>();

		db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("IR_REMOTE_BUTTONS", null,
				"REMOTE_NAME=? AND REMOTE_BRAND=?", new String[] { type,
						brand }, null, null, null);
		Log.e("Button Cursor Size:", cursor.getCount() + "");
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				do {
					RemotesModel model = new RemotesModel();

					model.setButtonName(cursor.getString(cursor
							.getColumnIndex("REMOTE_BUTTON_NAME")));
					model.setDeviceType(cursor.getString(cursor
							.getColumnIndex("REMOTE_TYPE")));

					model.setImage_icon(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("BUTTON_ICON"))));
					model.setButton_Frequency(cursor.getString(cursor
							.getColumnIndex("BUTTON_VALUE")));
					array_list.add(model);
				} while (cursor.moveToNext());

			}
		}
		return array_list;

	}

	/**
	 * Sets PASSWORD on every LOGIN row whose USER_NAME is fname, using the shared db; USER_NAME is
	 * written back with the same value, so it does not change.
	 */
	public void updateEntry(String fname, String upassword)

	{
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(NAME, fname);
		cvUpdate.put("PASSWORD", upassword);
		db.update("LOGIN", cvUpdate, NAME + " = ?", new String[] { fname });

	}

	/**
	 * Replaces BUTTON_VALUE on every IR_REMOTES row with that button name, on all devices; the
	 * name column is rewritten to itself.
	 */
	public void updateHexCode(String btn_name, String btn_name_hex)

	{
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put("DEVICE_BUTTON_NAME", btn_name);
		cvUpdate.put("BUTTON_VALUE", btn_name_hex);
		db.update("IR_REMOTES", cvUpdate, "DEVICE_BUTTON_NAME = ?",
				new String[] { btn_name });

	}

	/**
	 * Replaces only the image blob of homes with that server id and returns the rows changed.
	 */
	public long updateHomeImage(String serverHomeID, byte[] home_img) {

		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put("HOME_IMAGE", home_img);
		return db.update("SK_HOMES", cvUpdate, "SERVER_HOME_ID = ?",
				new String[] { serverHomeID });

	}

	/**
	 * Upsert into SK_ICONS keyed on SERVER_ICON_ID: an absent id is inserted and its row id
	 * returned, and a present id has name, type and image overwritten on every match, with the
	 * count returned.
	 */
	public long syncIconsById(String serverIconId, String iconType,
			String iconName, byte[] iconImage) {
		long result = 0;

		ContentValues newValues = new ContentValues();

		newValues.put("SERVER_ICON_ID", serverIconId);
		newValues.put("ICON_NAME", iconName);
		newValues.put("ICON_TYPE", iconType);
		newValues.put("ICON_IMAGE", iconImage);

		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SK_ICONS", null, "SERVER_ICON_ID=?",
				new String[] { serverIconId }, null, null, null);
		if (cursor.getCount() < 1) {
			Log.e("new_SK_ICONS_:", cursor.getCount() + "");
			db = dbHelper.getWritableDatabase();
			result = db.insert("SK_ICONS", null, newValues);
			System.out.print(0);

		} else if (cursor.getCount() > 0) {

			Log.e("Update_SK_ICONS_:", cursor.getCount() + "");

			newValues = new ContentValues();

			newValues.put("SERVER_ICON_ID", serverIconId);
			newValues.put("ICON_NAME", iconName);
			newValues.put("ICON_TYPE", iconType);
			newValues.put("ICON_IMAGE", iconImage);

			String WHERE = "SERVER_ICON_ID = ?";
			result = db.update("SK_ICONS", newValues, WHERE,
					new String[] { serverIconId });
		}
		return result;
	}

}
