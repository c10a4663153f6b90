/*
 * Validator for FormEditText that trims the field text and accepts it only when
 * ValidationUtil.isMobile does. Spaces around an otherwise valid number therefore still pass.
 */
package com.pelvano.park.utils.validator;

import android.widget.EditText;

import com.andreabaccega.formedittext.validators.Validator;
import com.pelvano.park.utils.ValidationUtil;

/**
 * FormEditText 校验器：输入须为手机号
 */
public class MobileValidator extends Validator {

	public MobileValidator(String customErrorMessage) {
		super(customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) {
		return ValidationUtil.isMobile(et.getText().toString().trim());
	}
}
