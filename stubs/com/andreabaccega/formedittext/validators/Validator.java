// Stand-in for android-form-edittext's Validator: one check that FormEditText.testValidity() runs on the field.
package com.andreabaccega.formedittext.validators;

import android.widget.EditText;

public abstract class Validator {

	protected String errorMessage;

	public Validator(String customErrorMessage) {
		this.errorMessage = customErrorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean hasErrorMessage() {
		return errorMessage != null;
	}

	/** true when the field's text passes this check */
	public abstract boolean isValid(EditText et);
}
