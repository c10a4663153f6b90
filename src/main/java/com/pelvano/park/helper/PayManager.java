/*
 * Single entry point for payments: order placement is passed straight to the handler.pay
 * PayManager, and each of the three channels calls PaymentStandIn.pay with its own argument and
 * reports the outcome in its own way. aliPay runs the call on a new thread and posts the result
 * back through a main-looper Handler, while WeixinPay and cupPay post the call itself onto the
 * main looper. WeChat results leave as events, Alipay results as a handleServerData flag, and
 * UnionPay results as an Intent that cupPay feeds into cupPayActivityForResult.
 */
package com.pelvano.park.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.pay.PayRequest;
import com.pelvano.park.handler.pay.WeixinPayInfo;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

import payment.PaymentStandIn;

/**
 * 支付管理：下单交给 handler.pay.PayManager，支付交给第三方（支付宝、微信、银联）。
 * 支付宝的结果回到 handler.pay.PayCallback.handleServerData（0 为已支付），
 * 微信的结果以 wetxin_pay_ok / wetxin_pay_fail 事件发出，
 * 银联的结果以 pay_result 交给 cupPayActivityForResult。
 */
public class PayManager
{
    /**
     * 银联支付返回结果的 key 与取值
     */
    static final String CUP_PAY_RESULT = "pay_result";
    static final String CUP_SUCCESS = "success";
    static final String CUP_FAIL = "fail";
    static final String CUP_CANCEL = "cancel";
    /**
     * Request code on the result that cupPay builds itself; cupPayActivityForResult does not check
     * it.
     */
    static final int CUP_REQUEST_CODE = 10;

    private static PayManager instance;

    final String tag = getClass().getSimpleName();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on first use; the inner check stops two threads that both saw null from each
     * creating an instance.
     */
    public static PayManager getInstance()
    {
        if (instance == null)
        {
            synchronized (PayManager.class)
            {
                if (instance == null)
                    instance = new PayManager();
            }
        }
        return instance;
    }

    private PayManager()
    {
    }

    /**
     * 向支付服务器下单，结果回到 callback.handleServerData(flag, reqCode, json)
     */
    public void requestPay(com.pelvano.park.handler.pay.PayCallback callback, int reqCode, PayRequest data, Context context)
    {
        com.pelvano.park.handler.pay.PayManager.getInstance().requestPay(callback, reqCode, data, context);
    }

    /**
     * 支付宝支付。支付在后台线程进行，结果在主线程回到 callback.handleServerData(flag, reqCode, result)，
     * flag 为 0 表示已支付。
     */
    public void aliPay(final Activity activity, final String payInfo,
                       final com.pelvano.park.handler.pay.PayCallback callback, final int reqCode)
    {
        Logger.debug(tag, "aliPay, reqCode: " + reqCode);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the main thread; only the posted Runnable touches the toast and the
                // callback.
                final boolean paid = PaymentStandIn.pay(PaymentStandIn.Channel.ALIPAY, payInfo);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.debug(tag, "aliPay result, paid: " + paid);
                        if (!paid)
                            ToastUtil.getToastUtilInstance().show(activity, "支付失败");
                        if (callback != null)
                            callback.handleServerData(paid ? 0 : 1, reqCode, paid ? "支付成功" : "支付失败");
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付。结果以 wetxin_pay_ok（data 为预支付单号）或 wetxin_pay_fail 事件发出。
     */
    public void WeixinPay(Activity activity, final WeixinPayInfo info)
    {
        Logger.debug(tag, "WeixinPay, " + info);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the main looper; the event carries errCode 0 or 1 and the prepay id in
                // both cases.
                boolean paid = PaymentStandIn.pay(PaymentStandIn.Channel.WEIXIN, info.prepayId);
                EventExtra extra = new EventExtra();
                extra.errCode = paid ? 0 : 1;
                extra.data = info.prepayId;
                EventDispatcher.getInstance().post(paid ? EventType.wetxin_pay_ok : EventType.wetxin_pay_fail, extra);
            }
        });
    }

    /**
     * 银联支付，tn 为交易流水号。结果作为 pay_result 交给 cupPayActivityForResult，
     * 由发起支付的 activity（CupPayListener）接收。
     */
    public void cupPay(final Activity activity, final String tn)
    {
        Logger.debug(tag, "cupPay, tn: " + tn);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                boolean paid = PaymentStandIn.pay(PaymentStandIn.Channel.UNIONPAY, tn);
                Intent data = new Intent();
                // This path only ever writes success or fail, never cancel, and always reports
                // RESULT_OK.
                data.putExtra(CUP_PAY_RESULT, paid ? CUP_SUCCESS : CUP_FAIL);
                // The result reaches a listener only if the activity implements CupPayListener;
                // otherwise it is logged and dropped.
                if (activity instanceof CupPayListener)
                    cupPayActivityForResult(CUP_REQUEST_CODE, Activity.RESULT_OK, data, (CupPayListener) activity);
                else
                    Logger.error(tag, "cupPay, activity is not a CupPayListener");
            }
        });
    }

    /**
     * 处理银联支付返回：pay_result 为 success、fail 或 cancel；没有 pay_result 的返回不处理。
     */
    public void cupPayActivityForResult(int requestCode, int resultCode, Intent data, CupPayListener listener)
    {
        if (data == null || listener == null)
            return;
        Bundle extras = data.getExtras();
        String result = extras == null ? null : extras.getString(CUP_PAY_RESULT);
        // Results without pay_result, such as an Intent with no extras, are ignored.
        if (result == null)
            return;
        Logger.debug(tag, "cupPay result: " + result);
        // Matching ignores case, so "SUCCESS" also calls onSuccess; any other value calls nothing.
        // Only pay_result decides; requestCode and resultCode are not consulted.
        if (CUP_SUCCESS.equalsIgnoreCase(result))
            listener.onSuccess();
        else if (CUP_FAIL.equalsIgnoreCase(result))
            listener.onFail();
        else if (CUP_CANCEL.equalsIgnoreCase(result))
            listener.onCancel();
    }
}
