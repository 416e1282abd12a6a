/*
 * Converts strings to int, long, Integer and Long, returning zero when parsing fails, and tests
 * strings for integer, double or negative numeric form. Each conversion has a variant that also
 * reports the failure in an error dialog over the given window and one that only prints the stack
 * trace.
 */
package zenvedex.util;

import zenvedex.GuiUt;

import java.awt.Window;

/**
 * Java標準型の変換ユーティリティクラスです。
 */
public class JavaTypeUtil {

	private JavaTypeUtil(){
	}

	//デフォルト引数付parseIntメソッド
	//実引数がNumberでないときに、エラーダイアログを表示します。
	public static int parseInt(String str, Window parent){

		// Stays 0 when parsing fails, for example for "12a" or null, so a returned 0 may mean
		// either a parsed zero or a failure.
		int ret = 0;

		//表示結果:エラーメッセージ
		try{
			ret = Integer.parseInt(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();

			GuiUt.showErrorDlg(parent, ex.getMessage(), null);
		}
		return ret;
	}

	public static int parseInt(String str){

		int ret = 0;

		try{
			ret = Integer.parseInt(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();
		}
		return ret;
	}

	//デフォルト引数付valueOfIntegerメソッド
	public static Integer valueOfInteger(String str, Window parent){

		// Boxed default of 0, returned when Integer.valueOf rejects the input.
		Integer ret = 0;

		//表示結果:エラーメッセージ
		try{
			ret = Integer.valueOf(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();

			GuiUt.showErrorDlg(parent, ex.getMessage(), null);
		}
		return ret;
	}

	public static Integer valueOfInteger(String str){

		Integer ret = 0;

		try{
			ret = Integer.valueOf(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();
		}

		return ret;
	}

	//デフォルト引数付parseLongメソッド
	//実引数がNumberでないときに、エラーダイアログを表示します。
	public static long parseLong(String str, Window parent){

		// Same zero fallback as parseInt but over the long range: "3000000000" gives 3000000000
		// here yet fails in parseInt.
		long ret = 0;

		//表示結果:エラーメッセージ
		try{
			ret = Long.parseLong(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();

			GuiUt.showErrorDlg(parent, ex.getMessage(), null);
		}
		return ret;
	}

	public static long parseLong(String str){

		long ret = 0;

		try{
			ret = Long.parseLong(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();
		}

		return ret;
	}

	//デフォルト引数付valueOfLongメソッド
	public static Long valueOfLong(String str, Window parent){

		Long ret = 0L;

		//表示結果:エラーメッセージ
		try{
			ret = Long.valueOf(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();

			GuiUt.showErrorDlg(parent, ex.getMessage(), null);
		}
		return ret;
	}

	public static Long valueOfLong(String str){

		Long ret = 0L;

		try{
			ret = Long.valueOf(str);
		}catch(NumberFormatException ex){

			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * 符号付きIntegerかどうかを判定します。
	 * @param str 判定対象の文字列です。
	 * @return 符号つき数値の場合はtrueを返却します。
	 */
	public static boolean isInteger(String str){

		// Any exception from parsing, including a value beyond the int range such as "2147483648",
		// makes the result false.
		boolean ret = true;

		try{
			Integer.parseInt(str);
		}catch (Exception e) {
			//数値にキャストに失敗した場合は数値と判断しない
			ret = false;
		}

		return ret;
	}

	/**
	 * 符号付きDoubleかどうかを判定します。
	 * @param str 判定対象の文字列です。
	 * @return 符号つきDouble数値の場合はtrueを返却します。
	 */
	public static boolean isDouble(String str){

		// parseDouble accepts forms such as "1e3", " 2.5 " or "NaN", and rejects null with an
		// exception that the catch also turns into false.
		boolean ret = true;

		try{
			Double.parseDouble(str);
		}catch (Exception e) {
			//数値にキャストに失敗した場合は数値と判断しない
			ret = false;
		}

		return ret;
	}

	/**
	 * 符号付き数値かどうかを判定します。
	 * @param str 判定対象の文字列です。
	 * @return 符号つき数値の場合はtrueを返却します。
	 */
	public static boolean isNumber(String str){

		boolean ret = true;

		//整数かつdoubleとして変換可能であれば数値と判断
		ret = JavaTypeUtil.isInteger(str) && JavaTypeUtil.isDouble(str);

		return ret;
	}

	/**
	 * 符号付きIntegerかつ負数かどうかを判定します。
	 * @param str 判定対象の文字列です。
	 * @return 符号つきInteger負数の場合はtrueを返却します。
	 */
	public static boolean isNegativeInteger(String str){

		boolean ret = false;

		//符号があり、数値であれば負数とみなす
		if(str.indexOf('-')>-1){
			if(JavaTypeUtil.isInteger(str)){
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * 符号付きDoubleかつ負数かどうかを判定します。
	 * @param str 判定対象の文字列です。
	 * @return 符号つきDouble負数の場合はtrueを返却します。
	 */
	public static boolean isNegativeDouble(String str){

		boolean ret = false;

		//符号があり、数値であれば負数とみなす
		if(str.indexOf('-')>-1){
			if(JavaTypeUtil.isDouble(str)){
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * 符号付き数値かつ負数の判定を行う。
	 * @param str 判定対象の文字列です。
	 * @return 符号つき数値負数の場合はtrueを返却します。
	 */
	public static boolean isNegativeNumber(String str){

		boolean ret = false;

		//符号があり、数値であれば負数とみなす
		if(str.indexOf('-')>-1){
			if(JavaTypeUtil.isNumber(str)){
				ret = true;
			}
		}

		return ret;
	}
}
