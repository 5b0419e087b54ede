import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

import nascent.NascentApplet;

/**
 * Stand-in for the browser's applet host: creates the applet with its no-argument constructor,
 * gives it the page parameter "job" named on the command line, puts it in a window, then calls
 * init and start. Document and code base are the working directory.
 * Usage: AppletHost <job>, which shows <job>.graphml
 */
public class AppletHost implements AppletStub {
	private final String job;

	public AppletHost(String job) {
		this.job = job;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		try {
			return new File(System.getProperty("user.dir")).toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String getParameter(String name) {
		return name.equals("job") ? job : null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}

	public static void main(String[] args) {
		NascentApplet applet = new NascentApplet();
		applet.setStub(new AppletHost(args.length > 0 ? args[0] : null));

		JFrame frame = new JFrame("Applet host");
		frame.add(applet);
		frame.setSize(850, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);

		applet.init();
		applet.start();
	}
}
