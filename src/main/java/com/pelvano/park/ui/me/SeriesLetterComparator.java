/*
 * Orders series by first_letter without regard to case; a null first_letter on o1 throws.
 */
package com.pelvano.park.ui.me;

import com.pelvano.park.handler.msg.appbean.Series;

import java.util.Comparator;

/**
 * 比较器
 */
class SeriesLetterComparator implements Comparator<Series> {

    final SelectCarByBrandUI ui;

    SeriesLetterComparator(SelectCarByBrandUI ui) {
        this.ui = ui;
    }

    @Override
    public int compare(Series o1, Series o2) {
        return o1.first_letter.compareToIgnoreCase(o2.first_letter);
    }
}
