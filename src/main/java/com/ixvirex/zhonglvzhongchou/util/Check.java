/*
 * Static validators for form input: each returns false for null or empty text, otherwise the whole
 * string must be ASCII digits within a length range. No sign, decimal point or space passes.
 */
package com.ixvirex.zhonglvzhongchou.util;

public class Check {
	// 密码检查（6-15位数字）
	public static boolean PasswordCheck(String str) {
		// matches() needs the whole string to fit, so "12345" fails at five digits and "123456"
		// passes.
		String pattern = "\\d{6,15}";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}

	// 手机号检查（11位数字）
	public static boolean PhoneNumCheck(String str) {
		String pattern = "\\d{11}";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}

	// 律师证号检查（17位数字）
	public static boolean LawyerNumCheck(String str) {
		String pattern = "\\d{17}";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}

	// 支付金额检查
	public static boolean PayMoneyCheck(String str) {
		// Accepts one or more digits with no upper length, unlike the 1–15 limit of the checks
		// below; "12.50" fails.
		String pattern = "^\\d+$$";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}
	
	// 提现金额检查
	public static boolean TiXianNumCheck(String str) {
		// Accepts 1 to 15 digits, so a 16-digit amount returns false.
		String pattern = "\\d{1,15}";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}

	// 修改价格检查
	public static boolean ModifyPriceCheck(String str) {
		String pattern = "\\d{1,15}";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}

	// 律师通话时间检查
	public static boolean LawyerCallTimeCheck(String str) {
		String pattern = "\\d{1,15}";
		boolean check;
		if(str !=null&&!"".equals(str)){
			check = str.matches(pattern);
		}else{
			check = false;
		}
		return check;
	}
}
