package nascent.engine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Derives target-organism interactions across gene names: a source AC maps to its gene names, and
 * each name maps to the target ACs carrying it.
 */
public class DataProcessGene extends DataProcess {
	
	/**
	 * DataProcess defines the status codes -1 to 2, so these codes start at 3 and must stay
	 * distinct from those.
	 */
	public static final int STATUS_GETTING_SUBTREE_NODES					= 3;
	public static final int STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS		= 4;
	public static final int STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS	= 5;
	public static final int STATUS_GETTING_SOURCE_AC_GENE_DICTIONARY		= 6;
	public static final int STATUS_GETTING_TARGET_GENE_AC_DICTIONARY		= 7;	
	public static final int STATUS_CALCULATING_TARGET_INTERACTIONS			= 8;
	public static final int STATUS_CREATING_GRAPH							= 9;
	
	
	public DataProcessGene(Integer sTaxId, Integer tTaxId) {
		super(sTaxId, tTaxId, 7);
	}
	
	public DataProcessGene(Integer sTaxId, boolean sSub, Integer tTaxId, boolean tSub, boolean includeTrembl) {
		super(sTaxId, sSub, tTaxId, tSub, includeTrembl, 7);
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

            case DataProcessGene.STATUS_GETTING_SUBTREE_NODES:
                return "Downloading NCBI Taxonomy IDs of subtree nodes";
                
            case DataProcessGene.STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS:
            	return "Downloading physical interactions of source organism";
            	
            case DataProcessGene.STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS:
            	return "Downloading translated UniProt ACs for source organism";
            	
            case DataProcessGene.STATUS_GETTING_SOURCE_AC_GENE_DICTIONARY:
            	return "Downloading AC-Gene dictionary of source organism";
            	
            case DataProcessGene.STATUS_GETTING_TARGET_GENE_AC_DICTIONARY:
            	return "Downloading Gene-AC dictionary of target organism";

            case DataProcessGene.STATUS_CALCULATING_TARGET_INTERACTIONS:
            	return "Deriving network";
            	
            case DataProcessGene.STATUS_CREATING_GRAPH:
            	return "Creating graph from data";
            	
            default:
				return "";	
		}
	}
	
	// query each gene to get its ACs and add them to the map keyed by gene, with the set of ACs as value
	private HashMap<String, HashSet<String>> getGenenameAcDictionary(Set<Integer> taxIds) {
		// Returns lower-cased gene name -> ACs for the given tax ids. On an SQLException,
		// ERROR_DATABASE is set and the rows read so far are still returned.
		Statement stmt = null;
		ResultSet rs = null;
		
		HashMap<String, HashSet<String>> ret = new HashMap<String, HashSet<String>>();
		String gene, ac;
		HashSet<String> acs;
		
		String filter = "";
		Iterator<Integer> itr = taxIds.iterator();
		Integer id;
		int i = 0;
		// Joins the ids with OR. For example, {1, 2} gives "m.OX=1 OR m.OX=2", in the set's
		// iteration order.
		while (itr.hasNext()) {
			id = itr.next();
			filter+=(i>0?" OR ":"") + "m.OX=" + id.toString();
			i++;
		}
		
		// select the ACs and lower-cased gene names from the db
		String q =  "SELECT m.AC AS ac, LCASE(g.name) AS gene " +
				"FROM UniProt.main m, UniProt.gene g " +
				"WHERE " +
				(!includeTrembl?"m.`database`='SPROT' AND ":"") +
				"m.AC=g.AC AND (" + filter + ")";
		// Gene names are lower-cased in SQL so that the same name written in different case in the
		// two organisms meets under one map key.
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			while (rs.next()) {
				ac = rs.getString("ac");
				gene = rs.getString("gene");
				//if the gene is already in the map
				if (ret.containsKey(gene)) {
					if (!ret.get(gene).contains(ac)) {
						ret.get(gene).add(ac);
					}
				//if not add it to the map
				} else {
					acs = new HashSet<String>();
					acs.add(ac);
					ret.put(gene, acs);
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
	
	// query each AC to get its genes and add them to the map keyed by AC, with the set of genes as value
	private HashMap<String, HashSet<String>> getAcGenenameDictionary(Set<Integer> taxIds) {
		// Same query as getGenenameAcDictionary, keyed the other way round: AC -> its lower-cased
		// gene names. Both must lower-case names the same way, or the gene lookup in
		// makeDerivation finds nothing.
		Statement stmt = null;
		ResultSet rs = null;
		
		HashMap<String, HashSet<String>> ret = new HashMap<String, HashSet<String>>();
		String gene, ac;
		HashSet<String> genes;
		
		String filter = "";
		Iterator<Integer> itr = taxIds.iterator();
		Integer id;
		int i = 0;
		while (itr.hasNext()) {
			id = itr.next();
			filter+=(i>0?" OR ":"") + "m.OX=" + id.toString();
			i++;
		}
		
		// select the genes from the main database based on AC
		String q =  "SELECT m.AC AS ac, LCASE(g.name) AS gene " +
			"FROM UniProt.main m, UniProt.gene g " +
			"WHERE " +
			(!includeTrembl?"m.`database`='SPROT' AND ":"") +
			"m.AC=g.AC AND (" + filter + ")";
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(q);
			while (rs.next()) {
				ac = rs.getString("ac");
				gene = rs.getString("gene");
				if (ret.containsKey(ac)) {
					if (!ret.get(ac).contains(gene)) {
						ret.get(ac).add(gene);
					}
				} else {
					genes = new HashSet<String>();
					genes.add(gene);
					ret.put(ac, genes);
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
	 * 3) map each source AC to its gene names
	 * 4) map those gene names to ACs of the target organism
	 * 5) combine the mapped ACs into physical interactions and store them as interactions
	 */
	@Override
	protected synchronized void makeDerivation() {
		//set the status to creating graph
		setStatus(STATUS_CREATING_GRAPH);
		//initialise the result graph as ret
		HashSet<PhysicalInteraction> ret = new HashSet<PhysicalInteraction>(), phyints;
		//a new interaction iterator
		Iterator<PhysicalInteraction> itr;
		PhysicalInteraction phyint;
		HashMap<String, HashSet<String>> acGene, geneAc;
		HashSet<String> nodes1 = new HashSet<String>(), nodes2 = new HashSet<String>();
		Iterator<String> itr_acgene, itr_gene, itr_node1, itr_node2;
		String gene;
		
		// Status 3 is shown only when a subtree actually has to be fetched.
		if (sourceSubTree || targetSubTree) {
			setStatus(STATUS_GETTING_SUBTREE_NODES);
		}
		//get the sub tree 
		HashSet<Integer> sourceTaxIds = new HashSet<Integer>(), targetTaxIds = new HashSet<Integer>();
		// With the subtree flag, the id set is replaced by all nodes under the given id; otherwise
		// it holds just that id.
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
		//set the status to getting Source Physical Interactions
		setStatus(STATUS_GETTING_SOURCE_PHYSICAL_INTERACTIONS);
		//retrieve the interactions from the source organism
		phyints = this.getPhysicalInteractions(sourceTaxIds);
		//set the status to translating source interactions
		setStatus(STATUS_MAKING_SOURCE_TRANSLATED_INTERACTIONS);
		//translate the interactions to current ACs
		phyints = translateInteractions(phyints);
		setStatus(STATUS_GETTING_SOURCE_AC_GENE_DICTIONARY);
		//returns a map of source AC to the set of its source genes
		acGene = getAcGenenameDictionary(sourceTaxIds);
		
		//returns a map of all the target genes to a set of all the target AC following the same above logic.
		setStatus(STATUS_GETTING_TARGET_GENE_AC_DICTIONARY);
		geneAc = getGenenameAcDictionary(targetTaxIds);
		setStatus(STATUS_CALCULATING_TARGET_INTERACTIONS);
		
		
		// nodes1 and nodes2 are reused, so they are cleared for every interaction. An endpoint
		// without genes, or whose genes have no target AC, leaves its set empty, and the
		// interaction then yields nothing.
		itr = phyints.iterator();
		while (itr.hasNext()) {
			phyint = itr.next();
			nodes1.clear(); nodes2.clear();
			if (acGene.containsKey(phyint.getNode1())) {
				//get all genes based on the Ac
				itr_gene = acGene.get(phyint.getNode1()).iterator();
				while (itr_gene.hasNext()) {
					gene = itr_gene.next();
					//from the gene get the ac
					if (geneAc.containsKey(gene)) {
						//this will save all the ac in node1 which will be used for the physical interactions
						nodes1.addAll(geneAc.get(gene));
					} 
				}
			}
			//repeat for node2
			if (acGene.containsKey(phyint.getNode2())) {
				itr_acgene = acGene.get(phyint.getNode2()).iterator();
				while (itr_acgene.hasNext()) {
					gene = itr_acgene.next();
					if (geneAc.containsKey(gene)) {
						nodes2.addAll(geneAc.get(gene));
					}
				}
			}
			//calculate the combination of the two
			itr_node1 = nodes1.iterator();
			while (itr_node1.hasNext()) {
				String node1 = itr_node1.next();
				itr_node2 = nodes2.iterator();
				while (itr_node2.hasNext()) {
					//add them into the ret result graph
					ret.add(new PhysicalInteraction(node1, itr_node2.next()));
				}
			}
		}	
		//store the derived interactions
		interactions = ret;
	}
}
