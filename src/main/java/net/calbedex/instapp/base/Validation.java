package net.calbedex.instapp.base;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Static helpers that check EditText input, each first clearing any old error on the field and
 * then setting a new error when the check fails.
 */
public class Validation {

	private static final String REQUIRED_MSG			= "required";
	private static final String EMAIL_MSG 				= "invalid email";
	private static final String PHONE_MSG 				= "###-#######";
	private static final String MOBILE_MSG 				= "##########";
	private static final String PASSWORD_MSG 			= "password not matching";

	private static final String EMAIL_REGEX 			= "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private static final String PHONE_REGEX 			= "\\d{3}-\\d{7}";
	private static final String MOBILE_REGX 			= "\\d{10}";

	public static boolean isMatching (EditText password, EditText confirmPassword, boolean required) {
		return check (password, confirmPassword, PASSWORD_MSG, required);
	}

	/**
	 * Both values are trimmed before comparing, so "abc " and "abc" count as matching. When
	 * required is false this returns true without comparing at all.
	 */
	private static boolean check (EditText password, EditText confirmPassword, String error, boolean required) {

		boolean ret = false;
		String passwordText = password.getText().toString().trim();
		String confirmPasswordText = confirmPassword.getText().toString().trim();

		//clearing the error, if it was previously set by some other values
		password.setError(null);
		confirmPassword.setError(null);

		// a required pair must have both fields filled in before they are compared
		if (required == false || (isTextnotEmpty(password) && isTextnotEmpty(confirmPassword))) {
			if (required == true && confirmPasswordText.equals(passwordText) == false) {
				confirmPassword.setError(error);
			}
			else {
				ret = true;
			}
		}

		return ret;
	}

	public static boolean isValidEmailAddress(EditText email, boolean required) {
		return isValid(email, EMAIL_REGEX, EMAIL_MSG, required);
	}

	public static boolean isValidPhoneNumber(EditText phone_no, boolean required) {
		return isValid(phone_no, PHONE_REGEX, PHONE_MSG, required);
	}

	public static boolean isValidMobileNumber(EditText phone_no, boolean required) {
		return isValid(phone_no, MOBILE_REGX, MOBILE_MSG, required);
	}

	/**
	 * The regex is only applied when required is true. An optional field returns true whatever it
	 * holds, even text that does not match.
	 */
	public static boolean isValid(EditText mytext, String regex, String errMsg, boolean required) {

		boolean ret = false;
		String text = mytext.getText().toString().trim();

		//clearing the error, if it was previously set by some other values
		mytext.setError(null);

		// a required field must be filled in before its format is checked
		if (required == false || isTextnotEmpty(mytext)) {
			// Pattern.matches needs the whole trimmed text to match. For PHONE_REGEX,
			// "555-1234567" passes and "5551234567" fails.
			if (required == true && Pattern.matches(regex, text) == false) {
				mytext.setError(errMsg);
			}
			else {
				ret = true;
			}
		}

		return ret;
	}

	public static boolean isTextnotEmpty(EditText mytext) {

		boolean ret = true;
		String text = mytext.getText().toString().trim();

		//clearing the error, if it was previously set by some other values
		mytext.setError(null);

		if (text.length() == 0) {
			mytext.setError(REQUIRED_MSG);
			ret = false;
		}

		return ret;
	}
	
	/**
	 * The limit is 20 characters after trimming, so 21 letters fail but 20 letters with trailing
	 * spaces pass.
	 */
	public static boolean isTextNotTooLong(EditText mytext, String message) {

		boolean ret = true;
		String text = mytext.getText().toString().trim();

		//clearing the error, if it was previously set by some other values
		mytext.setError(null);

		if (text.length() > 20) {
			mytext.setError(message);
			ret = false;
		}

		return ret;
	}
	
	/**
	 * A comma in the button text is taken as the sign that a date has been chosen. Failure both
	 * sets an error and shows a short toast.
	 */
	public static boolean doesBtnContainDate(Button btn, String message, Context context) {

		boolean ret = false;
		String text = btn.getText().toString().trim();

		//clearing the error, if it was previously set by some other values
		btn.setError(null);

		if (text.contains(",")) {
			ret = true;
		} else {
			btn.setError(message);
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.show();
		}

		return ret;
	}

}
