/*
 * Watches the phone field of Appoint02UI. Once the field holds exactly 11 characters and
 * checkPayable() passes, it starts a reservation carrying the phone via reserveWithMobile. If
 * ui.vehicleSn and ui.phone are both set, that earlier reservation is first cancelled with
 * reserve(3, ...).
 */
package com.pelvano.park.ui.micard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pelvano.park.utils.Logger;

/**
 * 手机号输入完整后，重新申请预约
 */
class PhoneInputWatcher implements TextWatcher {

    final Appoint02UI ui;

    PhoneInputWatcher(Appoint02UI ui) {
        this.ui = ui;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String phone = ui.etPhone.getText().toString();
        String plate = ui.etPlate.getText().toString();
        // Counts raw, untrimmed characters, so a leading space plus 10 digits also reaches 11.
        if (phone.length() == 11) {// 手机号码
            if (ui.checkPayable()) {//如果下单资格
                Logger.debug(ui.tag, "getOrdreId");
                if (!TextUtils.isEmpty(ui.vehicleSn) && !TextUtils.isEmpty(ui.phone)) {
                    ui.payInfo.sn = ui.vehicleSn;
                    ui.payInfo.phone = ui.phone;
                    ui.flowState = 3;//取消挂起
                    // The cancel uses the stored vehicleSn and phone, set into payInfo just above,
                    // before they are replaced.
                    ui.reserve(3, ui.payInfo.sn);
                }
                // Unlike the card listener, the plate here is neither trimmed nor upper-cased
                // before it goes into payInfo.
                ui.payInfo.sn = plate;
                ui.payInfo.phone = phone;
                ui.flowState = 1;
                ui.reserveWithMobile(1, ui.payInfo.sn, ui.payInfo.phone);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
