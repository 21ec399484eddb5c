/*
 * Plays through the MIDlet's own loop in real time, so each wait polls for up to 6 s (300 × 20 ms)
 * and settles the event queue before its last check; GameFlowTest reuses waitUntil, standing and
 * Condition.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** New Game from the menu: the egg drops in, runs, jumps, scrolls the level and picks up coins. */
public class PlayTest {
	static final int KEY_5 = 53, KEY_6 = 54;

	interface Condition {
		boolean holds();
	}

	static void waitUntil(String what, Condition condition) {
		for (int i = 0; i < 300 && !condition.holds(); i++)
			Phone.sleep(20);
		Phone.settle();
		assertTrue(what, condition.holds());
	}

	static boolean standing() {
		return PlayerSprite.state == 2 && PlayerSprite.screenY + PlayerSprite.frameHeight - Game.scrollX == 135;
	}

	@Test
	public void newGameDropsTheEggThatRunsJumpsAndCollectsCoins() {
		Phone.startToMenu();
		Phone.key(Phone.FIRE);
		Game game = (Game) Phone.waitFor(Game.class, 2000);
		assertEquals(1, Game.playerType);
		assertEquals(3, game.lives);
		assertEquals(0, game.score);
		waitUntil("the egg lands on the ground", PlayTest::standing);
		assertEquals(0, Game.scrollY);

		Phone.key(KEY_6);
		assertTrue(game.isForward);
		waitUntil("the level scrolls", () -> Game.scrollY < -40);
		assertFalse(((Vector) Phone.field(game, "enemies")).isEmpty());
		// Key 5 while running gives the forward jump, state 6, not the standing jump.
		Phone.key(KEY_5);
		assertEquals(6, PlayerSprite.state);
		waitUntil("the jump lands", PlayTest::standing);
		waitUntil("a coin is picked up", () -> game.score > 0);
		assertEquals(3, game.lives);

		// A second 6 stops the run, and the scroll then holds for 300 ms.
		Phone.key(KEY_6);
		assertFalse(game.isForward);
		int stoppedAt = Game.scrollY;
		Phone.sleep(300);
		assertEquals(stoppedAt, Game.scrollY);
	}
}
