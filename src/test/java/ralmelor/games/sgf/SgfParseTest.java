/*
 * Parses an SGF file from the test resources, with one branch point, into an SgfNode tree and
 * checks each node's actions, the parent link and the two leaf variations.
 */
package ralmelor.games.sgf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Test;

public class SgfParseTest {

	/**
	 * Joins action i's flag and its sub-action values with spaces; for example, AB with dd and pp
	 * gives "AB dd pp".
	 */
	private static String flagAndValues(SgfActions actions, int i) {
		SgfAction action = actions.getAllAction().get(i);
		StringBuilder sb = new StringBuilder(action.get());
		for (SgfSubAction sub : action.getAllSubActions())
			sb.append(' ').append(sub.get());
		return sb.toString();
	}

	/** A main line of three nodes that splits into two variations. */
	@Test
	public void fileWithVariationGivesNodeTree() throws Exception {
		// variation.sgf is looked up next to this class on the test classpath.
		File file = new File(getClass().getResource("variation.sgf").toURI());
		SgfNode root = SgfParse.createTree(SgfParse.readSgfFile(file));

		assertEquals(3, root.allActions.size());
		// The third action of the root's first action list.
		assertEquals("AB dd pp", flagAndValues(root.allActions.get(0), 2));
		assertEquals("B pd", flagAndValues(root.allActions.get(1), 0));
		assertEquals("W dp", flagAndValues(root.allActions.get(2), 0));

		assertEquals(2, root.children.size());
		SgfNode first = root.children.get(0);
		SgfNode second = root.children.get(1);
		assertSame(root, first.getParent());
		assertEquals(2, first.allActions.size());
		assertEquals("B qp", flagAndValues(first.allActions.get(0), 0));
		assertEquals("W oq", flagAndValues(first.allActions.get(1), 0));
		assertEquals(1, second.allActions.size());
		assertEquals("C a variation", flagAndValues(second.allActions.get(0), 1));
		assertEquals(0, first.children.size() + second.children.size());
	}
}
