/*
 * Holds the exit dialog's fixed English strings for its title and button labels, with
 * EXIT_CONFIRM_AD equal to EXIT_CONFIRM.
 */
package com.fennorix.app.entry;

/**
 * Texts of the exit dialog.
 */
public final class DialogText {

	public static final String EXIT_TITLE = "Exit the game?";
	public static final String EXIT_CONFIRM = "Exit";
	public static final String EXIT_CONFIRM_AD = "Exit";
	public static final String CANCEL = "Cancel";
	public static final String MORE_GAMES = "More games";
}
