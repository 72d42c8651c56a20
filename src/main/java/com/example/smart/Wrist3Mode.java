/*
 * A preset like "Wrist 2", registered as "Wrist 3", but with "40" in the upper field.
 */
package com.example.smart;

class Wrist3Mode implements IMode {
    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("40");
        blanks.getEt_lowerL().setText("0");
        blanks.getEt_restT().setText("0");
        blanks.getEt_v().setText("5");
    }
}
