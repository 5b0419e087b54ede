-- Sample data set: stands in for the vendor's database content (NCBI taxonomy, UniProt, IntAct).
-- Source organism Homo sapiens (9606, with the "no rank" child 741158), target Mus musculus (10090).

INSERT INTO NCBItaxonomy.nodes (tax_id, parent_tax_id, rank) VALUES
	(1, 1, 'no rank'),
	(9605, 1, 'genus'),
	(9606, 9605, 'species'),
	(63221, 9605, 'species'),
	(741158, 9606, 'no rank'),
	(10088, 1, 'genus'),
	(10090, 10088, 'species');

INSERT INTO NCBItaxonomy.names (tax_id, name_txt, name_class) VALUES
	(1, 'root', 'scientific name'),
	(9605, 'Homo', 'scientific name'),
	(9606, 'Homo sapiens', 'scientific name'),
	(9606, 'human', 'genbank common name'),
	(63221, 'Homo neanderthalensis', 'scientific name'),
	(741158, 'Homo sapiens ssp. Denisova', 'scientific name'),
	(10088, 'Mus', 'scientific name'),
	(10090, 'Mus musculus', 'scientific name'),
	(10090, 'house mouse', 'genbank common name');

-- Q13226 is the old AC of Q00987 that IntAct still names; Q3UVI3 has no keywords
INSERT INTO UniProt.main (AC, Id, OX, length, `database`, keywords, sequence) VALUES
	('P04637', 'P53_HUMAN', 9606, 40, 'SPROT', 'Apoptosis; DNA-binding; Tumor suppressor', 'MEEPQSDPSVEPPLSQETFSDLWKLLPENNVLSPLPSQAM'),
	('Q00987', 'MDM2_HUMAN', 9606, 40, 'SPROT', 'Metal-binding; Transferase; Ubl conjugation pathway', 'MCNTNMSVPTDGAVTTSQIPASEQETLVRPKPLLLKLLKS'),
	('Q13226', 'Q13226_HUMAN', 9606, 28, 'SPROT', 'Metal-binding', 'MCNTNMSVPTDGAVTTSQIPASEQETLV'),
	('P38398', 'BRCA1_HUMAN', 9606, 43, 'SPROT', 'DNA damage; DNA repair; Tumor suppressor', 'MDLSALRVEEVQNVINAMQKILECPICLELIKEPVSTKCDHIF'),
	('Q06609', 'RAD51_HUMAN', 9606, 40, 'SPROT', 'DNA damage; DNA recombination; DNA repair', 'MAMQMQLEANADTSVEEESFGPQPISRLEQCGINANDVKK'),
	('P51587', 'BRCA2_HUMAN', 9606, 46, 'SPROT', 'DNA damage; DNA repair; Tumor suppressor', 'MPIGSKERPTFFEIFKTRCNKADLGPISLNWFEELSSEAPPYNSEP'),
	('B4DNK4', 'B4DNK4_HUMAN', 9606, 40, 'TREMBL', 'Cell cycle', 'MSEPAGDVRQNPCGSKACRRLFGPVDSEQLSRDCDALMAG'),
	('X5D7P8', 'EP300_HOMSD', 741158, 42, 'SPROT', 'Acetylation; Transcription regulation', 'MAENVVEPGPPSAKRPKLSSPALSASASDGTDFGSLFDLEHD'),
	('P02340', 'P53_MOUSE', 10090, 42, 'SPROT', 'Apoptosis; DNA-binding; Tumor suppressor', 'MTAMEESQSDISLELPLSQETFSGLWKLLPPEDILPSPHCMD'),
	('P23804', 'MDM2_MOUSE', 10090, 40, 'SPROT', 'Metal-binding; Transferase', 'MCNTNMSVSTEGAASTSQIPASEQETLVRPKPLLLKLLKS'),
	('P48754', 'BRCA1_MOUSE', 10090, 43, 'SPROT', 'DNA damage; DNA repair', 'MDLSAVRIQEVQNVLHAMQKILECPICLELIKEPVSTKCDHIF'),
	('Q08297', 'RAD51_MOUSE', 10090, 40, 'SPROT', 'DNA damage; DNA repair', 'MAMQMQLEANADTSVEEESFGPQPISRLEQCGINANDVKK'),
	('B2RWS6', 'EP300_MOUSE', 10090, 42, 'SPROT', 'Acetylation; Transcription regulation', 'MAENVVEPGPPSAKRPKLSSPALSASASDGTDFGSLFDLEHD'),
	('Q3UVI3', 'Q3UVI3_MOUSE', 10090, 40, 'TREMBL', NULL, 'MSNVRVSNGSPSLERMDARQAEHPKPSACRNLFGPVNHEE');

INSERT INTO UniProt.gene (AC, type, name) VALUES
	('P04637', 'NAME', 'TP53'),
	('P04637', 'SYNONYM', 'P53'),
	('Q00987', 'NAME', 'MDM2'),
	('P38398', 'NAME', 'BRCA1'),
	('P38398', 'SYNONYM', 'RNF53'),
	('Q06609', 'NAME', 'RAD51'),
	('P51587', 'NAME', 'BRCA2'),
	('B4DNK4', 'NAME', 'CDKN1A'),
	('X5D7P8', 'NAME', 'EP300'),
	('P02340', 'NAME', 'Trp53'),
	('P02340', 'SYNONYM', 'p53'),
	('P23804', 'NAME', 'Mdm2'),
	('P48754', 'NAME', 'Brca1'),
	('Q08297', 'NAME', 'Rad51'),
	('Q08297', 'SYNONYM', 'Rad51a'),
	('B2RWS6', 'NAME', 'Ep300'),
	('Q3UVI3', 'NAME', 'Cdkn1a');

INSERT INTO UniProt.AC_ACold (AC, ACold) VALUES
	('Q00987', 'Q13226'),
	('P02340', 'Q9R1A4');

INSERT INTO UniProt.AC_EC (AC, EC) VALUES
	('Q00987', '2.3.2.27'),
	('P23804', '2.3.2.27'),
	('P48754', '2.3.2.27');

INSERT INTO UniProt.reference (AC, type, refId) VALUES
	('P02340', 'GENEID', '22059'),
	('P02340', 'KEGG', 'mmu:22059'),
	('P02340', 'PDB', '1HU8'),
	('P02340', 'GO', 'GO:0003700'),
	('P02340', 'GO', 'GO:0006915'),
	('P02340', 'PUBMED', '6091915'),
	('P23804', 'GENEID', '17246'),
	('P23804', 'KEGG', 'mmu:17246');

-- P04637 has two candidates in the target organism
INSERT INTO UniProt.SA (AC1, AC2, OX1, OX2, score) VALUES
	('P04637', 'P02340', 9606, 10090, 0.9),
	('P04637', 'Q3UVI3', 9606, 10090, 0.2),
	('Q00987', 'P23804', 9606, 10090, 0.8),
	('P38398', 'P48754', 9606, 10090, 0.7),
	('Q06609', 'Q08297', 9606, 10090, 0.95),
	('X5D7P8', 'B2RWS6', 741158, 10090, 0.6);

INSERT INTO IntAct.main (AC1, AC2) VALUES
	('P04637', 'Q13226'),
	('P38398', 'Q06609'),
	('P04637', 'P38398'),
	('P04637', 'B4DNK4'),
	('P04637', 'X5D7P8'),
	('Q06609', 'P51587');
