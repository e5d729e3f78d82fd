/*
 * Keeps items in a private list and answers the BaseAdapter queries from it, using the position as
 * the item id. Subclasses build rows with get(position).
 */
package common.android.extensions;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of items; subclasses supply only getView. The list does not notify
 * by itself, so callers call notifyDataSetChanged after changing it.
 */
public abstract class AdapterList<T> extends BaseAdapter {
    /**
     * Owned by the adapter: add copies the element references, so later changes to the caller's
     * list are not seen here.
     */
    private final ArrayList<T> list = new ArrayList<T>();

    public T get(int position) {
        return list.get(position);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Appends all items; null adds nothing.
     */
    public void add(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because ids are positions, they change when items are cleared or reordered; hasStableIds
        // keeps BaseAdapter's default of false.
        return position;
    }
}
