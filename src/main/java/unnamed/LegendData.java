/*
 * Builds and walks a table of level objects, and keeps the sound setting and a five-entry
 * high-score list in RMS record stores. createLegendData fills a 200-row table through addRow for
 * level 1 or 2 and rewinds the shared static index, after which nextRow, hasNextRow and
 * loadNextPosition read from that index forward. Scores are stored as records of a six-byte
 * space-padded name followed by the score's decimal digits. loadScores turns them into a
 * score-to-name table that viewScores, saveScore and isHighScore order with sortDescending.
 */
package unnamed;

import com.obbevia.RunnerEgg;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class LegendData {

	private Game game;
	private int[][] levelData;
	/**
	 * Static, so every instance shares it. addRow uses it as the write position, and nextRow and
	 * loadNextPosition use it as the read position, which is why createLegendData resets it before
	 * and after filling.
	 */
	static int index = 0;
	public int posX = -1;
	public int posY = -1;

	LegendData() {
		game = Game.instance;
	}

	final void createLegendData() {
		System.gc();
		System.out.println("before creating legendData");
		Game.printMemory();
		index = 0;
		try {
			// Mode 2 gets an empty table, so hasNextRow reports false at once. For a difficulty
			// outside 1 to 3, num stays 0 and the first addRow throws, which the catch below
			// absorbs.
			if (Game.gameMode != 2) {
				int num = 0;
				switch (Game.difficulty) {
				case 1:
					num = 200;
					break;

				case 2:
					num = 200;
					break;

				case 3:
					num = 200;
					break;
				}
				levelData = null;
				// Rows that addRow does not fill stay all zero, and nextRow returns them as well
				// until index reaches 200. Columns 3 to 5 are not written here.
				levelData = new int[num][6];

				/* LEVEL 1 */
				if (Game.levelNumber == 1) {
					// Each row holds type, x and y; for example, with a tile height of 16 this row
					// is type 12 at x 5, y 144.
					addRow(12, 5, Game.tileHeight * 9);
					addRow(14, Game.tileWidth * 9,
							Game.tileHeight * 9);
					addRow(14, Game.tileWidth * 15,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 22,
							Game.tileHeight * 5);
					addRow(12, Game.tileWidth * 30,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 36,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 46,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 56,
							Game.tileHeight * 5);
					addRow(2, Game.tileWidth * 66,
							Game.tileHeight * 5);
					addRow(2, Game.tileWidth * 78,
							Game.tileHeight * 5);
					addRow(14, Game.tileWidth * 88,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 93 + 12,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 98,
							Game.tileHeight * 5);
					addRow( 14, Game.tileWidth * 106,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 111 + 12,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 117,
							Game.tileHeight * 5);
					addRow(14, Game.tileWidth * 121,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 129,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 135,
							Game.tileHeight * 9);
					addRow(14, Game.tileWidth * 140,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 145 + 12,
							Game.tileHeight * 9);
					addRow(15, Game.tileWidth * 150,
							Game.tileHeight * 9);
				}
				/* LEVEL 2 */
				if (Game.levelNumber == 2) {
					addRow(12, 5, Game.tileHeight * 9);
					addRow(14, Game.tileWidth * 9,
							Game.tileHeight * 9);
					addRow(14, Game.tileWidth * 15,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 22,
							Game.tileHeight * 5);
					addRow(12, Game.tileWidth * 24,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 30,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 31,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 36,
							Game.tileHeight * 9);

					addRow(12, Game.tileWidth * 41 + 12,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 46,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 49,
							Game.tileHeight * 5);

					addRow(2, Game.tileWidth * 56,
							Game.tileHeight * 5);

					addRow(2, Game.tileWidth * 66,
							Game.tileHeight * 5);
					addRow(2, Game.tileWidth * 66,
							Game.tileHeight * 5);

					addRow(2, Game.tileWidth * 78,
							Game.tileHeight * 5);
					addRow(2, Game.tileWidth * 80,
							Game.tileHeight * 3);
					addRow(14, Game.tileWidth * 88,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 93 + 12,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 98,
							Game.tileHeight * 5);
					addRow(14, Game.tileWidth * 106,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 111 + 12,
							Game.tileHeight * 9);
					addRow(2, Game.tileWidth * 117,
							Game.tileHeight * 5);
					addRow(14, Game.tileWidth * 121,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 129,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 135,
							Game.tileHeight * 9);
					addRow(14, Game.tileWidth * 140,
							Game.tileHeight * 9);
					addRow(12, Game.tileWidth * 145 + 12,
							Game.tileHeight * 9);
					addRow(15, Game.tileWidth * 150,
							Game.tileHeight * 9);

				}// end of if level 2

			}// end of game mode if
			else {
				levelData = new int[0][6];
			}
			System.out.println("after creating legendData");
			Game.printMemory();
			index = 0;
		} catch (Exception e) {
			System.out.println("after creating legendData11111111111111");
		}
		System.gc();
	}

	/**
	 * Reads the coordinates of the current row without moving index; once past the end, both
	 * positions become -1.
	 */
	final void loadNextPosition() {
		if (index >= levelData.length) {
			posX = -1;
			posY = -1;
			return;
		}
		posX = levelData[index][1];
		posY = levelData[index][2];

	}

	/**
	 * Returns the current row and then advances, or returns null once index reaches the table
	 * length or the table is null.
	 */
	final int[] nextRow() {
		if (hasNextRow()) {
			index++;
			return levelData[index - 1];
		}

		return null;
	}

	final boolean hasNextRow() {
		if (levelData != null)
			if (index < levelData.length)
				return true;
			else
				return false;
		return false;
	}

	/**
	 * Opening with create set to false throws if no settings were ever saved, and soundOn then
	 * keeps its value.
	 */
	final void loadSettings() {
		try {

			RecordStore settings = RecordStore.openRecordStore("SettingsAndGameMode", false);

			byte[] data = settings.getRecord(1);
			if (data != null){
			// Each pass overwrites soundOn, so only the byte at position 2 decides the result.
			for (int i = 0; i < 3; i++) {
				if (data[i] == 1){
					RunnerEgg.soundOn = true;
				}else{
					RunnerEgg.soundOn = false;
				}
			}
			}

			settings.closeRecordStore();
			// Deleting after reading means the next saveSettings writes into a fresh store, where
			// the added record gets ID 1, the one read here.
			RecordStore.deleteRecordStore("SettingsAndGameMode");

		} catch (Exception e) {
			System.out
					.println("exception in getsettings in Legendata" + e);
		}
	}

	public final void saveSettings() {
		System.out.println("i am save sattings");
		
		try {
			saveScore();
			RecordStore settings = RecordStore.openRecordStore(
					"SettingsAndGameMode", true);

			byte[] data;

			data = new byte[3];

			for (int i = 0; i < 3; i++) {
				if (RunnerEgg.soundOn) {
					data[i] = 1;
				} else {
					data[i] = 0;
				}

			}
			settings.addRecord(data, 0, data.length);

			settings.closeRecordStore();
		} catch (Exception e) {
			System.out.println("xception in savesettings in Legendata" + e);
		}

	}

	/**
	 * Returns an empty table when the Score store does not exist. Records are read by IDs 1
	 * through the record count, so those IDs must be contiguous. Because scores are keys, two
	 * records with the same score leave one entry, holding the later name.
	 */
	private static Hashtable loadScores() {
		Hashtable returnValue = new Hashtable();
		RecordStore highScore = null;
		try {
			highScore = RecordStore.openRecordStore("Score", false);
			int numRecords = highScore.getNumRecords();
			System.out.println("num record = " + numRecords);
			for (int i = 1; i <= numRecords; i++) {
				byte data[] = highScore.getRecord(i);
				System.out.println("no of bytes" + data.length);
				byte[] nmArray = new byte[6];
				nmArray[0] = data[0];
				nmArray[1] = data[1];
				nmArray[2] = data[2];
				nmArray[3] = data[3];
				nmArray[4] = data[4];
				nmArray[5] = data[5];
				String name = new String(nmArray);
				System.out.println("name bytes" + nmArray.length + name);
				// Everything after the six name bytes is the score in decimal; for example, the
				// bytes "Bob   1250" yield the name "Bob   " and the key 1250.
				byte[] intArray = new byte[data.length - nmArray.length];
				int j = 0;
				for (j = 0; j < intArray.length; j++) {
					intArray[j] = data[j + 6];
				}
				String value = new String(intArray);
				System.out.println("integer value = " + value);
				returnValue
						.put(new Integer(Integer.parseInt(value)),
								name);
			}
			highScore.closeRecordStore();
		} catch (Exception e) {
			System.out
					.println("exception in getScore ::: in Legendata" + e);
			try {
				highScore.closeRecordStore();
			} catch (Exception ex) {
			}
		}
		return returnValue;
	}

	/**
	 * Bubble sort of a[0] through a[len] into descending order, so callers pass length minus one.
	 * For len 2 and {1, 3, 2}, the first pass gives {3, 1, 2} and the second gives {3, 2, 1}.
	 */
	private static void sortDescending(final int len, final int[] a) {
		for (int i = len; i > 0; i--) {
			for (int j = len; j > len - i; j--) {
				if (a[j] > a[j - 1]) {
					final int swap = a[j];
					a[j] = a[j - 1];
					a[j - 1] = swap;
				}
			}
		}
	}

	/**
	 * Fills the caller's array with names in the same order as the returned scores, so the array
	 * needs room for every stored distinct score. With no scores, it returns an empty array and
	 * leaves the caller's array untouched.
	 */
	public final int[] viewScores(String[] array) {
		System.out.println("start of view score................." + game.score);

		Hashtable scores = loadScores();
		Enumeration e = scores.keys();
		int size = scores.size();
		int result[] = new int[0];

		if (size > 1) {
			int sortedResult[] = new int[scores.size()];
			int i = sortedResult.length - 1;
			while (e.hasMoreElements()) {
				sortedResult[i] = ((Integer) e.nextElement()).intValue();
				i--;
			}
			sortDescending(sortedResult.length - 1, sortedResult);

			for (int j = 0; j < sortedResult.length; j++) {
				System.out.println("key " + sortedResult[j] + "i=" + j);
				array[j] = (String) scores.get(new Integer(sortedResult[j]));
			}
			result = sortedResult;
		} else if (size == 1) {
			int sortedResult[] = new int[1];
			sortedResult[0] = ((Integer) e.nextElement()).intValue();
			array[0] = (String) scores.get(new Integer(sortedResult[0]));
			result = sortedResult;
		}
		return result;
	}

	/**
	 * Below five records, the score is appended whatever its value. At five, it replaces the
	 * lowest only if it beats it, and the whole store is then rewritten in rank order.
	 */
	final void saveScore() {
		RecordStore highScore = null;
		try {
			highScore = RecordStore.openRecordStore("Score", true);
			int n = highScore.getNumRecords();
			if (n < 5) {
				System.out.println("score = " + game.score + " num of rec " + n);
				String name = Game.playerName.getString();
				System.out.println("name==" + Game.playerName.getString());
				byte[] nmArray = name.getBytes();
				byte[] scArray = Integer.toString(game.score).getBytes();
				// Short names are padded with spaces to six bytes, so the score always starts at
				// byte 6.
				if (nmArray.length < 6) {
					byte[] unpadded = nmArray;
					nmArray = new byte[6];
					int k;
					for (k = 0; k < unpadded.length; k++) {
						nmArray[k] = unpadded[k];
					}
					for (k = unpadded.length; k < 6; k++) {
						nmArray[k] = ' ';
					}
				}

				byte[] toSave = new byte[6 + scArray.length];
				toSave[0] = nmArray[0];
				toSave[1] = nmArray[1];
				toSave[2] = nmArray[2];
				toSave[3] = nmArray[3];
				toSave[4] = nmArray[4];
				toSave[5] = nmArray[5];
				for (int i = 0; i < scArray.length; i++) {
					toSave[i + 6] = scArray[i];

				}
				highScore.addRecord(toSave, 0, toSave.length);

			} else {
				Hashtable ht = loadScores();
				Enumeration e = ht.keys();
				// Keys fill from the end. If duplicate scores left fewer than five keys, the front
				// slots stay 0 until the sort moves them back.
				int[] s = new int[5];
				int index = 4;
				while (e.hasMoreElements()) {
					s[index] = ((Integer) e.nextElement()).intValue();
					index--;
				}
				sortDescending(s.length - 1, s);
				int score = game.score;
				// Example: with {900, 700, 500, 300, 100} and a score of 600, the third branch
				// gives {900, 700, 600, 500, 300} and new_index 2. A tie ranks above the equal
				// score because each test uses >=.
				if (score > s[s.length - 1]) {
					int new_index;
					if (score >= s[0]) {

						s[4] = s[3];
						s[3] = s[2];
						s[2] = s[1];
						s[1] = s[0];
						s[0] = score;
						new_index = 0;

					} else if (score >= s[1]) {

						s[4] = s[3];
						s[3] = s[2];
						s[2] = s[1];
						s[1] = score;
						new_index = 1;

					}

					else if (score >= s[2]) {

						s[4] = s[3];
						s[3] = s[2];
						s[2] = score;
						new_index = 2;
						System.out.println("found at" + new_index);

					}

					else if (score >= s[3]) {

						s[4] = s[3];
						s[3] = score;
						new_index = 3;
					} else {

						s[4] = score;
						new_index = 4;
					}
					// The store must be closed before it can be deleted. Recreating it restarts
					// record IDs at 1, which loadScores relies on.
					highScore.closeRecordStore();
					RecordStore.deleteRecordStore("Score");

					try {
						highScore = RecordStore.openRecordStore("Score", true);
					} catch (Exception ex) {
						System.out
								.println("exception in inner if of savescore::"
										+ ex);
					}

					for (int i = 0; i < 5; i++) {
						String nameStored;
						{
							if (i != new_index) {
								// Kept scores take their names from the loaded table by score, so
								// on a tie the earlier holder's name moves one place down.
								nameStored = (String) ht.get(new Integer(s[i]));

							} else
								nameStored = Game.playerName.getString();

						}

						byte[] nmArray1 = nameStored.getBytes();
						if (nmArray1.length < 6) {
							byte[] unpadded = nmArray1;
							nmArray1 = new byte[6];
							int k;
							for (k = 0; k < unpadded.length; k++) {
								nmArray1[k] = unpadded[k];
							}
							for (k = unpadded.length; k < 6; k++) {
								nmArray1[k] = ' ';
							}
						}

						byte[] scArray = Integer.toString(s[i]).getBytes();
						byte[] toSave1 = new byte[6
								+ scArray.length];
						toSave1[0] = nmArray1[0];
						toSave1[1] = nmArray1[1];
						toSave1[2] = nmArray1[2];
						toSave1[3] = nmArray1[3];
						toSave1[4] = nmArray1[4];
						toSave1[5] = nmArray1[5];
						for (int i1 = 0; i1 < scArray.length; i1++) {
							toSave1[i1 + 6] = scArray[i1];

						}

						highScore.addRecord(toSave1, 0, toSave1.length);

					}

				}

			}
			highScore.closeRecordStore();
		} catch (Exception e) {
			System.out
					.println("exception in saveScore ::: in Legendata" + e);
			try {
				highScore.closeRecordStore();
			} catch (Exception ex) {
			}
		}

	}// end of save score

	/**
	 * Writes at the shared index and advances it. Past the 200 allocated rows it throws, which
	 * createLegendData catches.
	 */
	private void addRow(int blockType, int xCoord, int yCoord) {

		levelData[index][0] = blockType;
		levelData[index][1] = xCoord;
		levelData[index][2] = yCoord;
		index++;
	}

	/**
	 * Compares only with the lowest stored score, and the new score must be strictly greater. With
	 * no stored scores, any score qualifies, but a list of fewer than five still requires beating
	 * its lowest.
	 */
	public final boolean isHighScore() {
		Hashtable ht = loadScores();
		if (!ht.isEmpty()) {
			Enumeration e = ht.keys();
			int[] s = new int[ht.size()];
			int index = s.length - 1;
			while (e.hasMoreElements()) {
				s[index] = ((Integer) e.nextElement()).intValue();
				index--;

			}
			sortDescending(s.length - 1, s);
			if (game.score > s[s.length - 1])
				return true;
			else
				return false;
		}

		else
			return true;
	}

}// end of class LegendData
