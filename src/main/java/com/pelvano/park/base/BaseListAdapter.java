/*
 * Abstract list adapter holding a caller-supplied list and context; subclasses supply only
 * getView, and each row's id is its position.
 */
package com.pelvano.park.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter{
    protected List<E> items;
    protected Context context;
    public BaseListAdapter(Context context, List<E> list) {
        // The list is kept by reference, so the caller's later changes to it are seen by the next
        // getCount.
        this.items = list;
        this.context = context;
    }

    @Override
    public int getCount(){
        return items != null ? items.size() : 1;
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
