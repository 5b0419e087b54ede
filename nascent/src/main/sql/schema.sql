-- Tables that the tool reads: NCBI taxonomy, UniProt entries and IntAct interactions. Names are
-- spelled as the queries spell them, since database and table names are case-sensitive.

CREATE DATABASE IF NOT EXISTS NCBItaxonomy;
CREATE DATABASE IF NOT EXISTS UniProt;
CREATE DATABASE IF NOT EXISTS IntAct;

-- rank is "species", "genus", "no rank" and so on; the root node is its own parent
CREATE TABLE IF NOT EXISTS NCBItaxonomy.nodes (
	tax_id INT NOT NULL PRIMARY KEY,
	parent_tax_id INT NOT NULL,
	rank VARCHAR(32) NOT NULL,
	KEY (parent_tax_id)
);

-- name_class is "scientific name", "genbank common name" and so on
CREATE TABLE IF NOT EXISTS NCBItaxonomy.names (
	tax_id INT NOT NULL,
	name_txt VARCHAR(255) NOT NULL,
	name_class VARCHAR(64) NOT NULL,
	KEY (tax_id)
);

-- database is "SPROT" for Swiss-Prot, anything else is TrEMBL; keywords are "; "-separated, NULL
-- for an entry without any
CREATE TABLE IF NOT EXISTS UniProt.main (
	AC VARCHAR(16) NOT NULL PRIMARY KEY,
	Id VARCHAR(32) NOT NULL,
	OX INT NOT NULL,
	length INT NOT NULL,
	`database` VARCHAR(8) NOT NULL,
	keywords TEXT,
	sequence TEXT NOT NULL,
	KEY (OX)
);

-- type is "NAME" for the gene name, "SYNONYM" for another name of it
CREATE TABLE IF NOT EXISTS UniProt.gene (
	AC VARCHAR(16) NOT NULL,
	type VARCHAR(16) NOT NULL,
	name VARCHAR(64) NOT NULL,
	KEY (AC)
);

-- ACold is an accession that AC replaced
CREATE TABLE IF NOT EXISTS UniProt.AC_ACold (
	AC VARCHAR(16) NOT NULL,
	ACold VARCHAR(16) NOT NULL,
	KEY (AC)
);

CREATE TABLE IF NOT EXISTS UniProt.AC_EC (
	AC VARCHAR(16) NOT NULL,
	EC VARCHAR(16) NOT NULL,
	KEY (AC)
);

-- type is "GENEID", "KEGG", "PDB", "GO" or "PUBMED"
CREATE TABLE IF NOT EXISTS UniProt.reference (
	AC VARCHAR(16) NOT NULL,
	type VARCHAR(16) NOT NULL,
	refId VARCHAR(32) NOT NULL,
	KEY (AC)
);

-- sequence similarity of AC1 in organism OX1 to AC2 in organism OX2
CREATE TABLE IF NOT EXISTS UniProt.SA (
	AC1 VARCHAR(16) NOT NULL,
	AC2 VARCHAR(16) NOT NULL,
	OX1 INT NOT NULL,
	OX2 INT NOT NULL,
	score DOUBLE NOT NULL
);

-- physical interactions between two UniProt ACs
CREATE TABLE IF NOT EXISTS IntAct.main (
	AC1 VARCHAR(16) NOT NULL,
	AC2 VARCHAR(16) NOT NULL
);
