package com.pelvano.park.handler.msg.push;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.helper.AlertDialogBuilder;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

/**
 * @function 下线推送（OLMSG_StateIssued, 0x0003）：服务器通知本端用户已被下线
 */
public class OLMSG_StateIssued {

    public long uid;//用户id
    public int state;//状态
    public int type;//下线原因类型
    public long time;//下线时间
    public String msg;//下线原因

    /**
     * The local login is dropped as on logout, then the reason (msg, or a default text) is shown on
     * the main screen, or as a toast when the main screen is not open.
     */
    public void show() {
        Logger.debug("OLMSG_StateIssued", "show " + this);
        User.clearUser();
        Vehicless.clearDefaultVehicles();
        EventDispatcher.getInstance().post(EventType.logout);

        String text = TextUtils.isEmpty(msg) ? "您的账号已下线，请重新登录" : msg;
        Activity activity = MainUI.instance;
        if (activity == null) {
            ToastUtil.getToastUtilInstance().show(text);
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity).builder();
        builder.setCancelable(false);
        builder.setTitle("下线通知");
        builder.setMsg(text);
        builder.show();
    }

    @Override
    public String toString() {
        return "OLMSG_StateIssued{" +
                "uid=" + uid +
                ", state=" + state +
                ", type=" + type +
                ", time=" + time +
                ", msg='" + msg + '\'' +
                '}';
    }
}
