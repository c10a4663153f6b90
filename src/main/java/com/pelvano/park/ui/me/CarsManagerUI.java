/*
 * Lists the user's vehicles with default-vehicle checkboxes, lock toggles and delete buttons,
 * backed by two lists, vehicles and lockRecords, that VehicleAdapter shares with this screen.
 * Requests go out through MessageSender2 from onStart, onRefresh, onRetry and the adapter
 * callbacks. Every reply comes back through handleResponse, which branches on resCode, refills the
 * shared lists in place and then posts a runnable on AppContext's main handler. Deleting and
 * locking store pendingDeleteVehicle, lockState and clickedPosition before sending, because the
 * reply handling reads them back. An addCarOk subscriber is registered between onCreate and
 * onDestroy.
 */
package com.pelvano.park.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelvano.park.R;
import com.pelvano.park.adapter.OnDelVehiclessListener;
import com.pelvano.park.adapter.OnLockCardCheckBoxListener;
import com.pelvano.park.adapter.VehicleAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.ErrorMessages;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetVehicleLockRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetVehicleRspp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetVehicleLockRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBLockVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq_vehicle;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.CardModelUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.view.OnLoadListener;
import com.pelvano.park.zlistview.widget.PullRefreshListener;
import com.pelvano.park.zlistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarsManagerUI  extends  BaseUI 
  implements  AbsListView.OnScrollListener,AdapterView.OnItemClickListener,OnLockCardCheckBoxListener, OnDelVehiclessListener, OnLoadListener,PullRefreshListener{
	
	/**
	 * Set by each lock request and read when the resCode 542 reply arrives, to choose the success
	 * toast.
	 */
	public int lockState;//1 解锁，2 上锁
	
	String TAG = this.getClass().getSimpleName();
	private ZListView listView;
	
	private  String lastRefreshTime = "";
	/**
	 * Shared with VehicleAdapter by reference; handleResponse clears and refills it in place
	 * rather than replacing it, so the adapter keeps seeing the same list.
	 */
	private List<Vehicless> vehicles = new ArrayList<Vehicless>();
	/**
	 * Also held by the adapter; the resCode 540 reply clears and refills it in place.
	 */
	private List<Msg_BMGetVehicleLockRecordRsp> lockRecords = new ArrayList<Msg_BMGetVehicleLockRecordRsp>();
	VehicleAdapter vehicleAdapter; 
	/**
	 * Stays -1 until the first lock request; the 542 error branch only toasts and reloads once it
	 * has been set.
	 */
	private int clickedPosition = -1;//点击的位置
	
	/**
	 * Remembered by onDelVehicless so the resCode 522 reply can tell whether the deleted vehicle
	 * was the stored default.
	 */
	private Vehicless pendingDeleteVehicle;
	
	public static Intent getStartActIntent(Context context) {
		return new Intent(context, CarsManagerUI.class);
	}

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addCarOkSubscriber is created by a field initializer, so it already exists here;
		// onDestroy must unregister this same instance.
		EventDispatcher.getInstance().register(EventType.addCarOk, addCarOkSubscriber);
	}
	@Override
	protected void onDestroy() {
		EventDispatcher.getInstance().unregister(addCarOkSubscriber);
		super.onDestroy();
	}
	
	DispatcherListener addCarOkSubscriber = new CarsManagerEventListener(this);
	
	@Override
	protected void onActionClick(View v) {
		ActivityUtils.goToActivityFromRight2Left(this ,AddCarUI.class);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity comes back to the foreground, for example after AddCarUI
		// closes, so the list and lock records are reloaded; requests go out only when
		// User.checkLogin(context, true) returns false.
		if(!User.checkLogin(context, true)) {
			requestVehicles();
		}
	}
	
	
	
	@Override
	protected int getEmptyImage() {
		return R.drawable.no_data_car_management;
	}
	@Override
	protected String getEmptyText() {
		return "暂无车辆";
	}
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.fragment_carmanager, null);
		listView = (ZListView) view.findViewById(R.id.list);
		// Pull-to-refresh calls onRefresh; load-more stays off because the 520 reply replaces the
		// whole list at once.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		// The adapter gets the same vehicles and lockRecords lists this class refills, and this as
		// its lock-checkbox listener; delete clicks arrive through setVehiclessListener.
		vehicleAdapter = new VehicleAdapter(this ,vehicles ,this ,lockRecords);
		vehicleAdapter.setVehiclessListener(this);
		
		listView.setAdapter(vehicleAdapter);
		listView.setOnItemClickListener(this);
		
		return view;
	}
	@Override
	public void initData() {
		this.rightButton.setVisibility(View.GONE);
		this.bottomText.setVisibility(View.VISIBLE);
		this.bottomText.setText(resources.getString(R.string.add_car));
		this.titleText.setText(resources.getString(R.string.car_manager));

		// Only sets the loading state here; the requests themselves are sent from onStart.
		if(!User.checkLogin(this, true)) {
			state = 1;
			refreshView();
		}
			
		
	}
	
	/**
	 * Sends two independent requests, one for the vehicle list and one for the lock records; their
	 * replies are handled separately in handleResponse under resCode 520 and 540.
	 */
	final void requestVehicles() {
		
		Msg_MBGetVehicleReq req = new Msg_MBGetVehicleReq();
		req.user_id = User.getLocalUser().uid;
		MsgParams params = MsgParams.getMsgParams(519, 80, JSON.toJSONString(req));	
		
		//获取锁车记录	(请求)
		Msg_MBGetVehicleLockRecordReq reqlock = new Msg_MBGetVehicleLockRecordReq();
    	reqlock.user_id = User.getLocalUser().uid;
    	MsgParams paramslock = MsgParams.getMsgParams(539, 80, JSON.toJSONString(reqlock));
		Logger.d("carManagerUI req 获取车辆列表：" + params);
		MessageSender2.getInstance().reqMessage(params);
		MessageSender2.getInstance().reqMessage(paramslock);
	}
	
	

	
	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		// A timed-out request switches the screen to state 2, the same state used for failed
		// replies.
		state = 2;
		refreshView();
	}
	
	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// Dismissed on every reply, including list and record replies; only onLockCardCheckBox
		// shows the dialog.
		progressDialog.dismissProgressDlg();
		try {
			
			// A reply counts as failed when it has no data or a non-zero errCode. Failures then
			// branch on resCode: 522 only logs, 542 toasts the server error and reloads, and any
			// other code ends the pull refresh and shows state 2.
			if (extra != null && extra.data == null || extra != null && extra.errCode != 0) {
				if (extra.resCode == 522) {
					Logger.d("删除车辆失败");
				} else if(extra.resCode == 542){
					
					progressDialog.dismissProgressDlg();
					// Acts only after a lock request has set clickedPosition; the onRefresh call
					// then reloads both the list and the lock records.
					if(clickedPosition != -1 ){
						ToastUtil.getToastUtilInstance().show(CarsManagerUI.this, ErrorMessages.errMessage(extra.errCode));
					this.onRefresh();
					}
				} else {

					if(listView != null)
						listView.stopRefresh();
					
					state = 2;
					refreshView();
				}
			}
			 else {
				
				String json = (String) extra.data;
				Logger.d("返回的json：" + json);


				switch (extra.resCode) {
					case 520:						
					Logger.d("carManagerUI 获取 车辆列表 响应：" + json);
					try {
						
						// The pull indicator is stopped first, so it ends whatever the outcome of
						// the parse.
						if(listView != null)
							listView.stopRefresh();
						
						Msg_BMGetVehicleRspp rsp = JSON.parseObject(json,
								Msg_BMGetVehicleRspp.class);

						// saveCard runs while this log message is being built, so the raw reply
						// JSON is stored on every 520 reply; deleting the log line would also drop
						// the save.
						Logger.d("CardModelUtil.saveCard(json)  result =" + CardModelUtil.saveCard(json));

						// Outcomes: a null rsp gives state 2, a null or empty vehicles list gives
						// state 3, and anything else gives state 4.
						if (rsp == null) {
							state = 2;
							refreshView();
							break;
						}

						List<Vehicless> msgVehicles = rsp.vehicles;

						if (msgVehicles == null) {
							state = 3;
							refreshView();
							break;
						}
						if (msgVehicles.size() > 0) {


							state = 4;
							refreshView();

							// Cleared and refilled in place because the adapter holds this list;
							// the refresh runnable is posted afterwards so it sees the new
							// contents.
							vehicles.clear();
							vehicles.addAll(msgVehicles);
							
							AppContext.getMainHandler()
							.post(new CarsManagerRefreshRunnable(this));
						
							
							// 如果当前还没有默认的车辆
							if (!Vehicless.checkHasDefaultVehicle(this, false)
									&& vehicles.size() > 0) {
								// When no default vehicle is stored yet, the first vehicle in the
								// reply becomes the default and select_default_car is broadcast.
								Vehicless.saveDefaultVehicles(vehicles.get(0));
								EventDispatcher.getInstance().post(
										EventType.select_default_car);
							}

						} else {
							state = 3;
							refreshView();
						}
					} catch (Exception e) {
						// Any parse or runtime error in this branch ends the refresh and shows
						// state 2, so it never reaches the outer catch.
						if(listView != null)
							listView.stopRefresh();
						state = 2;
						refreshView();		
						Logger.d("json parser exception");
						e.printStackTrace();
					}
					break;
				case 522:
					Logger.d("提交车辆成功");
					ToastUtil.getToastUtilInstance().show(context,
							"删除车辆成功");

					// 如果删除的车辆刚好就是当前默认车辆，那么清空
					Vehicless defaultVehicles = Vehicless
							.getLocalDefaultVehicles();
					Logger.d("当前默认车辆是：" + defaultVehicles);
					Logger.d("当前删除的车辆是：" + this.pendingDeleteVehicle);
					// Vehicles are compared by sn; if the deleted vehicle was the stored default,
					// the stored default is cleared so it does not point at a removed vehicle.
					if (defaultVehicles != null
							&& this.pendingDeleteVehicle != null
							&& this.pendingDeleteVehicle.sn
									.equals(defaultVehicles.sn)) {
						Logger.d("删除默认车辆  ："
								+ Vehicless.clearDefaultVehicles());
					}
					
					// onRefresh reloads both the vehicle list and the lock records after a
					// deletion.
					this.onRefresh();

					break;
				case 540:			

					try {
						// 获取锁车json
						if(!"".equals(json)){
							// The list is cleared before parsing; if the lock_record key is
							// missing, get throws JSONException after the clear, so the list ends
							// up empty.
							lockRecords.clear();
							
							JSONObject jsobj1 =  new JSONObject(json);	
							JSONArray jsoNarray = JSON.parseArray(jsobj1.get("lock_record")
									.toString());	
							
							// Each array element is serialized again and parsed into a
							// Msg_BMGetVehicleLockRecordRsp, keeping the server's order.
							for(int i = 0;i<jsoNarray.size();i++){
								Msg_BMGetVehicleLockRecordRsp rsps = JSON.parseObject(jsoNarray
										.get(i).toString(),
										Msg_BMGetVehicleLockRecordRsp.class);

								lockRecords.add(rsps);
							}
							Logger.d("json数组：" + jsoNarray);
							AppContext.getMainHandler()
							.post(new CarsManagerSafeRefreshRunnable(this));
						} 						
					} catch (JSONException e) {
						e.printStackTrace();
					}			
					break;	
					case 542: 

					// A non-empty reply posts CarsManagerNotifyRunnable and reloads both lists
					// through onRefresh.
					if(!"".equals(json)){		
						
						AppContext.getMainHandler()
						.post(new CarsManagerNotifyRunnable(this));
						
						//重新获取车辆列表
						this.onRefresh();
					} 

					Logger.d("锁车状态=" + lockState);
					// The toast depends on the lockState saved by the last onLockCardCheckBox
					// call, and it shows even when the reply body is empty.
					if (lockState == 2) {
						ToastUtil.getToastUtilInstance().show(CarsManagerUI.this,"锁车成功");
					} else if (lockState == 1) {
						ToastUtil.getToastUtilInstance().show(CarsManagerUI.this, "解锁成功");				
					} 
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		
		// Only the vehicle list is requested again here, whereas onRefresh and onStart also fetch
		// the lock records; state 1 is set before sending.
		if(!User.checkLogin(this, true)) {
			Msg_MBGetVehicleReq req = new Msg_MBGetVehicleReq();
			req.user_id = User.getLocalUser().uid;
			MsgParams params = MsgParams.getMsgParams(519, 80, JSON.toJSONString(req));
			state = 1;
			refreshView();
			Logger.d("carManagerUI req 重新获取车辆列表：" + params);
			MessageSender2.getInstance().reqMessage(params);
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.default_vehicle);
		// Clicks on rows without a default_vehicle CheckBox are only logged.
		if (checkBox == null) {
			Logger.e(TAG, String.format("onItemClick, position: %d, cannot get CheckBox", position));
		} else {
			
			Logger.d("checkBox.isChecked() " + checkBox.isChecked());
			
			// When the activity was started with the action action_start_activity_for_result, a
			// click picks a vehicle to return instead of changing the stored default.
			boolean isSelectForResult = intent != null && "action_start_activity_for_result".equals(intent.getAction());
			
			// toggle flips the box first, so isChecked holds the new state.
			checkBox.toggle();
			boolean isChecked = checkBox.isChecked();
			vehicleAdapter.notifyDataSetChanged();
			
			// Click positions are one past the vehicles index, so position 1 selects
			// vehicles.get(0); onLockCardCheckBox, by contrast, uses its position to index
			// vehicles directly.
			Vehicless theVehicless = vehicles.get(position - 1);
			if (!isSelectForResult) {
				if (isChecked) {
					Logger.d("保存默认车辆成功否？ result =" + Vehicless.saveDefaultVehicles(theVehicless));	
				} else {
					// 如果当前还没有默认的车辆
					if (!Vehicless.checkHasDefaultVehicle(this, false)) {
						// Unchecking is refused while no default is stored, so the box is set back
						// to checked.
						checkBox.setChecked(true);
					}
				}
			}
			
			// Broadcast in both modes, after any change to the default.
			EventDispatcher.getInstance().post(EventType.select_default_car);

			if (isSelectForResult) {
				// The chosen vehicle is returned under the VEHICLESS extra and the activity
				// closes.
				this.setResult(RESULT_OK, new Intent().putExtra("VEHICLESS", theVehicless));
				this.finish();
			}
			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
    public void onRefresh() {  
		// The header shows the time of the previous refresh, and the current time is then saved
		// for the next pull; the first pull shows 刚刚, and the second shows the time of the first.
		if(TextUtils.isEmpty(lastRefreshTime))
			listView.setRefreshTime("刚刚");
		else
			listView.setRefreshTime(lastRefreshTime);
		lastRefreshTime = TimeFormatUtils.getCurrentFormatDate();
		
		 // Sends the same two requests as requestVehicles. handleResponse also calls this after
		 // delete and lock replies, so listView must already exist by then.
		 if(!User.checkLogin(this, true)) {
			 	Msg_MBGetVehicleReq req = new Msg_MBGetVehicleReq();
				req.user_id = User.getLocalUser().uid;
				MsgParams params = MsgParams.getMsgParams(519, 80, JSON.toJSONString(req));	
				Logger.d("carManagerUI req 获取车辆列表（刷新）：" + params);
				MessageSender2.getInstance().reqMessage(params);
				
				//获取锁车记录
				Msg_MBGetVehicleLockRecordReq reqlock = new Msg_MBGetVehicleLockRecordReq();
		    	reqlock.user_id = User.getLocalUser().uid;
		    	MsgParams paramslock = MsgParams.getMsgParams(539, 80, JSON.toJSONString(reqlock));
				MessageSender2.getInstance().reqMessage(paramslock);
		 }
		
    }
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onLockCardCheckBox( int position, boolean isChecked) {
		
		Logger.d("点击的position=" + position );	
		Logger.d("点击的isCheck=" + isChecked );
		
		Msg_MBLockVehicleReq req = new Msg_MBLockVehicleReq();
		req.user_id = User.getLocalUser().uid;
		// position indexes vehicles directly, exactly as the adapter passes it.
		req.vehicle_sn = vehicles.get(position).sn;
		req.is_lock = isChecked ? 2 : 1;// 1 解锁，2 上锁
		// lockState and clickedPosition are saved before sending because the 542 reply reads them
		// to choose its toast and its error handling.
		lockState = req.is_lock ;
		clickedPosition = position;
		
		Logger.d("点击的clickposition=" + clickedPosition );
		
		// The dialog stays up until handleResponse dismisses it on the next reply.
		progressDialog.showProgressDlg();

		MsgParams params = MsgParams.getMsgParams(541, 80, JSON.toJSONString(req));
		MessageSender2.getInstance().reqMessage(params);
		
	}

	/**
	 * 点击删除车辆item按钮的回调
	 */
	@Override
	public void onDelVehicless(Vehicless vehicless) {
		Logger.d("删除vehicless " + vehicless);
		// Nothing is sent unless User.checkLogin(context, true) returns false;
		// pendingDeleteVehicle is set before sending so the 522 reply can compare it.
		if(!User.checkLogin(context, true)) {
			this.pendingDeleteVehicle =  vehicless;
			Msg_MBSubmitVehicleReq req = new Msg_MBSubmitVehicleReq();
			req.user_id = User.getLocalUser().uid;
			// The deletion goes out as a vehicle-submit request with a single entry copied from
			// the vehicle and op_flag 3; the source field serie_id feeds the request field
			// series_id.
			ArrayList<Msg_MBSubmitVehicleReq_vehicle> vs = new ArrayList<Msg_MBSubmitVehicleReq_vehicle>();
			Msg_MBSubmitVehicleReq_vehicle v = new Msg_MBSubmitVehicleReq_vehicle();
			v.buy_time = vehicless.buy_time;
			v.engine_sn = vehicless.engine_sn;
			v.frame_sn = vehicless.frame_sn;
			v.height = vehicless.height;
			v.note = vehicless.note;
			v.op_flag = 3;
			v.price = vehicless.price;
			v.series_id = vehicless.serie_id;
			v.sn = vehicless.sn;
			v.spec_id = vehicless.spec_id;
			v.year = vehicless.year;
			v.vehicle_id = vehicless.vehicle_id;
			vs.add(v);
			req.vehicles = vs;
			MsgParams params = MsgParams.getMsgParams(521, 80, JSON.toJSONString(req));
			Logger.d("carManagerUI req 删除：" + params);
			MessageSender2.getInstance().reqMessage(params);
		}
	}



}
