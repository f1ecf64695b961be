/*
 * Checks that a DelegatingNode built on an outer node reports that node's kind and owner, while
 * evaluate, resolve, matches and setLimit are expected to act on the outer node's inner node.
 */
package org.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DelegatingNodeTest {

	@Test
	public void itTakesTheSettingsOfTheNodeAndForwardsToItsInnerNode() {
		final Node inner = new Node(2, "inner", null);
		final Node node = new Node(1, "outer", "owner");
		node.inner = inner;
		final DelegatingNode delegating = new DelegatingNode(node);
		assertEquals(1, delegating.kind);
		assertEquals("owner", delegating.owner);
		assertEquals("inner", delegating.evaluate(null));
		assertSame(inner, delegating.resolve(null, null));
		assertTrue(delegating.matches("inner", null, null));
		delegating.setLimit(7);
		assertEquals(7, inner.limit);
		delegating.reset();
		// Reset on the delegate must clear the limit of 7 that setLimit left on the inner node,
		// back to 0.
		assertEquals(0, inner.limit);
		assertEquals(1, delegating.size());
	}
}
