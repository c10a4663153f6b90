/*
 * Event names used by EventBus and EventDispatcher, which key listeners by name(), so renaming a
 * constant changes its registry key. It also builds three preset filters.
 */
package com.pelvano.park.eventbus;

public enum EventType {
	getMyLocation,
	main_ui_ondestory,
	net_able,
	out_pay,
	get_park_num,	
	loginSuccess,
	addCarOk, 
	crop_photo,
	logout,
	navigationStarted,
	map_handler,
	wetxin_pay_ok,
	wetxin_pay_fail,
	del_his_ok,
	
	main_onstart,
	main_onstop, 
	
	select_default_car,
	back,
	loading,
	//月租
	micard_changed,	
	order_changed,
	
	//com.pelvano.park event
	onlogin,
	onlogout,
	
	//message
	em_handler,
	msg_timeout;
	
	/**
	 * Every type except onlogin and onlogout.
	 */
	public static EventFilter normalEventFilter() {
		EventFilter filter = new EventFilter();
		EventType[] values = EventType.values();
		for (EventType e : values) {
			if (e != EventType.onlogin && e != EventType.onlogout)
				filter.addType(e);
		}
		return filter;
	}
	
	/**
	 * Only onlogin, onlogout and del_his_ok, so del_his_ok is in both this filter and the normal
	 * one.
	 */
	public static EventFilter globalEventFilter() {
		EventFilter filter = new EventFilter();
		filter.addType(EventType.onlogin);
		filter.addType(EventType.onlogout);
		filter.addType(EventType.del_his_ok);
		return filter;
	}
	
	/**
	 * Every type except del_his_ok, which unlike the normal filter includes onlogin and onlogout.
	 */
	public static EventFilter allEventFilter() {
		EventFilter filter = new EventFilter();
		EventType[] values = EventType.values();
		for (EventType e : values) {
			if (e != EventType.del_his_ok)
				filter.addType(e);
		}
		return filter;
	}
}
