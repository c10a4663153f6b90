/*
 * First screen of the card application: shows the introduction layout and, when the park row is
 * tapped, registers itself with BaseApplication and opens PickParkByKeywordUI with the
 * select-parking action.
 */
package com.pelvano.park.ui.micard;

import android.content.Intent;
import android.view.View;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.ui.PickParkByKeywordUI;
import com.pelvano.park.utils.ActivityUtils;

/**
 * 米卡申请第一步：说明申请步骤，选择停车场。
 * The park is picked in PickParkByKeywordUI (action_select_parking), which goes on to
 * SelectCardTypeUI and MiCardApply02UI.
 */
public class MiCardApply01UI extends BaseUI {

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(context, R.layout.frg_mi_card_apply01, null);
        view.findViewById(R.id.ll_apply_select_park).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("米卡申请");
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);
        // Unlike MiCardApply02UI, this screen needs no intent data, so it always moves on to state
        // 4.
        state = 4;
        refreshView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_apply_select_park) {
            // 选择停车场后选择卡类型；申请成功后 BaseApplication.clear() 关闭这一串界面
            Intent intent = new Intent();
            intent.setAction("action_select_parking");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            BaseApplication.addActivity(this);
            // ActivityUtils sets the target class explicitly, so the action and category do not
            // choose the screen; they travel to PickParkByKeywordUI inside the Intent.
            ActivityUtils.goToActivityFromRight2Left(context, PickParkByKeywordUI.class, intent);
        }
    }
}
