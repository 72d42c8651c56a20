/*
 * Makes all five fields editable and leaves their current text as it is, so the user types the
 * values.
 */
package com.example.smart;

class CustomMode implements IMode {

    @Override
    public void fill(Blanks blanks) {
        blanks.getEt_upperL().setEnabled(true);
        blanks.getEt_lowerL().setEnabled(true);
        blanks.getEt_restT().setEnabled(true);
        blanks.getEt_v().setEnabled(true);
        blanks.getEt_total().setEnabled(true);
    }
}
