package org.welmetro;

/**
 * Stand-in for the bundled expression library's input; nothing here reads it.
 */
class Input {
}
