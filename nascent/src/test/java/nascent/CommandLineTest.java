/*
 * Runs NascentApplet.main with command-line flags against the sample database and checks what it
 * prints and the .txt, .sif, .graphml and .jpg files it writes under a temporary prefix. Printed
 * output is caught by swapping System.out. Result files are compared as sets of order-free AC
 * pairs, so pair direction and line order do not matter. Runs that must end with an exit status
 * are started in a separate JVM so that status can be checked.
 */
package nascent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prefuse.data.Edge;
import prefuse.data.Graph;
import prefuse.data.io.GraphMLReader;

/**
 * Runs the command line as a user does, against the sample database.
 */
public class CommandLineTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each line's two ACs in alphabetical order, so that the direction of a pair does not count.
	 */
	static Set<String> pairs(List<String> lines, String separator) {
		Set<String> ret = new HashSet<String>();
		for (String line : lines) {
			String[] ac = line.split(separator);
			// Example: "Q08297\tP48754" gives "P48754 Q08297" because P48754 sorts first, and the
			// reversed line gives the same string. The separator is a regular expression passed to
			// split.
			ret.add(ac[0].compareTo(ac[1]) < 0 ? ac[0] + " " + ac[1] : ac[1] + " " + ac[0]);
		}
		return ret;
	}

	private String run(String... args) {
		// The old stream is kept so finally can restore it even if main throws; otherwise later
		// tests would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so each println reaches the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			NascentApplet.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void derivesByGeneNamesWithSubtreeAndTrembl() throws Exception {
		String out = folder.getRoot() + "/genes";
		String printed = run("-c", "-ss9606", "-t10090", "-r", "-x", "-f", "-g", "-p" + out);

		assertTrue(printed.contains("Source organism: Homo sapiens (subtree nodes included)\nTarget organism: Mus musculus\n"));
		// Trp53 meets TP53 through the synonym p53, Q13226 is the old AC of MDM2, EP300 lies in
		// the subtree and CDKN1A in TrEMBL; BRCA2 has no mouse gene.
		Set<String> expected = new HashSet<String>(Arrays.asList("P02340 P23804", "P48754 Q08297",
				"P02340 P48754", "B2RWS6 P02340", "P02340 Q3UVI3"));
		// The same five pairs must show up in the tab-separated text, in the SIF with its " pp "
		// relation and in the GraphML edges.
		assertEquals(expected, pairs(Files.readAllLines(new File(out + ".txt").toPath()), "\t"));
		assertEquals(expected, pairs(Files.readAllLines(new File(out + ".sif").toPath()), " pp "));

		Graph graph = new GraphMLReader().readGraph(out + ".graphml");
		List<String> edges = new ArrayList<String>();
		for (int i = 0; i < graph.getEdgeCount(); i++) {
			Edge edge = graph.getEdge(i);
			edges.add(edge.getSourceNode().getString("name") + " " + edge.getTargetNode().getString("name"));
		}
		assertEquals(expected, pairs(edges, " "));
	}

	@Test
	public void derivesBySequenceSimilarity() throws Exception {
		String out = folder.getRoot() + "/similar";
		// Even with -x, no TrEMBL line is printed, and the pair P02340 Q3UVI3 found by gene names
		// is not among the four pairs.
		String printed = run("-c", "-ss9606", "-t10090", "-d2", "-r", "-x", "-p" + out);

		assertTrue(printed.contains("Deriving by sequence similarity\n"));
		assertFalse(printed.contains("TrEMBL is included"));
		assertEquals(new HashSet<String>(Arrays.asList("P02340 P23804", "P48754 Q08297", "P02340 P48754",
				"B2RWS6 P02340")), pairs(Files.readAllLines(new File(out + ".txt").toPath()), "\t"));
	}

	@Test
	public void writesTheDrawnGraphAsJpeg() throws Exception {
		String out = folder.getRoot() + "/image";
		run("-c", "-ss9606", "-t10090", "-l4", "-i", "-p" + out);

		assertEquals(4096, ImageIO.read(new File(out + ".jpg")).getWidth());
	}

	private static String runApart(String... args) throws Exception {
		// The child reuses this JVM's java binary and class path and passes on nascent.sql.host,
		// so it reaches the same database; "-c" always comes first.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"-Dnascent.sql.host=" + System.getProperty("nascent.sql.host"), "nascent.NascentApplet", "-c"));
		command.addAll(Arrays.asList(args));
		// Standard error is merged into the stream read below, so error messages land in printed
		// and the child cannot block on an unread error pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String printed = new String(process.getInputStream().readAllBytes());
		// printed is the failure message, so a wrong status shows the child's output.
		assertEquals(printed, 1, process.waitFor());
		return printed;
	}

	@Test
	public void badIdsEndWithAnErrorAndStatusOne() throws Exception {
		assertTrue(runApart("-sabc", "-t10090").contains("ERROR: Source and target NCBI taxonomy ID, derive method and layout type must be an integer!"));
		// 9605 is a valid integer but no species, which gives a different error from the
		// non-numeric case.
		assertTrue(runApart("-s9605", "-t10090").contains("ERROR: Taxonomy ID 9605 is not belong to any species."));
	}
}
