/*
 * Calls LegendData directly on the running game after deleting the score store, feeding name and
 * score through the same Game fields that the name form and play set.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obbevia.RunnerEgg;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The sound setting and the five-entry score table in the record store. */
public class LegendDataTest {
	static Game game;

	@BeforeClass
	public static void startToMenu() {
		Phone.startToMenu();
		game = Game.instance;
	}

	@Before
	public void noScores() throws Exception {
		try {
			// Deleting fails when no store exists yet, which is ignored.
			RecordStore.deleteRecordStore("Score");
		} catch (Exception e) {
		}
	}

	static void save(String name, int score) {
		Game.playerName.setString(name);
		game.score = score;
		game.legendData.saveScore();
	}

	static boolean isHighScore(int score) {
		game.score = score;
		return game.legendData.isHighScore();
	}

	@Test
	public void theSoundSettingIsReadOnceAfterItIsSaved() {
		RunnerEgg.soundOn = false;
		game.legendData.saveSettings();
		RunnerEgg.soundOn = true;
		game.legendData.loadSettings();
		assertFalse(RunnerEgg.soundOn);
		RunnerEgg.soundOn = true;
		// Only the first load after a save changes the static; the second leaves true in place.
		game.legendData.loadSettings();
		assertTrue(RunnerEgg.soundOn);
	}

	@Test
	public void theTableKeepsTheFiveBestAndOnlyABetterScoreQualifies() {
		assertTrue(isHighScore(0));
		// names of over six bytes are cut to six, when added and when the full table is rewritten
		save("Jérôme", 50);
		save("Bob", 10);
		save("Cy", 30);
		// With three of five entries stored, a score must still beat the lowest, 10.
		assertFalse(isHighScore(10));
		assertTrue(isHighScore(11));
		save("Dan", 40);
		save("Eve", 20);
		save("Léa Ré", 35);
		String[] names = new String[5];
		assertArrayEquals(new int[] {50, 40, 35, 30, 20}, game.legendData.viewScores(names));
		// In UTF-8 é and ô take two bytes each, so J, é, r, ô fill six bytes; short names are
		// padded with spaces to six characters.
		assertArrayEquals(new String[] {"Jérô", "Dan   ", "Léa R", "Cy    ", "Eve   "}, names);
		save("Gus", 5);
		assertArrayEquals(new int[] {50, 40, 35, 30, 20}, game.legendData.viewScores(names));
		// On a full table 20 only ties the fifth score, while 21 beats it.
		assertFalse(isHighScore(20));
		assertTrue(isHighScore(21));
	}
}
