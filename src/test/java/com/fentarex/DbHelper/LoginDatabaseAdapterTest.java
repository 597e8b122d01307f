/*
 * Runs LoginDatabaseAdapter against Robolectric's application. The first test checks that the sync
 * methods update rows by server id instead of adding copies, and that rooms are found by either
 * home id. The second checks the user entry lookups, a password update and that a device's config
 * keeps only its latest save.
 */
package com.fentarex.DbHelper;

import static org.junit.Assert.assertEquals;

import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginDatabaseAdapterTest {

    @Test
    public void syncKeepsOneRowPerServerIdAndRoomsStayWithTheirHome() {
        LoginDatabaseAdapter db = new LoginDatabaseAdapter(RuntimeEnvironment.getApplication()).open();
        db.syncHomeDetailsById("H1", "Home", "", "", null);
        db.syncRoomDetailsById("H1", "R1", "Hall", "Living Room", "1");
        // The same server id "H1" again must rename the row rather than add one, so two homes
        // remain below.
        db.syncHomeDetailsById("H1", "Home renamed", "", "", null);
        db.syncRoomDetailsById("H1", "R1", "Hall renamed", "Living Room", "1");
        db.syncHomeDetailsById("H2", "Other", "", "", null);
        db.syncRoomDetailsById("H2", "R2", "Kitchen", "Kitchen", "2");

        ArrayList<ModelHomeDetails> homes = db.getAllHomes();
        assertEquals(2, homes.size());
        // Index 0 is H1 only if getAllHomes returns homes in the order they were first saved.
        assertEquals("Home renamed", homes.get(0).getHomeName());
        ArrayList<ModelRooms> rooms = db.getAllRooms("H1");
        assertEquals(1, rooms.size());
        assertEquals("Hall renamed", rooms.get(0).getRoomName());
        assertEquals("R1", rooms.get(0).getSERVER_ROOM_ID());
        // by the home's local id as well
        rooms = db.getAllRoomsByHomeID(String.valueOf(homes.get(1).getHome_id()));
        assertEquals(1, rooms.size());
        assertEquals("Kitchen", rooms.get(0).getRoomName());
    }

    @Test
    public void userEntryAndDimmerConfigKeepWhatWasLastSaved() {
        LoginDatabaseAdapter db = new LoginDatabaseAdapter(RuntimeEnvironment.getApplication()).open();
        // "NOT EXIST" is the adapter's answer for a user name with no entry.
        assertEquals("NOT EXIST", db.getSinlgeEntry("Asha"));
        db.insertUserEntry("9876543210", "asha@example.com", "Asha", "");
        assertEquals("Asha", db.getUserDetailsByEmail("asha@example.com", "").get(0).getUserName());
        // updateEntry is keyed by user name; getSinlgeEntry then reads back the value it stored.
        db.updateEntry("Asha", "secret");
        assertEquals("secret", db.getSinlgeEntry("Asha"));

        db.insertDeviceConfigObject("UID1", "S1", "Switchbox", "{\"control\":\"configure\",\"val\":\"1000\"}", "true");
        // A second config for "UID1" must replace the first, so only "0110" is read back.
        db.insertDeviceConfigObject("UID1", "S1", "Switchbox", "{\"control\":\"configure\",\"val\":\"0110\"}", "true");
        assertEquals("{\"control\":\"configure\",\"val\":\"0110\"}", db.getDeviceDimConfigObject("UID1"));
    }
}
