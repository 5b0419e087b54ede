/*
 * Asks the user for a scale factor before an image is saved and shows the pixel size that factor
 * gives for the parent's display. Moving the scroll bar recomputes the chosen percentage and the
 * label; pressing OK makes isRunning return false, after which getScale gives the chosen factor.
 */
package nascent.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImageResolutionDialog extends JDialog {

	private static final long serialVersionUID = -6901536682747659430L;

	private final SaveThread thisParent;
	private Scrollbar scrollBar;
	private JLabel label;
	private int scrollBarValue;
	/**
	 * True until the OK button is pressed.
	 */
	private boolean isRunning = true;
	
	public ImageResolutionDialog(SaveThread thisParent) {
		this.thisParent = thisParent;
		buildDialog();
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	private synchronized void buildDialog() {
		this.setTitle("Set scale of image");
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setResizable(false);
		
		JPanel panel = new JPanel();
		label = new JLabel();

		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		// With a visible amount of 1 and a maximum of 101 the reachable values are 20 to 100, i.e.
		// 100% to 500% in steps of 5%.
		scrollBar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 20, 101);
		scrollBar.setValue(20); 
        scrollBar.addAdjustmentListener(new AdjustmentListener() {
        	@Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
        		refresh();
            }
        });
        
        JButton okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(70, 18));
        okButton.setMaximumSize(new Dimension(70, 18));
        okButton.setMinimumSize(new Dimension(70, 18));
        
        JPanel buttonPane = new JPanel();
        buttonPane.add(okButton);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        
        okButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
        		isRunning = false;
            }
        });
        
        panel.add(scrollBar, BorderLayout.CENTER);
		panel.add(buttonPane, BorderLayout.SOUTH);
		
		// Called once here so the label and scrollBarValue reflect the initial 100% even if the
		// bar is never moved.
		refresh();
		
		this.setContentPane(panel);
	}
	
	private void refresh() {
		// scroll bar steps are 5 percent each
		scrollBarValue = scrollBar.getValue()*5;
		// The product is divided as integers, e.g. 150% of a width of 801 gives 120150 / 100 =
		// 1201.
		int w = (int) Math.ceil(scrollBarValue*(thisParent.getParent().getDisplay().getWidth()) / 100);
		int h = (int) Math.ceil(scrollBarValue*(thisParent.getParent().getDisplay().getHeight()) / 100);
		
		label.setText("Scale: " + scrollBarValue + "%   (" + w + " x " + h + " pixel)");
	}
	
	/**
	 * E.g. 150% gives 1.5.
	 */
	public double getScale() {
		return scrollBarValue / 100.0;
	}
	
}
