/*
 * Stand-in for TIMCommon's list selection screen: the bundle's title and items, the default one
 * checked; the tapped index goes back to the listener.
 */
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectionActivity extends BaseLightActivity {
    private static OnResultReturnListener listener;

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }

    public static void startListSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        SelectionActivity.listener = listener;
        context.startActivity(new Intent(context, SelectionActivity.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getIntent().getStringArrayListExtra("list")));
        list.setItemChecked(getIntent().getIntExtra("default_select_item_index", -1), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onReturn(position);
                listener = null;
            }
            finish();
        });
        setContentView(list);
    }
}
