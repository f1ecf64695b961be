package org.welmetro;

/**
 * Stand-in for the bundled expression library's node: a value of some kind with an owner. It
 * evaluates to its value and resolves to itself.
 */
class Node extends NodeBase {

    final int kind;
    final Object value;
    final Object owner;
    int limit;

    Node(int kind, Object value, Object owner) {
        this.kind = kind;
        this.value = value;
        this.owner = owner;
    }

    Object evaluate(EvalContext context) {
        return value;
    }

    NodeBase resolve(Input input, EvalContext context) {
        return this;
    }

    void reset() {
        limit = 0;
    }

    void setLimit(int limit) {
        this.limit = limit;
    }

    boolean matches(Object other, EvalContext first, EvalContext second) {
        return value == null ? other == null : value.equals(other);
    }

    int size() {
        return 1;
    }
}
