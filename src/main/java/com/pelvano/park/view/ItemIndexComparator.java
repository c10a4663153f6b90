/*
 * Orders sort entries by their order field, smallest first, so 2 comes before 5.
 */
package com.pelvano.park.view;

import java.util.Comparator;

/**
 * 按下标升序比较
 */
final class ItemIndexComparator implements Comparator<SortEntry> {

    @Override
    public int compare(SortEntry lhs, SortEntry rhs) {
        return lhs.order - rhs.order;
    }

}
