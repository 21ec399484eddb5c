package unnamed;

import com.obbevia.RunnerEgg;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * The running game: the level map, the player, the obstacles, walkers and coins, score and lives.
 * scrollY is the horizontal scroll and scrollX the vertical one; both are 0 or negative, and a
 * world position is a screen position minus the scroll.
 */
public class Game extends Canvas implements CommandListener {
	public static Image[] images = new Image[GameConstants.IMG_STAR + 1];
	public static int tileWidth = 15;
	public static int tileHeight = 15;
	public static int scrollX = 0;
	public static int scrollY = 0;
	public static int frameTick = 0;
	/**
	 * One string per map row: '.' empty, '#' ground, '=' a ledge block, 'o' a coin.
	 */
	public static String[] mapRows;
	public static int playerType = 1;
	/**
	 * 102 playing, 106 goal reached, 107 no lives left.
	 */
	public static int gameState = 0;
	public static boolean fallen = false;
	public static boolean playerVisible = false;
	public static int levelNumber = 1;
	public static int startLevel = 1;
	public static int difficulty = 1;
	public static int gameMode = 0;
	public static int mode = 0;
	public static int animFrame = 0;
	public static int cycleIndex = 0;
	public static int leftSoftKey = -6;
	public static int rightSoftKey = -7;
	public static boolean gameOver = false;
	public static TextField playerName;
	public static Game instance;

	public boolean isForward = false;
	public int fallLimit;
	public int bottomLimit;
	public int rightLimit;
	public int spawnCounter = 0;
	public boolean fireActive = false;
	public int lives;
	public int score;
	PlayerSprite player;
	public LegendData legendData;
	LevelBuffer levelBuffer;
	private RunnerEgg runner;
	private Form nameForm;
	private Vector enemies = new Vector();
	private Vector coins = new Vector();
	private long lastStep = 0;

	public Game(RunnerEgg runner) {
		setFullScreenMode(true);
		this.runner = runner;
		instance = this;
		new GameThread(this).run();
		mapRows = readMap("/level.txt");
		// The map's width in pixels, from the length of its first row; 200 columns of 15 give
		// 3000. An empty or unreadable map has no row 0, and this throws.
		bottomLimit = mapRows[0].length() * tileWidth;
		// The map's height in pixels: rows times tileHeight.
		rightLimit = mapRows.length * tileHeight;
		// The goal row of both legends stands at x = tileWidth * 150, and running holds the player
		// at screen x 30, so the goal reaches the player after this much scroll.
		fallLimit = tileWidth * 150 - 30;
		// Names hold at most six characters; the score table pads shorter ones to six with spaces.
		playerName = new TextField("Name", "", 6, TextField.ANY);
		nameForm = new Form("High score");
		nameForm.append(playerName);
		nameForm.addCommand(new Command("OK", Command.OK, 1));
		nameForm.setCommandListener(this);
	}

	private static String[] readMap(String name) {
		Vector lines = new Vector();
		try {
			InputStream in = Game.class.getResourceAsStream(name);
			StringBuffer line = new StringBuffer();
			int c;
			// Each byte becomes one char, so a character of several bytes comes out as several
			// chars.
			while ((c = in.read()) != -1) {
				// A row is kept only when its '\n' is read; text after the last newline is not
				// kept.
				if (c == '\n') {
					lines.addElement(line.toString());
					line.setLength(0);
				} else if (c != '\r')
					line.append((char) c);
			}
			in.close();
		} catch (Exception e) {
			System.out.println("in reading the level map e=" + e);
		}
		// Rows read before a failure are still returned; a missing resource yields none.
		String[] rows = new String[lines.size()];
		lines.copyInto(rows);
		return rows;
	}

	private static char cellAt(int col, int row) {
		// Anything outside the map, or past the end of a shorter row, reads as empty, so painting
		// and collisions may ask for any cell.
		if (mapRows == null || row < 0 || row >= mapRows.length || col < 0 || col >= mapRows[row].length())
			return '.';
		return mapRows[row].charAt(col);
	}

	public static boolean isGround(int col, int row) {
		return cellAt(col, row) == '#';
	}

	public static boolean isBlocked(int col, int row) {
		return cellAt(col, row) == '=';
	}

	public static void printMemory() {
		Runtime runtime = Runtime.getRuntime();
		System.out.println("free memory " + runtime.freeMemory() + " of " + runtime.totalMemory());
	}

	public void newGame() {
		score = 0;
		lives = 3;
		levelNumber = startLevel;
		initLevel();
	}

	public void resumeGame() {
		repaint();
	}

	/**
	 * Level 1 is played by the egg, level 2 by the hen, both on the same map.
	 */
	private void initLevel() {
		// Picks the egg (1) or the hen (2).
		playerType = levelNumber;
		Enemy.loadEnemyImages();
		Coin.loadImage();
		PlayerSprite.releaseImages();
		player.loadImages();
		player.reset();
		legendData.createLegendData();
		enemies.removeAllElements();
		coins.removeAllElements();
		// Counts the coins first so the buffer is sized exactly, then fills it in a second pass.
		int count = 0;
		for (int row = 0; row < mapRows.length; row++)
			for (int col = 0; col < mapRows[row].length(); col++)
				if (mapRows[row].charAt(col) == 'o')
					count++;
		levelBuffer.rows = new int[count][3];
		levelBuffer.cursor = 0;
		for (int row = 0; row < mapRows.length; row++)
			for (int col = 0; col < mapRows[row].length(); col++)
				if (mapRows[row].charAt(col) == 'o')
					levelBuffer.addRow(0, col * tileWidth, row * tileHeight);
		// Rewinds so nextRow() reads the coin rows from the start.
		levelBuffer.cursor = 0;
		int[] coinRow;
		while ((coinRow = levelBuffer.nextRow()) != null) {
			Coin coin = new Coin(coinRow[1], coinRow[2], tileWidth);
			coin.spawn(0, coinRow[1], coinRow[2]);
			coins.addElement(coin);
		}
		// Score and lives are left as they are, so they carry over into level 2.
		scrollX = 0;
		scrollY = 0;
		frameTick = 0;
		fallen = false;
		gameState = 102;
	}

	/**
	 * Brings in the legend rows whose x has come within the screen's right edge: fire and barrels
	 * as projectiles, walkers as bullets. The goal row only marks the goal.
	 */
	public void scrollWorld() {
		legendData.loadNextPosition();
		// posX -1 means no rows are left. The right edge in world x is SCREEN_WIDTH - scrollY: a
		// 128-pixel screen scrolled to -100 takes rows up to x 228.
		while (legendData.posX != -1 && legendData.posX <= GameConstants.SCREEN_WIDTH - scrollY) {
			// Rows are taken in stored order, so a row comes in only after every row before it
			// has.
			int[] row = legendData.nextRow();
			if (row[0] == 12 || row[0] == 14) {
				Projectile projectile = new Projectile(0, 0, 0);
				projectile.reset(row[0], row[1], row[2]);
				enemies.addElement(projectile);
			} else if (row[0] == 2) {
				Bullet bullet = new Bullet(row[0], row[1], row[2]);
				bullet.reset(row[0], row[1], row[2]);
				enemies.addElement(bullet);
			}
			legendData.loadNextPosition();
		}
	}

	/**
	 * The player's death; PlayerSprite shows the dying sprite and respawns.
	 */
	public void endLevel() {
		// Only counts the life down; the game ends through gameState 107 in update().
		lives--;
		PlayerSprite.state = 10;
		playerVisible = true;
		frameTick = 0;
		isForward = false;
		fireActive = false;
	}

	public void resetDirection() {
		isForward = false;
	}

	/**
	 * Called on every pass of RunnerEgg.run; steps the game at most once every 50 ms while this
	 * canvas is shown.
	 */
	public void update() {
		// Stops stepping while another screen is shown, such as the pause menu, and after the game
		// is over.
		if (!isShown() || gameOver)
			return;
		long now = System.currentTimeMillis();
		// lastStep moves only on a step, so calls closer than 50 ms apart are skipped.
		if (now - lastStep < 50)
			return;
		lastStep = now;
		frameTick++;
		player.update();
		scrollWorld();
		// Goes backwards so that removing element i does not skip the one after it.
		for (int i = enemies.size() - 1; i >= 0; i--) {
			Enemy enemy = (Enemy) enemies.elementAt(i);
			enemy.update();
			// No hit while the player is dead or still blinking after a respawn.
			if (enemy.hitsPlayer() && PlayerSprite.state != 10 && !PlayerSprite.visible) {
				enemies.removeElementAt(i);
				endLevel();
				// Set after endLevel(), which clears it: true only when the hit came from a kind
				// 12 row.
				fireActive = enemy.kind == 12;
			} else if (enemy.isDone())
				enemies.removeElementAt(i);
		}
		for (int i = coins.size() - 1; i >= 0; i--) {
			Coin coin = (Coin) coins.elementAt(i);
			coin.tick();
			if (coin.touchesPlayer()) {
				// Ten points per coin.
				score += 10;
				coins.removeElementAt(i);
			}
		}
		// The goal of level 1 starts level 2 on the same map; the goal of level 2, or the loss of
		// the last life, ends the game.
		if (gameState == 106 && levelNumber == 1) {
			levelNumber = 2;
			initLevel();
		} else if (gameState == 106 || gameState == 107)
			endGame();
		repaint();
	}

	private void endGame() {
		gameOver = true;
		// So the main menu comes back without a Continue row.
		RunnerEgg.fullMenu = false;
		if (legendData.isHighScore())
			runner.display.setCurrent(nameForm);
		else
			runner.showMainMenu();
	}

	/**
	 * OK on the name form stores the score.
	 */
	public void commandAction(Command command, Displayable displayable) {
		// OK is the only command added to the name form.
		legendData.saveScore();
		runner.showMainMenu();
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == leftSoftKey || keyCode == rightSoftKey) {
			// Pausing: the menu offers Continue, and update() does nothing while this canvas is
			// hidden.
			RunnerEgg.fullMenu = true;
			runner.showMainMenu();
			return;
		}
		int action = getGameAction(keyCode);
		// 5 jumps, 6 starts or stops running, # jumps forward.
		if (keyCode == KEY_NUM5 || action == FIRE || action == UP)
			player.handleInput(103);
		else if (keyCode == KEY_NUM6 || action == RIGHT)
			player.handleInput(104);
		else if (keyCode == KEY_POUND)
			player.handleInput(106);
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
		g.setColor(0x87ceeb);
		g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
		// Map cells, coins and enemies are placed at world positions.
		g.translate(scrollY, scrollX);
		// A scroll of -100 gives column 6; one column and one row more than fit on screen are
		// drawn, to cover cells cut at the edge.
		int firstCol = -scrollY / tileWidth;
		int firstRow = -scrollX / tileHeight;
		for (int row = firstRow; row <= firstRow + GameConstants.SCREEN_HEIGHT / tileHeight; row++)
			for (int col = firstCol; col <= firstCol + GameConstants.SCREEN_WIDTH / tileWidth; col++) {
				if (isGround(col, row))
					g.setColor(0x8b4513);
				else if (isBlocked(col, row))
					g.setColor(0x696969);
				else
					continue;
				g.fillRect(col * tileWidth, row * tileHeight, tileWidth, tileHeight);
			}
		for (int i = 0; i < coins.size(); i++)
			((Coin) coins.elementAt(i)).draw(g);
		for (int i = 0; i < enemies.size(); i++)
			((Enemy) enemies.elementAt(i)).render(g);
		// The player is drawn in screen coordinates, so the translation is undone first.
		g.translate(-scrollY, -scrollX);
		// Restores the full-screen clip in case the drawing above narrowed it.
		g.setClip(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
		player.paint(g);
		g.setClip(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
		FontRenderer.drawText(g, "SCORE " + score, 2, 2, Graphics.LEFT | Graphics.TOP);
		FontRenderer.drawText(g, "LIVES " + lives, GameConstants.SCREEN_WIDTH - 2, 2, Graphics.RIGHT | Graphics.TOP);
	}
}
