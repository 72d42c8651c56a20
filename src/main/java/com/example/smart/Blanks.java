/*
 * Holds the five text fields a mode fills, so one object can be passed to IMode.fill. It only
 * stores the fields and returns them through getters.
 */
package com.example.smart;

import android.widget.EditText;

class Blanks {

    private final EditText et_upperL, et_lowerL , et_restT, et_v, et_total;

    /**
     * Argument order is upper, lower, rest, v, total, and LEDControll.filler passes its selectors
     * in that order.
     */
    public Blanks(EditText et_upperL, EditText et_lowerL, EditText et_restT, EditText et_v, EditText et_total) {
        this.et_upperL = et_upperL;
        this.et_lowerL = et_lowerL;
        this.et_restT = et_restT;
        this.et_v = et_v;
        this.et_total = et_total;
    }

    public EditText getEt_total() {
        return et_total;
    }

    public EditText getEt_upperL() {
        return et_upperL;
    }

    public EditText getEt_lowerL() {
        return et_lowerL;
    }

    public EditText getEt_restT() {
        return et_restT;
    }

    public EditText getEt_v() {
        return et_v;
    }
}
