/*
 * Each test opens LEDControll on a fixed address through open, acts on its views, and checks what
 * was written to the socket with sent, the number fields with fields, and the labels with text.
 * Setup turns the radio on and runs ConnectBT's background work inline, so the connection is made
 * during open and its result lands on the looper, which open then runs for 20 ms. sent drains the
 * sink, so every check sees only the bytes written since the one before it.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device screen, connected through Robolectric's Bluetooth shadows; the bytes that the app
 * writes to the RFCOMM socket are read back from the shadow socket's sink.
 */
@RunWith(RobolectricTestRunner.class)
public class LEDControllTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    private BluetoothAdapter adapter;

    @Before
    public void radioOn() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before the screen opens; withTheRadioOffTheConnectionFails turns it back off
        // before open so that the connection fails.
        shadowOf(adapter).setEnabled(true);
        // ConnectBT's background work runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Clock.holdFrames();
    }

    private static ActivityController<LEDControll> open() {
        Intent intent = new Intent().putExtra(ListDeviceAdapter.EXTRA_ADDRESS, ADDRESS).putExtra(ListDeviceAdapter.EXTRA_NAME, "Band");
        ActivityController<LEDControll> controller = Robolectric.buildActivity(LEDControll.class, intent).setup();
        // Lets the posted connect result run, so the toast and dialog state are settled when open
        // returns.
        Clock.pass(20);
        return controller;
    }

    private static String sent(LEDControll screen) throws IOException {
        InputStream sink = shadowOf(screen.blthSocket).getOutputStreamSink();
        // Reads exactly what is buffered now; read consumes it, so the next call starts from the
        // following byte.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    /** Total, upper, lower, rest and velocity, as the fields show them. */
    private static String fields(LEDControll screen) {
        StringBuilder shown = new StringBuilder();
        // The order in this array fixes the order of the five values in the returned string.
        for (int id : new int[]{R.id.sel_tot, R.id.sel_ul, R.id.sel_ll, R.id.sel_rest, R.id.sel_vel}) {
            shown.append(shown.length() == 0 ? "" : " ").append(((ValueSelector) screen.findViewById(id)).getEt().getText());
        }
        return shown.toString();
    }

    private static String text(LEDControll screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the mode tile at that position and returns its name. */
    private static String tapTile(LEDControll screen, int position) {
        RecyclerView tiles = screen.findViewById(R.id.modeList);
        // A position off screen has no view holder, so the list is scrolled first and given 20 ms
        // before the lookup.
        tiles.scrollToPosition(position);
        Clock.pass(20);
        View tile = tiles.findViewHolderForAdapterPosition(position).itemView;
        String name = ((TextView) tile.findViewById(R.id.tv_name)).getText().toString();
        tile.performClick();
        Clock.pass(20);
        return name;
    }

    private static void assertHighlighted(LEDControll screen, String name) {
        RecyclerView tiles = screen.findViewById(R.id.modeList);
        // Checks only the children that are laid out; the tile's text is the failure message.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView tile = tiles.getChildAt(i).findViewById(R.id.tv_name);
            assertEquals(tile.getText().toString(), tile.getText().equals(name) ? Color.WHITE : Color.GRAY, tile.getCurrentTextColor());
        }
    }

    @Test
    public void connectsAndClosesTheSocketWhenDestroyed() throws IOException {
        ActivityController<LEDControll> controller = open();
        LEDControll screen = controller.get();
        assertEquals(screen.getString(R.string.connected), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.blthSocket.isConnected());
        ((ValueSelector) screen.findViewById(R.id.sel_tot)).getEt().setText("2");
        screen.findViewById(R.id.img_play).performClick();
        controller.pause().stop().destroy();
        assertFalse(screen.blthSocket.isConnected());
        // The session's countdown ends with the screen and writes nothing to the closed socket.
        Clock.pass(3000);
        // After T the screen sends upper, lower, rest and velocity, each after a dash, but not the
        // total; with only the total set those four are blank, so a T and four dashes arrive.
        assertEquals("T----", sent(screen));
    }

    @Test
    public void withTheRadioOffTheConnectionFails() {
        shadowOf(adapter).setEnabled(false);
        LEDControll screen = open().get();
        assertEquals(screen.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTileFillsTheFieldsAndIsTheOnlyOneHighlighted() {
        LEDControll screen = open().get();
        // Eight tiles, so position 7 below is the last one.
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.modeList)).getAdapter().getItemCount());
        assertEquals("Composite", tapTile(screen, 7));
        assertHighlighted(screen, "Composite");
        // The tile fills all five fields: total 90, upper 0, lower 50, rest 3, velocity 5.
        assertEquals("90 0 50 3 5", fields(screen));
        assertEquals("Wrist 2", tapTile(screen, 1));
        assertHighlighted(screen, "Wrist 2");
        assertEquals("90 60 0 0 5", fields(screen));
    }

    @Test
    public void stepButtonsOutsideASessionSendSteps() throws IOException {
        LEDControll screen = open().get();
        // With no session running, stop and retry act as step buttons and send a step of 5 up or
        // down.
        screen.findViewById(R.id.img_stop).performClick();
        assertEquals("Up-5", sent(screen));
        screen.findViewById(R.id.img_retry).performClick();
        assertEquals("Down-5", sent(screen));
    }

    @Test
    public void playRunsPausesRestartsAndStopsASession() throws IOException {
        LEDControll screen = open().get();
        tapTile(screen, 7);
        View play = screen.findViewById(R.id.img_play);
        play.performClick();
        // Total 90 is not in the command; upper 0, lower 50, rest 3 and velocity 5 follow the T.
        assertEquals("T-0-50-3-5", sent(screen));
        Clock.pass(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RunningPage).getVisibility());
        // 90 s minus one elapsed second leaves 89 s, shown as 01 : 29.
        assertEquals("01 : 29", text(screen, R.id.tv_time));

        // A second tap on play pauses: the label changes and three seconds later the time has not
        // moved.
        play.performClick();
        assertEquals("Pause", text(screen, R.id.textView));
        Clock.pass(3000);
        assertEquals("01 : 29", text(screen, R.id.tv_time));
        play.performClick();
        // Resuming keeps the remaining 89 s and counts down from there.
        Clock.pass(20);
        assertEquals("Running...", text(screen, R.id.textView));
        assertEquals("01 : 29", text(screen, R.id.tv_time));
        Clock.pass(1000);
        assertEquals("01 : 28", text(screen, R.id.tv_time));

        // Retry during a session restarts the countdown at the full 90 s.
        screen.findViewById(R.id.img_retry).performClick();
        Clock.pass(20);
        assertEquals("01 : 30", text(screen, R.id.tv_time));

        screen.findViewById(R.id.img_stop).performClick();
        // sent already drained the start command, so this single s also shows that pause, resume
        // and restart wrote nothing.
        assertEquals("s", sent(screen));
        Clock.pass(1000);
        // One second after stop, the running page is hidden and the settings scroll view is back.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.RunningPage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nestedScrollView).getVisibility());
    }

    @Test
    public void aBlankTotalEndsTheSessionAtOnce() throws IOException {
        LEDControll screen = open().get();
        tapTile(screen, 7);
        ((ValueSelector) screen.findViewById(R.id.sel_tot)).getEt().setText("");
        screen.findViewById(R.id.img_play).performClick();
        Clock.pass(20);
        // A blank total gives a countdown of zero, so the stop byte follows the start command
        // right away and the time reads zero.
        assertEquals("T-0-50-3-5s", sent(screen));
        assertEquals("00 : 00", text(screen, R.id.tv_time));
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event sits at (1, 1) inside the button with
        // no meta state.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void valueSelectorStepsByOneAndRepeatsWhileHeld() {
        ValueSelector upper = open().get().findViewById(R.id.sel_ul);
        EditText et = upper.getEt();
        assertEquals("upper limit", et.getHint().toString());
        assertEquals("upper limit", ((TextView) upper.findViewById(R.id.textView)).getText().toString());

        upper.getIb_up().performClick();
        // A single tap steps by exactly one.
        assertEquals("1", et.getText().toString());
        // 18sp at twice the base density.
        assertEquals(36f, et.getTextSize(), 0.5f);
        // Text that is not a number counts as 0, so one step down gives -1.
        et.setText("abc");
        upper.getIb_down().performClick();
        assertEquals("-1", et.getText().toString());

        et.setText("");
        // Held for 2000 ms from blank, the button must have repeated at least ten times.
        touch(upper.getIb_up(), MotionEvent.ACTION_DOWN);
        Clock.pass(2000);
        int held = Integer.parseInt(et.getText().toString());
        assertTrue("stepped " + held, held >= 10);
        touch(upper.getIb_up(), MotionEvent.ACTION_UP);
        Clock.pass(1000);
        // Release adds one more step and the repeat stops: if held is 14, the field reads 15 and
        // stays there through the next second.
        assertEquals(String.valueOf(held + 1), et.getText().toString());
    }
}
