package com.pelvano.park.zlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvano.park.zlistview.widget.ZSwipeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 条目可滑动展开的适配器。子类建视图(generateView)、填数据(fillValues)，
 * 并说明条目里 ZSwipeItem 的 id；同一时间只让一个条目打开。
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

	/** 当前打开着的条目 */
	protected final Set<ZSwipeItem> openItems = new HashSet<ZSwipeItem>();

	/**
	 * 条目里 ZSwipeItem 的 id
	 */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = generateView(position, parent);
		} else {
			// 复用的条目换了数据，不能保持打开
			ZSwipeItem item = (ZSwipeItem) view.findViewById(getSwipeLayoutResourceId(position));
			if (item != null && openItems.contains(item)) {
				item.close();
			}
		}
		fillValues(position, view);
		return view;
	}

	/**
	 * 条目打开时调用：记下它，收起其它打开着的
	 */
	public void onItemOpen(ZSwipeItem item) {
		for (ZSwipeItem other : new ArrayList<ZSwipeItem>(openItems)) {
			if (other != item) {
				other.close();
			}
		}
		openItems.add(item);
	}

	public void onItemClose(ZSwipeItem item) {
		openItems.remove(item);
	}

	public void closeAllItems() {
		for (ZSwipeItem item : new ArrayList<ZSwipeItem>(openItems)) {
			item.close();
		}
	}
}
