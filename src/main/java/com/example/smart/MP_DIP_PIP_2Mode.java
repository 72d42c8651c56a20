/*
 * A preset like "PIP 1", except that the getEt_lowerL field gets "90" instead of "40".
 */
package com.example.smart;

class MP_DIP_PIP_2Mode implements IMode {
    @Override
    public void fill(Blanks blanks) {

        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("0");
        blanks.getEt_lowerL().setText("90");
        blanks.getEt_restT().setText("0");
        blanks.getEt_v().setText("5");
    }
}
