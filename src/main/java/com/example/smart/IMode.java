/*
 * Applies one mode's settings to the five fields in a Blanks.
 */
package com.example.smart;

interface IMode {

    void fill(Blanks blanks);
}
