/*
 * Every path starts at the launcher's splash screen through splashOpens, which checks the 2000 ms
 * delay and returns the intent the splash started. The first run opens IntrroSlider; once the
 * intro is finished by Let's Go or Skip, a second splashOpens in the same test opens MainActivity
 * instead, which is what the tests' "for good" means.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher's way in: splash, intro slider, and the control panel screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher's screen, lets its 2000 ms pass and returns the screen that it opened. */
    private static Intent splashOpens() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so this also checks that the
        // manifest's launcher is SplashScreen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        ImageView logo = splash.findViewById(R.id.imageView85);
        assertTrue(logo.getDrawable() instanceof AnimatedVectorDrawable);
        // Split at 1900 ms and 100 ms: nothing is started before 2000 ms, and by then the splash
        // has started the next screen and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // Which screen comes back depends on whether an intro was finished earlier in the same
        // test.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static IntrroSlider intro() {
        Intent next = splashOpens();
        assertEquals(IntrroSlider.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IntrroSlider.class, next).setup().get();
    }

    private static void assertOpensMain(IntrroSlider intro) {
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void introPagesOnAndLetsGoOpensMainForGood() {
        IntrroSlider intro = intro();
        ViewPager pager = intro.findViewById(R.id.viewPager);
        Button next = intro.findViewById(R.id.btn_next), skip = intro.findViewById(R.id.btn_skip);
        next.performClick();
        // After one tap the pager is on page 1 and skip is still shown.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, skip.getVisibility());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last page, index 2, skip is gone and next reads Let's Go.
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals("Let's Go", next.getText().toString());
        // A tap on Let's Go leaves the slider for MainActivity.
        next.performClick();
        assertOpensMain(intro);
        // The finished intro is remembered, so the splash now goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void skipOnTheFirstPageOpensMainForGood() {
        IntrroSlider intro = intro();
        intro.findViewById(R.id.btn_skip).performClick();
        assertOpensMain(intro);
        assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void controlPanelShowsItsLayout() {
        ControlPanel panel = Robolectric.buildActivity(ControlPanel.class).setup().get();
        FrameLayout content = panel.findViewById(android.R.id.content);
        // The panel's layout root is the first child under the window content.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
