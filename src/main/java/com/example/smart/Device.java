/*
 * Stores the three values once in final fields and returns them unchanged; nothing is checked, so
 * a null name, address or icon reaches the caller as given.
 */
package com.example.smart;

import android.graphics.drawable.Drawable;

/**
 * One row of the paired-device list: the name and address of a bonded device and the icon shown
 * beside them.
 */
class Device {

    private final String name, address;
    private final Drawable icon;

    public Device(String name, String address, Drawable icon) {
        this.name = name;
        this.address = address;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Drawable getIcon() {
        return icon;
    }
}
