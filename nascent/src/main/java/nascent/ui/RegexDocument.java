/*
 * A Swing text document that accepts an insertion only when the text before the insertion point,
 * plus the new string, fully matches the pattern; otherwise the insertion is silently dropped.
 */
package nascent.ui;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RegexDocument extends PlainDocument {
	private static final long serialVersionUID = 992075105121262012L;
	private Pattern pattern;

	public RegexDocument(String p) {
		super();
		pattern = Pattern.compile(p);
	}

	public void setPattern(Pattern p) {
		pattern = p;
	}

	public Pattern getPattern() {
		return pattern;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		if (str == null) {
			return;
		}
		// Text after the offset is not part of the check, and removals are not checked at all.
		String tempString = getText(0, offset) + str;
		if (pattern.matcher(tempString).matches()) {
			super.insertString(offset, str, attr);
		}
	}
}
