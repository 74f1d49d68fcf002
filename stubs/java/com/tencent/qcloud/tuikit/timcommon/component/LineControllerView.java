/* Stand-in for TIMCommon's settings row: its name, its content, and an arrow when it navigates. */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;

public class LineControllerView extends LinearLayout {
    private final TextView name, content, arrow;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(32, 0, 32, 0);
        setMinimumHeight((int) (52 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.WHITE);
        // Only name and canNav are read from XML here, while TIMCommon's row reads more
        // attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        name = new TextView(context);
        name.setText(a.getString(R.styleable.LineControllerView_name));
        content = new TextView(context);
        content.setGravity(Gravity.END);
        arrow = new TextView(context);
        arrow.setText(" >");
        setCanNav(a.getBoolean(R.styleable.LineControllerView_canNav, false));
        a.recycle();
        name.setTextColor(Color.parseColor("#333333"));
        content.setTextColor(Color.parseColor("#999999"));
        addView(name);
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrow);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public String getContent() {
        return content.getText().toString();
    }

    public void setCanNav(boolean canNav) {
        arrow.setVisibility(canNav ? VISIBLE : GONE);
    }
}
