/*
 * Declares read access to four short values, first through fourth.
 */
package com.fennorix.model.values;

public interface ShortValues {
	public short getFirstValue();

	public short getSecondValue();

	public short getThirdValue();

	public short getFourthValue();
}
