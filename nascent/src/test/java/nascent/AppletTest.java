/*
 * Runs the command line once to save a derivation job under a temporary folder. It then starts the
 * applet through a stub whose only page parameter, "job", names that saved path, and checks the
 * node names and edge count of the graph the applet loaded. The command-line run has to come
 * first, since the applet shows the files it wrote.
 */
package nascent;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prefuse.data.Graph;

/**
 * Shows, as the browser does, a job that the command line saved as GraphML.
 */
public class AppletTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsAJobThatTheToolSaved() throws Exception {
		final String job = folder.getRoot() + "/job";
		NascentApplet.main(new String[] {"-c", "-ss9606", "-t10090", "-r", "-g", "-p" + job});

		NascentApplet applet = new NascentApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Only "job" is answered; any other parameter name reads as null.
			public String getParameter(String name) { return name.equals("job") ? job : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();

		Graph graph = applet.getLoadedGraph();
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < graph.getNodeCount(); i++) {
			names.add(graph.getNode(i).getString("name"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("P02340", "P23804", "P48754", "Q08297", "B2RWS6", "Q3UVI3")), names);
		assertEquals(5, graph.getEdgeCount());
	}
}
