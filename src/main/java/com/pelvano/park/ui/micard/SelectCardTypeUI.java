/*
 * Lets the user pick a monthly card type for the park passed as PARK_KEY, then moves on to
 * MiCardApply02UI. initData reads the park and returns early without refreshView when it is
 * missing. onInitSuccessView reads park.name and shows or hides the second option by the park's
 * permit_month_card_apply flag. The two option rows act as mutually exclusive toggles that set
 * selectedCardType. The next button forwards the park with an action string naming the chosen
 * type, or shows a toast when none is chosen.
 */
package com.pelvano.park.ui.micard;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

public class SelectCardTypeUI extends BaseUI {
    // 1: temporary monthly card, 2: fixed monthly card, -1: none selected
    private int selectedCardType = 2;
    private View applyLayout;
    private Parks park;
    private CheckBox tmpMonthlyCheck;
    private CheckBox fixedMonthlyCheck;

    @Override
    protected View onInitSuccessView() {
        View ct = View.inflate(context, R.layout.frg_mi_card_index, null);
        // tmpMonthlyCheck is bound to cb_miCard_fixation and toggled by the ll_miCard_fixation
        // row, which sets type 1.
        tmpMonthlyCheck = (CheckBox) ct.findViewById(R.id.cb_miCard_fixation);

        // 固定月卡的复选框
        fixedMonthlyCheck = (CheckBox) ct.findViewById(R.id.cb_miCard_temporary);
        TextView parkNameText = (TextView) ct.findViewById(R.id.tv_miCard_parkName);
        parkNameText.setText(park.name);

        ct.findViewById(R.id.ll_applyMiCard_FixationMiCard).setOnClickListener(this);
        // fixedMonthLayout is the ll_miCard_temporary row; updateMonthCardEntry gives it a click
        // listener only when applying is permitted.
        fixedMonthLayout = ct.findViewById(R.id.ll_miCard_temporary);
        ct.findViewById(R.id.ll_miCard_fixation).setOnClickListener(this);
        applyLayout = ct.findViewById(R.id.card_type_line1);
        ct.findViewById(R.id.ll_miCard_temporary);
        updateMonthCardEntry(park);
        return ct;
    }

    /**
     * permit_month_card_apply equal to 1 shows the apply line and the fixed-monthly row and makes
     * the row clickable; any other value hides both.
     */
    private void updateMonthCardEntry(Parks selectParks) {
        Logger.debug("选中的车辆 selectParks " + selectParks);
        if (selectParks.permit_month_card_apply == 1) {
            applyLayout.setVisibility(View.VISIBLE);
            fixedMonthLayout.setVisibility(View.VISIBLE);
            fixedMonthLayout.setOnClickListener(this);
        } else {
            applyLayout.setVisibility(View.GONE);
            fixedMonthLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("米卡申请");
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        // A failed extra read or a null park returns early, skipping refreshView.
        try {
            park = (Parks) intent.getSerializableExtra("PARK_KEY");
        } catch (Exception e) {
            Logger.error("intent == null?");
            return;
        }

        if (park == null) {
            Logger.error("parks == null");
            return;
        }

        refreshView();

    }

    /**
     * Assigned in onInitSuccessView before updateMonthCardEntry uses it there.
     */
    private View fixedMonthLayout;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_miCard_fixation:
                // Toggling this row always clears the other box; the type becomes 1 when checked
                // and -1 when unchecked, e.g. two taps give 1, then -1.
                tmpMonthlyCheck.setChecked(!tmpMonthlyCheck.isChecked());
                fixedMonthlyCheck.setChecked(false);

                if (tmpMonthlyCheck.isChecked()) {
                    selectedCardType = 1;
                } else {
                    selectedCardType = -1;
                }

                Logger.debug(" 当前  mCurrentCard 状态 " + selectedCardType);
                break;
            case R.id.ll_miCard_temporary:
                // This value is overwritten below by the check result, and the other box is
                // cleared only while it is visible.
                selectedCardType = 2;
                fixedMonthlyCheck.setChecked(!fixedMonthlyCheck.isChecked());
                if (tmpMonthlyCheck.getVisibility() == View.VISIBLE) {
                    tmpMonthlyCheck.setChecked(false);
                }

                if (fixedMonthlyCheck.isChecked()) {
                    selectedCardType = 2;
                } else {
                    selectedCardType = -1;
                }

                Logger.debug(" 当前  mCurrentCard 状态 " + selectedCardType);
                break;
            case R.id.ll_applyMiCard_FixationMiCard:
                // -1 means neither box is checked, so the next step is refused with a toast.
                if (selectedCardType == -1) {
                    ToastUtil.getToastUtilInstance().show(this, resources.getString(R.string.unselect_mi_type));
                } else {//下一步按钮
                    Intent intent = new Intent();
                    intent.putExtra("PARK_KEY", park);
                    BaseApplication.addActivity(this);

                    // Both types open MiCardApply02UI; only the intent action, ACTION_TMP_MONTHLY
                    // or ACTION_FIXATION_MONTHLY, tells it which type was chosen.
                    switch (selectedCardType) {
                        case 1:
                            intent.setAction("ACTION_TMP_MONTHLY");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            ActivityUtils.goToActivityFromRight2Left(context,MiCardApply02UI.class, intent);
                            break;
                        case 2:
                            intent.setAction("ACTION_FIXATION_MONTHLY");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            ActivityUtils.goToActivityFromRight2Left(context, MiCardApply02UI.class, intent);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }
}
