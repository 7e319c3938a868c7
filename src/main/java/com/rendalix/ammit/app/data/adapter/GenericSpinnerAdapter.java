/*
 * Spinner adapter over any item type whose drop-down rows are styled so that the first entry reads
 * as a hint.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class GenericSpinnerAdapter<T> extends ArrayAdapter<T> {
    private List<T> dataList;

    public GenericSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, List<T> dataList) {
        super(context, resource, dataList);
        this.dataList = dataList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        // Position 0 is gray and every other row white; both branches set the color because
        // drop-down views are reused.
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY);
        }
        else {
            tv.setTextColor(Color.WHITE);
        }
        // The label is the item's toString, so T must produce readable text.
        tv.setText(getItem(position).toString());
        return view;
    }
}
