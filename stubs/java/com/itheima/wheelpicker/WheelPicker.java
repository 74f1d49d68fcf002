/*
 * Stand-in for WheelPicker (not served by a registry): a list that shows its data, keeps one
 * position selected and reports a tapped position as the selection.
 */
package com.itheima.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends ListView {
    private List<?> data = new ArrayList<>();
    private OnWheelChangeListener listener;

    /**
     * Only onWheelSelected is ever called in this stub, and only when an item is tapped, whereas
     * the wheel library also reports scrolling through the other two methods.
     */
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            setSelectedItemPosition(position);
            if (listener != null) {
                listener.onWheelSelected(position);
            }
        });
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, data));
    }

    public void setSelectedItemPosition(int position) {
        setItemChecked(position, true);
        setSelection(position);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }
}
