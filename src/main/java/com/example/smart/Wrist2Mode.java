/*
 * A preset registered as "Wrist 2" that writes "60" into the upper field and "0" into the lower.
 */
package com.example.smart;

class Wrist2Mode implements IMode{
    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("60");
        blanks.getEt_lowerL().setText("0");
        blanks.getEt_restT().setText("0");
        blanks.getEt_v().setText("5");
    }
}
