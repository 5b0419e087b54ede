/*
 * Reads a GraphML file whose name is the job plus ".graphml" and returns the graph, or shows a
 * warning and returns null when the job is null or the file cannot be read.
 */
package nascent.ui;

import javax.swing.JOptionPane;

import prefuse.data.Graph;
import prefuse.data.io.DataIOException;
import prefuse.data.io.GraphMLReader;

public final class LoadGraph {
	
	public static Graph loadGraph(String job) {
		if (job == null) {
			error();
			return null;
		}
		
		Graph graph = null;
		
		try {
			graph = (new GraphMLReader()).readGraph(job + ".graphml");		
		} catch (DataIOException e) {
			error();
		}
		
		return graph;
	}
	
	private static void error() {
		JOptionPane.showMessageDialog(null,
				"Job not found or the graph is empty!",
				"Warning",
				JOptionPane.ERROR_MESSAGE);
	}
	
}
