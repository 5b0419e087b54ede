/*
 * Checks Taxonomy's lookups against the small sample tree: which IDs count as low rank, the
 * subtree of the root, name lookup, and the item list built by run.
 */
package nascent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Taxonomy rules, against the sample database.
 */
public class TaxonomyTest {
	/**
	 * Each test gets a new Taxonomy, since JUnit creates a new instance for every test method.
	 */
	private final Taxonomy tax = new Taxonomy();

	@Test
	public void onlySpeciesAndNoRankNodesBelowTheRootAreLowRank() {
		assertFalse(tax.isLowRankId(1));
		assertFalse(tax.isLowRankId(9605));
		assertTrue(tax.isLowRankId(9606));
		assertTrue(tax.isLowRankId(741158));
	}

	@Test
	public void subtreeOfTheRootHoldsEveryNodeOnce() {
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 9605, 9606, 63221, 741158, 10088, 10090)),
				tax.getSubTreeNodes(1));
	}

	@Test
	public void namesAreLookedUpByScientificName() {
		assertEquals("Mus musculus", tax.getScientificNameById(10090));
		// An unknown ID gives null without setting an error status.
		assertNull(tax.getScientificNameById(424242));
		assertEquals(Taxonomy.NO_ERROR, tax.getStatus());
	}

	@Test
	public void namesListHoldsLowRankScientificNamesSortedAfterThePlaceholder() {
		tax.run();
		assertEquals(Taxonomy.DONE, tax.getStatus());
		// Names sort alphabetically, not by ID.
		assertEquals(Arrays.asList("Invalid ID", "Homo neanderthalensis (63221)", "Homo sapiens (9606)",
				"Homo sapiens ssp. Denisova (741158)", "Mus musculus (10090)"), tax.getTaxonomyItems());
	}
}
