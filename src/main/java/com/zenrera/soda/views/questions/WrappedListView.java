package com.zenrera.soda.views.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A wrapper to expose the full list without making it scrollable within a scroll view.
 * This allows us to expose the entire questionnaire view without forcing the user to scroll any
 * part of it.
 */

public class WrappedListView extends ListView {
    public WrappedListView(Context context) {
        super(context);
    }

    public WrappedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large height lets the list measure all rows instead of one screen's
        // worth; the shift keeps the size within MeasureSpec's bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Pins the layout height to the full measured height so a parent scroll view scrolls the
        // whole list.
        params.height = getMeasuredHeight();
    }
}
