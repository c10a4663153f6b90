/*
 * Accepts field text whose trimmed length is 6 to 16 inclusive, whatever the characters. For
 * example, "  abc123  " trims to 6 characters and passes.
 */
package com.pelvano.park.utils.validator;

import android.widget.EditText;

import com.andreabaccega.formedittext.validators.Validator;

/**
 * FormEditText 校验器：只查长度，6-16 个字符
 */
public class PasswordLengthValidator extends Validator {

	public PasswordLengthValidator(String customErrorMessage) {
		super(customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) {
		int length = et.getText().toString().trim().length();
		return length >= 6 && length <= 16;
	}
}
