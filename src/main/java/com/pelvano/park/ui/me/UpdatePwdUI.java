/*
 * Screen for changing the login password, with old and new password fields that must each pass a
 * minimum-length validator before anything is sent. On save it sends a change request through
 * MessageSender2 holding MD5 digests of both passwords and a session value derived from the user
 * id and the old digest, rather than the typed text. Replies reach handleResponse and
 * handleMsgTimeout, which both set the shared state field and call refreshView. Only an error-free
 * response with resCode 164 shows a success toast and closes the screen.
 */
package com.pelvano.park.ui.me;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andreabaccega.widget.FormEditText;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_OnModeModifyLogPwdReq;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.utils.validator.PasswordValidator;

/**
 * 功能：修改登录密码
 */
public class UpdatePwdUI extends BaseUI {
    /**
     * Both fields get the same PasswordValidator, so save is blocked unless each passes
     * testValidity.
     */
    private FormEditText oldPwdEdit, newPwdEdit;
    private TextView showPwdToggle;

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(context, R.layout.activity_change_pwd, null);
        view.findViewById(R.id.button_save_change_driver_reg).setOnClickListener(this);
        oldPwdEdit = (FormEditText) view.findViewById(R.id.edit_old_change_pwd);
        newPwdEdit = (FormEditText) view.findViewById(R.id.edit_new_change_pwd);
        showPwdToggle = (TextView) view.findViewById(R.id.tv_show_pwd_toggle);
        // Starts unselected to match the masked default; onClick reads this selected flag as the
        // show/hide state, so flag and fields must stay in step.
        showPwdToggle.setSelected(false);
        showPwdToggle.setOnClickListener(this);
        oldPwdEdit.addValidator(new PasswordValidator("密码最少输入6位"));
        newPwdEdit.addValidator(new PasswordValidator("密码最少输入6位"));
        return view;
    }

    @Override
    public void initData() {
        titleText.setText(resources.getString(R.string.change_pwd));
        bottomText.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        state = 4;
        refreshView();
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        if (v.getId() == R.id.tv_show_pwd_toggle) {
            // Flips the flag first; the branch below reads the new value, where selected means
            // both fields show plain text.
            showPwdToggle.setSelected(showPwdToggle.isSelected() ? false : true);
            if (showPwdToggle.isSelected()) {
                oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

        } else if (v.getId() == R.id.button_save_change_driver_reg) {
            // The || short-circuits, so if the old password fails, the new field is not checked
            // this time.
            if (!oldPwdEdit.testValidity() || !newPwdEdit.testValidity()) {
                return;
            }

            // Trimming happens after validation, so surrounding spaces are stripped from what gets
            // hashed.
            final String oldPwd = oldPwdEdit.getText().toString().trim();
            final String newPwd = newPwdEdit.getText().toString().trim();

            // The request is built only when User.checkLogin(this, true) returns false.
            if (!User.checkLogin(UpdatePwdUI.this, true)) {
                Msg_OnModeModifyLogPwdReq req = new Msg_OnModeModifyLogPwdReq();
                req.new_pwd = UserValidator.getMd5(newPwd);
                req.old_pwd = UserValidator.getMd5(oldPwd);
                // The two-argument getMd5 takes the uid as text plus the old-password digest, so
                // old_pwd must be assigned before this line.
                req.sess = UserValidator.getMd5(User.getLocalUser().uid + "", req.old_pwd);
                req.uid = User.getLocalUser().uid;

                // req is serialized with fastjson and sent with the fixed codes 163 and 16;
                // handleResponse acts only on resCode 164.
                MsgParams params = MsgParams.getMsgParams(163, 16, JSON.toJSONString(req));
                // state stays at 5 while waiting, until the timeout or response handler sets it to
                // 6.
                state = 5;
                refreshView();
                Logger.debug("更改密码 请求： " + params);
                MessageSender2.getInstance().reqMessage(params);
            }
        }
    }

    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        super.handleMsgTimeout(extra);
        state = 6;
        refreshView();
    }


    /**
     * 收到返回消息
     *
     * @param extra
     */
    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);
        // A missing payload or non-zero errCode just ends the wait, with no toast.
        if (extra == null || extra.data == null || extra.errCode != 0) {
            state = 6;
            refreshView();
            return;
        }
        String json = (String) extra.data;
        switch (extra.resCode) {
            case 164:
                state = 6;
                refreshView();
                Logger.debug("更改密码响应： json =" + json);
                ToastUtil.getToastUtilInstance().show(context, "修改成功");
                // The screen closes only after a 164 reply; other resCodes leave state and the
                // screen as they are.
                finish();
                break;
            default:
                break;
        }
    }


}
