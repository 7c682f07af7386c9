/*
 * Read-only access to a list for WheelView: the item count and the item at an index.
 */
package com.alvolio.build.WheelView.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null list counts as empty. getItem has no range check, so indexes must stay below this
        // count.
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
