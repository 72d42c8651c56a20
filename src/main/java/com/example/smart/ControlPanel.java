/*
 * An activity that only shows its layout and adds no behavior beyond the base class.
 */
package com.example.smart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ControlPanel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_panel);
    }
}
