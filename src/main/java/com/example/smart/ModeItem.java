/*
 * Keeps the name and the int drawable id as given; the id is never checked against the app's
 * resources here.
 */
package com.example.smart;

/**
 * One mode tile: the name that Mode looks the preset up by and the drawable id of its icon.
 */
class ModeItem {

    private final String name;
    private final int icon;

    public ModeItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
