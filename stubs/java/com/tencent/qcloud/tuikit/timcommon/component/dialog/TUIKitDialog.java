/* Stand-in for TIMCommon's confirm dialog: a title, and the buttons given. */
package com.tencent.qcloud.tuikit.timcommon.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TUIKitDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView title;
    private final LinearLayout buttons;
    private float widthRatio;

    public TUIKitDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 32, 32, 16);
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /**
     * builder does nothing in this stub because the constructor already built the dialog, while
     * TIMCommon builds the dialog's view here, so it must be called first.
     */
    public TUIKitDialog builder() {
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TUIKitDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public TUIKitDialog setDialogWidth(float ratio) {
        widthRatio = ratio;
        return this;
    }

    private TUIKitDialog button(CharSequence text, View.OnClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    /**
     * Negative and positive buttons are alike here and appear in the order they are set, while
     * TIMCommon gives each its own place.
     */
    public TUIKitDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return button(text, listener);
    }

    public TUIKitDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return button(text, listener);
    }

    public void show() {
        dialog.show();
        if (widthRatio > 0) {
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
