/*
 * Generic BaseAdapter that keeps a list of items and reuses row holders. getView makes a holder
 * through createHolder when there is no view to recycle, or takes it back from the view's tag. It
 * then binds the item at that position. Subclasses only supply the holder type.
 */
package com.lp.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter的封装
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    /**
     * Public and read directly by click handlers, which index it with a holder's position.
     */
    public List<T> items;
    private Context context;
    public ItemClickListener itemClickListener;

    public ItemListAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Replaces the list and tells the AdapterView to redraw. A null list shows zero rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no items.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ItemHolder<T> itemHolder;
        // The first use of a row builds and tags a new holder. Later uses reuse the holder stored
        // in the tag by initView.
        if (convertView == null)
        {
            itemHolder = createHolder(context, parent, item, position, itemClickListener);
            itemHolder.initView();
        } else {
            itemHolder = (ItemHolder<T>) convertView.getTag();
        }
        itemHolder.bind(item, position);
        return itemHolder.getView();
    }

    /**
     * Called only for new rows. The listener passed here is the one the holder keeps, so
     * setItemClickListener should be called before rows are first shown.
     */
    public abstract ItemHolder<T> createHolder(Context context, ViewGroup viewGroup, T item, int position, ItemClickListener clickListener);

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback for taps on a row's control. It gets the clicked view, the bound item and its
     * position.
     */
    public interface ItemClickListener<T> {

        void onItemClick(View view, T model, int position);

    }
}
