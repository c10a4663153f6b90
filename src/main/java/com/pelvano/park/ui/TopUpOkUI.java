/*
 * Shows that a top-up succeeded, with the amount from the "top_up_money_key" extra and the local
 * user's name. The back button is hidden, so the OK button is the way out; it closes the screen
 * with a left-to-right transition.
 */
package com.pelvano.park.ui;

import android.view.View;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.utils.ActivityUtils;

public class TopUpOkUI extends BaseUI {

    private TextView nameText;
    private TextView moneyText;

    @Override
    protected View onInitSuccessView() {
        View v = View.inflate(context, R.layout.activity_topup_money_ok_ui, null);
        nameText = (TextView) v
                .findViewById(R.id.activity_topup_money_ok_ui_name);
        moneyText = (TextView) v
                .findViewById(R.id.activity_topup_money_ok_tv_money);
        v.findViewById(R.id.activity_topup_money_ok_btn_ok).setOnClickListener(
                this);
        return v;
    }

    @Override
    public void initData() {

        super.initData();
        rightButton.setVisibility(View.GONE);
        titleText.setText("充值成功");
        bottomText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        // The view state is updated before the amount is read, so the text views from
        // onInitSuccessView exist by then.
        updateViewState();

        // A missing extra gives 0, which displays as "0.0元".
        double p = intent.getDoubleExtra("top_up_money_key", 0);
        moneyText.setText(p + "元");
        nameText.setText(User.getLocalUser().getUsername());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.activity_topup_money_ok_btn_ok) {
            ActivityUtils.finishFromLeft2Right(context);
        }
    }
}
