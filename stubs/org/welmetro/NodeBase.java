package org.welmetro;

/**
 * Stand-in for the bundled expression library's node base: it keeps a node's inner node.
 */
abstract class NodeBase {

    Node inner;
}
