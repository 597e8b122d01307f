package com.fentarex.models;

/**
 * A Bluetooth LE device found by a scan: its advertised name and its address.
 */
public class BleDevice {
    private final String name, address;

    public BleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
