package nascent.ui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Shows each "name (id)" item as text. The full item text is also the tooltip, since the fixed
 * 400-pixel box cuts long names.
 */
public class ComboBoxRenderer extends BasicComboBoxRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
