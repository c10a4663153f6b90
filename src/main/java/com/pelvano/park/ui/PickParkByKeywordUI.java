/*
 * Lets the user search parks by keyword and pick one, either from live results or from a history
 * list kept as JSON in SharedPrefs under "search park history". The launching intent's action sets
 * the mode: "action_select_parking" gives mode 2 and anything else mode 1. Mode 2 lists only
 * history entries whose channel is 0 and sends the pick to SelectCardTypeUI. Text changes go to a
 * KeywordTextWatcher, and bus events go to a KeywordEventListener that is registered only between
 * onStart and onStop. Picking a park opens the next screen, moves the park to the front of the
 * history and schedules a KeywordClearTask 1.2 seconds later.
 */
package com.pelvano.park.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkListReq;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.LocationHelper;
import com.pelvano.park.helper.MapHelper;
import com.pelvano.park.ui.micard.SelectCardTypeUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.InputMethodUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;
import com.pelvano.park.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索停车场，输入关键字，显示停车场列表，包括历史记录
 */
public class PickParkByKeywordUI extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, BaiduMap.OnMarkerClickListener {

	/**
	 * Search box in the title bar; whether it holds text decides if hideHistory shows the
	 * empty-results footer.
	 */
	ClearEditText searchInput;
	/** 1：搜索停车场；2：选择停车场后选择卡类型 */
    int mode = 1;
	private Intent pendingIntent = new Intent();

	MapHelper mapHelper;

	/** 定位服务 */
	LocationHelper locationHelper;

	/** 搜索模式列表 */
	private ListView resultList;
	/**
	 * Result rows shown by resultAdapter; onItemClick indexes this list by click position.
	 */
	ParkListAdapter resultAdapter;
	List<Parks> results = new ArrayList<Parks>();

	/** 搜索历史 */
	private ListView historyList;
	/**
	 * Adapter over history, the in-memory list that loadHistory refills (filtered by channel in
	 * mode 2) and saveHistory reorders.
	 */
	private ParkListAdapter historyAdapter;
	private List<Parks> history = new ArrayList<Parks>();

	/** 关键字 */
	String keyword = "";
	String lastKeyword = "";
	String selectedKeyword = "";

	/** 标题栏 */
	private View searchBar;
	/**
	 * Text view inside the results footer, shown by hideHistory only for a non-empty search with
	 * no results.
	 */
	TextView emptyView;
	private TextView cancelButton;

	/**
	 * Both helpers are created with this activity. The watcher is attached to searchInput in
	 * initViews, and the listener is bound to the event bus in onStart.
	 */
	private TextWatcher textWatcher = new KeywordTextWatcher(this);

	DispatcherListener eventListener = new KeywordEventListener(this);

	/**
	 * The mode must be decided before initViews, because initViews calls loadHistory, which
	 * filters by mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_parking_search_frame);
		locationHelper = LocationHelper.getInstance();
		Intent intent = getIntent();
		if (intent != null) {
			if ("action_select_parking".equals(intent.getAction())) {
				mode = 2;
			}
		}

		initViews();
	}

	/**
	 * Registers for all event types only while the activity is started; onStop removes the same
	 * listener.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EventDispatcher.getInstance().register(EventType.allEventFilter(), eventListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventDispatcher.getInstance().unregister(eventListener);
	}
	

	/**
	 * Both lists get their footers before setAdapter. The history footer is the clear button
	 * handled in onClick, and the results footer holds emptyView. The history list starts visible
	 * and the result list hidden, and loadHistory fills history at once.
	 */
	private void initViews() {
		searchBar = findViewById(R.id.container_title);
		searchInput = (ClearEditText) searchBar.findViewById(R.id.edit_title_search);
		cancelButton = (TextView) searchBar.findViewById(R.id.bar_right);
		cancelButton.setOnClickListener(this);
		searchInput.addTextChangedListener(textWatcher);

		resultList = (ListView) findViewById(R.id.list_search_result);
		resultAdapter = new ParkListAdapter(this, results);
		View empty_footer = View.inflate(this, R.layout.item_footer_empty_results, null);
		emptyView = (TextView) empty_footer.findViewById(R.id.empty_text);
		emptyView.setText("");
		resultList.addFooterView(empty_footer);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setVisibility(View.GONE);

		historyList = (ListView) findViewById(R.id.list_search_history);
		historyAdapter = new ParkListAdapter(this, history);
		View clear_footer = View.inflate(this, R.layout.item_footer_history, null);
		clear_footer.setOnClickListener(this);
		historyList.addFooterView(clear_footer);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);
		historyList.setVisibility(View.VISIBLE);

		loadHistory();

		mapHelper = new MapHelper(PickParkByKeywordUI.this,this);

	}

	/**
	 * 隐藏搜索历史记录，显示搜索结果
	 */
	void hideHistory() {
		Logger.debug("hideHistory");
		historyList.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		// Example: text "abc" with 0 results shows the footer, while an empty box hides it
		// whatever the result count.
		emptyView.setVisibility(TextUtils.isEmpty(searchInput.getText()) || results.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 保存停车场信息到本地缓存
	 * @param park
	 */
	void saveHistory(Parks park) {
		// Moves the park to the front of the history. The loop removes the first entry that
		// matches by park_id when that id is non-zero, or by name when it is zero, and then the
		// park is inserted at index 0. A null park is only logged.
		Logger.debug("saveHistory");
		if (park != null) {
			Logger.debug("saveHistory, " + park.name);
			int size = history.size();
			for (int i = 0; i < size; i++) {
				Parks item = history.get(i);
				if (item.park_id == park.park_id && park.park_id != 0) {
					history.remove(i);
					break;
				}else   if (item.name.equals(park.name) &&  park.park_id== 0) {
					history.remove(i);
					break;
				}
			}
			history.add(0, park);
			List<Parks> all = history;
			// In mode 2 the in-memory list holds only channel 0 entries, so saving it would drop
			// the rest. Instead the stored list is reread, the park is put first, and every stored
			// entry matching it by the same id-or-name rule is left out. Example: stored [A, B, C]
			// and picking B saves [B, A, C].
			if (mode == 2) {
				all = new ArrayList<Parks>();
				all.add(park);
				String stored = SharedPrefs.load("search park history");
				List<Parks> values = TextUtils.isEmpty(stored) ? null : JSON.parseArray(stored, Parks.class);
				if (values != null) {
					for (Parks item : values) {
						if (item != null && !(park.park_id != 0 ? item.park_id == park.park_id : TextUtils.equals(item.name, park.name))) {
							all.add(item);
						}
					}
				}
			}
			// Writes the whole list back under the same key, replacing the previous value.
			String json = JSON.toJSONString(all);
			Logger.debug(String.format("loadHistory, %s", json));
			SharedPrefs.save("search park history", json);
		} else {
			Logger.debug("saveHistory, null");
		}
	}

	/**
	 * 显示本地缓存里的最近搜索停车场
	 */
	void loadHistory() {
		// Rebuilds history from the stored JSON: mode 1 keeps every non-null entry, mode 2 only
		// those with channel 0. A missing or empty value leaves the list empty. A parse error is
		// caught and printed, and then the adapter refresh and the list switch below are skipped.
		Logger.debug("loadHistory");
		Logger.debug("loadHistorytype=====" + mode);
		try {
			history.clear();
			String json = SharedPrefs.load("search park history");
			Logger.debug(String.format("loadHistory, %s", json));
			if (!TextUtils.isEmpty(json)) {
				List<Parks> values = JSON.parseArray(json, Parks.class);
				if (values != null && values.size() > 0) {
					for (Parks item : values) {
						if (item != null) {
							Logger.debug("item.getdfdafd===" + item.channel);
							if (mode == 1) {
								history.add(item);
							} else {
								if (mode == 2&&item.channel==0) {
									history.add(item);
								}
							}

						}
					}

				}
			}
			// Refreshing the adapter and switching back to the history list also undoes
			// hideHistory, so a cleared history shows at once as an empty list.
			historyAdapter.notifyDataSetChanged();
			historyList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cancel button hides the keyboard before finishing. A click on the history footer wipes
	 * the stored key and reloads, leaving the history empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bar_right:
			InputMethodUtils.closeInput(searchInput, this);
			finish();
			break;

		// 清空历史
		case R.id.item_history_clear:
			SharedPrefs.clear("search park history");
			loadHistory();
			break;
		default:
			break;
		}
	}



	/**
	 * The guards reject a click only when each list that is not null is empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// 0. 数据有效性验证
		if (results == null && history == null) {
			Logger.error("无效的点击事件");
			return;
		} else if (results != null && history != null) {
			if (results.size() <= 0 && history.size() <= 0) {
				Logger.error("无效的点击事件");
				return;
			}
		} else if (results == null && history != null) {
			if (history.size() <= 0) {
				Logger.error("无效的点击事件");
				return;
			}
		} else if (results != null && history == null) {
			if (results.size() <= 0) {
				Logger.error("无效的点击事件");
				return;
			}
		}
		// The park is taken from the list that was clicked, at the click position. A position with
		// no row, such as the results footer, makes get throw, and the catch below logs it.
		try {
			// 1. 初始化变量
			Parks park = null;

			// 2. 获得选中的停车场实体
			if (arg0 == resultList) {
				// 搜索到的停车场
				park = results.get(position);
			} else if (arg0 == historyList) {
				// 历史记录
				park = history.get(position);
			}

			Intent intent = new Intent();
			intent.putExtra("PARK_KEY", park);
			Logger.debug("park.latitudeitem========");
			BaseApplication.addActivity(this);

			// Mode 1 routes by channel: channel 1 opens SearchParkingUI and any other channel
			// opens ParkingDetailUI. Mode 2 always opens SelectCardTypeUI. The keyboard is closed
			// before each navigation.
			if (mode == 1) {
                if (park.channel == 1) {
                    Logger.debug("dfdd1");
					InputMethodUtils.closeInput(searchInput, this);
					ActivityUtils.goToActivityFromRight2Left(PickParkByKeywordUI.this, SearchParkingUI.class, intent);
				} else {

                    Logger.debug("dfdd2");
					InputMethodUtils.closeInput(searchInput, this);
					ActivityUtils.goToActivityFromRight2Left(PickParkByKeywordUI.this, ParkingDetailUI.class, intent);
				}
			} else if (mode == 2) {
                Logger.debug("dfdd3");
				BaseApplication.addActivity(this);
				InputMethodUtils.closeInput(searchInput, this);
				ActivityUtils.goToActivityFromRight2Left(PickParkByKeywordUI.this, SelectCardTypeUI.class, intent);
			}

			// 3. 保存历史记录
			saveHistory(park);
			// History is saved after navigation has started, and the KeywordClearTask runs 1200 ms
			// later through the result list's message queue.
			resultList.postDelayed(new KeywordClearTask(this), 1200);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("点击事件 异常");
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Sends a park search only for a non-empty keyword and only once a location is known. Without
	 * lastLocation it just starts locate() and sends nothing, so the search must be triggered
	 * again. The request carries the keyword with opt 3 and is posted through MessageSender2.
	 */
	void requestParks(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			// locationHelper is set in onCreate; this re-fetch covers a call made while it is
			// still null.
			if (locationHelper == null) {
				locationHelper = LocationHelper.getInstance();
			}
			
			if (locationHelper.lastLocation == null) {
				locationHelper.locate();
			} else {
				Msg_MBGetParkListReq body = new Msg_MBGetParkListReq();
				body.keyword = keyword;
				body.opt = 3;
				MsgParams params = MsgParams.getMsgParams(529, 80, JSON.toJSONString(body));
				Logger.debug("pickparkByKeyword ui req" + params);
				MessageSender2.getInstance().reqMessage(params);
			}
		}
	}
}
