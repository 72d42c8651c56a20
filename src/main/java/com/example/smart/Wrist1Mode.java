/*
 * A preset registered as "Wrist 1" that writes "20" into both the upper and lower fields.
 */
package com.example.smart;

class Wrist1Mode implements IMode{
    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("20");
        blanks.getEt_lowerL().setText("20");
        blanks.getEt_restT().setText("0");
        blanks.getEt_v().setText("5");
    }
}
