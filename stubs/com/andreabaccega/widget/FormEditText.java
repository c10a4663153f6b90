// Stand-in for android-form-edittext's FormEditText: an EditText that checks its text on testValidity() and shows the error.
package com.andreabaccega.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.EditText;

import com.andreabaccega.formedittext.validators.Validator;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FormEditText extends EditText {

	/*
	 * Values of the testType attribute (the enum in attrs.xml must use these numbers; a plain
	 * string with the same name is read too).
	 */
	public static final int TEST_REGEXP = 0;
	public static final int TEST_NUMERIC = 1;
	public static final int TEST_ALPHA = 2;
	public static final int TEST_ALPHANUMERIC = 3;
	public static final int TEST_EMAIL = 4;
	public static final int TEST_CREDITCARD = 5;
	public static final int TEST_PHONE = 6;
	public static final int TEST_DOMAINNAME = 7;
	public static final int TEST_IPADDRESS = 8;
	public static final int TEST_WEBURL = 9;
	public static final int TEST_NOCHECK = 10;
	public static final int TEST_CUSTOM = 11;
	public static final int TEST_PERSONNAME = 12;
	public static final int TEST_PERSONFULLNAME = 13;
	public static final int TEST_DATE = 14;
	public static final int TEST_NUMERIC_RANGE = 15;

	private static final String[] TEST_NAMES = { "regexp", "numeric", "alpha", "alphaNumeric", "email",
			"creditCard", "phone", "domainName", "ipAddress", "webUrl", "nocheck", "custom", "personName",
			"personFullName", "date", "numericRange" };

	// The app's attribute ids (R.attr) that this view reads, kept sorted as obtainStyledAttributes needs.
	private static final int[] ATTRS;
	static {
		// The library reads these attributes from its own attrs.xml, so a layout uses the
		// library's namespace; this stub reads the app's R.attr ids instead, so the app must
		// declare them all or the build fails.
		int[] ids = { com.pelvano.park.R.attr.testType, com.pelvano.park.R.attr.testErrorString,
				com.pelvano.park.R.attr.emptyErrorString, com.pelvano.park.R.attr.customRegexp,
				com.pelvano.park.R.attr.customFormat, com.pelvano.park.R.attr.emptyAllowed,
				com.pelvano.park.R.attr.classType, com.pelvano.park.R.attr.minNumber,
				com.pelvano.park.R.attr.maxNumber };
		Arrays.sort(ids);
		ATTRS = ids;
	}

	/**
	 * The library gives each test type its own default error text from its string resources; this
	 * stub shows one fixed text for every empty field and another for every failed check.
	 */
	private static final String DEFAULT_EMPTY_ERROR = "此项不能为空";
	private static final String DEFAULT_TEST_ERROR = "输入格式不正确";

	private final List<Validator> validators = new ArrayList<Validator>();
	private boolean emptyAllowed = false;
	private String emptyErrorString;

	public FormEditText(Context context) {
		super(context);
		setup(null, TEST_NOCHECK, null, null, null, null, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public FormEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private static int index(int attr) {
		return Arrays.binarySearch(ATTRS, attr);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
		try {
			int testType = TEST_NOCHECK;
			TypedValue v = a.peekValue(index(com.pelvano.park.R.attr.testType));
			if (v != null) {
				if (v.type == TypedValue.TYPE_STRING) {
					int i = Arrays.asList(TEST_NAMES).indexOf(String.valueOf(v.string));
					if (i >= 0) testType = i;
				} else if (v.type >= TypedValue.TYPE_FIRST_INT && v.type <= TypedValue.TYPE_LAST_INT) {
					testType = v.data;
				}
			}
			emptyAllowed = a.getBoolean(index(com.pelvano.park.R.attr.emptyAllowed), false);
			setup(a.getString(index(com.pelvano.park.R.attr.testErrorString)), testType,
					a.getString(index(com.pelvano.park.R.attr.customRegexp)),
					a.getString(index(com.pelvano.park.R.attr.customFormat)),
					a.getString(index(com.pelvano.park.R.attr.classType)),
					a.getString(index(com.pelvano.park.R.attr.emptyErrorString)),
					a.getInt(index(com.pelvano.park.R.attr.minNumber), Integer.MIN_VALUE),
					a.getInt(index(com.pelvano.park.R.attr.maxNumber), Integer.MAX_VALUE));
		} finally {
			a.recycle();
		}
	}

	private void setup(String testError, int testType, String customRegexp, String customFormat,
			String classType, String emptyError, int min, int max) {
		emptyErrorString = emptyError;
		String msg = testError != null ? testError : DEFAULT_TEST_ERROR;
		Validator v = testValidator(msg, testType, customRegexp, customFormat, classType, min, max);
		if (v != null) validators.add(v);
	}

	/** Adds a check run by testValidity(), after the one given by testType. */
	public void addValidator(Validator validator) {
		if (validator == null) throw new IllegalArgumentException("validator is null");
		validators.add(validator);
	}

	/**
	 * Checks the text: an empty field passes only when emptyAllowed, else every validator must
	 * pass. A failure is shown with setError and gives false.
	 */
	public boolean testValidity() {
		if (getText().length() == 0) {
			if (emptyAllowed) {
				setError(null);
				return true;
			}
			setError(emptyErrorString != null ? emptyErrorString : DEFAULT_EMPTY_ERROR);
			return false;
		}
		for (Validator validator : validators) {
			if (!validator.isValid(this)) {
				setError(validator.getErrorMessage());
				return false;
			}
		}
		setError(null);
		return true;
	}

	private Validator testValidator(String msg, int testType, String customRegexp, final String customFormat,
			String classType, final int min, final int max) {
		switch (testType) {
		case TEST_REGEXP:
			return customRegexp == null ? null : new PatternValidator(msg, Pattern.compile(customRegexp));
		case TEST_NUMERIC:
			return new PatternValidator(msg, Pattern.compile("\\d+"));
		case TEST_ALPHA:
			return new PatternValidator(msg, Pattern.compile("\\p{L}+"));
		case TEST_ALPHANUMERIC:
			return new PatternValidator(msg, Pattern.compile("[\\p{L}\\d]+"));
		case TEST_EMAIL:
			return new PatternValidator(msg, Patterns.EMAIL_ADDRESS);
		case TEST_CREDITCARD:
			return new Validator(msg) {
				@Override
				public boolean isValid(EditText et) {
					return luhn(et.getText().toString().replaceAll("[ -]", ""));
				}
			};
		case TEST_PHONE:
			return new PatternValidator(msg, Patterns.PHONE);
		case TEST_DOMAINNAME:
			return new PatternValidator(msg, Patterns.DOMAIN_NAME);
		case TEST_IPADDRESS:
			return new PatternValidator(msg, Patterns.IP_ADDRESS);
		case TEST_WEBURL:
			return new PatternValidator(msg, Patterns.WEB_URL);
		case TEST_PERSONNAME:
			return new PatternValidator(msg, Pattern.compile("[\\p{L}'\\-\\.]+"));
		case TEST_PERSONFULLNAME:
			return new PatternValidator(msg, Pattern.compile("[\\p{L}'\\-\\.]+( [\\p{L}'\\-\\.]+)*"));
		case TEST_DATE:
			return new Validator(msg) {
				@Override
				public boolean isValid(EditText et) {
					String text = et.getText().toString();
					SimpleDateFormat f = new SimpleDateFormat(customFormat != null ? customFormat : "yyyy-MM-dd");
					f.setLenient(false);
					ParsePosition pos = new ParsePosition(0);
					return f.parse(text, pos) != null && pos.getIndex() == text.length();
				}
			};
		case TEST_NUMERIC_RANGE:
			return new Validator(msg) {
				@Override
				public boolean isValid(EditText et) {
					try {
						long n = Long.parseLong(et.getText().toString());
						return n >= min && n <= max;
					} catch (NumberFormatException e) {
						return false;
					}
				}
			};
		case TEST_CUSTOM:
			if (TextUtils.isEmpty(classType)) return null;
			try {
				return (Validator) Class.forName(classType).getConstructor(String.class).newInstance(msg);
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot create validator " + classType, e);
			}
		default: // nocheck
			return null;
		}
	}

	private static boolean luhn(String digits) {
		if (!digits.matches("\\d{12,19}")) return false;
		int sum = 0;
		boolean twice = false;
		for (int i = digits.length() - 1; i >= 0; i--) {
			int d = digits.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) d -= 9;
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/** Passes when the whole text matches the pattern. */
	static final class PatternValidator extends Validator {
		final Pattern pattern;

		PatternValidator(String msg, Pattern pattern) {
			super(msg);
			this.pattern = pattern;
		}

		@Override
		public boolean isValid(EditText et) {
			return pattern.matcher(et.getText()).matches();
		}
	}
}
