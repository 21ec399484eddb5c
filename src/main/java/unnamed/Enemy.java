package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Enemy {

	public int width;
	public int height;
	int posX = -1;
	int posY = -1;
	public static int frameWidth, frameHeight;
	protected boolean done;
	int kind;
	protected int x;
	protected int y;
	int frame = 0;
	public int motion = 8;
	public int jumpMode = 0;

	/**
	 * Loads each image only if its slot is empty, so repeat calls reuse loaded images.
	 */
	static void loadEnemyImages() {
		try {
			System.out.println("i am enemy");
			if (Game.images[GameConstants.IMG_BARREL] == null)
				Game.images[GameConstants.IMG_BARREL] = Image
						.createImage("/tank1.png");

			if (Game.images[GameConstants.IMG_WALKER] == null)
				Game.images[GameConstants.IMG_WALKER] = Image
						.createImage("/pasha.png");
			if (Game.images[GameConstants.IMG_FIRE] == null)
				Game.images[GameConstants.IMG_FIRE] = Image
						.createImage("/fire_up.png");

			// The fire sheet is three frames side by side; a 48-pixel-wide image gives a
			// frameWidth of 16. These sizes are static and shared by all enemies.
			if (Game.images[GameConstants.IMG_FIRE] != null) {
				frameWidth = Game.images[GameConstants.IMG_FIRE].getWidth() / 3;
				frameHeight = Game.images[GameConstants.IMG_FIRE].getHeight();

			}
		} catch (Exception e) {

			System.out.println("in create Image of Enemy e=" + e);
		}
	}

	abstract void update();

	abstract void render(Graphics g);

	public final boolean isDone() {
		return done;
	}

	/**
	 * Subclasses override this to tell when an enemy hits the player; by default it never does.
	 */
	public boolean hitsPlayer() {
		return false;
	}

	/**
	 * Also clears the explosion image, which loadEnemyImages does not load. That slot has to be
	 * loaded elsewhere before its next use.
	 */
	static void releaseEnemyImages() {

		try {
			Game.images[GameConstants.IMG_BARREL] = null;
			Game.images[GameConstants.IMG_WALKER] = null;
			Game.images[GameConstants.IMG_FIRE] = null;
			Game.images[GameConstants.IMG_EXPLOSION] = null;
		} catch (Exception e) {

		}
	}

}
