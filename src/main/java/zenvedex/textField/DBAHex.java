package zenvedex.textField;

/**
 * Hexadecimal text of binary values (BINARY/OID cells are typed as hex digits).
 */
public class DBAHex {

	private DBAHex() {
	}

	public static boolean isHexDigit(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/**
	 * Converts hex digits to bytes, two digits a byte; an odd count is read as if it had a leading 0.
	 * @throws NumberFormatException on a character that is not a hex digit
	 */
	public static byte[] toBytes(String hex) {
		String s = (hex.length() % 2 == 0) ? hex : "0" + hex;
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new NumberFormatException("Not a hex string: " + hex);
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}
}
