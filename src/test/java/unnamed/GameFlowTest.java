/*
 * Plays whole games through the menu and the running MIDlet in real time. The menu and game are
 * found once and kept in statics, so the tests share one MIDlet and its score store, and each must
 * end back on the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obbevia.RunnerEgg;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/** Levels, game over with the name form and the score table, and pause with Continue. */
public class GameFlowTest {
	static ListCanvas menu;
	static Game game;

	@Before
	public void onTheMainMenu() {
		if (menu == null) {
			Phone.startToMenu();
			menu = (ListCanvas) Phone.current();
			game = Game.instance;
		}
		assertSame(menu, Phone.current());
	}

	static void newGame() {
		// Continue is the first row only on the full menu, so the cursor is walked down to the row
		// named New game, at most six rows.
		for (int i = 0; i < 6 && !Phone.rows(menu)[menu.selected].equalsIgnoreCase("New game"); i++)
			Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.waitFor(Game.class, 2000);
		PlayTest.waitUntil("the player lands", PlayTest::standing);
	}

	/** Types the name and presses OK (the right soft key in the window) as its soft button does. */
	static void enterName(String name) throws Exception {
		Form form = (Form) Phone.waitFor(Form.class, 8000);
		assertSame(Game.playerName, form.get(0));
		Game.playerName.setString(name);
		// The form's commands are reached by reflection through a non-public method of
		// Displayable, and OK is sent through the display as the soft key would send it.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command ok = (Command) ((Vector) commands.invoke(form)).firstElement();
		assertEquals(Command.OK, ok.getCommandType());
		Phone.access.commandAction(ok, form);
		assertSame(menu, Phone.waitFor(ListCanvas.class, 2000));
	}

	static int[] scoresShown() {
		// Row 1 opens Option and its second row Score; the scores are copied before two right soft
		// keys go back to the main menu.
		Phone.moveTo(menu, 1);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		int[] scores = menu.scores;
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
		return scores;
	}

	@Test
	public void theGoalOfLevelOneHatchesTheHenAndTheGoalOfLevelTwoEndsTheGame() throws Exception {
		newGame();
		Phone.onPhone(() -> game.score = 120);
		// Scrolling past fallLimit brings the goal to the player; score and lives carry into level
		// 2 because only newGame resets them.
		PlayRulesTest.scrollTo(game.fallLimit + 1);
		PlayTest.waitUntil("level 2 starts", () -> Game.levelNumber == 2);
		assertEquals(2, Game.playerType);
		assertEquals(120, Game.images[GameConstants.IMG_RUN].getWidth());
		assertEquals(120, game.score);
		assertEquals(3, game.lives);
		assertEquals(102, Game.gameState);
		assertTrue(Game.scrollY > -10);

		PlayTest.waitUntil("the hen lands", PlayTest::standing);
		PlayRulesTest.scrollTo(game.fallLimit + 1);
		enterName("Hen");
		// A game ended at the goal leaves fullMenu false, so the menu has five rows and no
		// Continue; names are padded to six characters.
		assertTrue(Game.gameOver);
		assertFalse(RunnerEgg.fullMenu);
		assertEquals(5, menu.count);
		int[] scores = scoresShown();
		assertEquals(120, scores[0]);
		assertEquals("Hen   ", menu.names[0]);
	}

	@Test
	public void losingTheLastLifeEndsTheGameAndOnlyABetterScoreAsksForAName() throws Exception {
		newGame();
		Phone.onPhone(() -> {
			game.lives = 1;
			game.score = 500;
		});
		// At 350 the egg stands over a gap and falls to its death, taking the last life.
		PlayRulesTest.scrollTo(350);
		enterName("Ann");
		assertEquals(0, game.lives);

		// A second game scoring 0 does not beat the stored 500, so no name form shows and the
		// table stays as it was.
		newGame();
		Phone.onPhone(() -> game.lives = 1);
		PlayRulesTest.scrollTo(350);
		PlayTest.waitUntil("the game ends", () -> Game.gameOver);
		assertSame(menu, Phone.waitFor(ListCanvas.class, 2000));
		assertEquals(500, scoresShown()[0]);
		assertEquals("Ann   ", menu.names[0]);
	}

	@Test
	public void aSoftKeyPausesContinueResumesAndNewGameStartsOver() {
		newGame();
		Phone.key(PlayTest.KEY_6);
		PlayTest.waitUntil("the egg runs", () -> Game.scrollY < -20);
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(menu, Phone.current());
		assertArrayEquals(new String[] {"Continue", "New game", "Option", "Help", "About", "Exit"}, Phone.rows(menu));
		// update returns while the menu is shown, so tick and scroll must not move through 300 ms.
		int tick = Game.frameTick, scroll = Game.scrollY, score = game.score;
		Phone.sleep(300);
		assertEquals(tick, Game.frameTick);
		assertEquals(scroll, Game.scrollY);

		assertEquals(0, menu.selected);
		Phone.key(Phone.FIRE);
		assertSame(game, Phone.current());
		assertTrue(Game.scrollY <= scroll && Game.scrollY > scroll - 20);
		assertEquals(score, game.score);
		PlayTest.waitUntil("the game goes on", () -> Game.frameTick > tick + 2);

		// The left soft key pauses too; New game from the full menu starts over at level 1.
		Phone.key(Phone.LEFT_SOFT);
		newGame();
		assertFalse(RunnerEgg.fullMenu);
		assertEquals(1, Game.levelNumber);
		assertEquals(0, game.score);
		assertEquals(3, game.lives);
		Phone.key(Phone.LEFT_SOFT);
	}
}
