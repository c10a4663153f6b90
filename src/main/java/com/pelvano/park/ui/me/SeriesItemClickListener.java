/*
 * Returns the tapped series and the selected brand to the calling activity as RESULT_OK, then
 * leaves the screen.
 */
package com.pelvano.park.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 车型点击监听器
 */
class SeriesItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCarByBrandUI ui;

    SeriesItemClickListener(SelectCarByBrandUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The bound is checked against ui.series, but the item is read from seriesAdapter, so both
        // must hold the same entries.
        if (position >= 0 && position < ui.series.size()) {
            ui.selectedSeries = ui.seriesAdapter.getItem(position);
            Intent intent = new Intent();
            // Callers must read the exact extra keys "Brand" and "series".
            intent.putExtra("Brand",ui.selectedBrand);
            intent.putExtra("series",ui.selectedSeries);
            ui.setResult(Activity.RESULT_OK,intent);
            ui.exitFromLeft();
        }
    }
}
