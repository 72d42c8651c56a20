/*
 * Shows a three-page intro in a ViewPager, with dots marking the current page and Next and Skip
 * buttons. onCreate sets up the window and views and draws the first dots before it wires the page
 * listener and the buttons. Each page change redraws the dots, and on the last page it hides Skip
 * and relabels Next. Next on the last page and Skip both open MainActivity and finish this
 * activity.
 */
package com.example.smart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

public class IntrroSlider extends AppCompatActivity {

    ViewPager viewPager;
    SliderPagerAdapter adapter;
    LinearLayout DotsLayout;
    Button nextButton, skipButton;

    /**
     * Page order follows this array, and getCount, the last-page checks and the number of dots all
     * use its length, which is 3 here.
     */
    int[] layoutIds = new int[]{
            R.layout.layout_intro_1,
            R.layout.layout_intro_2,
            R.layout.layout_intro_3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intrro_slider);

        hideStatusBar();

        initViews();
        // onPageSelected does not run for the first page.
        showDots(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // change the dots
                showDots(i);

                // With three pages the last index is 2: there Skip is hidden and Next reads "Let's
                // Go", and any earlier page restores both.
                if (i == viewPager.getAdapter().getCount() - 1) {
                    skipButton.setVisibility(View.GONE);
                    nextButton.setText("Let's Go");
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setText("Next");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On index 2 of 3, Next acts like Skip; elsewhere it moves one page on, which also
                // fires onPageSelected.
                if(viewPager.getCurrentItem() == layoutIds.length-1) {
                    launchMainScreen();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMainScreen();
            }
        });

    }

    private void launchMainScreen() {
        SplashScreen.setStartSlider(false);
        Intent intent = new Intent(IntrroSlider.this, MainActivity.class);
        startActivity(intent);
        finish(); //Activity Finished and cant go back
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        adapter = new SliderPagerAdapter();
        viewPager.setAdapter(adapter);

        // These views must be found here, before showDots(0) runs, since showDots clears and
        // refills DotsLayout.
        DotsLayout = findViewById(R.id.layoutDots);
        nextButton = findViewById(R.id.btn_next);
        skipButton = findViewById(R.id.btn_skip);
    }

    /**
     * Each page object is the inflated view itself: instantiateItem adds it to the pager and
     * returns it, isViewFromObject compares by identity, and destroyItem removes it again.
     */
    public class SliderPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(IntrroSlider.this).inflate(layoutIds[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Rebuilds all dots on each call: the old ones are removed and one bullet per page is added,
     * with every dot except pos faded to 0.2 alpha; for pos 1 of 3 the first and third dots fade.
     */
    private void showDots(int pos) {
        TextView[] dots = new TextView[layoutIds.length];
        DotsLayout.removeAllViews();

        for(int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));

            if(i!=pos) dots[i].setAlpha(0.2f);
            // The dots scale with the user's font size.
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
            dots[i].setTextColor(Color.BLACK);
            DotsLayout.addView(dots[i]);
        }
    }

    /**
     * Clears the translucent flag and draws system bar backgrounds so that setStatusBarColor takes
     * effect, then hides the action bar; requireNonNull throws if the theme has none.
     */
    private void hideStatusBar() {
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white2));

        Objects.requireNonNull(getSupportActionBar()).hide();

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
