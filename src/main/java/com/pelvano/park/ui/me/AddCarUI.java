/*
 * Form for binding a vehicle. Province and letter come from the two plate pickers, and brand and
 * series from SelectCarByBrandUI, each matched by request code in onActivityResult. The province
 * is also filled once from the first location fix. submitVehicle checks the inputs and the login,
 * then sends one vehicle record through MessageSender2. The reply arrives in handleResponse, which
 * on success broadcasts addCarOk and closes the screen.
 */
package com.pelvano.park.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.keyboard.CustomKeyboard;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq_vehicle;
import com.pelvano.park.handler.msg.appbean.Series;
import com.pelvano.park.handler.msg.appbean.VehicleBrands;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.StringUtils;
import com.pelvano.park.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 绑定汽车,填写汽车信息 <br/>
 * 
 */
public class AddCarUI extends BaseUI {
	/** 品牌和车系 */
	private TextView brandSeriesText;
	private EditText plateEdit;
	/**
	 * The brand and series are both set from request 66, and both must be non-null before
	 * submitVehicle will send anything.
	 */
	private VehicleBrands vehicleBrand;
	private Series vehicleSeries;
	 /** 车牌省份和字母 */
	private TextView provinceText, letterText;
	
	/**
	 * This keyboard helper drives the plate input field.
	 */
	private CustomKeyboard keyboardHelper;
	
	/**
	 * Ensures that location is requested only on the first onStart.
	 */
	private boolean firstLocate=true ;
 
	/**
	 * The vehicle size is sent as-is. A value of 0 blocks submission.
	 */
	int carSize = 1;
	/**
	 * Index into CAR_TYPES. The dialog receives it as the 1-based string carSizeIndex+1.
	 */
	int carSizeIndex = 0;
	/** 车辆类型 */
	TextView carTypeText;
	/** 车辆类型说明 */
	static String[] CAR_TYPES = { "小型车", "中型车", "大型车" };

	@Override
	protected View onInitSuccessView() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		titleText.setText(resources.getString(R.string.add_car));
		View view = View.inflate(this, R.layout.ui_add_car, null);
		brandSeriesText = (TextView) view.findViewById(R.id.brand_et);
		plateEdit = (EditText) view.findViewById(R.id.add_car_plate);

		view.findViewById(R.id.edit_check_name).setOnClickListener(this);
		view.findViewById(R.id.add_car_button).setOnClickListener(this);
		 
		//车型选择 
		carTypeText = (TextView) view.findViewById(R.id.car_type_text);
        // The form starts showing the first car type, which matches carSize 1.
        carTypeText.setText(CAR_TYPES[0]);
		view.findViewById(R.id.car_type_button).setOnClickListener(this);
		 
		provinceText=(TextView) view.findViewById(R.id.province_text);
		letterText=(TextView) view.findViewById(R.id.letter_text);
		provinceText.setOnClickListener(this);
		letterText.setOnClickListener(this);
		// The letter defaults to "B". The province stays empty until the location fix or the
		// picker fills it.
		letterText.setText("B");
		provinceText.setText("");
		
		KeyboardView keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
		keyboardHelper = new CustomKeyboard((Activity)context, R.id.keyboard_view,R.xml.keyboard,keyboardView);
		keyboardHelper.registerEditText(plateEdit) ;
		
		return view;
	}
 
	@Override
	public void initData() {
		super.initData();
		// Sets the base screen state before refreshView redraws the screen.
		state = 4;
		refreshView();
		if(contentView!=null){
		  Logger.debug("mSuccessView!=null");
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		/** 车牌省份选择 */
		case R.id.province_text: //汉字选择
			// Request codes 67, 68 and 66 must match the branches in onActivityResult.
			startSelectActivity(AddCarSelect01.class,67);
			break;
		case R.id.letter_text: //字母选择
			startSelectActivity(AddCarSelect02.class,68);
			break;
		case R.id.edit_check_name://选择品牌车系
			openBrandSelect();
			break;
		case R.id.car_type_button:
			// A new dialog helper is built on each tap.
			DialogHelper dialogHelper = new DialogHelper(this);
			 
			dialogHelper.showBottomSelectDialog(new AddCarDialogListener(this),
					String.valueOf(carSizeIndex + 1), CAR_TYPES);
			break;
		case R.id.add_car_button:
			Logger.error("onClick") ;
			submitVehicle();
			break;
		default:
			break;
		}
	}
	
	/** 
	 * 获取车辆类型编号：1小型，2中型，3大型，默认1
	 */
	int getCarTypeIndex(String carType){
		// Matches the name against CAR_TYPES. For example, the third entry gives 3, while any
		// unknown name, including null, gives 1.
		int index=1;
		try {
			if(CAR_TYPES[1].equals(carType)){
				index=2;
			}
			if(CAR_TYPES[2].equals(carType)){
				index=3;
			} 
		} catch (Exception e) {
			index=1;
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * Checks run in this order: series chosen, full plate present, size non-zero, then login. Each
	 * failure shows a toast or returns before anything is sent.
	 */
	private void submitVehicle() {
		if(vehicleBrand==null||vehicleSeries==null){
			 ToastUtil.getToastUtilInstance()
				.show(this, "请选择车系");
			 return;
		}
		
		String province=provinceText.getText().toString().trim();
		String letter=letterText.getText().toString().trim();
		// The plate body has its blanks removed and is upper-cased before the length check.
		String plateNumber=StringUtils.replaceBlank(plateEdit.getText().toString().trim());
		plateNumber=plateNumber.toUpperCase();
		if (TextUtils.isEmpty(province)||TextUtils.isEmpty(letter)||TextUtils.isEmpty(plateNumber)) {
			ToastUtil.getToastUtilInstance()
					.show(this, "请填写完整车牌号");
			return;
		}

		if (carSize == 0) {
			ToastUtil.getToastUtilInstance().show(this, "请选择车型");
			return;
		}
		// A true result from checkLogin stops submission.
		if (User.checkLogin(this, true)) {		
			return;
		}
		
		Msg_MBSubmitVehicleReq msg_req = new Msg_MBSubmitVehicleReq();
		msg_req.user_id = User.getLocalUser().uid;
		// 车辆信息
		List<Msg_MBSubmitVehicleReq_vehicle> vehicles = new ArrayList<Msg_MBSubmitVehicleReq_vehicle>();
		Msg_MBSubmitVehicleReq_vehicle vehicle = new Msg_MBSubmitVehicleReq_vehicle();
		vehicle.size = carSize;
		vehicle.op_flag = 1;
		// The plate is joined without separators. For example, province "X", letter "B" and body
		// "12345" give "XB12345".
		vehicle.sn=province+letter+plateNumber;
		vehicle.series_id=vehicleSeries.serie_id;
		vehicles.add(vehicle);
		msg_req.vehicles = vehicles;

		// The request is sent as JSON. Its reply is handled in handleResponse under resCode 522.
		MsgParams msgParams = MsgParams.getMsgParams(
				521,
				80,
				JSON.toJSONString(msg_req));
		Logger.debug("添加车辆 请求：" + msgParams);
		MessageSender2.getInstance().reqMessage(msgParams);
	}
	// 首次启动时定位，定位结果用于填充车牌省份
	@Override
	protected void onStart() {
		// The location result returns later as a getMyLocation event in dispatchEvent.
		super.onStart();
		if(firstLocate){
			firstLocate=false;
			parkHelper.locate();
		}
	}
	
	private void openBrandSelect(){
		startSelectActivity(SelectCarByBrandUI.class, 66);
	}
	
	/** 跳转且回传数据 */
	private void startSelectActivity(Class c,int requestCode){
		// The caller's requestCode comes back in onActivityResult to tell apart which picker
		// answered.
		Intent intent=new Intent(this,c) ;
		startActivityForResult(intent, requestCode); // requestCode 请求码,用于标识请求来源
		overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
	}
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Cancelled or empty results are only logged, so the form keeps its previous values.
        if(resultCode != RESULT_OK){  
            Logger.error("resultCode != RESULT_OK");  
        }else{  
           if(data==null){
        	   Logger.error("data == null");
           }else{
        	   Logger.debug("data "+data.getStringExtra("selectCarNumber")); 
        	   if(66==requestCode){//品牌车系
        		   // Both fields are overwritten even when an extra is missing, but the label
        		   // changes only when both are present.
        		   vehicleBrand=(VehicleBrands) data.getSerializableExtra("Brand") ;
        		   vehicleSeries=(Series) data.getSerializableExtra("series") ;
					if (vehicleBrand!=null&&vehicleSeries!=null) {
						brandSeriesText.setText(vehicleBrand.name+"-"+vehicleSeries.name);
					}
        	   }else if(67==requestCode){
        		  String s= data.getStringExtra("selectCarNumber");
        		  Logger.debug("s = "+s);
        		  provinceText.setText(s) ;
        	   }else if(68==requestCode){
        		   String s= data.getStringExtra("selectCarNumber");
        		   Logger.debug("s = "+s);
        		   letterText.setText(s) ;
        	   }
           } 
        }  
    } 

	@Override
	protected void dispatchEvent(EventType eventType, EventExtra data) {
		super.dispatchEvent(eventType, data);
		Logger.debug("AddCardUi onHandlerReceiver");
		// When the location event arrives, it fills the province with the short province name,
		// replacing any value already shown.
		if (eventType == EventType.getMyLocation) {
			if (parkHelper != null && parkHelper.lastLocation != null) {
				String position= parkHelper.getShortProvince();
				if(provinceText!=null){
					provinceText.setText(position) ;
				}
			}
		}
	}

	@Override
	protected void handleMsgTimeout(EventExtra data1) {
		super.handleMsgTimeout(data1);
		// A timed-out request puts the screen into state 6.
		state = 6;
		refreshView();
	}

	@Override
	protected void handleResponse(EventExtra data1) {
		super.handleResponse(data1);
		// Success requires both non-null data and errCode 0, and only resCode 522 is acted on. The
		// addCarOk event is posted before finish so that listeners learn of the new vehicle.
		if (data1.data != null && data1.errCode == 0) {
			String res = (String) data1.data;
			switch (data1.resCode) {
			case 522:
				Logger.debug("添加车辆 响应：" + res);
				ToastUtil.getToastUtilInstance().show(
						this, "添加成功！");
				  EventDispatcher.getInstance().post(EventType.addCarOk)  ;
				finish();
				break;
			}
		} else {
			// This errCode alone gets the already-bound message. Every failure then sets state 6.
			if(5242907 == data1.errCode){
				ToastUtil.getToastUtilInstance().show(
						"该车辆已被您绑定或已被其它用户绑定");
			}
			state = 6;
			refreshView();
		}

	}
}
