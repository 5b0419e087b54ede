/*
 * Loads single UniProt entries by AC through Sequence.run, called directly, and checks the status
 * and fields afterward: a full entry, one without keywords and an unknown AC.
 */
package nascent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/**
 * Loading one UniProt entry for the info pane, against the sample database.
 */
public class SequenceTest {

	@Test
	public void loadsEveryPartOfAnEntry() {
		Sequence s = new Sequence("P02340");
		s.run();
		// run must finish before the getters are read; DONE shows it got through every part.
		assertEquals(Sequence.DONE, s.getStatus());
		assertEquals("P53_MOUSE", s.getGId());
		assertEquals(10090, s.getOx());
		assertEquals("Mus musculus", s.getScientificName());
		assertEquals("SPROT", s.getDatabase());
		assertEquals(42, s.getLength());
		assertEquals(Arrays.asList("Q9R1A4"), s.getOldAcs());
		assertTrue(s.getEcNumbers().isEmpty());
		assertEquals(Arrays.asList("Apoptosis", "DNA-binding", "Tumor suppressor"), s.getKeywords());
		assertEquals(Collections.singleton("Trp53"), s.getGenes().get("NAME"));
		assertEquals(new HashSet<String>(Arrays.asList("GENEID", "KEGG", "PDB", "GO", "PUBMED")), s.getReferences().keySet());
		// References are grouped by database name, each holding a set of IDs.
		assertEquals(new HashSet<String>(Arrays.asList("GO:0003700", "GO:0006915")), s.getReferences().get("GO"));
	}

	@Test
	public void anEntryWithoutKeywordsLoadsToTheEnd() {
		Sequence s = new Sequence("Q3UVI3");
		s.run();
		assertEquals(Sequence.DONE, s.getStatus());
		// An entry with no keywords still reaches DONE, with an empty list, rather than stopping
		// early.
		assertTrue(s.getKeywords().isEmpty());
		assertEquals(Collections.singleton("Cdkn1a"), s.getGenes().get("NAME"));
	}

	@Test
	public void anUnknownAcEndsInError() {
		Sequence s = new Sequence("NOSUCH");
		s.run();
		assertEquals(Sequence.ERROR, s.getStatus());
	}
}
