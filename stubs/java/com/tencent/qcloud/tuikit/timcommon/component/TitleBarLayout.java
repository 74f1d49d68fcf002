/*
 * Stand-in for TIMCommon's title bar: a back arrow with the left title, the middle title, and the
 * right title with its icon.
 */
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup, rightGroup;
    private final ImageView leftIcon, rightIcon;
    private final TextView leftTitle, middleTitle, rightTitle;

    /**
     * Only the standard view attributes in attrs reach this bar; unlike TIMCommon's title bar, it
     * reads no title-bar attributes of its own from the layout, so titles must be set in code.
     */
    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        leftGroup = new LinearLayout(context);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftIcon.setImageResource(R.drawable.title_bar_back);
        leftTitle = new TextView(context);
        leftGroup.addView(leftIcon);
        leftGroup.addView(leftTitle);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setTextSize(17);
        rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightTitle = new TextView(context);
        rightIcon = new ImageView(context);
        rightGroup.addView(rightTitle);
        rightGroup.addView(rightIcon);
        for (TextView t : new TextView[] {leftTitle, middleTitle, rightTitle}) {
            t.setTextColor(Color.parseColor("#333333"));
            t.setPadding(12, 0, 12, 0);
        }
        addView(leftGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title, Position position) {
        (position == Position.LEFT ? leftTitle : position == Position.MIDDLE ? middleTitle : rightTitle).setText(title);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    public void setTitleBackground(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes, null));
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }
}
