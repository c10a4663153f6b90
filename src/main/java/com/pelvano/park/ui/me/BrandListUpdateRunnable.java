/*
 * Replaces the contents of the brand list with the given list, sorts it by letter and then tells
 * the brand adapter to redraw.
 */
package com.pelvano.park.ui.me;

import java.util.Collections;
import java.util.List;

/**
 * 更新列表
 */
class BrandListUpdateRunnable implements Runnable {

    final SelectCarByBrandUI ui;
    final List list;

    BrandListUpdateRunnable(SelectCarByBrandUI ui, List list) {
        this.ui = ui;
        this.list = list;
    }

    @Override
    public void run() {
        ui.brands.clear();
        ui.brands.addAll(list);
        Collections.sort(ui.brands, new BrandLetterComparator(this));
        // The notify call comes after the sort, so the list is drawn in sorted order.
        ui.brandAdapter.notifyDataSetChanged();
    }
}
