/*
 * Lists the phone's paired Bluetooth devices in a RecyclerView and polls again while there are
 * none. onCreate registers mReceiver for adapter state and discovery broadcasts, then shows either
 * an enable prompt or the first listing attempt. The refresh image, the Retry action and a
 * STATE_ON broadcast all lead back to setShowPairedDevices. That method counts attempts in
 * refreshTime and reschedules itself on retryHandler until REFRESH_TIME is reached, then shows a
 * Retry snackbar. The snackbar and refreshAnim fields are shared by these paths and replaced on
 * each attempt.
 */
package com.example.smart;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    RecyclerView rv_deviceList;
    ImageView img_refresh;
    private Set<BluetoothDevice> pairedDevices;
    private BluetoothAdapter myBluetoothAdapter;
    Snackbar snackbar;
    ConstraintLayout opps;
    Animation refreshAnim;
    CoordinatorLayout coordinatorLayout;
    /**
     * Most attempts allowed in one round before the search gives up and offers Retry.
     */
    private final int REFRESH_TIME = 5;
    private Set<BluetoothDevice> newDevices = null;
    /**
     * Attempts made in the current round; set back to 0 when devices are found or the round gives
     * up.
     */
    private int refreshTime = 0;
    /**
     * Holds the pending attempt, so that a new attempt replaces it instead of starting a second
     * round beside it.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Sets both the spin length of the refresh image and the delay between retries, in
     * milliseconds.
     */
    private final int REFRESH_ANIMATE_DURATION = 700;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideStatusBar();
        setContentView(R.layout.activity_main);
        img_refresh = findViewById(R.id.show_paired_devices);
        rv_deviceList = findViewById(R.id.rv_deviceList);
        coordinatorLayout = findViewById(R.id.coordinator);
        opps = findViewById(R.id.ooops);

        // null when the hardware has no Bluetooth, which the check below handles.
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // Registered before the null check, so onDestroy's unregister has a matching registration
        // on every path, including the early return.
        registerReceiver(mReceiver, filter);

        if (myBluetoothAdapter == null) {
            new AlertDialog.Builder(this)
                    .setTitle("Device does not support Bluetooth")
                    .setMessage("Siktir")
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            // Nothing below can run without an adapter.
            return;
        }
        myBluetoothAdapter.startDiscovery();

        if (!myBluetoothAdapter.isEnabled()) {
            bluetoothDisable();
        } else {
            ShowPairedDevice();
        }

        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPairedDevice();
            }
        });
    }


    /**
     * Shows an indefinite snackbar whose action asks the adapter to turn on; the STATE_ON
     * broadcast that follows is what lists the devices.
     */
    private void bluetoothDisable() {
        snackbar = Snackbar.make(coordinatorLayout, "Bluetooth Disable.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Enabling", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myBluetoothAdapter.enable();
            }
        });
        snackbar.setActionTextColor(Color.CYAN);
        snackbar.show();
    }

    /**
     * User-driven refresh: the indefinite "Getting Device..." snackbar it shows is dismissed by
     * setShowPairedDevices on success or replaced when the round gives up.
     */
    private void ShowPairedDevice() {
        if (!myBluetoothAdapter.isEnabled()) {
            bluetoothDisable();
        } else {
            snackbar = Snackbar.make(coordinatorLayout, "Getting Device...", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            setShowPairedDevices();
        }
    }

    /**
     * Loads a new animation on each call and keeps it in refreshAnim, which the success and
     * give-up paths cancel.
     */
    private void rotateRefreshImage() {
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
        refreshAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        refreshAnim.setDuration(REFRESH_ANIMATE_DURATION);
        img_refresh.startAnimation(refreshAnim);
    }

    /**
     * One attempt of a round. With no paired devices, attempt 1 sets refreshTime to 1, and 700 ms
     * later the runnable sees 1 < 5 and tries again. Attempt 5 sets it to 5, and the check 5 < 5
     * fails, so the round ends after five attempts, about 3.5 seconds.
     */
    private void setShowPairedDevices() {
        opps.setVisibility(View.VISIBLE);
        // Drops any pending retry, so a manual refresh during a round continues that round rather
        // than running a second timer beside it.
        retryHandler.removeCallbacksAndMessages(null);
        refreshTime++;
        myBluetoothAdapter.startDiscovery();
        rotateRefreshImage();
        newDevices = new HashSet<>();

        // Only bonded devices are listed; devices found by discovery are just logged by the
        // receiver.
        pairedDevices = myBluetoothAdapter.getBondedDevices();
        List<Device> devices = new ArrayList<>();
        if (pairedDevices.size() > 0) {
            opps.setVisibility(View.GONE);
            snackbar.dismiss();
            refreshTime = 0;
            // A separate Handler, so clearing retryHandler on a later attempt does not cancel this
            // stop of the spin.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    refreshAnim.cancel();
                }
            };
            handler.postDelayed(r, REFRESH_ANIMATE_DURATION);

            for (BluetoothDevice device : pairedDevices) {
                // Every row gets the same smartwatch drawable, whatever the device is.
                devices.add(new Device(device.getName(), device.getAddress(), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_smartwatch, null)));
            }
        } else {
            opps.setVisibility(View.VISIBLE);
            Runnable r = new Runnable() {
                public void run() {
                    if (refreshTime < REFRESH_TIME) {
                        setShowPairedDevices();
                    } else {
                        refreshAnim.cancel();
                        snackbar.dismiss();
                        refreshTime = 0;
                        snackbar = Snackbar.make(coordinatorLayout, "No Paired Bluetooth Devices Found", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowPairedDevice();
                            }
                        });
                        snackbar.setActionTextColor(Color.CYAN);
                        snackbar.show();

                    }
                }
            };
            // The next attempt or the give-up step runs after one spin of the refresh image.
            retryHandler.postDelayed(r, REFRESH_ANIMATE_DURATION);
        }
        // Rebuilt on each attempt; an attempt that finds nothing sets an empty list and clears
        // rows from an earlier success.
        ListDeviceAdapter deviceAdapter = new ListDeviceAdapter(this, devices);
        rv_deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_deviceList.setAdapter(deviceAdapter);

    }


    /**
     * Objects.requireNonNull throws NullPointerException when the theme gives no action bar.
     */
    private void hideStatusBar() {
        {
            Objects.requireNonNull(getSupportActionBar()).hide();
        }
    }

    /**
     * Routes the broadcasts registered in onCreate: a state change either lists devices or shows
     * the enable prompt, a found device is logged with its name and address, and discovery start
     * and finish each show a toast.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.i("Device Name: ", "asfdc");
                // Falls back to ERROR when the extra is missing; that value matches neither case,
                // so nothing happens.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        setShowPairedDevices();
                        break;

                    case BluetoothAdapter.STATE_OFF:
                        bluetoothDisable();

                        break;
                }
            }

            else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = device.getName();

                String deviceHardwareAddress = device.getAddress(); // MAC address

                Log.i("Device Name: ", "device " + deviceName);
                Log.i("deviceHardwareAddress ", "hard" + deviceHardwareAddress);

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Toast.makeText(MainActivity.this, "WWW", Toast.LENGTH_LONG).show();

            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Toast.makeText(MainActivity.this, "WWWXX", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
