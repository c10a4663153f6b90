/*
 * Reports a completed share to the server. On completion it builds a report with the user id, the
 * current UTC seconds and the platform name, then sends it with codes 563 and 80. Errors and
 * cancellations send nothing.
 */
package com.pelvano.park.ui.me;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBAPPRecommendedReport;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.utils.TimeUtil;

import java.util.HashMap;

/**
 * 分享完成的 监听器
 */
class ShareCompleteListener implements PlatformActionListener {

    final AboutUI ui;

    ShareCompleteListener(AboutUI ui) {
        this.ui = ui;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Msg_MBAPPRecommendedReport msg = new Msg_MBAPPRecommendedReport();
        msg.user_id = User.getLocalUser().uid;
        msg.op_time =TimeUtil.currentUTCSec();
        // The remark carries the platform's name, which is the only per-share detail in the
        // report.
        msg.remark = platform.getName();
        MsgParams params = MsgParams.getMsgParams(563, 80, JSON.toJSONString(msg));
        MessageSender2.getInstance().reqMessage(params);
    }

    /**
     * A failed share is not reported.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * A cancelled share is not reported either.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }
}
