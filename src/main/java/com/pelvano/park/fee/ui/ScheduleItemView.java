/*
 * Gives schedule list items a shared base: the constructor stores the context and at once builds
 * the item's view through the subclass's createRootView, which getRootView then returns. Helpers
 * compare fee steps by decimal value and turn a seconds-from-midnight time range into a label.
 */
package com.pelvano.park.fee.ui;

import android.content.Context;
import android.view.View;

import java.math.BigDecimal;

public abstract class ScheduleItemView {
	
	private View rootView;
	protected Context context;
	
	public ScheduleItemView(Context context) {
		super();
		this.context = context;
		// createRootView runs inside the base constructor, before any subclass field initializers,
		// so an override can rely only on context being set.
		rootView = createRootView();
	}

	public View getRootView() {
		return rootView;
	}
	
	protected abstract View createRootView();

	// Returns a - b by decimal value, so 0.3 - 0.2 gives exactly 0.1.
	protected static BigDecimal feeStep(float a, float b) {
		return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b)));
	}

	// Tells whether a - b equals c - d, compared by decimal value.
	protected static boolean sameFeeStep(float a, float b, float c, float d) {
		return feeStep(a, b).compareTo(feeStep(c, d)) == 0;
	}
	
	public void initData(){}
	
	/**
	 * Times are seconds from midnight, with hours unpadded and minutes padded to two digits, so
	 * start 30600 gives "8:30" and end 32700 gives "9:05". Type 1 labels workdays, type 2 holidays
	 * and type 3 both without times; any other type returns an empty string.
	 */
	protected String buildTimeRangeText(int type, long timeRangeStart, long timeRangeEnd){
		StringBuilder text = new StringBuilder();
		// 时间以秒计，这里取不足一小时的秒数
		long startHour = timeRangeStart % 3600;
		long endHour = timeRangeEnd % 3600;
		if (type == 1) {
			// Start and end both zero mean the whole day, so the 24-hour label replaces the times.
			if (timeRangeStart == 0 && timeRangeEnd == 0) {
				text.append("工作日(24小时)");
			}else {
				text.append("工作日");
				if(startHour == 0){
					text.append("(").append(timeRangeStart / 3600).append(":00-");
				}else{
					text.append("(").append(timeRangeStart / 3600).append(":").append(startHour / 60 < 10 ? "0" : "").append(startHour / 60).append("-");
				}
				if (endHour == 0) {
					text.append(timeRangeEnd / 3600).append(":00)");
				}else{
					text.append(timeRangeEnd / 3600).append(":").append(endHour / 60 < 10 ? "0" : "").append(endHour / 60).append(")");
				}
			}
		}else if (type == 2) {
			if (timeRangeStart == 0 && timeRangeEnd == 0) {
				text.append("节假日(24小时)");
			}else {
				text.append("节假日");
				if(startHour == 0){
					text.append("(").append(timeRangeStart / 3600).append(":00-");
				}else{
					text.append("(").append(timeRangeStart / 3600).append(":").append(startHour / 60 < 10 ? "0" : "").append(startHour / 60).append("-");
				}
				if (endHour == 0) {
					text.append(timeRangeEnd / 3600).append(":00)");
				}else{
					text.append(timeRangeEnd / 3600).append(":").append(endHour / 60 < 10 ? "0" : "").append(endHour / 60).append(")");
				}
			}
			
		}else if (type == 3) {
			text.append("工作日&节假日(24小时)");
		}
		return text.toString();
	}
	
}
