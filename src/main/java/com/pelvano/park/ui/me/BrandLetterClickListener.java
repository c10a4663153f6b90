/*
 * Scrolls the brand list to the position that the adapter's letterPositions map holds for a tapped
 * letter. A letter with no entry in the map is ignored.
 */
package com.pelvano.park.ui.me;

import com.pelvano.park.view.OnItemClickListener;

/**
 * 品牌字母点击监听
 */
class BrandLetterClickListener implements OnItemClickListener {

    final SelectCarByBrandUI ui;

    BrandLetterClickListener(SelectCarByBrandUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(String item) {
        if (ui.brandAdapter.letterPositions.get(item) != null) {

            ui.brandListView.setSelection(ui.brandAdapter.letterPositions.get(item));
        }

    }
}
