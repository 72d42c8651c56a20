/*
 * A preset registered as "PIP 3" that writes "90" into both the upper and lower fields.
 */
package com.example.smart;

class MP_DIP_PIP_3Mode implements IMode {
    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("90");
        blanks.getEt_lowerL().setText("90");
        blanks.getEt_restT().setText("0");
        blanks.getEt_v().setText("5");
    }
}
