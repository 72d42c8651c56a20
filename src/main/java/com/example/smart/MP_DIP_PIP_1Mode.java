/*
 * A preset that writes fixed texts into the five Blanks fields; Mode.MODS registers it under "PIP
 * 1".
 */
package com.example.smart;

class MP_DIP_PIP_1Mode implements IMode {

    @Override
    public void fill(Blanks blanks) {
       blanks.getEt_total().setText("90");
       blanks.getEt_upperL().setText("0");
       blanks.getEt_lowerL().setText("40");
       blanks.getEt_restT().setText("0");
       blanks.getEt_v().setText("5");
    }
}
