/*
 * Checks how a derivation stops on bad taxonomy IDs or an unreachable server, how old ACs inside
 * interactions are replaced, and the order-free equality of PhysicalInteraction. Each DataProcess
 * is run synchronously by calling run directly.
 */
package nascent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Derivation rules and errors, against the sample database.
 */
public class DataProcessTest {

	@Test
	public void idsThatAreNoSpeciesStopTheDerivation() {
		DataProcess dp = new DataProcessGene(9605, 10090);
		dp.run();
		assertEquals(DataProcess.ERROR_SOURCE_TAXID, dp.getErrorStatus());
		assertEquals("Taxonomy ID 9605 is not belong to any species.", dp.getErrorStatusStr());
		assertNull(dp.getGraph());

		// The target here is 1, the root, which is no species; the status shows the run stopped
		// while testing the IDs.
		dp = new DataProcessSeqSim(9606, 1);
		dp.run();
		assertEquals(DataProcess.ERROR_TARGET_TAXID, dp.getErrorStatus());
		assertEquals(DataProcess.STATUS_TESTING_TAX_IDS, dp.getStatus());
	}

	@Test
	public void anUnreachableServerIsADatabaseError() {
		String host = System.getProperty("nascent.sql.host");
		// A name under the reserved .invalid domain does not resolve, so getConnection fails. The
		// old value is restored in finally for later tests.
		System.setProperty("nascent.sql.host", "nascent.invalid");
		try {
			DataProcess dp = new DataProcessGene(9606, 10090);
			dp.run();
			assertEquals(DataProcess.ERROR_DATABASE, dp.getErrorStatus());
			assertEquals("Unable to reach our database servers.", dp.getErrorStatusStr());
		} finally {
			System.setProperty("nascent.sql.host", host);
		}
	}

	@Test
	public void oldAcsAreTranslatedInPlace() {
		DataProcess dp = new DataProcessGene(9606, 10090);
		// translateInteractions is called without run, so the connection is opened by hand.
		dp.conn = GetDatabaseConnection.getConnection();
		HashSet<PhysicalInteraction> interactions = new HashSet<PhysicalInteraction>(Arrays.asList(
				new PhysicalInteraction("Q13226", "P04637"), new PhysicalInteraction("P38398", "Q06609")));

		// The same set comes back, changed in place. Q13226 is replaced by Q00987, which makes the
		// first pair equal to P04637 with Q00987 by the reverse rule, while the other pair holds
		// only current ACs and stays.
		assertSame(interactions, dp.translateInteractions(interactions));
		assertEquals(new HashSet<PhysicalInteraction>(Arrays.asList(new PhysicalInteraction("P04637", "Q00987"),
				new PhysicalInteraction("P38398", "Q06609"))), interactions);
	}

	@Test
	public void anInteractionEqualsItsReverseOnly() {
		PhysicalInteraction ab = new PhysicalInteraction("A", "B");
		assertEquals(new PhysicalInteraction("B", "A"), ab);
		assertEquals(new PhysicalInteraction("B", "A").hashCode(), ab.hashCode());
		assertNotEquals(new PhysicalInteraction("A", "C"), ab);
		assertEquals(1, new HashSet<PhysicalInteraction>(Arrays.asList(ab, new PhysicalInteraction("B", "A"))).size());
	}
}
