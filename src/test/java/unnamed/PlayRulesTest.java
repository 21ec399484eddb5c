/*
 * Each test starts a new game with the egg standing, sets the horizontal scroll straight to a
 * world x that puts the egg before a gap, an enemy or coins, and steps until PlayerSprite's static
 * state, the lives, the score or the enemy and coin lists show the rule.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of play, stepped by hand: the game canvas is shown without the MIDlet's loop, and each
 * step is one call of update() 50 ms after the last.
 */
public class PlayRulesTest {
	static Game game;

	@BeforeClass
	public static void showTheGame() {
		Phone.startToMenu();
		game = Game.instance;
		Phone.onPhone(() -> Display.getDisplay(Phone.midlet).setCurrent(game));
		Phone.waitFor(Game.class, 2000);
	}

	@Before
	public void newGameStandingOnTheGround() {
		// An earlier test may have ended the game, which makes update return at once.
		Game.gameOver = false;
		Phone.onPhone(game::newGame);
		// Cleared so the new egg is not blinking and can be hit at once.
		PlayerSprite.visible = false;
		stepUntil("the egg lands", PlayRulesTest::standing, 40);
	}

	static boolean standing() {
		// Feet at world y 135, the top of map row 9 (9 × 15), while in state 2.
		return PlayerSprite.state == 2 && PlayerSprite.screenY + PlayerSprite.frameHeight - Game.scrollX == 135;
	}

	static void step() {
		// 51 ms passes update's gate of 50 ms since the last step.
		Phone.sleep(51);
		Phone.onPhone(game::update);
	}

	static void stepUntil(String what, PlayTest.Condition condition, int steps) {
		for (int i = 0; i < steps && !condition.holds(); i++)
			step();
		assertTrue(what, condition.holds());
	}

	static void scrollTo(int x) {
		// scrollY is the horizontal scroll, so world x 350 is scrollY -350.
		Phone.onPhone(() -> Game.scrollY = -x);
	}

	static void press(int key) {
		Phone.onPhone(() -> game.keyPressed(key));
	}

	static Vector enemies() {
		return (Vector) Phone.field(game, "enemies");
	}

	static int worldColumn() {
		// The column under the egg's middle, from its screen x less the scroll.
		return (PlayerSprite.screenX - Game.scrollY + PlayerSprite.frameWidth / 2) / Game.tileWidth;
	}

	@Test
	public void aGapIsFallenThroughToADeathThenTheEggDropsInAheadAndBlinks() {
		scrollTo(350);
		assertFalse(Game.isGround(worldColumn(), 9));
		step();
		// Over the gap the egg goes to state 5 at once and stays in it, with no ground in row 9 to
		// land on.
		assertEquals(5, PlayerSprite.state);
		// it lands on nothing at the gap's column
		step();
		assertEquals(5, PlayerSprite.state);
		stepUntil("the egg dies", () -> PlayerSprite.state == 10, 40);
		assertEquals(2, game.lives);
		assertTrue(Game.playerVisible);
		assertFalse(game.fireActive);
		stepUntil("the egg respawns", () -> PlayerSprite.state != 10, 80);
		assertTrue(PlayerSprite.visible);
		assertFalse(Game.playerVisible);
		stepUntil("the egg lands again", PlayRulesTest::standing, 40);
		// It respawns past the gap's start: 350 / 15 = 23, plus two is column 25.
		assertEquals(350 / 15 + 2, worldColumn());
		assertEquals(102, Game.gameState);
	}

	@Test
	public void fireBarrelsAndWalkersEachCostALifeButNotWhileBlinking() {
		// the fire at 450 comes within the egg's band, from 13 to 22 pixels along it
		scrollTo(450 - 22 - PlayerSprite.screenX);
		step();
		assertEquals(10, PlayerSprite.state);
		assertEquals(2, game.lives);
		assertTrue(game.fireActive);

		newGameStandingOnTheGround();
		PlayerSprite.visible = true;
		// At 185 an enemy that is not fire arrives; while the egg blinks it passes harmlessly,
		// then it hits with fireActive false.
		scrollTo(185);
		step();
		assertEquals(3, game.lives);
		PlayerSprite.visible = false;
		step();
		assertEquals(10, PlayerSprite.state);
		assertEquals(2, game.lives);
		assertFalse(game.fireActive);

		newGameStandingOnTheGround();
		scrollTo(210);
		step();
		assertTrue(enemies().lastElement() instanceof Bullet);
		// Key 6 runs the egg into the walker, and the walker that strikes is removed.
		press(54);
		stepUntil("a walker hits the egg", () -> PlayerSprite.state == 10, 60);
		assertEquals(2, game.lives);
		assertFalse(game.fireActive);
		for (int i = 0; i < enemies().size(); i++)
			assertFalse(enemies().elementAt(i) instanceof Bullet);
	}

	@Test
	public void aWalkerWalksTheLedgeAndJumpsUpOffItsEnd() {
		scrollTo(210);
		step();
		Bullet walker = (Bullet) enemies().lastElement();
		// motion is 4 while walking the ledge and 1 after jumping off its end; y falls as the
		// walker rises.
		stepUntil("the walker walks", () -> walker.motion == 4, 5);
		stepUntil("the walker jumps", () -> walker.motion == 1, 80);
		int y = walker.posY;
		step();
		assertTrue(walker.posY < y);
	}

	@Test
	public void highCoinsAreOnlyPickedUpByJumping() {
		scrollTo(1320);
		int coins = ((Vector) Phone.field(game, "coins")).size();
		step();
		// Standing below the coins picks up none; each coin the jump takes adds 10 and leaves the
		// list.
		assertEquals(0, game.score);
		press(53);
		assertEquals(1, PlayerSprite.state);
		stepUntil("the coins are picked up", () -> game.score > 0, 15);
		assertEquals(coins - game.score / 10, ((Vector) Phone.field(game, "coins")).size());
	}

	@Test
	public void legendRowsComeInAtTheRightEdgeAndAreDroppedBehindThePlayer() {
		// After newGame one enemy is already in at x 5; scrolling 10 drops it and brings in the
		// next row, x 135, once the right edge reaches SCREEN_WIDTH + 10.
		assertEquals(1, enemies().size());
		assertEquals(5, ((Enemy) enemies().firstElement()).x);
		scrollTo(10);
		step();
		assertEquals(1, enemies().size());
		assertEquals(15 * 9, ((Enemy) enemies().firstElement()).x);
		assertEquals(2, LegendData.index);
	}

	@Test
	public void jumpsGoUpStandingAndForwardRunningAndSixStartsAndStops() {
		press(53);
		assertEquals(1, PlayerSprite.state);
		stepUntil("the jump lands", PlayRulesTest::standing, 40);
		// A standing jump (key 5) does not scroll; key # jumps forward and scrolls; key 6 toggles
		// running.
		assertEquals(0, Game.scrollY);
		press(35);
		assertEquals(6, PlayerSprite.state);
		stepUntil("the forward jump lands", PlayRulesTest::standing, 40);
		assertTrue(Game.scrollY < -40);
		press(54);
		assertTrue(game.isForward);
		press(54);
		assertFalse(game.isForward);
	}

	@Test
	public void paintPlacesMapCoinsAndPlayerByTheScroll() {
		scrollTo(100);
		Image image = Image.createImage(128, 160);
		Phone.onPhone(() -> game.paint(image.getGraphics()));
		// At scroll 100: sky, ground in row 9 (y 135 to 149), the coin at world x 185 drawn at
		// screen x 85, and the player over it all.
		assertEquals(0x87ceeb, pixel(image, 64, 60));
		assertEquals(0x8b4513, pixel(image, 64, 140));
		assertEquals(0xffd700, pixel(image, 180 + 5 - 100, 125));
		assertEquals(0xfff5d0, pixel(image, PlayerSprite.screenX + 10, PlayerSprite.screenY + 10));
		scrollTo(200);
		Phone.onPhone(() -> game.paint(image.getGraphics()));
		// At scroll 200 the ledge block in column 19, world x 290, lies at screen x 90.
		assertEquals(0x696969, pixel(image, 19 * 15 + 5 - 200, 110));
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// getRGB gives ARGB, and the mask drops the alpha.
		return rgb[0] & 0xffffff;
	}
}
