/*
 * Loads the scientific names of every taxon ranked species or no rank from the NCBItaxonomy tables
 * on its own thread, and answers single lookups by taxonomy id. One connection is taken in the
 * constructor and shared by every query. The volatile status field is the only progress signal:
 * run sets NO_ERROR, the load sets DOWNLOADING and then DONE or ERROR, and polling threads read it
 * through getStatus. Each lookup method resets status to NO_ERROR and sets ERROR only when there
 * is no connection or a query throws, so a caller checks getStatus to tell a failure from a null,
 * false or empty result.
 */
package nascent.engine;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Vector;

public class Taxonomy extends Thread {
	
	public static final int NO_ERROR = 0;
	public static final int ERROR = 1;
	public static final int DOWNLOADING = 2;
	public static final int DONE = 3;

	private Connection conn = null;
	/**
	 * Holds one of the four codes above; volatile so a polling thread sees each change made by the
	 * loading thread.
	 */
	private volatile int status = NO_ERROR;
	/**
	 * Stays null until a load succeeds.
	 */
	private Vector<String> taxonomyItems = null;
	
	public Taxonomy() {
		conn = GetDatabaseConnection.getConnection();
	}
	
	public int getStatus() {
		return status;
	}
	
	private synchronized void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * A code outside the four constants yields an empty string.
	 */
	public String getStatusStr() {
		String ret = "";
		switch(getStatus()) {
			case NO_ERROR:
				ret = "No error occured";
				break;
			case ERROR:
				ret = "Unable to reach our database servers";
				break;
			case DOWNLOADING:
				ret = "Downloading NCBI taxonomy informations";
				break;
			case DONE:
				ret = "Done";
				break;
		}
		return ret;
	}
	
	/**
	 * Each row becomes "name (id)", e.g. tax_id 9606 named "Homo sapiens" gives "Homo sapiens
	 * (9606)", after a leading placeholder entry at index 0.
	 */
	private synchronized void loadAllTaxonomyItems() {
		setStatus(DOWNLOADING);
			
		Statement stmt = null;
		ResultSet rs = null;
		Vector<String> vTemp = new Vector<String>();
		
		if (conn == null) {
			setStatus(ERROR);
			return;
		}
		
		// Excludes the root id 1 and sorts by name, so the list order is alphabetical.
		String q = "SELECT n.tax_id AS id, n.name_txt AS name FROM NCBItaxonomy.nodes o JOIN NCBItaxonomy.names n ON o.tax_id=n.tax_id WHERE n.name_class='scientific name' AND (LCASE(o.rank)='no rank' OR LCASE(o.rank)='species') AND n.tax_id!=1 ORDER BY n.name_txt ASC";
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			// The placeholder is added only after the query has executed, and a failure empties the
			// list again. An empty list at the end therefore means the query failed.
			vTemp.add("Invalid ID");
			while (rs.next()) {
				vTemp.add(rs.getString("name") + " (" + rs.getInt("id") + ")");
			}
		} catch (SQLException ex) {
			vTemp.clear();
			setStatus(ERROR);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch(SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch(SQLException sqlEx) {}
				stmt = null;
			}
		}
		
		if (!vTemp.isEmpty()) {
			// The list is published only when it is complete, so a reader never sees a partly
			// filled list.
			taxonomyItems = vTemp;
			vTemp = null;
			setStatus(DONE);
		} else {
			setStatus(ERROR);
		}
	}
	
	@Override
	public void run() {
		// Resetting first means a status left by an earlier lookup does not carry over into the
		// load.
		setStatus(NO_ERROR);
		loadAllTaxonomyItems();
	}
	
	/**
	 * Returns the field itself, not a copy, and null before a successful load.
	 */
	public Vector<String> getTaxonomyItems() {
		return this.taxonomyItems;
	}
	
	/**
	 * Returns null for a null id, for an id with no scientific name, and on failure; only the last
	 * sets status to ERROR.
	 */
	public String getScientificNameById(Integer taxId) {
		status = NO_ERROR;
	
		if (taxId == null) {
			return null;
		}
		
		String q = "SELECT name_txt AS name FROM NCBItaxonomy.names WHERE tax_id=" + taxId.toString() + " AND LCASE(name_class)='scientific name'";		
		Statement stmt = null;
		ResultSet rs = null;
		String name = null;
		
		if (conn == null) {
			status = ERROR;
			return name;
		}
		
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			// absolute(1) is false when the query returned no rows, leaving name null.
			if (rs.absolute(1)) {
				name = rs.getString("name");
			}
		} catch (SQLException ex) {
			status = ERROR;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch(SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch(SQLException sqlEx) {}
				stmt = null;
			}
		}
		
		return name;
	}
	
	/**
	 * True only when the nodes table has a row with exactly this id.
	 */
	public boolean isIdExist(Integer taxId) {
		status = NO_ERROR;
	
		if (taxId == null) {
			return false;
		}
		
		String q = "SELECT tax_id AS id FROM NCBItaxonomy.nodes WHERE tax_id=" + taxId.toString();
		Statement stmt = null;
		ResultSet rs = null;
		
		if (conn == null) {
			status = ERROR;
			return false;
		}
		
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			if (!rs.absolute(1)) {
				return false;
			}
		} catch (SQLException ex) {
			status = ERROR;
			return false;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch(SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch(SQLException sqlEx) {}
				stmt = null;
			}
		}
		
		return true;
	}
	
	/**
	 * Uses the same rank test as the full list, including treating id 1 as excluded, so an id
	 * accepted here is one that can appear in that list.
	 */
	public boolean isLowRankId(Integer taxId) {
		status = NO_ERROR;
	
		if (taxId == null) {
			return false;
		}
		
		if (taxId.equals(1)) {
			return false;
		}
		
		if (conn == null) {
			status = ERROR;
			return false;
		}
		
		String q = "SELECT tax_id AS id FROM NCBItaxonomy.nodes WHERE tax_id=" + taxId.toString() + " AND (LCASE(rank)='no rank' OR LCASE(rank)='species')";
		Statement stmt = null;
		ResultSet rs = null;
	
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			if (!rs.absolute(1)) {
				return false;
			}
		} catch (SQLException ex) {
			status = ERROR;
			return false;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch(SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch(SQLException sqlEx) {}
				stmt = null;
			}
		}
		
		return true;
	}
	
	/**
	 * Collects the id and all its descendants depth first, one query per node, by looking up rows
	 * whose parent_tax_id is the current id. E.g. 5 with children 7 and 8, and 7 with child 9,
	 * gives {5, 7, 9, 8}; the set drops duplicates. The parent's result set stays open while each
	 * child is walked, so one open statement per level of depth is held at once.
	 */
	public HashSet<Integer> getSubTreeNodes(Integer taxId) {
		status = NO_ERROR;
		
		Statement stmt = null;
		ResultSet rs = null;
		HashSet<Integer> ret = new HashSet<Integer>();
		
		if (taxId == null) {
			return ret;
		}
		
		if (conn == null) {
			status = ERROR;
			return ret;
		}
		// Added before querying, so a leaf returns a one-element set and a failure still returns
		// what was gathered so far.
		ret.add(taxId);
		
		String q = "SELECT tax_id AS id FROM NCBItaxonomy.nodes WHERE parent_tax_id=" + taxId.toString();
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			while (rs.next()) {
				int id = rs.getInt("id");
				// the root node (1) is its own parent
				if (id == 1) {
					continue;
				}
				HashSet<Integer> recRet = getSubTreeNodes(id);
				ret.addAll(recRet);
				// A failed child ends the walk here, before a later sibling resets the status.
				if (status == ERROR) {
					return ret;
				}
			}
		} catch (SQLException ex) {
			status = ERROR;
			return ret;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch(SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch(SQLException sqlEx) {}
				stmt = null;
			}
		}
		
		return ret;
	}
	
}
