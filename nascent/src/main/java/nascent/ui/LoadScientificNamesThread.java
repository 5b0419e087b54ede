/*
 * Loads the taxonomy name list in the background behind a progress dialog, then fills the parent's
 * taxonomy combo boxes with it. run creates the dialog, which disables the parent; kernel starts a
 * Taxonomy thread and polls its status every 10 ms, updating the label, until it reports DONE. An
 * ERROR status shows two messages and ends the program. Once the list is loaded it goes to the
 * parent, and deleteProgressFrame removes the dialog and re-enables the parent.
 */
package nascent.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import nascent.NascentApplet;
import nascent.engine.Taxonomy;

public class LoadScientificNamesThread extends Thread {

	private final NascentApplet thisParent;
	private Taxonomy tax;
	private JProgressBar progressBar;
	private JLabel label;

	
	public LoadScientificNamesThread(NascentApplet thisParent) {
		this.thisParent = thisParent;
	}

	@Override
	public void run() {
		JDialog progressFrame = createProgressFrame();
		kernel(progressFrame);
		deleteProgressFrame(progressFrame);
	}
	
	private synchronized void kernel(JDialog progressFrame) {
		tax = new Taxonomy();
		tax.start();
		while(tax.getStatus() != Taxonomy.DONE) {
			try {
				refresh();
				// error calls System.exit, so the program ends here after the messages are
				// dismissed.
				if (tax.getStatus() == Taxonomy.ERROR) {
					error(progressFrame);
					tax = null;
					break;
				} else {
					Thread.sleep(10L);
				}
			} catch (Exception e) {
			}
		}
		try {
			refresh();
			// The pause keeps the final label on screen before the combo boxes are filled.
			Thread.sleep(500L);
		} catch (Exception e) {
		}
		
		if (tax.getStatus() != Taxonomy.ERROR) {
			thisParent.loadTaxonomyComboBoxes(tax.getTaxonomyItems());
		}
	}
	
	private synchronized JDialog createProgressFrame() {
		JDialog progressFrame = new JDialog();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		progressFrame.setTitle("Loading taxonomy names");
		progressFrame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressFrame.setResizable(false);
		
		JPanel panel = new JPanel();
		label = new JLabel();
		label.setText("Initializing...");
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		// Left indeterminate because Taxonomy reports no step count.
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		panel.add(progressBar, BorderLayout.CENTER);
		
		progressFrame.setContentPane(panel);
		progressFrame.pack();
		progressFrame.setSize(450, 90);
		progressFrame.setLocation((int) ((screenSize.getWidth() - 450) / 2),
									(int) ((screenSize.getHeight() - 90) / 2));
		progressFrame.setVisible(true);
		progressFrame.requestFocus();
		
		thisParent.setEnabled(false);
		thisParent.setFocusable(false);
		progressFrame.setAlwaysOnTop(true);
		
		try {
			Thread.sleep(500L);
		} catch (Exception e) {}
		
		return progressFrame;
	}
	
	private synchronized void deleteProgressFrame(JDialog progressFrame) {
		thisParent.setEnabled(true);
		thisParent.setFocusable(true);
		progressFrame.dispose();
		progressFrame = null;
	}
	
	private synchronized void refresh() {
		// DONE means the names are loaded and the combo boxes are being filled next, so that step
		// is shown instead of the status text.
		if (tax.getStatus() == Taxonomy.DONE) {
			label.setText("Loading comboboxes...");
		} else {
			label.setText(tax.getStatusStr() + "...");
		}
	}

	private synchronized void error(JDialog progressFrame) {
		// showMessageDialog blocks, so the exit happens only after both messages are dismissed.
		JOptionPane.showMessageDialog(progressFrame, tax.getStatusStr(), "Error", JOptionPane.ERROR_MESSAGE);
		JOptionPane.showMessageDialog(progressFrame, "Nascent will exit", "Warning", JOptionPane.WARNING_MESSAGE);
		System.exit(1);
	}
	
}
