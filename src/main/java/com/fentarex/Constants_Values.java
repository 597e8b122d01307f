/*
 * Holds the fixed icon tables as two index-parallel pairs, RoomIds2 with RoomNames2 (24 entries
 * each) and CustomButtonIds with CustomButtonNames (40 each), plus RoomIds and imageId. Entry i of
 * an id array and entry i of its name array describe the same drawable. Any insert, removal or
 * reorder must therefore be made at the same index in both arrays, or names and pictures drift
 * apart.
 */
package com.fentarex;

/**
 * Icon tables. RoomIds2/RoomNames2 are the room-icon grid of AddRoomActivity (drawable and its
 * name, same index); CustomButtonIds/CustomButtonNames are the button-icon gallery of
 * EditDeviceActivity, each name matching its setButtonIcon branch.
 */
public class Constants_Values {

    /**
     * Order here is the order of the room-icon grid, and index i must show the picture named by
     * RoomNames2[i]: for example, index 3 is bathroom in both arrays.
     */
    public static final int[] RoomIds2 = {
            R.drawable.living_room_2, R.drawable.living_room_1, R.drawable.study_room, R.drawable.bathroom,
            R.drawable.bathroom_2, R.drawable.bed_room, R.drawable.bed_room_2, R.drawable.dinning_2,
            R.drawable.dinning_1, R.drawable.garden_2, R.drawable.garden_1, R.drawable.gate,
            R.drawable.kitchen_3, R.drawable.kitchen_1, R.drawable.lift, R.drawable.balcony_2,
            R.drawable.balcony_1, R.drawable.other_room, R.drawable.staircase, R.drawable.theater_2,
            R.drawable.theater_1, R.drawable.toilet, R.drawable.toilet_2, R.drawable.varanda};

    public static final String[] RoomNames2 = {
            "living_room_2", "living_room_1", "study_room", "bathroom",
            "bathroom_2", "bed_room", "bed_room_2", "dinning_2",
            "dinning_1", "garden_2", "garden_1", "gate",
            "kitchen_3", "kitchen_1", "lift", "balcony_2",
            "balcony_1", "other_room", "staircase", "theater_2",
            "theater_1", "toilet", "toilet_2", "varanda"};

    /**
     * Seven entries taken from RoomIds2 in a different order (living_room_2, bed_room,
     * living_room_1, study_room, bathroom, dinning_2, balcony_2). No name array runs beside it, so
     * its indexes do not line up with RoomNames2.
     */
    public static final int[] RoomIds = {
            R.drawable.living_room_2, R.drawable.bed_room, R.drawable.living_room_1, R.drawable.study_room,
            R.drawable.bathroom, R.drawable.dinning_2, R.drawable.balcony_2};

    /**
     * Each name pairs with the drawable at the same index in CustomButtonIds: index 0
     * light_default is R.drawable.light, index 13 fan_mode_fill1 is mode_fan_fill1_wght400, and
     * index 39 water_heate_2 is water_heate_2.
     */
    public static final String[] CustomButtonNames = {
            "light_default", "fan_default", "door_lock_default", "light_ceiling",
            "light_emoji_fill0", "light_emoji_fill1", "light_round_fill1", "light_round_fill0",
            "light_bulb_fill0", "light_bulb_fill1", "fan_table_round1", "fan_table_round2",
            "fan_mode_fill0", "fan_mode_fill1",
            "ac_2", "air_purifier", "blender", "chandelier_1", "chandelier_2", "chandelier_3",
            "chandelier_4", "chandelier_5", "desktop", "door", "door_open", "doorbell1",
            "microwave", "oven", "refridgerator", "roller_shades", "roller_shades_closed", "sink",
            "speaker", "table_lamp", "terrace", "thermostat_1", "universal_plug", "washing_machine",
            "water_heater", "water_heate_2"};

    /**
     * The first 14 entries, indexes 0 to 13 from light through mode_fan_fill1_wght400, are copied
     * into imageId when the class loads. Reordering or inserting before index 14 therefore changes
     * imageId too.
     */
    public static final int[] CustomButtonIds = {
            R.drawable.light, R.drawable.fan2, R.drawable.ic_baseline_lock_24, R.drawable.ceiling_lights,
            R.drawable.emoji_objects_fill0, R.drawable.emoji_objects_fill_1, R.drawable.light_black_24dp,
            R.drawable.light_fill0_wght400, R.drawable.lightbulb_fill0_wght300, R.drawable.lightbulb_fill1_wght400,
            R.drawable.fan_mode1, R.drawable.fan_mode, R.drawable.mode_fan_fill0_wght400,
            R.drawable.mode_fan_fill1_wght400,
            R.drawable.ac_2, R.drawable.air_purifier, R.drawable.blender, R.drawable.chandelier_1,
            R.drawable.chandelier_2, R.drawable.chandelier_3, R.drawable.chandelier_4, R.drawable.chandelier_5,
            R.drawable.desktop, R.drawable.door, R.drawable.door_open, R.drawable.doorbell1,
            R.drawable.microwave, R.drawable.oven, R.drawable.refridgerator, R.drawable.roller_shades,
            R.drawable.roller_shades_closed, R.drawable.sink, R.drawable.speaker, R.drawable.table_lamp,
            R.drawable.terrace, R.drawable.thermostat_1, R.drawable.universal_plug, R.drawable.washing_machine,
            R.drawable.water_heater, R.drawable.water_heate_2};

    /** Any icon list other than rooms: the default button icons. */
    public static final int[] imageId = java.util.Arrays.copyOf(CustomButtonIds, 14);
}
