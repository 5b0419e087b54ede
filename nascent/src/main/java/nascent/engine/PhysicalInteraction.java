/*
 * Holds an undirected pair of node names; equals and hashCode both ignore order, so a HashSet
 * keeps (a, b) and (b, a) as one interaction.
 */
package nascent.engine;

public class PhysicalInteraction {
	private String node1;
	private String node2;
	
	public PhysicalInteraction(String n1, String n2) {
		node1 = n1;
		node2 = n2;
	}
	
	public PhysicalInteraction(Integer n1, Integer n2) {
		node1 = n1.toString();
		node2 = n2.toString();
	}
	
	public String getNode1() {
		return node1;
	}
	
	public String getNode2() {
		return node2;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof PhysicalInteraction) {
			PhysicalInteraction p = (PhysicalInteraction) o;
			if ((node1.equals(p.getNode1()) && node2.equals(p.getNode2())) || (node1.equals(p.getNode2()) && node2.equals(p.getNode1()))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Concatenating in hash order makes both orders hash alike: for "A" and "B" (hashes 65 and
		// 66), either order yields "BA".hashCode().
		if (node1.hashCode() > node2.hashCode()) {
			return (node1+node2).hashCode();
		} else {
			return (node2+node1).hashCode();
		}
	}
}
