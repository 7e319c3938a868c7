/*
 * Abstract base that holds the items for a RecyclerView adapter; subclasses still create and bind
 * the view holders and read rows through getItem.
 */
package com.rendalix.ammit.app.util.lib.mention;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over its own list of items. Each change redraws the whole list.
 */
public abstract class RecyclerArrayAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Final and private, so only addAll and clear change it.
     */
    private final List<M> items = new ArrayList<>();

    public M getItem(int position) {
        // Throws for any position outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    public void addAll(Collection<? extends M> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
