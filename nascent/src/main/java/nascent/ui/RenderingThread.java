/*
 * Lays out and draws the applet's graph with prefuse. kernel registers the graph under the name
 * "graph" and puts a layout, chosen by layoutType, and a repaint into an action list named
 * "layout". It runs that list after a "color" action, which must already be registered on the
 * visualization, waits for the layout to finish, and then pans and zooms the display to fit the
 * items. run wraps kernel in a progress dialog in desktop mode and calls it directly in applet
 * mode. In command-line mode run does nothing, and the public kernel() can be called instead.
 */
package nascent.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import nascent.Constants;
import nascent.NascentApplet;

import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.layout.CircleLayout;
import prefuse.action.layout.Layout;
import prefuse.action.layout.RandomLayout;
import prefuse.action.layout.graph.BalloonTreeLayout;
import prefuse.action.layout.graph.ForceDirectedLayout;
import prefuse.action.layout.graph.FruchtermanReingoldLayout;
import prefuse.action.layout.graph.NodeLinkTreeLayout;
import prefuse.action.layout.graph.RadialTreeLayout;

public class RenderingThread extends Thread {
	private final NascentApplet thisParent;
	/**
	 * Picks the layout in kernel; values other than the LAYOUT_ constants listed there get the
	 * random layout.
	 */
	private final int layoutType;

	public RenderingThread(NascentApplet thisParent, int layoutType) {
		this.thisParent = thisParent;
		this.layoutType = layoutType;
	}

	public void run() {
		// runAs(): 0 shows a progress dialog, 1 reports to the applet status, 2 prints to the console
		if (thisParent.runAs() == Constants.RUNNING_MODE_DESKTOP) {
			JDialog progressFrame = createProgressFrame();
			kernel(progressFrame);
			deleteProgressFrame(progressFrame);
		} else if (thisParent.runAs() == Constants.RUNNING_MODE_APPLET) {
			kernel();
		}
	}

	public synchronized void kernel() {
		kernel(null);
	}

	private synchronized void kernel(JDialog progressFrame) {
		if (thisParent.runAs() == Constants.RUNNING_MODE_APPLET) {
			thisParent.setAppletStatus("Rendering...");
		} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
			System.out.print("Rendering ");
		}

		// Only modes other than command line and desktop take the graph loaded by the applet;
		// those two modes take it from the data process. Every layout below refers to it by the
		// same "graph" name.
		if (thisParent.runAs() != Constants.RUNNING_MODE_COMMANDLINE
				&& thisParent.runAs() != Constants.RUNNING_MODE_DESKTOP) {
			thisParent
					.getDisplay()
					.getVisualization()
					.addGraph("graph",
							thisParent.getLoadedGraph());
		} else {
			thisParent
					.getDisplay()
					.getVisualization()
					.addGraph("graph",
							thisParent.getDataProcess().getGraph());
		}

		double cx = thisParent.getDisplay().getBounds().getCenterX();
		double cy = thisParent.getDisplay().getBounds().getCenterY();
		Point2D center = new Point2D.Double(cx, cy);

		ActionList layout = new ActionList(15);

		Layout currentLayout = null;

		switch (layoutType) {
		case Constants.LAYOUT_RANDOM:
			currentLayout = new RandomLayout("graph");
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Random layout)");
			}
			break;
		case Constants.LAYOUT_FORCE_DIRECTED:
			// The last two arguments turn bounds enforcement off and make the force simulation run
			// once rather than continuously.
			currentLayout = new ForceDirectedLayout(
					"graph", false, true);
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Force directed layout)");
			}
			break;
		case Constants.LAYOUT_FRUCHTERMAN_REINGOLD:
			// Limited to 100 iterations.
			currentLayout = new FruchtermanReingoldLayout(
					"graph",
					100);
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Fruchterman-Reingold layout)");
			}
			break;
		case Constants.LAYOUT_NODE_LINK_TREE:
			currentLayout = new NodeLinkTreeLayout(
					"graph",
					2,
					100.0,
					10.0,
					5.0);
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Node link tree layout)");
			}
			break;
		case Constants.LAYOUT_BALLOON_TREE:
			currentLayout = new BalloonTreeLayout(
					"graph",
					10);
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Ballon tree layout)");
			}
			break;
		case Constants.LAYOUT_RADIAL_TREE:
			currentLayout = new RadialTreeLayout("graph");
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Radial tree layout)");
			}
			break;
		case Constants.LAYOUT_CIRCLE:
			currentLayout = new CircleLayout("graph",
					20000.0);
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Circle layout)");
			}
			break;
		default:
			currentLayout = new RandomLayout("graph");
			if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
				System.out.print("(Random layout)");
			}
			break;
		}

		if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
			System.out.print("... ");
		}

		// The layout runs first and the repaint after it, as one list stored under "layout".
		layout.add(currentLayout);
		layout.add(new RepaintAction());
		thisParent.getDisplay().getVisualization()
				.putAction("layout", layout);

		// If no "color" action was registered, neither action runs, and the fit below works on the
		// positions the items already have.
		if (thisParent.getDisplay().getVisualization()
				.getAction("color") != null
				&& thisParent.getDisplay().getVisualization()
						.getAction("layout") != null) {
			thisParent.getDisplay().getVisualization()
					.run("color");
			thisParent.getDisplay().getVisualization()
					.run("layout");
			// Polls every half second until the layout is neither scheduled nor running.
			// Interrupts are ignored, so only the layout finishing ends the wait.
			while (thisParent.getDisplay().getVisualization()
					.getAction("layout").isScheduled()
					|| thisParent.getDisplay().getVisualization()
							.getAction("layout")
							.isRunning()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		}

		// The fit always runs in applet mode; in other modes it runs only when the data process
		// reports at least one interaction.
		if (thisParent.runAs() == Constants.RUNNING_MODE_APPLET
				|| thisParent.getDataProcess().getInteractions().size() != 0) {
			Rectangle2D bounds = thisParent.getDisplay().getVisualization()
					.getBounds(Visualization.ALL_ITEMS);
			double w = thisParent.getDisplay().getWidth();
			double h = thisParent.getDisplay().getHeight();
			cx = bounds.getCenterX();
			cy = bounds.getCenterY();
			// wb and hb are the half extents, measured from the centre to the farthest edge. Take
			// an 800 by 600 display, items spanning 0 to 400 by 0 to 200, and a current scale of
			// 1. Then wb is 200, hb is 100, and scale is min(800/400, 600/200) = 2. Dividing by
			// the current scale turns the target zoom into the relative factor that zoomAbs
			// applies.
			double wb = Math.max(cx - bounds.getMinX(),
					bounds.getMaxX() - cx);
			double hb = Math.max(cy - bounds.getMinY(),
					bounds.getMaxY() - cy);
			double scale = Math.min(w / (2 * wb), h / (2 * hb))
					/ thisParent.getDisplay().getScale();
			center = new Point2D.Double(cx, cy);
			thisParent.getDisplay().panToAbs(center);
			thisParent.getDisplay().zoomAbs(center, scale);
			thisParent.getDisplay().repaint();
		}

		if (thisParent.runAs() == Constants.RUNNING_MODE_APPLET) {
			thisParent.setAppletStatus("Done.");
		} else if (thisParent.runAs() == Constants.RUNNING_MODE_COMMANDLINE) {
			System.out.println("Done.");
		}
	}

	/**
	 * Builds an indeterminate progress dialog whose close button does nothing and centres it on
	 * the screen. It then disables the applet until deleteProgressFrame re-enables it, and pauses
	 * half a second before kernel starts.
	 */
	private synchronized JDialog createProgressFrame() {
		JDialog progressFrame = new JDialog();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		progressFrame.setTitle("Rendering");
		progressFrame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressFrame.setResizable(false);

		JPanel panel = new JPanel();
		JLabel label = new JLabel();
		label.setText("Rendering...");
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		panel.add(progressBar, BorderLayout.CENTER);
		progressFrame.setContentPane(panel);

		progressFrame.pack();
		final double WIDTH_PROGRESS = 450.0;
		final double HEIGHT_PROGRESS = 90.0;
		// The fixed size overrides the packed one. On a 1920 by 1080 screen the dialog lands at
		// (735, 495).
		progressFrame.setSize((int) WIDTH_PROGRESS, (int) HEIGHT_PROGRESS);
		progressFrame.setLocation((int) ((screenSize.getWidth() - WIDTH_PROGRESS) / 2.0),
				(int) ((screenSize.getHeight() - HEIGHT_PROGRESS) / 2.0));
		progressFrame.setVisible(true);
		progressFrame.requestFocus();
		thisParent.setEnabled(false);
		thisParent.setFocusable(false);
		progressFrame.setAlwaysOnTop(true);

		try {
			Thread.sleep(500); // give the dialog time to appear
		} catch (Exception e) {
		}

		return progressFrame;
	}

	/**
	 * Re-enables the applet that createProgressFrame disabled, then disposes of the dialog.
	 */
	private synchronized void deleteProgressFrame(JDialog progressFrame) {
		thisParent.setEnabled(true);
		thisParent.setFocusable(true);
		progressFrame.dispose();
		progressFrame = null;
	}
}
