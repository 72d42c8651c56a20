/*
 * Each test bonds devices through the shadows, starts MainActivity with start, and reads the
 * result from the list, the snackbar text or the next started intent. main is kept in a field so
 * dismissSnackbar can reach the screen's snackbar after the test, and the radio stays on unless a
 * test turns it off before start. Time moves only through Clock, so the try delays and snackbar
 * animations below are stepped by exact numbers of milliseconds.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The paired-device list, with Robolectric's Bluetooth shadows as the radio and the devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BluetoothAdapter adapter;
    private MainActivity main;

    @Before
    public void radioOn() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Clock.holdFrames();
    }

    private BluetoothDevice device(String address, String name) {
        // getRemoteDevice gives a device for the address; the name is set on its shadow so the
        // list has text to show.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Clock.pass(20);
        return main;
    }

    /** The snackbar queue outlives the test: leave no snackbar in it. */
    @After
    public void dismissSnackbar() {
        // main stays null if the test never reached start, and a screen that found devices may
        // never have made a snackbar.
        if (main != null && main.snackbar != null) {
            main.snackbar.dismiss();
            // 500 ms lets the dismiss animation run to its end.
            Clock.pass(500);
        }
    }

    private static String text(Snackbar snackbar) {
        // Asserting it is shown first keeps the text of a snackbar that is already gone from
        // passing.
        assertTrue(snackbar.isShown());
        return ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static void action(Snackbar snackbar) {
        snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Runs only what the click already queued, without moving time.
        Clock.pass(0);
    }

    @Test
    public void listsBondedDevicesAndOpensTheTappedOne() {
        // A HashSet gives no order, so the rows are compared as a set and the first row can be
        // either device.
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(device("00:11:22:33:44:55", "Band"));
        bonded.add(device("66:77:88:99:AA:BB", "Glove"));
        shadowOf(adapter).setBondedDevices(bonded);
        start();

        // With bonded devices the no-device view is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ooops).getVisibility());
        RecyclerView list = main.findViewById(R.id.rv_deviceList);
        assertEquals(2, list.getChildCount());
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_deviceName)).getText() + " " + ((TextView) row.findViewById(R.id.tv_deviceAddress)).getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("Band 00:11:22:33:44:55", "Glove 66:77:88:99:AA:BB")), rows);

        View first = list.getChildAt(0);
        first.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LEDControll.class.getName(), opened.getComponent().getClassName());
        // The extras must match the tapped row, whichever device it shows.
        assertEquals(((TextView) first.findViewById(R.id.tv_deviceAddress)).getText(), opened.getStringExtra(ListDeviceAdapter.EXTRA_ADDRESS));
        assertEquals(((TextView) first.findViewById(R.id.tv_deviceName)).getText(), opened.getStringExtra(ListDeviceAdapter.EXTRA_NAME));
    }

    @Test
    public void withNoDeviceTriesFiveTimesThenOffersRetry() {
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ooops).getVisibility());
        // 2800 ms in, four tries have failed and the fifth is still due.
        Clock.pass(4 * 700);
        assertEquals("Getting Device...", text(main.snackbar));
        // The fifth try fails at 3500 ms; the new snackbar waits for the old one to slide out.
        Clock.pass(700 + 300);
        assertEquals("No Paired Bluetooth Devices Found", text(main.snackbar));

        // Retry starts a new round of five tries, and a device bonded meanwhile is found by its last.
        action(main.snackbar);
        // Three tries of the new round fail while nothing is bonded.
        Clock.pass(3 * 700);
        assertEquals("Getting Device...", text(main.snackbar));
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "Band")));
        // The device is bonded only now, so a later try of the same round finds it and the list
        // gets one row.
        Clock.pass(750);
        assertEquals(View.GONE, main.findViewById(R.id.ooops).getVisibility());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_deviceList)).getChildCount());
    }

    private static void send(MainActivity main, Intent intent) {
        main.sendBroadcast(intent);
        // 500 ms covers the receiver and the snackbar's show animation.
        Clock.pass(500);
    }

    private static Intent radio(int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    @Test
    public void radioOffAsksToEnableAndFollowsTheRadioState() {
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "Band")));
        start();
        // With the radio off at start, the disable snackbar shows.
        assertEquals("Bluetooth Disable.", text(main.snackbar));
        action(main.snackbar);
        // The snackbar's action turns the shadow adapter on.
        assertTrue(adapter.isEnabled());

        // A STATE_ON broadcast refills the list from the bonded set.
        send(main, radio(BluetoothAdapter.STATE_ON));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_deviceList)).getChildCount());
        send(main, radio(BluetoothAdapter.STATE_OFF));
        assertEquals("Bluetooth Disable.", text(main.snackbar));

        // Discovery start and finish each raise a toast; the exact texts are pinned.
        send(main, new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("WWWXX", ShadowToast.getTextOfLatestToast());
        send(main, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("WWW", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutBluetoothShowsAnAlert() {
        // Set after radioOn has already fetched the adapter, so only later lookups, the screen's
        // included, find Bluetooth unsupported, and the screen answers with a dialog.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
