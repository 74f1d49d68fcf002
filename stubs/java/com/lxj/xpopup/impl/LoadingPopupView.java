/* Stand-in for XPopup's loading popup: a spinner and its title. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        box.setBackgroundColor(Color.argb(200, 0, 0, 0));
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        addView(box);
    }
}
