/*
 * Second step of the card application: initData reads the park and derives the card type from the
 * action, then state 4 lets onInitSuccessView fill the form with the park name, card label and,
 * when known, the login phone and default plate. submitApply checks name, mobile and plate in that
 * order, toasts on the first failure, and sends request 523 as JSON in state 5. A timeout or any
 * 524 reply moves to state 6; only an error-free 524 posts micard_changed and closes the
 * application screens.
 */
package com.pelvano.park.ui.micard;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBApplyParkCardReq;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 米卡申请第二步：填写申请人信息并提交申请（523，回复 524）。
 * Opened by SelectCardTypeUI with the park under PARK_KEY; the action tells the card type:
 * ACTION_TMP_MONTHLY is type 1, ACTION_FIXATION_MONTHLY type 2.
 */
public class MiCardApply02UI extends BaseUI {

    /**
     * Null until initData reads PARK_KEY; onInitSuccessView and submitApply dereference it, so
     * both depend on initData having found it.
     */
    private Parks park;
    /**
     * 1: 月卡（Cards.CARD_TYPE_MONTH），2: 固定车位卡（Cards.CARD_TYPE_PU）
     */
    private int cardType = 2;

    private TextView parkNameText;
    private TextView cardTypeText;
    private EditText userNameEdit;
    private EditText mobileEdit;
    private EditText plateEdit;
    private EditText addressEdit;
    private EditText remarkEdit;

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(context, R.layout.frg_mi_card_apply02, null);
        parkNameText = (TextView) view.findViewById(R.id.tv_park_name);
        cardTypeText = (TextView) view.findViewById(R.id.tv_card_type);
        userNameEdit = (EditText) view.findViewById(R.id.et_username);
        mobileEdit = (EditText) view.findViewById(R.id.et_phone);
        plateEdit = (EditText) view.findViewById(R.id.et_car_sn);
        addressEdit = (EditText) view.findViewById(R.id.et_address);
        remarkEdit = (EditText) view.findViewById(R.id.et_remark);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);

        // park must be non-null here; initData returns before refreshView without it.
        parkNameText.setText(park.name);
        // Type 1 gets the fix_monthly_card label, any other type the fix_parking_card label.
        cardTypeText.setText(cardType == 1 ? R.string.fix_monthly_card : R.string.fix_parking_card);

        // 默认填入登录手机号和默认车辆
        User user = User.getLocalUser();
        // Prefilled values are only defaults; the user can edit them before submitting.
        if (user != null && !TextUtils.isEmpty(user.phone)) {
            mobileEdit.setText(user.phone);
        }
        Vehicless vehicle = Vehicless.getLocalDefaultVehicles();
        if (vehicle != null && !TextUtils.isEmpty(vehicle.sn)) {
            plateEdit.setText(vehicle.sn);
        }
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("米卡申请");
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        try {
            // Wrapped because the intent may be null, and reading from it then throws; the method
            // then returns without reaching state 4.
            park = (Parks) intent.getSerializableExtra("PARK_KEY");
        } catch (Exception e) {
            Logger.error("intent == null?");
            return;
        }
        if (park == null) {
            Logger.error("parks == null");
            return;
        }
        // Any action other than ACTION_TMP_MONTHLY, including none, gives type 2.
        if ("ACTION_TMP_MONTHLY".equals(intent.getAction())) {
            cardType = 1;
        } else {
            cardType = 2;
        }
        state = 4;
        refreshView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            submitApply();
        }
    }

    private void submitApply() {
        String userName = userNameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        // Upper-casing makes a plate typed as "粤b12345" go out as "粤B12345"; the plate is only
        // checked for being empty.
        String plate = plateEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.getToastUtilInstance().show(context, resources.getString(R.string.input_username_please));
            return;
        }
        if (!ValidationUtil.isMobile(mobile)) {
            ToastUtil.getToastUtilInstance().show(context, resources.getString(R.string.enter_right_phone));
            return;
        }
        if (TextUtils.isEmpty(plate)) {
            ToastUtil.getToastUtilInstance().show(context, resources.getString(R.string.check_car_sn));
            return;
        }
        // A true result from checkLogin stops the submit here, so getLocalUser below is reached
        // only after this check.
        if (User.checkLogin(context, true)) {
            return;
        }
        Msg_MBApplyParkCardReq req = new Msg_MBApplyParkCardReq();
        req.park_id = park.park_id;
        req.user_id = User.getLocalUser().uid;
        req.user_name = userName;
        req.mobile = mobile;
        // Address and remark are optional and may be sent as empty strings.
        req.user_addr = addressEdit.getText().toString().trim();
        req.card_type = cardType;
        req.remark = remarkEdit.getText().toString().trim();
        // The request carries a list, but this form always sends exactly one plate.
        List<String> plates = new ArrayList<String>();
        plates.add(plate);
        req.vehicle_sn_list = plates;
        // State 5 is set before sending; handleMsgTimeout and handleResponse both move it on to 6.
        state = 5;
        refreshView();
        // Message code 523 with 80 as its second argument; the reply handled in handleResponse is
        // resCode 524.
        MsgParams params = MsgParams.getMsgParams(523, 80, JSON.toJSONString(req));
        Logger.debug("申请月卡 ：" + params);
        MessageSender2.getInstance().reqMessage(params);
    }

    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        super.handleMsgTimeout(extra);
        state = 6;
        refreshView();
    }

    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);
        // Replies to other requests also arrive here and are ignored, leaving the state unchanged.
        if (extra == null || extra.resCode != 524) {
            return;
        }
        // State 6 is set for failed replies too, before the error branch returns.
        state = 6;
        refreshView();
        if (extra.errCode != 0) {
            // The error toast comes from BaseUI.handleResponse.
            Logger.error("申请月卡失败 errCode =" + extra.errCode);
            return;
        }
        Logger.debug("申请月卡成功 ：" + extra.data);
        ToastUtil.getToastUtilInstance().show(context, "申请已提交，请等待审核");
        // 月卡列表刷新，关闭申请过程中的界面
        EventDispatcher.getInstance().post(EventType.micard_changed);
        // Closes the screens registered through BaseApplication.addActivity, such as
        // MiCardApply01UI, before this one finishes.
        BaseApplication.clear();
        finish();
    }
}
