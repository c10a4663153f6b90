/*
 * Handles a tap on one card row of Appoint02UI. A tap on the card already selected is ignored. If
 * a reservation is pending (flowState 1), it is cancelled with reserve(3, ...). The chosen card's
 * id, park id and park name are then copied into the shared payInfo and the check marks are
 * refreshed. When both plate and phone are filled in, a new reservation is requested with
 * reserve(1, ...) and flowState is set back to 1.
 */
package com.pelvano.park.ui.micard;

import android.text.TextUtils;
import android.view.View;

import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.utils.Logger;

/**
 * 点车卡的监听
 */
class CardSelectClickListener implements View.OnClickListener {

    final Appoint02UI ui;
    final int index;

    CardSelectClickListener(Appoint02UI ui, int index) {
        this.ui = ui;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (index == ui.selectedParkIdx) {//重复选择相同的选项
            return;
        }

        String phone = ui.etPhone.getText().toString().trim();
        // The plate is trimmed and upper-cased before use, e.g. " ab12 " becomes "AB12".
        String plate = ui.etPlate.getText().toString().trim().toUpperCase();
        if (ui.flowState == 1 || (!TextUtils.isEmpty(plate) && !TextUtils.isEmpty(phone))) {
            if (ui.flowState == 1) {//之前申请过预约,现在stop掉
                ui.flowState = 3;
                // This cancel still sends the previous payInfo.sn, because sn is replaced with the
                // new plate only further down.
                ui.reserve(3, ui.payInfo.sn);// 删除预约
            }
        }
        ui.selectedParkIdx = index;
        Cards cardItem = ui.cardList.get(ui.selectedParkIdx);
        Logger.debug(ui.tag, "selected Card " + cardItem);
        ui.payInfo.card_id = cardItem.id;
        ui.payInfo.park_id = cardItem.park_id;
        ui.payInfo.parkName = cardItem.park_name;
        ui.updateCardChecks();// 选中车卡后
        // Stored only after the cancel above has used the old sn, so moving these lines earlier
        // would cancel under the new plate.
        ui.payInfo.sn = plate;
        ui.payInfo.phone = phone;
        if (!TextUtils.isEmpty(plate) && !TextUtils.isEmpty(phone)) {//如果下单资格
            ui.flowState = 1;
            ui.reserve(1, ui.payInfo.sn);// 选中车卡后，申请预约时常
        }

    }
}
