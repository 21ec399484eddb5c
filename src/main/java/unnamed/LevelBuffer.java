/*
 * Holds rows of block type, x and y with one cursor, which addRow advances when writing and
 * nextRow when reading. rows stays null until assigned, and hasNextRow then reports false.
 */
package unnamed;

public final class LevelBuffer {

	int[][] rows;
	int cursor = 0;
	public int sentinel = -1;

	LevelBuffer() {

	}

	final int[] nextRow() {
		if (hasNextRow()) {
			cursor++;
			return rows[cursor - 1];
		}

		return null;
	}

	final boolean hasNextRow() {
		if (rows != null)
			if (cursor < rows.length)
				return true;
			else
				return false;
		return false;
	}

	final void addRow(int blockType, int xCoord, int yCoord) {

		rows[cursor][0] = 0;
		rows[cursor][1] = xCoord;
		rows[cursor][2] = yCoord;

		cursor++;
	}

}// end of class LevelBuffer
