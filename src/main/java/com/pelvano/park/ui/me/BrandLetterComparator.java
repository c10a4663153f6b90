/*
 * Orders vehicle brands by their letter field without regard to case, so "b" sorts after "A" and
 * "a" ties with "A".
 */
package com.pelvano.park.ui.me;

import com.pelvano.park.handler.msg.appbean.VehicleBrands;

import java.util.Comparator;

/**
 * 品牌列表的 比较器
 */
class BrandLetterComparator implements Comparator<VehicleBrands> {

    final BrandListUpdateRunnable outer;

    BrandLetterComparator(BrandListUpdateRunnable outer) {
        this.outer = outer;
    }


    @Override
    public int compare(VehicleBrands o1, VehicleBrands o2) {
        // A null letter on o1 throws a NullPointerException.
        return o1.letter.compareToIgnoreCase(o2.letter);
    }
}
