/*
 * RegexDocument refuses any insertion after which the text no longer fits the pattern: "9606" plus
 * "123" would make seven digits and is dropped, while plus "12" fits.
 */
package nascent.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegexDocumentTest {

	@Test
	public void dropsInsertionsThatBreakTheIdPattern() throws Exception {
		RegexDocument d = new RegexDocument("[1234567890]{0,6}");
		d.insertString(0, "9606", null);
		d.insertString(4, "x", null);
		d.insertString(4, "123", null);
		assertEquals("9606", d.getText(0, d.getLength()));
		d.insertString(4, "12", null);
		assertEquals("960612", d.getText(0, d.getLength()));
	}
}
