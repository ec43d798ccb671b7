/*
 * Checks form fields against fixed regular expressions and marks each field with a right or wrong
 * icon. Each validate method returns a new InputValidate. An empty field or a failed pattern sets
 * an error string from resources, and a match sets pass to true. The icon is set through
 * changInputState in both cases, unless the caller passes isNoChangeInput as true. invalidateURL
 * is a plain boolean pattern check with no field or icon.
 */
package com.galveza.android.app.ui.vertify;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.welberen.m.welberen.R;
import com.galveza.android.tools.Tools;
import com.galveza.util.InputValidate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VertifyTools {
	/**
	 * Any 2 to 20 characters, with no check on what kind they are.
	 */
	public static final String enterpriseRegex = "^.{2,20}$";
	/**
	 * The lookaheads require at least one digit and both a lower-case and an upper-case letter
	 * anywhere, and the length must be 6 to 30. So abc12D passes, while abcde1 fails because it
	 * has no upper-case letter.
	 */
	public static final String pwdRegex = "^(?=.*[0-9])(?=.*([a-z].*[A-Z]|[A-Z].*[a-z])).{6,30}$";
	/**
	 * Eleven digits that start with 1 followed by 3, 5, 8 or 7, e.g. 13812345678.
	 */
	public static final String phoneRegex="^[1][3587]\\d{9}$";
	public static final String emailRegex="^\\S+@[\\w_-]+(\\.\\S+)+$";
	/**
	 * Any non-empty text without line breaks.
	 */
	public static final String userNameRegex="^.+$";
	
	/**
	 * 验证企业名称
	 * @param context
	 * @param enterpriseInput
	 * @return
	 */
	public static InputValidate validateEnterprise(Context context,EditText enterpriseInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		// Empty input is checked first so it gets its own message rather than the length message;
		// every validate method here follows this order.
		if(Tools.editTextIsNullOrEmty(enterpriseInput)){
			inputValidate.setError(res.getString(R.string.enterprise_null));
		}else if(Tools.editTextStringRegx(enterpriseInput, enterpriseRegex)){
			// A pass returns early, so the wrong-icon step at the end of the method is skipped.
			inputValidate.setPass(true);
			changInputState(context, enterpriseInput, true);
			return inputValidate;
		}else{
			inputValidate.setError(res.getString(R.string.enterprise_len));
		}
		changInputState(context, enterpriseInput, false);
		return inputValidate;
	}
	
	public static InputValidate validateEnterpriseUser(Context context,EditText enterpriseUserInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(enterpriseUserInput)){
			inputValidate.setError(res.getString(R.string.username_null));
		}else if(Tools.editTextStringRegx(enterpriseUserInput, userNameRegex)){
			inputValidate.setPass(true);
			changInputState(context, enterpriseUserInput, true);
			return inputValidate;
		}else{
			inputValidate.setError(res.getString(R.string.username_len));
		}
		changInputState(context, enterpriseUserInput, false);
		return inputValidate;
	}
	
	public static InputValidate validateUserName(Context context,EditText userNameInput,boolean isNoChangeInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(userNameInput)){
			inputValidate.setError(res.getString(R.string.username_null));
		}else if(Tools.editTextStringRegx(userNameInput, phoneRegex)||Tools.editTextStringRegx(userNameInput, emailRegex)){
			inputValidate.setPass(true);
			if(!isNoChangeInput){
				changInputState(context, userNameInput, true);
			}
			return inputValidate;
		}else{
			// The error depends on whether the text contains @. Without it, the text is reported
			// as a bad phone number; with it, as a bad e-mail address.
			if(!userNameInput.getText().toString().contains("@")){
				inputValidate.setError(res.getString(R.string.user_phone_format_error));
			}else if(!Tools.editTextStringRegx(userNameInput, emailRegex)){
				inputValidate.setError(res.getString(R.string.user_email_format_error));
			}
			
		}
		// When isNoChangeInput is true the field's icon is left as it was, on failure as on
		// success.
		if(!isNoChangeInput){
			changInputState(context, userNameInput, false);
		}
		return inputValidate;
	}
	
	
	/**
	 * 验证手机号码
	 * @param context
	 * @param phoneNumInput
	 * @return
	 */
	public static InputValidate validateMobile(Context context,EditText phoneNumInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(phoneNumInput)){
			inputValidate.setError(res.getString(R.string.mobile_cannot_null));
		}else if(Tools.editTextStringRegx(phoneNumInput, phoneRegex)){
			inputValidate.setPass(true);
			changInputState(context, phoneNumInput, true);
			return inputValidate;
		}else{
			inputValidate.setError(res.getString(R.string.wrong_form_telephone));
		}
		changInputState(context, phoneNumInput, false);
		return inputValidate;
	}
	
	/**
	 * 验证邮箱
	 * @param context
	 * @param emailInput
	 * @return
	 */
	public static InputValidate validateEmail(Context context,EditText emailInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(emailInput)){
			inputValidate.setError(res.getString(R.string.email_cannot_null));
		}else if(Tools.editTextStringRegx(emailInput, emailRegex)){
			inputValidate.setPass(true);
			changInputState(context, emailInput, true);
			return inputValidate;
		}else{
			inputValidate.setError(res.getString(R.string.error_mail_format));
		}
		changInputState(context, emailInput, false);
		return inputValidate;
	}
	
	/**
	 * 验证密码
	 * @param context
	 * @param pwdInput
	 * @return
	 */
	public static InputValidate validatePassword(Context context,EditText pwdInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(pwdInput)){
			inputValidate.setError(res.getString(R.string.password_null));
		}else{
			 if(Tools.editTextStringRegx(pwdInput, pwdRegex)){
				inputValidate.setPass(true);
				changInputState(context, pwdInput, true);
				return inputValidate;
			}else{
				inputValidate.setError(res.getString(R.string.password_len));
			}
		}
		changInputState(context, pwdInput, false);
		return inputValidate;
	}
	
	/**
	 * Unlike pwdRegex, this only limits the length to 1 to 20 and allows letters, digits and the
	 * listed punctuation. It requires no mix of character kinds, so abc passes here.
	 */
	public static final String regexPassword ="^[\\._\\+\\-\\*\\/\\=#@&\\$%\\^!\\?:;,`~\\(\\)\\[\\]\\{\\}<>\\|\\\\'\"A-Za-z0-9]{1,20}$";
	
	/**
	 * 验证密码
	 * @param context
	 * @param pwdInput
	 * @return
	 */
	public static InputValidate validatePassword2(Context context,EditText pwdInput,boolean isNoChangeInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(pwdInput)){
			inputValidate.setError(res.getString(R.string.password_null));
		}else{
			 if(Tools.editTextStringRegx(pwdInput, regexPassword)){
				inputValidate.setPass(true);
				if(!isNoChangeInput){
					changInputState(context, pwdInput, true);
				}
				return inputValidate;
			}else{
				inputValidate.setError(res.getString(R.string.password_len));
			}
		}
		if(!isNoChangeInput){
			changInputState(context, pwdInput, false);
		}
		return inputValidate;
	}

	/**
	 * 验证确认密码
	 * @param context
	 * @param enPwdInput
	 * @return
	 */
	public static InputValidate validateConfirmPassword(Context context,EditText passwordInput,EditText enPwdInput){
		InputValidate inputValidate=new InputValidate();
		Resources res=context.getResources();
		if(Tools.editTextIsNullOrEmty(enPwdInput)){
			inputValidate.setError(res.getString(R.string.new_password_null));
		}else if(Tools.editTextStringRegx(enPwdInput, pwdRegex)){
			if(Tools.editTextEqString(passwordInput, enPwdInput)){
				inputValidate.setPass(true);
				changInputState(context, enPwdInput, true);
				return inputValidate;
			}else{
				inputValidate.setError(res.getString(R.string.ncmt_password));
			}
		}else{
			inputValidate.setError(res.getString(R.string.password_len));
		}
		changInputState(context, enPwdInput, false);
		return inputValidate;
	}
	
	/**
	 * 更改input正误符号状态
	 * @param context
	 * @param pwdInput
	 * @param flag
	 */
	public static void changInputState(Context context,EditText pwdInput,boolean flag){
		Drawable rightDrawable = null;
		if(flag){
			rightDrawable=context.getResources().getDrawable(R.drawable.right);
		}else{
			rightDrawable=context.getResources().getDrawable(R.drawable.wrong);
		}
		// getCompoundDrawables returns left, top, right and bottom, so only the right-hand icon is
		// replaced and the other three are kept.
		pwdInput.setCompoundDrawablesWithIntrinsicBounds(
				pwdInput.getCompoundDrawables()[0], pwdInput.getCompoundDrawables()[1],
				rightDrawable, 
				pwdInput.getCompoundDrawables()[3]);
	}
	/**
	 * 删除input图标
	 * @param context
	 * @param editText
	 */
	public static void removeInputState(Context context,View editText){
		// Views that are not EditText are ignored. The right-hand icon is replaced with
		// white_drawable rather than removed.
		if(editText instanceof EditText){
			Drawable rightDrawable=context.getResources().getDrawable(R.drawable.white_drawable);
			EditText input=(EditText)editText;
			input.setCompoundDrawablesWithIntrinsicBounds(
					input.getCompoundDrawables()[0], input.getCompoundDrawables()[1],
					rightDrawable, 
					input.getCompoundDrawables()[3]);
		}
	}
	
	/**
	 * 验证URL地址
	 * @param URL
	 * @return 是否是URL地址
	 */
	public static boolean invalidateURL(String URL){
        String regex="^http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=#]*)?$";   
        Pattern pattern=Pattern.compile(regex);   
        Matcher match=pattern.matcher(URL);   
        return match.matches();   
	}
	
}
