package com.fennorix.engine.core;

/**
 * The engine's shared state: the game's text table.
 */
public final class Engine {
    private static final Engine INSTANCE = new Engine();

    /**
     * Empty until setTexts is called, so every code gives null before then.
     */
    private String[] texts = new String[0];

    public static Engine getInstance() {
        return INSTANCE;
    }

    public void setTexts(String[] table) {
        // The array is kept as given, not copied.
        texts = table;
    }

    /**
     * The text of that code in the table, or null for a code outside it (e.g. -1 for no text).
     */
    public String getText(int code) {
        return code >= 0 && code < texts.length ? texts[code] : null;
    }
}
