/* Stand-in for TUIGroup's bottom sheet: the given items; a tapped one reports its index. */
package com.tencent.qcloud.tuikit.tuigroup.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectSheet {
    private final Context context;
    private List<String> selectList = new ArrayList<>();
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int index);
    }

    public BottomSelectSheet(Context context) {
        this.context = context;
    }

    public List<String> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<String> selectList) {
        this.selectList = selectList;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < selectList.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(selectList.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(index);
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
