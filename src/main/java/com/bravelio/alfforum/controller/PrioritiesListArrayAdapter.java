/*
 * Shows each PriorityItem by its name field rather than its toString, and leaves the rest of row
 * handling to ArrayAdapter.
 */
package com.bravelio.alfforum.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravelio.alfforum.model.PriorityItem;

import java.util.ArrayList;

/**
 * Each row is the resource's text view showing the priority's name.
 */
public class PrioritiesListArrayAdapter extends ArrayAdapter<PriorityItem> {

    public PrioritiesListArrayAdapter(Context context, int resource, ArrayList<PriorityItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only when the constructor's resource is a layout whose root is a
        // TextView; ArrayAdapter reports an error otherwise.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setText(getItem(position).name);
        return v;
    }
}
