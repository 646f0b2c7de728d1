/*
 * Offers four sort choices plus a close icon in a dialog. Tapping a choice closes the dialog and
 * then reports a sort code to the OnSortClickListener, while the close icon just dismisses with no
 * callback. The listener must be set before any choice is tapped.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zc.yunchuangya.R;

public class SortItemDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ImageView dialog_close;
    private LinearLayout layout_sort_0, layout_sort_1,layout_sort_2,layout_sort_3;
    private OnSortClickListener onSortClickListener;

    public SortItemDialog(Context context) {
        super(context);
    }

    public SortItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected SortItemDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sort_item);

        dialog_close=(ImageView)findViewById(R.id.dialog_close);
        layout_sort_0=(LinearLayout)findViewById(R.id.layout_sort_0);
        layout_sort_1=(LinearLayout)findViewById(R.id.layout_sort_1);
        layout_sort_2=(LinearLayout)findViewById(R.id.layout_sort_2);
        layout_sort_3=(LinearLayout)findViewById(R.id.layout_sort_3);

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Codes are one-based: layout_sort_0 reports 1, layout_sort_1 reports 2, layout_sort_2
        // reports 3 and layout_sort_3 reports 4, so the view suffix plus one gives the value.
        layout_sort_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener is called, so the callback runs with
                // this dialog already closed or closing.
                dismiss();
                onSortClickListener.onSort(1);
            }
        });
        layout_sort_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onSortClickListener.onSort(2);
            }
        });
        layout_sort_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onSortClickListener.onSort(3);
            }
        });
        layout_sort_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onSortClickListener.onSort(4);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Receives a sort code from 1 to 4, matching the tapped row.
     */
    public interface OnSortClickListener {
        void onSort(int value);
    }

    /**
     * Stores one listener; a later call replaces it.
     */
    public void setOnSortClickListener(OnSortClickListener onSortClickListener){
        this.onSortClickListener = onSortClickListener;
    }
}
