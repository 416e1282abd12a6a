/*
 * Checks the filters of the decimal, double and binary cell fields by inserting text into each
 * document one character at a time, and DBAHex's conversion of hex text to bytes.
 */
package zenvedex.textField;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The cell editors of the table data page (A8): what DECIMAL, DOUBLE and BINARY cells take. */
public class NumberAndHexFieldsTest {

	/**
	 * Each character is a separate insert at the end, as typing would be, so each one is judged
	 * against the text already there.
	 */
	private static void type(JTextComponent f, String keys) throws Exception {
		for (char c : keys.toCharArray()) {
			f.getDocument().insertString(f.getDocument().getLength(), String.valueOf(c), null);
		}
	}

	@Test
	public void decimalFieldTakesOnlyADecimalNumber() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					DecimalField f = new DecimalField();
					// The letter, the second point and the exponent are dropped, so -12a.3.4e5
					// keeps -12.345.
					type(f, "-12a.3.4e5");
					assertEquals("-12.345", f.getValue());
					f.setText("-");
					// A lone sign has no value.
					assertNull(f.getValue());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void doubleFieldTakesOnlyANumberWithExponent() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					DoubleField f = new DoubleField(5);
					// 1.5x-E-3. keeps 1.5E-3: the x is dropped, the minus that follows no E is
					// dropped, and so is the point after the exponent.
					type(f, "1.5x-E-3.");
					assertEquals("1.5E-3", f.getText());
					assertEquals(Double.valueOf(0.0015), f.getValue());
					f.setText("2e");
					// An E with no digits after it leaves the field without a value.
					assertNull("an unfinished exponent has no value", f.getValue());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void hexTextBecomesBytes() {
		// An odd number of digits is padded with a leading zero, so ABC reads as 0A BC.
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xbc }, DBAHex.toBytes("ABC"));
		assertArrayEquals(new byte[] { 0x00, (byte) 0xff, 0x10 }, DBAHex.toBytes("00fF10"));
		assertEquals(0, DBAHex.toBytes("").length);
	}

	@Test(expected = NumberFormatException.class)
	public void nonHexTextIsRefused() {
		DBAHex.toBytes("0G");
	}

	@Test
	public void binaryFieldTakesOnlyHexDigits() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					BinaryField f = new BinaryField();
					// 0aZ-F9 keeps 0aF9; the Z and the minus are dropped, and the hex letters keep
					// their case.
					type(f, "0aZ-F9");
					assertEquals("0aF9", f.getValue());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
