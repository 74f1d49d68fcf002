/*
 * Stand-in for XPopup's popup view: inflates getImplLayoutId() into itself, calls onCreate() once,
 * and shows itself in a Dialog, centred or at the bottom.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean destroyOnDismiss = true, backDismiss = true, outsideDismiss = true, shadow = true;
    private int maxWidth;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    public void configure(boolean destroyOnDismiss, boolean backDismiss, boolean outsideDismiss, boolean shadow, int maxWidth) {
        this.destroyOnDismiss = destroyOnDismiss;
        this.backDismiss = backDismiss;
        this.outsideDismiss = outsideDismiss;
        this.shadow = shadow;
        this.maxWidth = maxWidth;
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getChildCount() == 0 && getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getGravity());
            window.setLayout(maxWidth > 0 ? maxWidth : getGravity() == Gravity.BOTTOM
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!shadow) {
                window.setDimAmount(0f);
            }
            dialog.setCancelable(backDismiss);
            dialog.setCanceledOnTouchOutside(outsideDismiss);
            onCreate();
        }
        // The dialog appears at once in this stub, and dismiss closes it the same way, whereas
        // XPopup animates the popup in and out.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            if (destroyOnDismiss) {
                dialog = null;
            }
        }
    }
}
