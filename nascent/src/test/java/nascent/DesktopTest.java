/*
 * Builds the applet in desktop mode inside a real window and drives it through the combo boxes,
 * text fields and buttons it finds in component order. Background loading and derivation are
 * awaited by polling. Changes to Swing components are made on the event thread through
 * invokeAndWait. The test follows one path: wait for the names, pick source and target, derive,
 * check the drawn nodes, then clear.
 */
package nascent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import prefuse.data.tuple.TupleSet;
import prefuse.visual.VisualItem;

/**
 * Drives the desktop window through its fields and buttons, against the sample database. Only
 * steps that open no modal dialog are taken.
 */
public class DesktopTest {

	/**
	 * A depth-first search of the component tree. Results follow getComponents order, so the
	 * indices used below, such as lists.get(0) for the source, depend on the layout order. A
	 * matching container is added and then searched as well.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms and fails after 600 checks, about 30 seconds.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 600);
			Thread.sleep(50);
		}
	}

	@Test
	public void loadsNamesPicksOrganismsDerivesAndClears() throws Exception {
		final NascentApplet applet = new NascentApplet(new String[0], Constants.RUNNING_MODE_DESKTOP);
		JFrame frame = new JFrame();
		frame.add(applet);
		frame.setSize(850, 600);
		frame.setVisible(true);
		try {
			final List<JComboBox> lists = find(applet, JComboBox.class);
			final List<JTextField> ids = find(applet, JTextField.class);
			// Five items means the names have loaded: the placeholder plus the four low-rank
			// names. The applet must also be enabled before the test goes on.
			waitFor(() -> lists.get(1).getItemCount() == 5 && applet.isEnabled());
			assertEquals("Invalid ID", lists.get(0).getItemAt(0));

			// an ID typed into the field selects its name once the field loses focus, a name
			// chosen from the list fills the field
			SwingUtilities.invokeAndWait(() -> {
				ids.get(0).setText("9606");
				// The focus-lost listeners are called directly, since the test moves no real
				// focus.
				for (FocusListener l : ids.get(0).getFocusListeners()) {
					l.focusLost(new FocusEvent(ids.get(0), FocusEvent.FOCUS_LOST));
				}
				lists.get(1).setSelectedItem("Mus musculus (10090)");
			});
			assertEquals("Homo sapiens (9606)", lists.get(0).getSelectedItem());
			assertEquals("10090", ids.get(1).getText());

			// the source subtree is included by default, TrEMBL is not
			AbstractButton start = null, clear = null;
			for (AbstractButton b : find(applet, AbstractButton.class)) {
				if (b.getText().contains("Derive by")) start = b;
				if (b.getText().equals("Clear")) clear = b;
			}
			start.doClick();
			// The node group is null until a graph is shown, so it is checked before its count.
			waitFor(() -> applet.getDisplay().getVisualization().getGroup("graph.nodes") != null
					&& applet.getDisplay().getVisualization().getGroup("graph.nodes").getTupleCount() == 5
					&& applet.isEnabled());
			Set<String> names = new HashSet<String>();
			TupleSet nodes = applet.getDisplay().getVisualization().getGroup("graph.nodes");
			for (Iterator<?> itr = nodes.tuples(); itr.hasNext();) {
				names.add(((VisualItem) itr.next()).getString("name"));
			}
			assertEquals(new HashSet<String>(Arrays.asList("P02340", "P23804", "P48754", "Q08297", "B2RWS6")), names);
			// Without TrEMBL, the Q3UVI3 pair from the command-line gene run is absent, which
			// leaves five nodes and four interactions.
			assertEquals(4, applet.getDataProcess().getInteractions().size());

			SwingUtilities.invokeAndWait(clear::doClick);
			assertNull(applet.getDisplay().getVisualization().getGroup("graph"));
			assertEquals("", ids.get(0).getText());
			assertNull(applet.getDataProcess());
		} finally {
			frame.dispose();
		}
	}
}
