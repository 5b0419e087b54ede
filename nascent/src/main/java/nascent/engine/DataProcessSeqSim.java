package nascent.engine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Derives target interactions by replacing each source AC with the target AC listed as similar to
 * it in UniProt.SA.
 */
public class DataProcessSeqSim extends DataProcess {
	public static final int STATUS_GETTING_SUBTREE_NODES					= 3;
	public static final int STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS		= 4;
	public static final int STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS	= 5;
	public static final int STATUS_GETTING_SIMILAR_ACS						= 6;
	public static final int STATUS_CALCULATING_INTERACTIONS					= 7;
	public static final int STATUS_CREATING_GRAPH							= 8;
	
	public DataProcessSeqSim(Integer sTaxId, Integer tTaxId) {
		super(sTaxId, tTaxId, 6);
	}
	
	/**
	 * includeTrembl is always false for this process.
	 */
	public DataProcessSeqSim(Integer sTaxId, boolean sSub, Integer tTaxId, boolean tSub) {
		super(sTaxId, sSub, tTaxId, tSub, false, 6);
	}

	@Override
	public String getStatusStr() {
		switch (getStatus()) {
			case STATUS_DONE:
				return "Finalizing";
				
			case STATUS_EMPTY:
				return "Initializing";
				
			case STATUS_CONNECTING_TO_DATABASE:
				return "Connecting to our database";				
				
			case STATUS_TESTING_TAX_IDS:
				return "Testing NCBI Taxonomy IDs";
				
			case DataProcessSeqSim.STATUS_GETTING_SUBTREE_NODES:
				return "Downloading NCBI Taxonomy IDs of subtree nodes";
				
			case DataProcessSeqSim.STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS:
				return "Downloading physical interactions of source organism";
				
			case DataProcessSeqSim.STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS:
				return "Downloading translated UniProt ACs for source organism";
				
			case DataProcessSeqSim.STATUS_GETTING_SIMILAR_ACS:
				return "Downloading sequence similarity dictionary";
				
			case DataProcessSeqSim.STATUS_CALCULATING_INTERACTIONS:
				return "Deriving network";
			
			case DataProcessSeqSim.STATUS_CREATING_GRAPH:
				return "Creating graph from data";

			default:
				return "";	
		}		
	}
	
	/**
	 * Returns source AC -> similar target ACs. Source ids filter column OX1 and target ids filter
	 * OX2; for example, {1, 2} gives "OX1=1 OR OX1=2". On an SQLException, ERROR_DATABASE is set
	 * and the rows read so far are returned.
	 */
	private HashMap<String, HashSet<String>> getSimilarACs(Set<Integer> sourceTaxIds, Set<Integer> targetTaxIds) {
		Statement stmt = null;
		ResultSet rs = null;
		
		HashMap<String, HashSet<String>> ret = new HashMap<String, HashSet<String>>();
		
		String sourceFilter = "";
		Iterator<Integer> itr = sourceTaxIds.iterator();
		Integer id;
		int i = 0;
		while (itr.hasNext()) {
			id = itr.next();
			sourceFilter+=(i>0?" OR ":"") + "OX1=" + id.toString();
			i++;
		}
		
		String targetFilter = "";
		itr = targetTaxIds.iterator();
		i = 0;
		while (itr.hasNext()) {
			id = itr.next();
			targetFilter+=(i>0?" OR ":"") + "OX2=" + id.toString();
			i++;
		}
		
		// get all the similar ACs out of the database
		String q =  "SELECT AC1 AS ac1, AC2 AS ac2 " +
		"FROM UniProt.SA s1 " +
		"WHERE (" + sourceFilter + ") AND " +"(" + targetFilter + ") " +
		"GROUP BY AC1 HAVING MAX(score)";
		
		// GROUP BY AC1 returns at most one row per source AC, so each set in the map holds a
		// single target AC.
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			HashSet<String> ac2s;
			String ac1, ac2;
			while (rs.next()) {
				ac1 = rs.getString("ac1");
				ac2 = rs.getString("ac2");
				

				if (ret.containsKey(ac1)) {
					if (!ret.get(ac1).contains(ac2)) {
						ret.get(ac1).add(ac2);
					}
				} else {
					ac2s = new HashSet<String>();
					ac2s.add(ac2);
					ret.put(ac1, ac2s);
				}
			}
		} catch (SQLException ex) {
			setErrorStatus(ERROR_DATABASE);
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
		
		return ret;
	}
	
	/*
	 * 1) get physical interactions of the source organism
	 * 2) translate them to current ACs
	 * 3) get similar target ACs for every AC in the source organism
	 * 4) combine the similar ACs into physical interactions and store them as interactions
	 */
	@Override
	protected synchronized void makeDerivation() {
		//change the status to creating graph
		setStatus(STATUS_CREATING_GRAPH);
		HashSet<PhysicalInteraction> ret = new HashSet<PhysicalInteraction>(), phyints;
		Iterator<PhysicalInteraction> itr;
		PhysicalInteraction phyint;
		
		HashMap<String, HashSet<String>> simAcs;
		HashSet<String> nodes1 = new HashSet<String>(), nodes2 = new HashSet<String>();
		Iterator<String> itr_node1, itr_node2;
		
		//set the status to STATUS_GETTING_SUBTREE_NODES
		if (sourceSubTree || targetSubTree) {
			setStatus(STATUS_GETTING_SUBTREE_NODES);
		}
		
		HashSet<Integer> sourceTaxIds = new HashSet<Integer>(), targetTaxIds = new HashSet<Integer>();
		if (sourceSubTree) {
			sourceTaxIds = tax.getSubTreeNodes(sourceTaxId);
		} else {
			sourceTaxIds.add(sourceTaxId);
		}
		if (targetSubTree) {
			targetTaxIds = tax.getSubTreeNodes(targetTaxId);
		} else {
			targetTaxIds.add(targetTaxId);
		}
		
		//change the status to STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS
		setStatus(STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS);
		phyints = this.getPhysicalInteractions(sourceTaxIds);
		
		//Change status to STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS
		setStatus(STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS);
		phyints = translateInteractions(phyints);
		
		//Change status to STATUS_GETTING_SIMILAR_ACS
		setStatus(STATUS_GETTING_SIMILAR_ACS);
		//map each source AC to its similar target ACs
		simAcs = getSimilarACs(sourceTaxIds, targetTaxIds);
		
		//Set status to STATUS_CALCULATING_INTERACTIONS
		setStatus(STATUS_CALCULATING_INTERACTIONS);
		
		itr = phyints.iterator();
		while (itr.hasNext()) {
			phyint = itr.next();
			// An endpoint with no similar AC leaves its set empty, so that interaction yields no
			// target pair.
			nodes1.clear(); nodes2.clear();
			if (simAcs.containsKey(phyint.getNode1())) {
				nodes1.addAll(simAcs.get(phyint.getNode1()));
			}
			
			if (simAcs.containsKey(phyint.getNode2())) {
				nodes2.addAll(simAcs.get(phyint.getNode2()));
			}
			
			// Cross product of both sides. With one similar AC per side, each source interaction
			// yields at most one target interaction, and ret merges duplicates and reversed pairs.
			itr_node1 = nodes1.iterator();
			while (itr_node1.hasNext()) {
				String node1 = itr_node1.next();
				itr_node2 = nodes2.iterator();
				while (itr_node2.hasNext()) {
					//constructing the set of physical interactions into the correct format
					//and adding it into ret
					ret.add(new PhysicalInteraction(node1, itr_node2.next()));
				}
			}
		}
		
		interactions = ret;
		
		
	}
}
