/*
 * Fetches one UniProt entry by its AC on a background thread and exposes it through getters once
 * run finishes. run marks the download as started, then calls five loaders in a fixed order, each
 * issuing one parameterised query on the connection taken in the constructor. A loader signals
 * failure only by setting ERROR, so a failed query leaves its field partly filled or unchanged,
 * and the remaining loaders still run. The status field is the only way a polling thread can tell
 * when the fields are final.
 */
package nascent.engine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/*
 * Downloads the database entry of a single UniProt AC in its own thread
 * and tracks the status of the download.
 * 
 * constructor
 * initialises all fields with empty values
 * 
 * 
 * loadAcOlds()
 * loadEcs()
 * loadGenerals()
 * loadGenes()
 * loadReferences()
 */
public class Sequence extends Thread {
	/**
	 * The constructor starts at NO_ERROR and run moves to DOWNLOADING. run ends at DONE unless
	 * some loader set ERROR, which run then keeps.
	 */
	public static final int NO_ERROR		= 0;
	public static final int ERROR			= 1;
	public static final int DOWNLOADING		= 2;
	public static final int DONE			= 3;
	
	private Connection conn = null;
	/**
	 * Volatile so that a thread polling getStatus, which takes no lock, sees the value written by
	 * the download thread.
	 */
	private volatile int status;
	
	private String ac;	
	private String id, sequence;	
	private String scientificName;
	private int ox, length;	
	private String database;
	/**
	 * Loaders replace these references with new collections rather than refilling them, except
	 * keywords, which loadGenerals clears and refills in place.
	 */
	private Vector<String> oldAcs, ecNumbers, keywords;
	
	/**
	 * Both maps group values by the row's type column, with each type mapping to the set of its
	 * distinct names or reference ids.
	 */
	private HashMap<String, HashSet<String>> genes;
	private HashMap<String, HashSet<String>> references;
	
	public Sequence(String ac) {		
		status = NO_ERROR;
		// initialisation
		this.ac				= ac;
		oldAcs				= new Vector<String>();
		ecNumbers			= new Vector<String>();
		keywords			= new Vector<String>();
		genes				= new HashMap<String, HashSet<String>>();
		references			= new HashMap<String, HashSet<String>>();

		ox					= 0;
		length				= 0;
		database			= "";
		sequence			= "";
		id					= "";
		scientificName		= "";
		
		// Obtained once here; if it is null, every loader sets ERROR and returns without querying,
		// so run ends in ERROR.
		conn = GetDatabaseConnection.getConnection();
	}
	
	/**
	 * Returns the field itself. A reference taken before run finishes may be emptied, since the
	 * loader clears the old collection before swapping in the new one.
	 */
	public Vector<String> getOldAcs() {
		return oldAcs;
	}
	
	public Vector<String> getEcNumbers() {
		return ecNumbers;
	}
	
	public Vector<String> getKeywords() {
		return keywords;
	}
	
	public HashMap<String, HashSet<String>> getGenes() {
		return genes;
	}
	
	public HashMap<String, HashSet<String>> getReferences() {
		return references;
	}
	
	public int getOx() {
		return ox;
	}
	
	public int getLength() {
		return length;
	}
	
	public String getDatabase() {
		return database;
	}
	
	public String getSequence() {
		return sequence;
	}
	
	public String getGId() {
		return id;
	}
	
	public String getAc() {
		return ac;
	}
	
	public String getScientificName() {
		return scientificName;
	}
	
	public int getStatus() {
		return status;
	}
	

	private synchronized void setStatus(int status) {
		this.status = status;
	}
	
	public String getStatusStr() {
		switch (getStatus()) {
			case Sequence.NO_ERROR:
				return "No error occured";
				
			case Sequence.ERROR:
				return "Unable to reach our database servers";
				
			case Sequence.DOWNLOADING:
				return "Downloading sequence informations";
				
			case Sequence.DONE:
				return "Done";				
				
			default:
				return "";
		}
	}
	
	private synchronized void loadAcOlds() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		// temporary parameters of function
		Vector<String> vTemp = new Vector<String>();
		// check connection to database
		if (conn == null) {
			setStatus(Sequence.ERROR);					
			return;
		}
		
		// DISTINCT plus ORDER BY gives each old AC once, sorted. If the query fails, the rows read
		// so far still replace oldAcs.
		String q = "SELECT DISTINCT ACold AS acold FROM UniProt.AC_ACold WHERE AC=? ORDER BY ACold;";
		try {
			// handle results from database
			stmt = conn.prepareStatement(q);
			stmt.setString(1, ac);
			rs = stmt.executeQuery();

			// collect them into the temporary vector
			while (rs.next()) {
				vTemp.add(rs.getString("acold"));
			}
		} catch (SQLException ex) {
			setStatus(Sequence.ERROR);	
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {}
				stmt = null;
			}
		}
		
		// dump old data (variable) and replace with new data
		oldAcs.clear();
		oldAcs = vTemp;
	}
	
	private synchronized void loadEcs() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		Vector<String> vTemp = new Vector<String>();		
		if (conn == null) {
			setStatus(Sequence.ERROR);		
			
			return;
		}		
		
		String q = "SELECT DISTINCT EC AS ec FROM UniProt.AC_EC WHERE AC=? ORDER BY EC;";
		try {
			stmt = conn.prepareStatement(q);
			stmt.setString(1, ac);
			rs = stmt.executeQuery();
		
			while (rs.next()) {
				vTemp.add(rs.getString("ec"));
			}				
		} catch (SQLException ex) {
			setStatus(Sequence.ERROR);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {}
				stmt = null;
			}
		}
		
		// Replaced even after a failure, so ecNumbers then holds only the rows read before the
		// exception.
		ecNumbers.clear();
		ecNumbers = vTemp;
	}
	
	private synchronized void loadGenerals() {
		PreparedStatement stmt = null;
		ResultSet rs = null;		
		if (conn == null) {
			setStatus(Sequence.ERROR);

			return;
		}
				
		// LIMIT 1 reads only the first matching row. Values go straight into the fields, so a
		// failure partway leaves earlier fields updated and later ones unchanged.
		String q = "SELECT Id AS id, OX AS ox, `length` AS l, `database` AS db, `keywords` AS k, sequence AS s FROM UniProt.main WHERE AC=? LIMIT 1;";
		try {
			stmt = conn.prepareStatement(q);
			stmt.setString(1, ac);
			rs = stmt.executeQuery();
		
			rs.next();
			id = rs.getString("id");			
			ox = rs.getInt("ox");			
			length = rs.getInt("l");			
			sequence = rs.getString("s");			
			database = rs.getString("db");			
			keywords.clear();			
			// The organism name is resolved from the ox value just read, through a new Taxonomy
			// instance on each call.
			Taxonomy tax = new Taxonomy();
			scientificName = tax.getScientificNameById(ox);
			
			// Keywords are stored as one "; "-separated string. For example, "A; B" gives [A, B]. An
			// entry without keywords gives an empty list.
			String keywordList = rs.getString("k");
			String[] k = keywordList == null ? new String[0] : keywordList.split("; ");
			for (int i=0; i<k.length; i++) {
				keywords.add(k[i]);
			}			
		} catch (SQLException ex) {
			setStatus(Sequence.ERROR);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {}
				stmt = null;
			}			
		}
	}
	
	private synchronized void loadGenes() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		HashMap<String, HashSet<String>> gTemp = new HashMap<String, HashSet<String>>();		
		if (conn == null) {
			setStatus(Sequence.ERROR);			
			return;
		}
		
		String q = "SELECT `type` AS t, name AS n FROM UniProt.gene WHERE AC=?;";
		try {
			stmt = conn.prepareStatement(q);
			stmt.setString(1, ac);
			rs = stmt.executeQuery();		
			while (rs.next()) {
				// Rows are grouped by type: rows (t1, A), (t2, B), (t2, C) give {t1=[A], t2=[B,
				// C]}, and the set keeps a repeated name within a type once.
				if (!gTemp.containsKey(rs.getString("t"))) {
					gTemp.put(rs.getString("t"), new HashSet<String>());
				}
				
				gTemp.get(rs.getString("t")).add(rs.getString("n"));
			}
		} catch (SQLException ex) {
			setStatus(Sequence.ERROR);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {}
				stmt = null;
			}
		}	
		
		genes.clear();
		genes = gTemp;
	}
	
	private synchronized void loadReferences() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		HashMap<String, HashSet<String>> rTemp = new HashMap<String, HashSet<String>>();
		if (conn == null) {
			setStatus(Sequence.ERROR);	
			return;
		}
		
		String q = "SELECT `type` AS t, refId AS r FROM UniProt.reference WHERE AC=?;";
		try {
			stmt = conn.prepareStatement(q);
			stmt.setString(1, ac);
			rs = stmt.executeQuery();
			String type, ref;
			while (rs.next()) {
				type = rs.getString("t"); ref = rs.getString("r");
				if (!rTemp.containsKey(type)) {
					rTemp.put(type, new HashSet<String>());
				}
				
				rTemp.get(type).add(ref);
			}
		} catch (SQLException ex) {
			// Unlike the other loaders, this one also prints the exception's message, SQL state
			// and vendor code to standard output before setting ERROR.
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			
			setStatus(Sequence.ERROR);		
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {}
				stmt = null;
			}
		}
		
		references.clear();
		references = rTemp;
	}
	
	@Override
	public void run() {
		// Loaders run one after another on this thread; none reads another's results, and a
		// failure in one does not stop the rest.
		setStatus(Sequence.DOWNLOADING);
		loadAcOlds();
		loadEcs();
		loadGenerals();
		loadGenes();
		loadReferences();
		
		// An ERROR set by any loader is never overwritten here, so a partial load never reports
		// DONE.
		if (getStatus() != Sequence.ERROR) {			
			setStatus(Sequence.DONE);
		}
	}
}
