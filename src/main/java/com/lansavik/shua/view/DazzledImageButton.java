package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The title bar's next button. It is a plain ImageButton, so screens can also read it as one.
 */
public class DazzledImageButton extends ImageButton {

    public DazzledImageButton(Context context) {
        super(context);
    }

    public DazzledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DazzledImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
