/*
 * Paints its own boxes and dots in onDraw from the current text length, and a TextWatcher forwards
 * each edit to the listener. The length filter caps input at LENGTH, so the completed callback
 * fires when the sixth digit arrives.
 */
package com.tencent.qcloud.tim.demo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit password field drawn as six boxes, a dot in each filled one. Each change goes to
 * the listener, and the text once all six are filled.
 */
public class SplitEditText extends AppCompatEditText {
    /**
     * Used by the length filter, the box count and the completion check alike.
     */
    public static final int LENGTH = 6;
    private final Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextInputListener listener;

    public interface OnTextInputListener {
        void onTextInputChanged(String text, int length);

        void onTextInputCompleted(String text);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // With the background removed, only the boxes and dots onDraw paints are visible.
        setTextColor(Color.TRANSPARENT);
        setBackground(null);
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(2);
        box.setColor(Color.parseColor("#CCCCCC"));
        dot.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are not reported later.
                if (listener == null) {
                    return;
                }
                String text = s.toString();
                listener.onTextInputChanged(text, text.length());
                // Fires on every change that ends at six characters, so it fires again if a digit
                // is deleted and retyped.
                if (text.length() == LENGTH) {
                    listener.onTextInputCompleted(text);
                }
            }
        });
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box takes an equal sixth of the width, inset 4 px on every side. On a 600 by 100
        // view the second box spans 104 to 196, and the dot radius is min(100, 100)/8 = 12.5.
        float w = (float) getWidth() / LENGTH, h = getHeight();
        // Dots follow the text length, so a deletion removes the last dot on the next draw.
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * w + 4, 4, (i + 1) * w - 4, h - 4, box);
            if (i < filled) {
                canvas.drawCircle(i * w + w / 2, h / 2, Math.min(w, h) / 8, dot);
            }
        }
    }
}
