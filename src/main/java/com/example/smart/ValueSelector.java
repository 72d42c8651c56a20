/*
 * A compound view made of an editable integer field, an image, a label and up and down buttons. A
 * tap moves the value by one. A long press starts a runnable that keeps stepping every 100 ms
 * while that button's touch flag is set, and the touch listener clears the flag on release or
 * cancel. Text that does not parse as an integer counts as 0 before stepping. While the field is
 * empty, it uses the hint text size and hides the label.
 */
package com.example.smart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

@SuppressLint("ClickableViewAccessibility")
public class ValueSelector extends ConstraintLayout {
    private EditText et;
    private ImageView iv;
    private ImageButton ib_up;
    private ImageButton ib_down;
    private String text, hintText;
    private TextView tv;
    private Context context;
    private View rootView;
    private Handler handler;
    /**
     * Milliseconds before the first auto-repeat step after a long press and between later steps.
     */
    private final int INTERVAL = 100;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; an auto-repeat runnable stops
     * reposting itself once its flag is false.
     */
    private boolean isTouchUp, isTouchDown;
    /**
     * hintSize and textSize are pixel sizes; imgRes is 0 when no image attribute is given.
     */
    private int imgRes, hintSize, textSize;

    /**
     * Reads no attributes, so hintText stays null and imgRes, hintSize and textSize all stay 0.
     */
    public ValueSelector(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ValueSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValueSelector, 0, 0);
        hintText = t.getString(R.styleable.ValueSelector_selectorHint);
        // The defaults 12 and 25 are raw pixels, not scaled from dp.
        hintSize = t.getDimensionPixelSize(R.styleable.ValueSelector_selectorHintSize, 12);
        textSize = t.getDimensionPixelSize(R.styleable.ValueSelector_selectorTextSize, 25);
        imgRes = t.getResourceId(R.styleable.ValueSelector_selectorImage, 0);
        // A TypedArray must be recycled once its values have been read.
        t.recycle();
        // Runs after the attributes are read, because initViews applies hintText and imgRes.
        initViews();
    }

    private void increment() {
        // Example: "7" becomes "8", and an empty field becomes "1".
        et.setText(summer(getValue(et), 1));
    }

    private void decrement() {
        et.setText(summer(getValue(et), -1));
    }

    /**
     * An empty field, a lone "-" or a number beyond int range all fail to parse and give 0.
     */
    private int getValue(EditText editText) {
        int value;
        try {
            value = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    private String summer(int value, int inc) {
        // Plain int addition, so incrementing 2147483647 wraps to -2147483648.
        return String.valueOf(value + inc);
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this layout.
        rootView = inflate(context, R.layout.layout_value_selector, this);
        et = rootView.findViewById(R.id.et);
        iv = rootView.findViewById(R.id.img);
        iv.setImageResource(imgRes);
        ib_down = rootView.findViewById(R.id.ib_down);
        ib_up = rootView.findViewById(R.id.ib_up);
        tv = rootView.findViewById(R.id.textView);
        handler = new Handler();
        et.setHint(hintText);
        tv.setText(hintText);
        ib_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouchUp = false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchUp = true;

                }
                // Returning false leaves the event to the button's own click and long-click
                // detection.
                return false;
            }
        });
        ib_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouchDown = false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchDown = true;

                }
                return false;
            }
        });
        ib_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                increment();
            }
        });
        ib_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decrement();
            }
        });
        ib_up.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The first step comes 100 ms after the long press, and AutoIncrementer then
                // reposts itself while isTouchUp stays true; holding for about a second adds
                // roughly ten.
                handler.postDelayed(new AutoIncrementer(), INTERVAL);
                return false;
            }
        });
        ib_down.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                handler.postDelayed(new AutoDecrementer(), INTERVAL);
                return false;
            }
        });
        changeSizeText(et);
    }

    private class AutoIncrementer implements Runnable {
        @Override
        public void run() {
            if (isTouchUp) {
                increment();
                // Reposts the same instance, so each long press drives one chain, and the chain
                // ends once the flag is cleared.
                handler.postDelayed(this, INTERVAL);
            }
        }
    }

    private class AutoDecrementer implements Runnable {
        @Override
        public void run() {
            if (isTouchDown) {
                decrement();
                handler.postDelayed(this, INTERVAL);
            }
        }
    }

    public EditText getEt() {
        return et;
    }

    /**
     * Replaces only the field: increment and decrement then write to the given EditText, while the
     * text watcher stays on the inflated one.
     */
    public void setEt(EditText et) {
        this.et = et;
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }
    public ImageButton getIb_up() {
        return ib_up;
    }

    public void setIb_up(ImageButton ib_up) {
        this.ib_up = ib_up;
    }

    public ImageButton getIb_down() {
        return ib_down;
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIb_down(ImageButton ib_down) {
        this.ib_down = ib_down;
    }

    private void changeSizeText(EditText et){
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // When the text is empty the hint shows hintText, so the label with the same text
                // is hidden; any content brings the label back at full text size.
                if(et.getText().length()==0){
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
                    tv.setVisibility(GONE);
                }else {
                    et.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
