/*
 * Runs as a background thread that builds an undirected protein-interaction graph for a pair of
 * taxonomy ids. run opens a connection through GetDatabaseConnection, checks both ids with
 * Taxonomy.isLowRankId, calls the subclass's makeDerivation, and then turns the interactions set
 * into a prefuse Graph in makeGraph. The query helpers read the conn field that run sets, so they
 * work only when called from inside makeDerivation or later. Status and error codes sit in
 * volatile fields so another thread can poll progress. Results are handed out only once the thread
 * has ended.
 */
package nascent.engine;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import prefuse.data.Graph;
import prefuse.data.Node;

/**
 * Subclasses supply makeDerivation, which is expected to fill interactions (makeGraph does nothing
 * while it is null), and getStatusStr for their own progress steps.
 */
public abstract class DataProcess extends Thread {
	public static final int STATUS_EMPTY = 0;
	public static final int STATUS_CONNECTING_TO_DATABASE = 1;
	public static final int STATUS_TESTING_TAX_IDS = 2;
    /**
     * STATUS_DONE is -1 and so lies outside the 0-based count that getNumberOfStatus reports.
     */
    public static final int STATUS_DONE = -1;

    public static final int NO_ERROR = 0;
    public static final int ERROR_DATABASE = 1;
    public static final int ERROR_SOURCE_TAXID = 2;
    public static final int ERROR_TARGET_TAXID = 3;

    protected Connection conn = null;
    protected Taxonomy tax = null;

    protected Integer sourceTaxId = null;
	protected Integer targetTaxId = null;
	
	protected boolean sourceSubTree;
	protected boolean targetSubTree;
	protected boolean includeTrembl;

	/**
	 * Volatile so that the set assigned by makeDerivation on the worker thread is seen by callers
	 * of getInteractions.
	 */
	protected volatile HashSet<PhysicalInteraction> interactions;

    private int numberOfStatus;
    private volatile Graph graph = null;

    private volatile int status = STATUS_EMPTY;
    private volatile int errorStatus = NO_ERROR;

    public abstract String getStatusStr();
    protected abstract void makeDerivation();

    public DataProcess(Integer sourceTaxId, Integer targetTaxId, int numberOfStatus) {
        tax = new Taxonomy();

        this.sourceTaxId = sourceTaxId;
		this.targetTaxId = targetTaxId;

		// This constructor fixes the defaults: the source id includes its subtree, the target id
		// does not, and TrEMBL entries are excluded.
		this.sourceSubTree = true;
		this.targetSubTree = false;
		
		this.includeTrembl = false;

        // Adds 4, the number of status constants declared above, to the subclass's own count; a
        // subclass passing 3 gets 7, and getLastStatus then returns 6.
        this.numberOfStatus = numberOfStatus + 4;
    }

	public DataProcess(Integer sourceTaxId, boolean sourceSubTree,
			Integer targetTaxId, boolean targetSubTree,
			boolean includeTrembl, int numberOfStatus) {

		tax = new Taxonomy();

		this.sourceTaxId = sourceTaxId;
		this.targetTaxId = targetTaxId;

		this.sourceSubTree = sourceSubTree;
		this.targetSubTree = targetSubTree;
		
		this.includeTrembl = includeTrembl;

		this.numberOfStatus = numberOfStatus + 4;
	}

    public int getNumberOfStatus() {
        return numberOfStatus;
    }

    public int getLastStatus() {
        return (numberOfStatus-1);
    }

    public Integer getSourceTaxId() {
		return sourceTaxId;
	}
	
	public Integer getTargetTaxId() {
		return targetTaxId;
	}

	public boolean isSetSourceSubTree() {
		return sourceSubTree;
	}

	public boolean isSetTargetSubTree() {
		return targetSubTree;
	}
	
	public boolean getIncludeTrembl() {
		return includeTrembl;
	}

    /**
     * Returns null while the thread is running, and also before start or after a failed run,
     * because graph is only set at the end of makeGraph.
     */
    public Graph getGraph() {
        return !isAlive() ? graph : null;
    }

	public HashSet<PhysicalInteraction> getInteractions() {
		return !isAlive() ? interactions : null;
	}

	public int getStatus() {
        return status;
    }

    /**
     * Synchronized on the instance, which makeGraph also locks, so a status write cannot
     * interleave with graph construction.
     */
    protected synchronized void setStatus(int status) {
        this.status = status;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    protected synchronized void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getErrorStatusStr() {
        switch ( getErrorStatus() ) {
            case ERROR_DATABASE:
                return ("Unable to reach our database servers.");
            case ERROR_SOURCE_TAXID:
                return ("Taxonomy ID " + sourceTaxId + " is not belong to any species.");
            case ERROR_TARGET_TAXID:
            	return ("Taxonomy ID " + targetTaxId + " is not belong to any species.");
            default:
                return ("");
        }
    }

    /**
     * Builds a map from old accession to current accession. A later row with the same old
     * accession overwrites the earlier one. On an SQLException it records ERROR_DATABASE but still
     * returns whatever rows were read, possibly none; the caller is not stopped.
     */
    protected HashMap<String,String> getAcAcoldDictionary() {
    	String q = "SELECT AC AS ac, ACold AS acold " +
                   "FROM UniProt.AC_ACold";
		
		Statement stmt = null;
		ResultSet rs = null;

		HashMap<String,String> ret = new HashMap<String,String>();

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);

			while (rs.next()) {
				String ac = rs.getString("ac");
				String acold = rs.getString("acold");

				ret.put(acold, ac);
			}

		} catch (SQLException ex) {
			setErrorStatus(ERROR_DATABASE);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlEx) {}
				stmt = null;
			}
		}
		
		return ret;
    }

    
    /**
     * Changes the given set in place and returns the same set. Changed pairs are collected in a
     * separate set and added after the loop, because adding to the set while iterating it would
     * break the iterator; itr.remove is the only removal allowed mid-loop. For example, (A_old, B)
     * with A_old mapped to A becomes (A, B). The dictionary is consulted once, so a current
     * accession is never looked up again.
     */
    protected HashSet<PhysicalInteraction> translateInteractions(HashSet<PhysicalInteraction> interactions){
    	HashMap<String,String> acDictionary = getAcAcoldDictionary();
    	HashSet<PhysicalInteraction> replacements = new HashSet<PhysicalInteraction>();
	    
    	Iterator<PhysicalInteraction> itr = interactions.iterator();
	    while( itr.hasNext() ){
	    	PhysicalInteraction phyint = itr.next();
	    	
	    	boolean replace = false;
	    	
	    	String node1 = phyint.getNode1();
	    	String node2 = phyint.getNode2();
	    	
	    	if( acDictionary.containsKey(phyint.getNode1()) ){
	    		node1 = acDictionary.get( phyint.getNode1() );
	    		replace = true;
	    	}
			if( acDictionary.containsKey(phyint.getNode2()) ){
	    		node2 = acDictionary.get( phyint.getNode2() );
	    		replace = true;
	    	}
			
			if( replace ){
				PhysicalInteraction newphyint = new PhysicalInteraction( node1, node2 );
				itr.remove();
				replacements.add( newphyint );
			}
	    }
	    interactions.addAll( replacements );
	    
    	return interactions;
    }
    
    
	/**
	 * Keeps only interactions whose two proteins both have an organism id in taxIds. For {9606,
	 * 10090} each filter reads "u1.OX=9606 OR u1.OX=10090". An empty set leaves "()" in the WHERE
	 * clause, which the SQL server rejects, so the result is an empty set and ERROR_DATABASE.
	 */
	protected HashSet<PhysicalInteraction> getPhysicalInteractions(Set<Integer> taxIds) {

		Statement stmt = null;
		ResultSet rs = null;

		HashSet<PhysicalInteraction> ret = new HashSet<PhysicalInteraction>();

		String filter1 = "";
		String filter2 = "";
		Iterator<Integer> itr = taxIds.iterator();
		int i = 0;
		while( itr.hasNext() ){
			Integer id = itr.next();
			filter1 += (i>0?" OR ":"") + "u1.OX=" + id.toString();
			filter2 += (i>0?" OR ":"") + "u2.OX=" + id.toString();
			i++;
		}

		String q = "SELECT m.AC1 AS ac1, m.AC2 AS ac2 " +
                   "FROM IntAct.main m, UniProt.main u1, UniProt.main u2 " +
                   "WHERE " + (!includeTrembl ? "u1.`database`='SPROT' AND u2.`database`='SPROT' AND " : "") + "(" + filter1 + ") " + " " +
                   "AND (" + filter2 + ") " +
                   "AND m.AC1=u1.AC AND m.AC2=u2.AC";
		
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);

			while (rs.next()) {

				ret.add(new PhysicalInteraction( rs.getString("ac1"), rs.getString("ac2") ));
			}

		} catch (SQLException ex) {
			setErrorStatus(ERROR_DATABASE);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlEx) {}
				rs = null;
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlEx) {}
				stmt = null;
			}
		}

		return ret;
	}

    /**
     * Refuses and returns false while the thread is alive. It resets status to STATUS_EMPTY but
     * leaves errorStatus as it was.
     */
    public boolean clearGraph() {
        if ( !isAlive() ) {
            if (graph != null) {
                graph.clear();
            }
            graph = null;
            setStatus(STATUS_EMPTY);

            return true;
        } else {
            return false;
        }
    }
    
    public boolean clearInteractions() {
        if ( !isAlive() ) {
            if (interactions != null) {
            	interactions.clear();
            }
            interactions = null;
            setStatus(STATUS_EMPTY);

            return true;
        } else {
            return false;
        }
    }

	/**
	 * nodeMap keeps one node per accession: (A,B),(B,C) gives 3 nodes and 2 edges, and (A,A) gives
	 * one node with a loop. The graph is built in a local variable and assigned to the field only
	 * when it is complete.
	 */
	protected synchronized void makeGraph() {
		
		if( interactions != null ){

			Graph graph = new Graph(false);
			graph.addColumn("name", String.class);

			HashMap<String,Integer> nodeMap = new HashMap<String,Integer>();
			Node node1, node2;

			Iterator<PhysicalInteraction> itr = interactions.iterator();
			while( itr.hasNext() ){
				PhysicalInteraction phyint = itr.next();

				node1 = null;
				node2 = null;

				if( nodeMap.containsKey(phyint.getNode1()) ){
					node1 = graph.getNode( nodeMap.get(phyint.getNode1()) );
				} else {
					node1 = graph.addNode();
					node1.set("name", phyint.getNode1());
					nodeMap.put(phyint.getNode1(), node1.getRow());
				}

				if( nodeMap.containsKey(phyint.getNode2()) ){
					node2 = graph.getNode( nodeMap.get(phyint.getNode2()) );
				} else {
					node2 = graph.addNode();
					node2.set("name", phyint.getNode2());
					nodeMap.put(phyint.getNode2(), node2.getRow());
				}

				graph.addEdge(node1, node2);
			}

			this.graph = graph;
		}
	}

    @Override
    public void run() {
        setStatus(STATUS_CONNECTING_TO_DATABASE);
        conn = GetDatabaseConnection.getConnection();
        // Each early return leaves status at the current step and never reaches STATUS_DONE, so
        // pollers must check getErrorStatus to tell a failure from a run in progress.
        if (conn == null) {
            setErrorStatus(ERROR_DATABASE);
            return;
        }
        setStatus(STATUS_TESTING_TAX_IDS);
        if ( !tax.isLowRankId(sourceTaxId) ) {
            setErrorStatus(ERROR_SOURCE_TAXID);
            return;
        }
        if ( !tax.isLowRankId(targetTaxId) ) {
            setErrorStatus(ERROR_TARGET_TAXID);
            return;
        }
        // Database errors raised inside makeDerivation do not stop the run: makeGraph still
        // executes and status still becomes STATUS_DONE.
        makeDerivation();

        makeGraph();

        // The Taxonomy helper is no longer needed once the ids are checked and the derivation has
        // run, so the reference is dropped.
        tax = null;

        setStatus(STATUS_DONE);
    }
}
