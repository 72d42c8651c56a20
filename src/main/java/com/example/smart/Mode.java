/*
 * Maps display names to IMode presets, and a Mode built from one of those names fills a Blanks
 * with that preset. MODS holds a single instance per name, so all Modes with the same name share
 * it.
 */
package com.example.smart;

import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

public class Mode {
    private static final String TAG = "Mode";
    /**
     * Keys must match exactly, e.g. "PIP 2" picks MP_DIP_PIP_2Mode; Hashtable also rejects null
     * keys and values.
     */
    public static final Map<String, IMode> MODS = new Hashtable<String, IMode>() {
        {
            put("Pro-Sup", new ProSubMode());
            put("Composite", new CompositeMode());
            put("Custom",new CustomMode());
            put("Wrist 1", new Wrist1Mode());
            put("Wrist 2", new Wrist2Mode());
            put("Wrist 3", new Wrist3Mode());
            put("PIP 1", new MP_DIP_PIP_1Mode());
            put("PIP 2", new MP_DIP_PIP_2Mode());
            put("PIP 3", new MP_DIP_PIP_3Mode());
        }
    };
    private IMode iMode;

    public Mode(String modeName) {
        // An unknown name only logs an error, and iMode stays null.
        if (MODS.get(modeName) != null) iMode = MODS.get(modeName);
        else Log.e(TAG, "Mode: " + modeName + " is not in MODS. and return null refrence");

        }
    public void fill(Blanks blanks){
        iMode.fill(blanks);
    }
}
