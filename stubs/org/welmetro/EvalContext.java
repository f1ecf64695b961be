package org.welmetro;

/**
 * Stand-in for the bundled expression library's evaluation context; nothing here reads it.
 */
class EvalContext {
}
