/*
 * Orders fee strategies by begin_time, earliest first.
 */
package com.pelvano.park.ui;

import com.pelvano.park.handler.msg.appbean.FeeStrategy;

import java.util.Comparator;

class FeeStrategyComparator implements Comparator<FeeStrategy> {
    final ParkingDetailUI activity;
    FeeStrategyComparator(ParkingDetailUI activity){
        this.activity = activity;
    }

    @Override
    public int compare(FeeStrategy lhs, FeeStrategy rhs) {
        // For example, begin times 3600 and 7200 give -3600, so the first one sorts earlier.
        return (int) (lhs.begin_time - rhs.begin_time);
    }
}
