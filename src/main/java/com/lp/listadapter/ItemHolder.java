/*
 * Base class for one row of an ItemListAdapter. It stores the row's context, parent, owning
 * adapter, current item and position. The adapter calls initView once to build the row through
 * createView and tag it with this holder. It then calls bind for each use, and bind forwards to
 * the subclass's onBind.
 */
package com.lp.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemHolder<T> {

    public View itemView;
    public T item;
    public int position;
    public ItemListAdapter<T> adapter;
    public ViewGroup parent;
    public Context context ;
    /**
     * Fixed at construction. bind always passes this stored listener on, never a newer one from
     * the adapter.
     */
    private ItemListAdapter.ItemClickListener clickListener;
    public LayoutInflater inflater;

    /**
     * 构造
     *
     * @param context 上下文 
     * @param parent  父视图，一般是AdapterView，如listView, gridView等
     */
    public ItemHolder(Context context, ViewGroup parent, ItemListAdapter<T> adapter, int position, T item, ItemListAdapter.ItemClickListener clickListener) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.clickListener = clickListener;
    }

    public abstract View createView(Context context, ViewGroup parent);

    /**
     * Updates the stored item and position before onBind. Listeners that read holder.position at
     * click time therefore see the latest row.
     */
    public void bind(T data, int position) {
        this.item = data;
        this.position = position;
        onBind(item, position, clickListener);
    }

    /**
     * Must run before the first bind, because subclasses fill their view fields inside createView.
     */
    public void initView() {

        inflater = LayoutInflater.from(context);

        itemView = createView(context, parent);
        // The tag lets the adapter get this holder back from a recycled convertView.
        itemView.setTag(this);

    }

    protected abstract void onBind(T item, int position, ItemListAdapter.ItemClickListener clickListener);

    public View getView() {
        return itemView;
    }
}
