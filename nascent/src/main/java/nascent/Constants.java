/*
 * Holds the program-wide fixed values: program names, numeric codes for running modes, graph
 * layouts and derivation kinds, web link templates, database connection settings, and two forms of
 * the about text. Fields in an interface are implicitly public static final, so any class can read
 * them through the interface name or get them unqualified by implementing it. Because the values
 * are compile-time constants, Java copies them into each class that uses them, so changing one
 * here takes effect only once those classes are recompiled too.
 */
package nascent;

public interface Constants {
	String PROGRAM_SHORT_NAME = "Nascent v1.2";
	String PROGRAM_LONG_NAME = "Nascent Network Construction Tool v1.2";
	String COMPANY_NAME = "Example Software Ltd.";

	/**
	 * Running mode codes run 0 to 2, while the layout and derivation codes below start at 1; each
	 * group's values are distinct only within that group, so a code means nothing without knowing
	 * which group it belongs to.
	 */
	int RUNNING_MODE_DESKTOP = 0;
	int RUNNING_MODE_APPLET  = 1;
	int RUNNING_MODE_COMMANDLINE = 2;

	/**
	 * Layout codes run 1 to 7 with no gaps; a new layout should take a value not used here so
	 * existing selections keep their meaning.
	 */
	int LAYOUT_RANDOM = 1;
	int LAYOUT_FORCE_DIRECTED = 2;
	int LAYOUT_FRUCHTERMAN_REINGOLD = 3;
	int LAYOUT_NODE_LINK_TREE = 4;
	int LAYOUT_BALLOON_TREE = 5;
	int LAYOUT_RADIAL_TREE = 6;
	int LAYOUT_CIRCLE = 7;

	int DERIVATION_GENE = 1;
	int DERIVATION_SEQUENCE = 2;

	/**
	 * Every link template below contains the literal marker _REPLACER_ exactly once, so code
	 * filling them in can use one substitution rule for all of them; a new template should follow
	 * the same pattern.
	 */
	String URL_UNIPROT = "http://www.uniprot.org/uniprot/_REPLACER_";
	String URL_UNIPROT_SEQUENCE = "http://www.uniprot.org/uniprot/_REPLACER_#section_seq";
	String URL_TAXONOMY = "http://www.ncbi.nlm.nih.gov/Taxonomy/Browser/wwwtax.cgi?mode=Info&id=_REPLACER_";
	String URL_ENZYME = "http://www.expasy.org/enzyme/_REPLACER_";
	String URL_PUBMED = "http://www.ncbi.nlm.nih.gov/sites/entrez/_REPLACER_";
	String URL_GENEID = "http://www.ncbi.nlm.nih.gov/gene?term=_REPLACER_";
	String URL_GO = "http://amigo.geneontology.org/cgi-bin/amigo/term-details.cgi?term=_REPLACER_";
	String URL_PDB = "http://www.pdb.org/pdb/explore/explore.do?structureId=_REPLACER_";
	String URL_KEGG = "http://www.genome.jp/dbget-bin/www_bget?_REPLACER_";
	String URL_DOI = "http://dx.doi.org/_REPLACER_";
	String URL_DRUGBANK = "http://www.drugbank.ca/drugs/_REPLACER_";
	
	/**
	 * The connection settings are kept as strings, including the port and the two flags, so they
	 * can be joined straight into a connection URL or property list without conversion.
	 */
	String SQL_DRIVER = "com.mysql.jdbc.Driver";
	String SQL_HOST = "sql.vendor.example";
	String SQL_PORT = "3306";
	String SQL_COMPRESSION = "true";
	String SQL_AUTORECONNECT = "true";
	/**
	 * The SQL in DataProcess writes the UniProt and IntAct schema names directly into its query
	 * text instead of reading these constants, so renaming a database here does not change those
	 * queries.
	 */
	String SQL_DATABASE_TAXONOMY = "NCBItaxonomy";
	String SQL_DATABASE_UNIPROT = "UniProt";
	String SQL_DATABASE_INTACT = "IntAct";
	String SQL_TABLE_PREFIX_TAXONOMY = "";
	String SQL_TABLE_PREFIX_UNIPROT = "";
	String SQL_TABLE_PREFIX_INTACT = "";
	String SQL_USER = "DB_USER_PLACEHOLDER";
	String SQL_PASSWORD = "DB_PASSWORD_PLACEHOLDER";
	
	/**
	 * Text for console output: each paragraph is one unbroken line, because sentences within a
	 * paragraph are joined with a trailing space rather than a line break, so the terminal does
	 * the wrapping.
	 */
	String ABOUT_COMMANDLINE = "\n" +
								"Nascent Network Construction Tool v1.2\n" +
								"by Example Software Ltd.\n" + 
								"\n" +
								"http://nascent.vendor.example/\n" + 
								"\n" +
								"Based on Prefuse Visualization Toolkit.\n" +
								"\n" +
								"2009-2010 \u00a9 All rights reserved.\n" + 
								"\n" +
								"\n" +
								"Terms of use\n" + 
								"\n" +
								"You can use this tool and the related database freely for any non-commercial research and education purposes, no registration is necessary.\n" +
								"If you use our Nascent program for commercial research (contract research done at a non-profit institution, e.g., at a university, or " +
								"any research done at a for profit institution, e.g., a pharmaceutical company) you are required to pay a yearly registration fee of US$ 990 for a laboratory or " + 
								"US$ 1,990 for a site license, covering a whole university or a whole company.\n" +
								"Please contact us at the following e-mail address: sales AT vendor.example for payment options (commercial registration is handled by our " + 
								"commercial partners).\n" + 
								"Both for non-commercial and for commercial users, the use of this tool is subject to the following conditions; if you do not agree these " + 
								"conditions, please do not use this tool and the database.\n" + 
								"LIMITATIONS OF LIABILITY: IN NO CASE SHALL OUR LIABILITY EXCEED THE AMOUNT OF THE REGISTRATION FEES ACTUALLY PAID BY " + 
								"USER. IN NO EVENT WE, OR OUR DIRECT OR INDIRECT SUPPLIERS BE LIABLE FOR ANY INDIRECT, SPECIAL, INCIDENTAL, " + 
								"CONSEQUENTIAL OR PUNITIVE DAMAGES OR OTHER PECUNIARY LOSS ARISING OUT OF OR IN CONNECTION WITH ANY USE OR INABILITY " + 
								"TO USE THIS SOFTWARE TOOL, EVEN IF WE OR SUCH SUPPLIERS HAVE BEEN ADVISED OF THE POSSIBILITIES OF SUCH DAMAGES. WE " + 
								"AND OUR SUPPLIERS ARE NOT RESPONSIBLE FOR ANY COSTS INCLUDING, WITHOUT LIMITATION, LOSS OF BUSINESS INFORMATION, " + 
								"COST OF RECOVERING SUCH INFORMATION, BUSINESS INTERRUPTION, LOSS OF BUSINESS PROFITS, THE COST OF SUBSTITUTE " + 
								"SOFTWARE, OR CLAIMS BY THIRD PARTIES.\n\n";
	
	/**
	 * Same wording as the console text, but long paragraphs are broken with explicit line breaks
	 * at roughly fixed widths, since a plain text display does not wrap on its own; an edit to the
	 * terms must be made in both strings to keep them in step.
	 */
	String ABOUT_GUI = "\n" +
								"Nascent Network Construction Tool v1.2\n" +
								"by Example Software Ltd.\n" + 
								"\n" +
								"http://nascent.vendor.example/\n" + 
								"\n" +
								"Based on Prefuse Visualization Toolkit.\n" +
								"\n" +
								"2009-2010 \u00a9 All rights reserved.\n" + 
								"\n" +
								"\n" +
								"Terms of use\n" + 
								"\n" +
								"You can use this tool and the related database freely for any non-commercial research and education purposes, no registration is necessary.\n" +
								"If you use our Nascent program for commercial research (contract research done at a non-profit institution, e.g., at a university, or any research\n" +
								"done at a for profit institution, e.g., a pharmaceutical company) you are required to pay a yearly registration fee of US$ 990 for a laboratory or\n" + 
								"US$ 1,990 for a site license, covering a whole university or a whole company.\n" +
								"Please contact us at the following e-mail address: sales AT vendor.example for payment options (commercial registration is handled by our\n" + 
								"commercial partners).\n" + 
								"Both for non-commercial and for commercial users, the use of this tool is subject to the following conditions; if you do not agree these\n" + 
								"conditions, please do not use this tool and the database.\n" + 
								"LIMITATIONS OF LIABILITY: IN NO CASE SHALL OUR LIABILITY EXCEED THE AMOUNT OF THE REGISTRATION FEES ACTUALLY PAID BY\n" + 
								"USER. IN NO EVENT WE, OR OUR DIRECT OR INDIRECT SUPPLIERS BE LIABLE FOR ANY INDIRECT, SPECIAL, INCIDENTAL,\n" + 
								"CONSEQUENTIAL OR PUNITIVE DAMAGES OR OTHER PECUNIARY LOSS ARISING OUT OF OR IN CONNECTION WITH ANY USE OR INABILITY\n" + 
								"TO USE THIS SOFTWARE TOOL, EVEN IF WE OR SUCH SUPPLIERS HAVE BEEN ADVISED OF THE POSSIBILITIES OF SUCH DAMAGES. WE\n" + 
								"AND OUR SUPPLIERS ARE NOT RESPONSIBLE FOR ANY COSTS INCLUDING, WITHOUT LIMITATION, LOSS OF BUSINESS INFORMATION,\n" + 
								"COST OF RECOVERING SUCH INFORMATION, BUSINESS INTERRUPTION, LOSS OF BUSINESS PROFITS, THE COST OF SUBSTITUTE\n" + 
								"SOFTWARE, OR CLAIMS BY THIRD PARTIES.\n\n";
}
