/*
 * Shows a full-screen animated logo, and after 2 seconds opens either IntrroSlider or MainActivity
 * and closes itself. The choice reads the isSeen flag from the slider_pref preferences. A missing
 * flag counts as true, so the slider opens until something calls setStartSlider(false). The static
 * preferences field is set in onCreate, so setStartSlider needs this activity to have been created
 * in the same process.
 */
package com.example.smart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class SplashScreen extends AppCompatActivity {
    private AnimatedVectorDrawable avd ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        // Must run before the delayed runnable reads the flag through startSlider.
        PrefManager();
        setContentView(R.layout.activity_splash_screen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(startSlider()){
                    startActivity(new Intent(SplashScreen.this, IntrroSlider.class));
                } else startActivity(new Intent(SplashScreen.this, MainActivity.class));
                // Removes the splash from the back stack, so Back from the next screen does not
                // return to it.
                finish();
            }
        }, 2000);
        ImageView imageView = findViewById(R.id.imageView85);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.out5));
        avd = (AnimatedVectorDrawable)imageView.getDrawable();
        avd.start();
    }

    public static final String PREF_NAME = "slider_pref";
    /**
     * Static so that setStartSlider, a static method, can write through it.
     */
    private static SharedPreferences preferences;
    public static final String SEENED = "isSeen";

    private void PrefManager() {
        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }

    private boolean startSlider() {
        return preferences.getBoolean(SEENED, true);
    }

    public static void setStartSlider(boolean isSeen) {
        preferences.edit().putBoolean(SEENED, isSeen).apply();
    }

    private void hideStatusBar() {
        {
            // requestWindowFeature must come before setContentView, which onCreate calls after
            // this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Objects.requireNonNull(getSupportActionBar()).hide();
        }
    }

}
