/*
 * Sorts fee records by the in_time of each record's last parking entry, newest first. For example,
 * if second's is 200 and first's is 100, the result is 100, so second sorts ahead.
 */
package com.pelvano.park.ui.home;

import com.pelvano.park.handler.msg.appbean.Fee_parking_record;

import java.util.Comparator;

/**
 * 
 * 停车记录排序，按最后一条记录的入场时间倒序<br/>
 */
class FeeRecordComparator implements Comparator<Fee_parking_record> {
	final OutPay01UI activity;

	FeeRecordComparator(OutPay01UI activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Fee_parking_record first, Fee_parking_record second) {
		// Each record needs a non-empty parking_records list, because an empty one makes get(-1)
		// throw.
		return (int) (second.parking_records.get(second.parking_records.size()-1).in_time
				- first.parking_records.get(first.parking_records.size()-1).in_time);
	}
}
