/*
 * Validator for FormEditText that trims the field text and leaves the decision to
 * UserValidator.checkPwd.
 */
package com.pelvano.park.utils.validator;

import android.widget.EditText;

import com.andreabaccega.formedittext.validators.Validator;
import com.pelvano.park.utils.UserValidator;

/**
 * FormEditText 校验器：密码 6-16 位，只含字母和数字
 */
public class PasswordValidator extends Validator {

	public PasswordValidator(String customErrorMessage) {
		super(customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) {
		return UserValidator.checkPwd(et.getText().toString().trim());
	}
}
