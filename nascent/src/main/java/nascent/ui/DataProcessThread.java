/*
 * Runs one network derivation and reports its progress, either in a small dialog (desktop) or on
 * standard output (command line). run builds the dialog, kernel creates a sequence-similarity or
 * gene process from the parent's source and target settings, starts it and polls its status every
 * 10 ms until STATUS_DONE or an error, then hands the process back to the parent, and run finishes
 * by asking the parent to lay out the result. In desktop mode createProgressFrame must run before
 * kernel, because the progress bar and label fields are set only there.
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

import nascent.Constants;
import nascent.NascentApplet;
import nascent.engine.DataProcess;
import nascent.engine.DataProcessGene;
import nascent.engine.DataProcessSeqSim;

/* 
 * Program flow on UI
 */
public class DataProcessThread extends Thread {

	private final NascentApplet thisParent;
	/**
	 * Volatile because it is replaced here and read by refresh and error.
	 */
	private volatile DataProcess dataProcess;
	private JProgressBar progressBar;
	private JLabel label;

	
	public DataProcessThread(NascentApplet thisParent) {
		this.thisParent = thisParent;
	}

	@Override
	public void run() {
		JDialog progressFrame = createProgressFrame();
		kernel(progressFrame);
		thisParent.runLayout();
	}
	
	/**
	 * Runs without a dialog, passing null as the dialog for any error message.
	 */
	public synchronized void kernel() {
		kernel(null);
	}
	
	private synchronized void kernel(JDialog progressFrame) {
		if (thisParent.getDerivationType() == Constants.DERIVATION_SEQUENCE) {
			dataProcess = new DataProcessSeqSim(
					thisParent.getSourceTaxId(),
					thisParent.getSourceSubTree(),
					thisParent.getTargetTaxId(),
					thisParent.getTargetSubTree());
		} else {
			dataProcess = new DataProcessGene(
					thisParent.getSourceTaxId(),
					thisParent.getSourceSubTree(),
					thisParent.getTargetTaxId(),
					thisParent.getTargetSubTree(),
					thisParent.getIncludeTrembl());
		}
		if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
			// The process's status codes act as step numbers, so the last status code is used as
			// the bar's maximum.
			progressBar.setMaximum(dataProcess.getLastStatus());
			progressBar.setIndeterminate(false);
		}
		dataProcess.start();
		// On the command line, "Done." and the next step's text are printed only when the status
		// differs from the one seen on the previous pass.
		int prevStatus = DataProcess.STATUS_EMPTY;
		if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
			System.out.print(dataProcess.getStatusStr() + "... ");
		}
		// STATUS_DONE means the process has finished
		while(dataProcess.getStatus() != DataProcess.STATUS_DONE) {
			try {
				if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
					this.refresh();
				} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
					if (prevStatus != dataProcess.getStatus()) {
						System.out.printf("Done.\n" + dataProcess.getStatusStr() + "... ");
					}
					prevStatus = dataProcess.getStatus();
				}
				// In command-line mode error ends the program; in desktop mode the loop is left
				// and the process is still handed to the parent below.
				if (dataProcess.getErrorStatus() != DataProcess.NO_ERROR) {
					error(progressFrame);
					break;
				} else {
					Thread.sleep(10L);
				}
			} catch (Exception e) {
			}
		}
		try {
			if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
				refresh();
			} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.printf("Done.\n" + dataProcess.getStatusStr() + "... Done.\n");
			}
			// The pause keeps the final state on screen before the dialog is removed.
			Thread.sleep(500L);
		} catch (Exception e) {
		}
		
		thisParent.setDataProcess(dataProcess);
		
		if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
			deleteProgressFrame(progressFrame);
		}
		
		// A null interaction list and an empty one both produce the same empty-graph message.
		if (dataProcess.getInteractions() == null) {
			if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
				JOptionPane.showMessageDialog(thisParent, "Result graph is empty.", "Info", JOptionPane.INFORMATION_MESSAGE);
			} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.println("INFO: Result graph is empty.");
			}
		} else if (dataProcess.getInteractions().size() == 0) {
			if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
				JOptionPane.showMessageDialog(thisParent, "Result graph is empty.", "Info", JOptionPane.INFORMATION_MESSAGE);
			} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.println("INFO: Result graph is empty.");
			}
		}
	}
	
	private synchronized JDialog createProgressFrame() {
		JDialog progressFrame = new JDialog();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		progressFrame.setTitle("Deriving network");
		progressFrame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressFrame.setResizable(false);
		
		JPanel panel = new JPanel();
		label = new JLabel();
		label.setText("Initializing...");
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		// Starts indeterminate with a maximum of 1 until kernel knows how many steps the process
		// has.
		progressBar = new JProgressBar(0, 1);
		progressBar.setIndeterminate(true);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		panel.add(progressBar, BorderLayout.CENTER);
		
		progressFrame.setContentPane(panel);
		progressFrame.pack();
		progressFrame.setSize(450, 90);
		progressFrame.setLocation((int) ((screenSize.getWidth() - 450) / 2),
									(int) ((screenSize.getHeight() - 90) / 2));
		progressFrame.setVisible(true);
		progressFrame.requestFocus();
		
		// The parent stays disabled until deleteProgressFrame re-enables it.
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
		label.setText(dataProcess.getStatusStr() + "...");
		// STATUS_DONE is shown as the last step, so the bar ends full.
		progressBar.setValue(dataProcess.getStatus() == DataProcess.STATUS_DONE ? dataProcess.getLastStatus() : dataProcess.getStatus());
	}

	/**
	 * Command-line mode exits with status 1; desktop mode only shows the message.
	 */
	private synchronized void error(JDialog progressFrame) {
		if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
			JOptionPane.showMessageDialog(progressFrame, dataProcess.getErrorStatusStr(), "Error", JOptionPane.ERROR_MESSAGE);
		} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
			System.out.println("\nERROR: " + dataProcess.getErrorStatusStr());
			System.exit(1);
		}
	}
	
}
