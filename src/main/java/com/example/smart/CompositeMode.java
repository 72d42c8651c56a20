/*
 * Fills all five fields with fixed texts: total 90, upper 0, lower 50, rest 3 and v 5.
 */
package com.example.smart;

class CompositeMode implements IMode {

    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_total().setText("90");
        blanks.getEt_upperL().setText("0");
        blanks.getEt_lowerL().setText("50");
        blanks.getEt_restT().setText("3");
        blanks.getEt_v().setText("5");
    }

}
