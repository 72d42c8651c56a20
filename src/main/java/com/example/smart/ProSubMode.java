/*
 * A preset registered as "Pro-Sup" that writes "10" into both the upper and lower fields.
 */
package com.example.smart;

class ProSubMode implements IMode {

    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("10");
        blanks.getEt_lowerL().setText("10");
        blanks.getEt_restT().setText("0");
        blanks.getEt_v().setText("5");
    }
}
