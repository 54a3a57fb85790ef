/*
 * Button that shows one of two text and background pairs: checked picks index 0 of the parallel
 * arrays and unchecked picks index 1. Each constructor sets white 12 sp text and applies the
 * current index, which starts at 0, the checked look.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.anzhuod.flgorpg.R;

public class SimpleToggleButton extends Button {

    /**
     * Both entries name the same drawable, so toggling changes only the text.
     */
    public static final int[] backgroundResIds = {
            R.drawable.btn_green_small, R.drawable.btn_green_small
    };
    public static final int[] textResIds = {
            R.string.switch_allowed, R.string.switch_disabled
    };
    private int stateIndex = 0;

    public SimpleToggleButton(Context context) {
        super(context);
        initView();
    }

    public SimpleToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setTextColor(Color.WHITE);
        setTextSize(12);
        updateState();
    }

    private void updateState() {
        setBackgroundResource(backgroundResIds[stateIndex]);
        setText(textResIds[stateIndex]);
    }

    /**
     * setChecked(false) sets index 1, which shows the disabled text.
     */
    public final void setChecked(boolean isChecked) {
        stateIndex = isChecked ? 0 : 1;
        updateState();
    }
}
