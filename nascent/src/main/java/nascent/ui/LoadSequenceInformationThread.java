/*
 * Loads a protein sequence entry for the accession selected in the applet and writes HTML about it
 * into the applet's node information area. kernel runs on this thread: it starts a Sequence, shows
 * a placeholder through refresh, then polls the sequence status until it is DONE or ERROR. On
 * DONE, refresh builds a table of the entry's fields, with links made from URL templates in
 * Constants. On ERROR, error shows the sequence's status text instead. The sequence field is
 * shared by these three synchronized methods, and kernel must set it before refresh or error read
 * it.
 */
package nascent.ui;

import java.util.Iterator;

import nascent.Constants;
import nascent.NascentApplet;
import nascent.engine.Sequence;

public class LoadSequenceInformationThread extends Thread {
	private final NascentApplet thisParent;
	/**
	 * Created in kernel on each run of this thread and set to null once loading has failed.
	 */
	private Sequence sequence;

	public LoadSequenceInformationThread(NascentApplet thisParent) {
		this.thisParent = thisParent;
	}

	public void run() {
		kernel();
	}

	/**
	 * Holds this thread object's monitor for the whole load, the sleeps included, since
	 * Thread.sleep does not release it. refresh and error lock the same monitor, so the nested
	 * calls reenter it.
	 */
	private synchronized void kernel() {
		sequence = new Sequence(thisParent.getSelectedAc());
		sequence.start();

		// Shows the loading placeholder unless the sequence already reached DONE, in which
		// case the full table appears at once.
		refresh();

		// DONE: loading finished, ERROR: loading failed
		while (sequence.getStatus() != Sequence.DONE) {
			// Polls every 10 ms; exceptions are swallowed and polling continues, so the loop ends
			// only on DONE or ERROR.
			try {
				if (sequence.getStatus() == Sequence.ERROR) {
					error();
					// Cleared only after error(), which reads the status text from the sequence. The
					// final refresh is skipped, so the error text stays.
					sequence = null;
					return;
				} else {
					Thread.sleep(10);
				}
			} catch (Exception e) {
			}
		}
		// This refresh sees DONE and so replaces the placeholder with the full table. The
		// half-second sleep after it delays the end of the thread.
		try {
			refresh();
			Thread.sleep(500);
		} catch (Exception e) {
		}
	}

	private synchronized void refresh() {
		// Any status other than DONE, failure included, gives the placeholder with the accession.
		if (sequence.getStatus() != Sequence.DONE) {
			thisParent.setNodeInfo("<center><br>Loading information<br>about "
					+ sequence.getAc() + "...</center>");
		} else {
			String txt = "<table border='0' width='200' cellspacing='0' cellpadding='1'>";

			// Each link puts the value in place of every _REPLACER_ marker in a template, because
			// String.replace substitutes all occurrences. Here the accession fills both the link
			// and its visible text.
			txt += "<tr><td valign='top' width='60'>AC: </td><td width='150'><a href='"
					+ Constants.URL_UNIPROT
							.replace("_REPLACER_", sequence.getAc())
					+ "'>"
					+ sequence.getAc() + "</a></td></tr>";

			// Rows for lists are added only when the list has entries. Each entry ends in a line
			// break, so the entries stack in one cell.
			if (sequence.getOldAcs().size() != 0) {
				txt += "<tr><td valign='top' width='60'>Old AC: </td><td width='140'>";
				for (int i = 0; i < sequence.getOldAcs().size(); i++) {
					txt += sequence.getOldAcs().elementAt(i) + "<br>";
				}
				txt += "</td></tr>";
			}

			txt += "<tr><td valign='top' width='60'>ID: </td><td width='140'><a href='"
					+ Constants.URL_UNIPROT.replace("_REPLACER_",
							sequence.getGId()) + "'>" + sequence.getGId()
					+ "</a></td></tr>";

			// Only the exact value SPROT is shown as Swiss-Prot; any other database string is
			// shown as TrEMBL.
			txt += "<tr><td valign='top' width='60'>Database: </td><td width='140'>"
					+ ((sequence.getDatabase().equals("SPROT")) ? "Swiss-Prot"
							: "TrEMBL") + "</td></tr>";

			// The Source and Tax ID rows link to the same taxonomy address built from the taxon
			// number. One is labelled with the scientific name and the other with the number.
			txt += "<tr><td valign='top' width='60'>Source: </td><td width='140'><a href='"
					+ Constants.URL_TAXONOMY.replace(
							"_REPLACER_",
							String.valueOf(sequence.getOx())) + "'>"
					+ sequence.getScientificName() + "</a></td></tr>";

			txt += "<tr><td valign='top' width='60'>Tax ID: </td><td width='140'><a href='"
					+ Constants.URL_TAXONOMY.replace(
							"_REPLACER_",
							String.valueOf(sequence.getOx())) + "'>"
					+ sequence.getOx() + "</a></td></tr>";

			if (sequence.getEcNumbers().size() != 0) {
				txt += "<tr><td valign='top' width='60'>EC: </td><td width='140'>";
				for (int i = 0; i < sequence.getEcNumbers().size(); i++) {
					txt += "<a href='"
							+ Constants.URL_ENZYME
									.replace("_REPLACER_",
											sequence.getEcNumbers().elementAt(i))
							+ "'>" + sequence.getEcNumbers().elementAt(i)
							+ "</a><br>";
				}
				txt += "</td></tr>";
			}

			// Only the NAME entry of the genes map is shown; other keys in it are ignored.
			if (sequence.getGenes().containsKey("NAME")) {
				txt += "<tr><td valign='top' width='60'>Gene: </td><td width='140'>";
				Iterator<String> itr = sequence.getGenes()
						.get("NAME").iterator();
				while (itr.hasNext()) {
					txt += itr.next() + "<br>";
				}
				txt += "</td></tr>";
			}

			txt += "<tr><td valign='top' width='60'>Length: </td><td width='140'>"
					+ sequence.getLength() + "</td></tr>";

			txt += "<tr><td valign='top' width='60'>Sequence: </td><td width='140'>[<a href='"
					+ Constants.URL_UNIPROT_SEQUENCE.replace("_REPLACER_",
							sequence.getAc()) + "'><i>"
					+ "Open in browser</i></a>]</td></tr>";

			// Reference rows come out in the fixed order Gene ID, KEGG, PDB, GO, PubMed, each
			// taken from the key of that name. Keys other than these five are not shown, and each
			// value becomes its own link.
			if (sequence.getReferences().size() != 0) {
				if (sequence.getReferences().containsKey("GENEID")) {
					txt += "<tr><td valign='top' width='60'>Gene ID: </td><td width='140'>";
					Iterator<String> itr = sequence.getReferences()
							.get("GENEID").iterator();
					while (itr.hasNext()) {
						String str = itr.next();
						txt += "<a href='"
								+ Constants.URL_GENEID.replace(
										"_REPLACER_", str) + "'>" + str
								+ "</a><br>";
					}
					txt += "</td></tr>";
				}
				if (sequence.getReferences().containsKey("KEGG")) {
					txt += "<tr><td valign='top' width='60'>KEGG: </td><td width='140'>";
					Iterator<String> itr = sequence.getReferences()
							.get("KEGG").iterator();
					while (itr.hasNext()) {
						String str = itr.next();
						txt += "<a href='"
								+ Constants.URL_KEGG.replace(
										"_REPLACER_", str) + "'>" + str
								+ "</a><br>";
					}
					txt += "</td></tr>";
				}
				if (sequence.getReferences().containsKey("PDB")) {
					txt += "<tr><td valign='top' width='60'>PDB: </td><td width='140'>";
					Iterator<String> itr = sequence.getReferences()
							.get("PDB").iterator();
					while (itr.hasNext()) {
						String str = itr.next();
						txt += "<a href='"
								+ Constants.URL_PDB.replace(
										"_REPLACER_", str) + "'>" + str
								+ "</a><br>";
					}
					txt += "</td></tr>";
				}
				if (sequence.getReferences().containsKey("GO")) {
					txt += "<tr><td valign='top' width='60'>GO: </td><td width='140'>";
					Iterator<String> itr = sequence.getReferences()
							.get("GO").iterator();
					while (itr.hasNext()) {
						String str = itr.next();
						txt += "<a href='"
								+ Constants.URL_GO.replace(
										"_REPLACER_", str) + "'>" + str
								+ "</a><br>";
					}
					txt += "</td></tr>";
				}
				if (sequence.getReferences().containsKey("PUBMED")) {
					txt += "<tr><td valign='top' width='60'>PubMed: </td><td width='140'>";
					Iterator<String> itr = sequence.getReferences()
							.get("PUBMED").iterator();
					while (itr.hasNext()) {
						String str = itr.next();
						txt += "<a href='"
								+ Constants.URL_PUBMED.replace(
										"_REPLACER_", str) + "'>" + str
								+ "</a><br>";
					}
					txt += "</td></tr>";
				}
			}

			// Keywords are listed as plain text, without links.
			if (sequence.getKeywords().size() != 0) {
				txt += "<tr><td valign='top' width='60'>Keyword: </td><td width='140'>";
				for (int i = 0; i < sequence.getKeywords().size(); i++) {
					txt += sequence.getKeywords().elementAt(i) + "<br>";
				}
				txt += "</td></tr>";
			}

			txt += "</table>";

			// The finished table is handed over in one call, so the node information goes straight
			// from the placeholder to the full text.
			thisParent.setNodeInfo(txt);
		}
	}

	/**
	 * kernel calls this before it clears the sequence field, which this read depends on.
	 */
	private synchronized void error() {
		thisParent.setNodeInfo(sequence.getStatusStr());
	}
}
