/*
 * Sends the text typed by the user as one JSON message, then closes the screen once the reply with
 * resCode 566 arrives. The intent action chooses the title and hint. The commit button validates
 * the FormEditText, checks login, sets state 5 and sends through MessageSender2. Both the reply
 * handler and the timeout handler set state to 6.
 */
package com.pelvano.park.ui.me;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.andreabaccega.widget.FormEditText;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBCommentReport;
import com.pelvano.park.utils.TextLengthUtil;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.Logger;

/**
 * 建议反馈界面
 * 
 */
public class FeedbackUI extends BaseUI {
	private FormEditText contentEdit;

	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.ui_feedback, null);
		contentEdit = (FormEditText) view.findViewById(R.id.contentTextView);
		view.findViewById(R.id.btn_commit).setOnClickListener(this);
		// With a null intent or any other action, the title and hint set elsewhere stay unchanged.
		if (intent != null && "action_default".equals(intent.getAction())) {
			titleText.setText(resources.getString(R.string.feedback));
			contentEdit.setHint(resources.getString(R.string.feedback_hint));
		} else if (intent != null && "action_travelhistory_detail".equals(intent.getAction())) {
			titleText.setText(resources.getString(R.string.comment));
			contentEdit.setHint(resources.getString(R.string.comment_hint));
		}
		TextLengthUtil.lengthFilter(this,contentEdit,1000,"很抱歉，最多输入500个中文");
		return view;
	}

	@Override
	protected String showProgressDlgText() {
		return "正在提交...";
	}

	@Override
	public void initData() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		refreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			// Invalid input stops here, before the login check, so nothing is sent.
			if (!contentEdit.testValidity())
				return;
			String content = contentEdit.getText().toString().trim();
			// Login is checked only after validation passes; when checkLogin returns true, the
			// typed text is dropped without sending.
			if (User.checkLogin(this, true))
				return;
			Msg_MBCommentReport cmdReq = new Msg_MBCommentReport();
			cmdReq.content = content;
			cmdReq.user_id = User.getLocalUser().uid;
			MsgParams params = MsgParams.getMsgParams(565, 80, JSON.toJSONString(cmdReq));
			// State 5 is set before the request leaves and stays until a reply or a timeout moves
			// it to 6.
			state = 5;
			refreshView();
			Logger.debug("feedback ui 开始提交 ：MsgParams  :" + params);
			MessageSender2.getInstance().reqMessage(params);
			break;
		}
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
		// On failure only the state changes; no toast is shown and the screen stays open.
		if (extra == null || extra.data == null || extra.errCode != 0) {
			state = 6;
			refreshView();
			return;
		}
		switch (extra.resCode) {
		case 566:
			Logger.debug("feedback ui 提交成功！");
			// Success also sets state 6 before the toast, then the activity finishes.
			state = 6;
			refreshView();
			ToastUtil.getToastUtilInstance().show(context, "提交成功！");
			finish();
			break;
		}
	}
}
