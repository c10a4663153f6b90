/*
 * A payment-method picker inflated from include_pay_way_layout. It shows a collapsed summary that
 * expands on tap into four rows: balance, WeChat, UnionPay and Alipay, each with a checkbox.
 * onClick keeps the checkboxes exclusive by checking the tapped one and clearing the other three.
 * It records the choice in selectWay as 4 for balance, 1 for WeChat, 3 for UnionPay and 2 for
 * Alipay. Call setMoney with the amount before the user taps, because while money is zero only
 * balance can be chosen. Callers read the result through getSelectWay.
 */
package com.pelvano.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelvano.park.R;
import com.pelvano.park.utils.Logger;

/**
 * 选择支付方式的自定义View
 */
public class PayWayView extends LinearLayout implements View.OnClickListener {

    public PayWayView(Context context) {
        super(context);
        // The context is stored before initView because inflation needs it.
        this.context = context;
        this.initView();
    }

    private CheckBox balanceCheck;
    private CheckBox wechatCheck;
    private CheckBox unionCheck;
    private CheckBox alipayCheck;

    private View collapsedView;
    private View expandedView;

    public PayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    private double money;

    private Context context;

    /**
     * The default is 4, the balance code, so getSelectWay returns 4 before any tap.
     */
    private int selectWay = 4;

    // 设置金额，如果传过来的钱小于等于零，设置为0
    public void setMoney(double money) {
        // Zero and negative amounts are stored as 0; for example, setMoney(-3.5) stores 0. money
        // also starts at 0, so the WeChat, UnionPay and Alipay rows refuse taps until a positive
        // amount is set.
        if (money <= 0) {
            this.money = 0;
        } else {
            this.money = money;
        }
    }

    // 金额是否为零
    private boolean isMoneyZero() {
        // An exact comparison is enough because setMoney writes the literal 0 for every
        // non-positive input. A small positive amount such as 0.001 still counts as non-zero.
        if (money == 0) {
            return true;
        } else {
            return false;
        }

    }

    // 初始化布局
    private void initView() {

        // The layout is inflated without a parent and is attached only once, by addView at the end
        // of this method.
        View dialogContainer = View.inflate(context, R.layout.include_pay_way_layout,
                null);
        // 点击后展开支付方式
        View payTypeLayout = dialogContainer.findViewById(R.id.ll_pay_way);
        payTypeLayout.setOnClickListener(this);
        // 收缩状态布局
        this.collapsedView =  dialogContainer.findViewById(R.id.rl_pay_way_collapsed);
        // 展开布局
        this.expandedView = dialogContainer.findViewById(R.id.ll_pay_way_expanded);

        // 获得余额支付的按钮
        View balanceBtn = (View) dialogContainer.findViewById(R.id.rl_pay_balance);
        this.balanceCheck = (CheckBox) dialogContainer.findViewById(R.id.ck_pay_balance);

        // 获得微信支付的按钮
        View wechatBtn = (View) dialogContainer.findViewById(R.id.rl_pay_wechat);
        this.wechatCheck = (CheckBox) dialogContainer.findViewById(R.id.ck_pay_wechat);

        // 获得银联的按钮
        View unionBtn = (View) dialogContainer.findViewById(R.id.rl_pay_union);
        this.unionCheck = (CheckBox) dialogContainer.findViewById(R.id.ck_pay_union);

        // 获得支付宝支付的按钮
        View alipayBtn = (View) dialogContainer.findViewById(R.id.rl_pay_alipay);
        this.alipayCheck = (CheckBox) dialogContainer.findViewById(R.id.ck_pay_alipay);

        // 设置点击事件
        balanceBtn.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        unionBtn.setOnClickListener(this);
        alipayBtn.setOnClickListener(this);

        this.addView(dialogContainer);

    }

    // 获得支付的方式
    public int getSelectWay() {
        return this.selectWay;
    }

    @Override
    public void onClick(View v) {

        // Expanding works in one direction only: no branch here hides expandedView or shows
        // collapsedView again.
        if (v.getId() == R.id.ll_pay_way) {
            // 隐藏收缩状态布局
            this.collapsedView.setVisibility(View.GONE);
            // 显示展开布局
            this.expandedView .setVisibility(View.VISIBLE);

        }
        // 选中余额支付
        else if ((R.id.rl_pay_balance) == v.getId()) {
            // Balance is always accepted, even when the amount is zero.
            this.balanceCheck.setChecked(true);
            this.wechatCheck.setChecked(false);
            this.unionCheck.setChecked(false);
            this.alipayCheck.setChecked(false);
            this.selectWay = 4;

        }

        // 选中微信支付
        else if ((R.id.rl_pay_wechat) == v.getId()) {

            // 如果金额是零，不让点击
            if (this.isMoneyZero()) {
                // The early return skips the checkbox changes, the selectWay update and the log.
                // With money at 0, a WeChat tap leaves the previous code in place, for example 4.
                return;
            }
            this.wechatCheck.setChecked(true);

            this.balanceCheck.setChecked(false);
            this.unionCheck.setChecked(false);
            this.alipayCheck.setChecked(false);
            this.selectWay = 1;
        }
        // 选中银联支付
        else if ((R.id.rl_pay_union) == v.getId()) {
            // 如果金额是零，不让点击
            if (this.isMoneyZero()) {
                return;
            }
            this.unionCheck.setChecked(true);
            this.wechatCheck.setChecked(false);
            this.balanceCheck.setChecked(false);
            this.alipayCheck.setChecked(false);
            this.selectWay = 3;
        }
        // 选中支付宝支付
        else if ((R.id.rl_pay_alipay) == v.getId()) {
            // 如果金额是零，不让点击
            if (this.isMoneyZero()) {
                return;
            }
            this.alipayCheck.setChecked(true);
            this.wechatCheck.setChecked(false);
            this.unionCheck.setChecked(false);
            this.balanceCheck.setChecked(false);
            this.selectWay = 2;
        }

        // This logs after an expand tap and after each accepted choice, but not after a refused
        // one.
        Logger.debug("当前支付方式是 ：" + this.selectWay);
    }
}
