/*
 * Wraps another BaseAdapter so a plain list shows its items as rows of numColumns equal-width
 * cells. Row count and cell placement are computed from the inner adapter's count on each call,
 * and the inner adapter's change notices are forwarded so the outer list redraws when the inner
 * data changes.
 */
package com.android.base.app.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把另一个Adapter的条目按列排成网格行: each row of a list holds numColumns items of the inner adapter.
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {

    private final Context context;
    private final T adapter;
    private int numColumns = 1;

    public GridAdapter(Context context, T adapter) {
        this.context = context;
        this.adapter = adapter;
        // Forwarding both notices keeps getCount in step with the inner data; without it, adding
        // to the inner adapter would leave the old row count until setNumColumns is called.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * numColumns must be at least 1, because getCount divides by it.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up. Example: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, the last holding
        // item 6 and two blanks; 0 items gives 0 rows.
        return (adapter.getCount() + numColumns - 1) / numColumns;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < numColumns; i++) {
            // Example: row 2, column 1 with 3 columns maps to inner item 2 * 3 + 1 = 7.
            int index = position * numColumns + i;
            // Zero width with weight 1 splits the row evenly among the cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (index < adapter.getCount()) {
                row.addView(adapter.getView(index, null, row), params);
            } else {
                // Blank views fill the short last row so its real cells keep the same width as in
                // full rows.
                row.addView(new View(context), params);
            }
        }
        return row;
    }
}
