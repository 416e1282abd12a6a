/*
 * Checks that a string contains only ASCII letters, digits, underscore, slash, backslash, colon
 * and dot.
 */
package zenvedex.util;

/**
 * 判断ID，密码等文字串是否符合规定。
 * 1 只能用&01-9，a-z,A-Z及_(アンダスコア）、\、/、:、.とする
 *
 */
public class AvailableStrUtil {

	private AvailableStrUtil(){
	}

	public static boolean isAvailableStr(String str){
		int i = 0;

		boolean isOk = false;

		if(str != null){

			for (i=0; i<str.length(); i++){
				char strAt = str.charAt(i);

				if((strAt >= 'a' && strAt <= 'z')
						|| (strAt >= 'A' && strAt <= 'Z')
						|| (strAt >= '0' && strAt <= '9')
						|| strAt == '_'
						|| strAt == '/'
						|| strAt == '\\'
						|| strAt == ':'
						|| strAt == '.'	){
					continue;
				}else{
					break;
				}
			}

			// The loop leaves i below the length only when it hits a disallowed character; for
			// example "a b" stops at 1 and fails, while the empty string passes and null fails.
			if(i >= str.length()){
				isOk = true;
			}
		}

		return isOk;
	}
}
