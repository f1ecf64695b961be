/*
 * Copies kind, value and owner from a wrapped node into a new node, then routes evaluation,
 * resolution, limits, matching and size through that node's inner node.
 */
package org.welmetro;

// Takes the settings of the given node and forwards all work to its inner node.
final class DelegatingNode extends Node {

    final Node delegate;

    DelegatingNode(Node node) {
        super(node.kind, node.value, node.owner);
        // Only the inner node is kept, captured once here, so later changes to the wrapped node's
        // inner field are not seen.
        this.delegate = node.inner;
    }

    @Override
    final Object evaluate(EvalContext context) {
        return this.delegate.evaluate(context);
    }

    @Override
    final NodeBase resolve(Input input, EvalContext context) {
        return this.delegate.resolve(input, context);
    }

    @Override
    final void reset() {
        // Clears this node's own state first, then the delegate's.
        super.reset();
        this.delegate.reset();
    }

    @Override
    final void setLimit(int limit) {
        this.delegate.setLimit(limit);
    }

    @Override
    final boolean matches(Object value, EvalContext first, EvalContext second) {
        return this.delegate.matches(value, first, second);
    }

    @Override
    final int size() {
        return this.delegate.size();
    }
}
