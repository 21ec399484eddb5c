/*
 * Drives a side-scrolling player sprite for two character types: loading its sprite strips, moving
 * it and the shared scroll offsets each tick, and drawing the matching frame. update() reads the
 * tile map through Game.isGround/isBlocked and moves the sprite through the state codes in the
 * static field state. The codes used are 2 and 4 on the ground, 1 and 6 in a jump, 5 falling and
 * 10 after death. handleInput() starts jumps and direction changes only from a ground state.
 * paint() then draws according to state, so the order within a tick is input, update, paint, with
 * loadImages() needed before the first paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerSprite {
	/**
	 * Current movement code; update() and handleInput() branch on it and paint() picks the image
	 * strip from it.
	 */
	public static int state = 2;
	/**
	 * Sub-mode of the current state: 102 rises during a jump, 103 descends with landing checks,
	 * and 104 marks a turn and makes a fall drift forward.
	 */
	public static int mode = 0;
	/**
	 * State before the last transition; the value 10 tells the falling branch that this fall is a
	 * respawn.
	 */
	private static int lastState = 2;
	public static int phase = 5;
	public static int defaultPhase = 5;
	private int frameCounter = 0;
	public static boolean visible = true;
	private static boolean blink = false;
	/**
	 * World-space height (screenY plus |scrollX|) at jump start, used to decide when the ascent
	 * ends.
	 */
	private int startDistance;
	private int animFrame;
	public static int frameWidth = 0;
	public static int frameHeight = 0;
	private static int frameCount = 7;
	public static int jumpFrameWidth = 0;
	public static int jumpFrameHeight = 0;
	private static int bodyHeight = 0;
	public static int idleCounter = 0;
	public static int idleLimit = 0;
	/**
	 * Left edge of the sprite on screen; the map column is derived from it together with
	 * Game.scrollY.
	 */
	static int screenX = 100;
	static int screenY = 0;
	private int animIndex = 0;
	private int lastAnimFrame;
	private Game game;
	private Image fireSprite;
	private Image fallSprite;
	/**
	 * Copy of screenX kept for the state-10 drawing, which uses it after screenX may already have
	 * been moved by the respawn search.
	 */
	private int savedScreenX = 0;
	private int column = 10;
	/**
	 * Number of automatic jumps already triggered after passing fallLimit; the third attempt ends
	 * in game state 106.
	 */
	private int retryCount = 0;

	PlayerSprite(final Game game) {
		this.game = game;
	}

	/**
	 * Puts the sprite back on the ground facing backward with default phase and mode; only type 1
	 * also repositions it on screen.
	 */
	public final void reset() {
		if (Game.playerType == 1) {
			screenX = 30;
			savedScreenX = 30;
			screenY = 0;
		}
		game.isForward = false;
		phase = 5;
		defaultPhase = 5;
		mode = 101;
		state = 2;
		if (Game.playerType == 1)
			animIndex = 7;
		else if (Game.playerType == 2)
			animIndex = 1;
	}

	/**
	 * Loads only the images that are still null, so repeated calls are cheap. Frame sizes are
	 * recomputed each call: the type-1 run strip is split into 8 columns and its jump strip into
	 * 3, while type 2 uses 6 run columns and a single jump image.
	 */
	public final void loadImages() {
		try {
			if (Game.images[GameConstants.IMG_PLAYER_EXPLOSION] == null)
				Game.images[GameConstants.IMG_PLAYER_EXPLOSION] = Image.createImage("/explosion1.png");
			if (fireSprite == null)
				fireSprite = Image.createImage("/firehen.png");
			if (fallSprite == null)
				fallSprite = Image.createImage("/henFall.png");
			try {
				if (Game.images[GameConstants.IMG_RUN] == null) {
					if (Game.playerType == 1)
						Game.images[GameConstants.IMG_RUN] = Image.createImage("/rambo_f.png");
					if (Game.playerType == 2)
						Game.images[GameConstants.IMG_RUN] = Image.createImage("/hen_run.png");
				}
				if (Game.images[GameConstants.IMG_JUMP] == null) {
					if (Game.playerType == 1)
						Game.images[GameConstants.IMG_JUMP] = Image.createImage("/rambo_jump.png");
					if (Game.playerType == 2)
						Game.images[GameConstants.IMG_JUMP] = Image.createImage("/hen-jump.png");
				}
				if (Game.playerType == 1) {
					frameCount = 7;
					frameWidth = Game.images[GameConstants.IMG_RUN].getWidth()/8;
					frameHeight = Game.images[GameConstants.IMG_RUN].getHeight();
					jumpFrameWidth = Game.images[GameConstants.IMG_JUMP].getWidth() / 3;
					jumpFrameHeight = Game.images[GameConstants.IMG_JUMP].getHeight();
					bodyHeight = Game.images[GameConstants.IMG_RUN].getHeight();
				} else if (Game.playerType == 2) {
					frameCount = 6;
					frameWidth = Game.images[GameConstants.IMG_RUN].getWidth()/6;
					frameHeight = Game.images[GameConstants.IMG_RUN].getHeight();
					jumpFrameWidth = Game.images[GameConstants.IMG_JUMP].getWidth();
					jumpFrameHeight = Game.images[GameConstants.IMG_JUMP].getHeight();
					bodyHeight = Game.images[GameConstants.IMG_RUN].getHeight();
				}
			} catch (final Exception exception) {
				System.out.println("Error in constructor of GameThread while loading Image=" + exception);
			}
		} catch (final Exception exception) {
		}
	}

	/**
	 * Clearing the run and jump slots makes the next loadImages() reload them, which is how a
	 * different playerType gets its own strips.
	 */
	public static void releaseImages() {
		try {
			Game.images[GameConstants.IMG_RUN] = null;
			Game.images[GameConstants.IMG_JUMP] = null;
		} catch (final Exception exception) {
			System.out.println("Error in constructor of GameThread while loading Image=" + exception);
		}
	}

	/**
	 * While visible is true, drawing follows the blink toggle, so the sprite flashes; once visible
	 * is false it is drawn every call.
	 */
	public final void paint(final Graphics graphics) {
		if (visible && blink || !visible) {
			switch (state) {
			case 2:
			case 4:
				switch (state) {
				default:
					break;

				case 2:
					graphics.setClip(screenX, screenY, frameWidth, frameHeight);
					// Shifting the strip left by animIndex frame widths puts that frame under the
					// clip; for example, with screenX 30, frameWidth 20 and animIndex 3, the image
					// is drawn at x = -30, so the clip at 30..50 shows strip pixels 60..80, which
					// is frame 3.
					graphics.drawImage(Game.images[GameConstants.IMG_RUN], screenX - animIndex * frameWidth, screenY, Graphics.TOP | Graphics.LEFT);
					mode = 101;
					break;
				case 4:
					// In state 4 the sprite is drawn only when phase is 5.
					switch (phase) {
					case 5:
						graphics.setClip(screenX, screenY, frameWidth, frameHeight);
						graphics.drawImage(Game.images[GameConstants.IMG_RUN], screenX - animIndex * frameWidth, screenY, Graphics.TOP | Graphics.LEFT);
						break;
					}
					break;
				}
				break;

			case 1:
			case 6:
				graphics.setClip(screenX, screenY, jumpFrameWidth, jumpFrameHeight);
				if (Game.playerType == 1)
					graphics.drawImage(Game.images[GameConstants.IMG_JUMP], screenX - 2 * jumpFrameWidth, screenY, Graphics.TOP | Graphics.LEFT);
				if (Game.playerType == 2)
					graphics.drawImage(Game.images[GameConstants.IMG_JUMP], screenX - 0 * jumpFrameWidth, screenY, Graphics.TOP | Graphics.LEFT);
				break;

			case 5:
				graphics.setClip(screenX, screenY, frameWidth, frameHeight);
				// A falling sprite always shows run frame 1.
				graphics.drawImage(Game.images[GameConstants.IMG_RUN], screenX - 1 * frameWidth, screenY, Graphics.TOP | Graphics.LEFT);
				break;

			case 10:
				if (Game.playerVisible) {
					if (Game.playerType == 1 && Game.images[GameConstants.IMG_PLAYER_EXPLOSION] != null) {
						// The explosion's third frame is bottom-aligned to the ninth tile row at
						// the saved x position.
						graphics.setClip(savedScreenX, (GameConstants.TILE_HEIGHT*9) - Game.images[GameConstants.IMG_PLAYER_EXPLOSION].getHeight(), Game.images[GameConstants.IMG_PLAYER_EXPLOSION].getWidth() / 3, Game.images[GameConstants.IMG_PLAYER_EXPLOSION].getHeight());
						graphics.drawImage(Game.images[GameConstants.IMG_PLAYER_EXPLOSION], savedScreenX - 2 * Game.images[GameConstants.IMG_PLAYER_EXPLOSION].getWidth() / 3, (GameConstants.TILE_HEIGHT*9) - Game.images[GameConstants.IMG_PLAYER_EXPLOSION].getHeight(), Graphics.TOP | Graphics.LEFT);
					}
					if (Game.playerType == 2) {
						if (game.fireActive) {
							graphics.setClip(savedScreenX, (GameConstants.TILE_HEIGHT*9) - fireSprite.getHeight(), fireSprite.getWidth(), fireSprite.getHeight());
							graphics.drawImage(fireSprite, savedScreenX, (GameConstants.TILE_HEIGHT*9) - fireSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
						} else if (fallSprite != null) {
							graphics.setClip(savedScreenX, (GameConstants.TILE_HEIGHT*9) - fallSprite.getHeight(), fallSprite.getWidth(), fallSprite.getHeight());
							graphics.drawImage(fallSprite, savedScreenX, (GameConstants.TILE_HEIGHT*9) - fallSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				break;

			default:
				break;
			}
		}
		System.gc();
	}

	/**
	 * Advances one tick. The blink flag toggles on every fourth frameTick while visible, and
	 * visible is cleared once frameTick reaches 90.
	 */
	public final void update() {
		frameCounter++;
		if ((visible && Game.frameTick >= 360) || Game.frameTick >= 90)
			visible = false;
		if (visible && Game.frameTick % 4 == 0)
			blink = !blink;
		if (state != 1 && state != 6) {
			if (state == 4 || state == 2) {
				try {
					try {
						frameCounter++;
						int row;
						int col;
						// The tile under the sprite's bottom edge; the column uses its horizontal
						// centre, for example (30 + 64 + 10) / 16 = 6 with screenX 30, scrollY
						// -64, frameWidth 20 and tileHeight 16.
						row = ((screenY + Math.abs(Game.scrollX)) + bodyHeight) / Game.tileWidth;
						col = (screenX - Game.scrollY + frameWidth / 2) / Game.tileHeight;
						if (game.isForward) {
							row = ((screenY + bodyHeight) + Math.abs(Game.scrollX)) / Game.tileWidth;
							col = (screenX - Game.scrollY + frameWidth / 2) / Game.tileHeight;
							game.scrollWorld();
							// Moving forward, the sprite first walks right 4 px per tick until
							// screenX reaches 30, then the world scrolls 4 px instead while the
							// map edge at bottomLimit is not yet reached.
							if (screenX < 30) {
								screenX += 4;
								if (Game.frameTick % 3 == 0) {
									animIndex++;
									animIndex %= frameCount;
								}
							} else if (Math.abs(Game.scrollY) + GameConstants.SCREEN_WIDTH + 4 < game.bottomLimit) {
								Game.scrollY -= 4;
								if (Game.frameTick % 2 == 0) {
									animIndex++;
									animIndex %= frameCount;
								}
							}
						}

						if (Game.mapRows != null && row >= Game.mapRows.length) {
							game.endLevel();
							Game.frameTick = 0;
						}
						// No ground under the centre point starts a fall.
						if (Game.isGround(col, row)== false) {
							game.isForward = false;
							state = 5;
							System.out.println("chuja mar gaya ......hai");
						}
						// Past fallLimit the sprite is forced to stop; on even ticks it auto-jumps
						// through handleInput(-1) up to two times, then game state 106 is set.
						if (Math.abs(Game.scrollY) > game.fallLimit) {
							game.isForward = false;
							Game.fallen = true;
							state = 2;
							if (Game.frameTick % 2 == 0)
								if (retryCount < 2) {
									retryCount++;
									handleInput(-1);
								} else {
									retryCount = 0;
									Game.gameState = 106;
								}
						}

					} catch (final Exception exception) {
						System.out.println("in game player update run" + exception);
					}
					savedScreenX = screenX;
				} catch (final Exception exception1) {
					System.out.println("update run in game player." + exception1);
				}
			} else if (state == 5) {
				// Consumed once per respawn, so spawnCounter is decremented only on the first
				// falling tick after state 10.
				if (lastState == 10) {
					--game.spawnCounter;
					lastState = 5;
				}
				savedScreenX = screenX;
				if (mode == 104 && phase == 5 && Math.abs(Game.scrollY) + GameConstants.SCREEN_WIDTH + 4 < game.bottomLimit) {
					Game.scrollY -= 2;
				}
				// Below y 100 the world scrolls down 3 px instead of the sprite moving, as long as
				// rightLimit allows; past y 140 it also shifts 15 px together, which pulls the
				// sprite back up on screen.
				if (screenY > 100) {
					if (Math.abs(Game.scrollX) + GameConstants.SCREEN_HEIGHT < game.rightLimit) {
						Game.scrollX -= 3;
						if (screenY > 140) {
							Game.scrollX -= 15;
							screenY -= 15;
							System.out.println("i m condition for y");
						}
					} else {
						screenY += 6;
					}
				} else {
					screenY += 6;
				}
				// Checks the row just below the sprite's bottom edge in world coordinates.
				final int landingRow = (screenY + frameHeight + Math.abs(Game.scrollX)) / Game.tileWidth + 1;
				final int landingColumn = (screenX - Game.scrollY + frameWidth / 2) / Game.tileHeight;
				if (landingRow >= Game.mapRows.length) {
					state = 10;
					game.endLevel();
				} else if (Game.isBlocked(landingColumn, landingRow)) {
					if (mode == 104)
						mode = 2;
				} else if (Game.isGround(landingColumn, landingRow)) {
					state = 2;
					mode = 2;
					if (Game.playerType == 1)
						animIndex = 7;
					else if (Game.playerType == 2)
						animIndex = 1;
					phase = defaultPhase;
					// Snaps the bottom onto the tile top; with landingRow 8, tileWidth 16,
					// frameHeight 24 and scrollX -32, screenY = 128 - 24 - 32 = 72.
					screenY = landingRow * Game.tileWidth - frameHeight - Math.abs(Game.scrollX);
				}
				savedScreenX = screenX;
			}
		} else {
			try {
				// Rising moves the sprite up 4 px, but near the top (y < 40) the world scrolls
				// back instead while more than 4 px of scroll remains.
				if (mode == 102) {
					if (screenY < 40)
						if (Math.abs(Game.scrollX) > 4)
							Game.scrollX += 4;
						else
							screenY -= 4;
					else
						screenY -= 4;
				} else if (screenY > 40) {
					if (Math.abs(Game.scrollX) + GameConstants.SCREEN_HEIGHT < game.rightLimit)
						Game.scrollX -= 4;
					else
						screenY += 4;
				} else
					screenY += 4;
				// A state-6 jump also carries the view forward 3 px per tick within bottomLimit
				// and fallLimit.
				if (state == 6 && Math.abs(Game.scrollY) + GameConstants.SCREEN_WIDTH + 4 < game.bottomLimit && Math.abs(Game.scrollY) < game.fallLimit) {
					Game.scrollY -= 3;
					game.scrollWorld();
				}
				savedScreenX = screenX;
				// The jump animation frame steps only when frameCounter hits 4 and wraps in 0..3.
				if (frameCounter == 4) {
					++animFrame;
					animFrame %= 4;
				}
				if (mode == 103) {
					// Landing during descent tests the tile below the jump sprite's vertical
					// midpoint.
					final int landingRow = (screenY + jumpFrameHeight / 2 + Math.abs(Game.scrollX)) / Game.tileWidth + 1;
					final int landingColumn = (screenX - Game.scrollY + frameWidth / 2) / Game.tileHeight;
					if (landingRow >= Game.mapRows.length) {
						Game.frameTick = 0;
						state = 10;
						game.endLevel();
					} else if (Game.isGround(landingColumn, landingRow)) {
						state = 2;
						if (Game.playerType == 1)
							animIndex = 7;
						else if (Game.playerType == 2)
							animIndex = 1;
						phase = defaultPhase;
						screenY = (landingRow * Game.tileWidth - frameHeight) - Math.abs(Game.scrollX);
					}
				} else if (Math.abs(Game.scrollX) + screenY <= startDistance - 40)
					mode = 103;
				savedScreenX = screenX;
			} catch (final Exception exception2) {
				System.out.println("mahatma gandhi..." + exception2);
			}
		}
		try {
			if (state == 4)
				;
			else if (state == 10) {
				// The death pose holds until frameTick reaches 70.
				if (Game.frameTick < 100 && Game.frameTick < 70)
					return;
				// Respawn turns into a fall from the top, so the falling branch handles landing;
				// if no ground is found, screenX is left unchanged.
				state = 5;
				lastState = 10;
				Game.playerVisible = false;
				if (game.lives <= 0) {
					Game.gameState = 107;
					lastState = 4;
				}
				phase = 5;
				defaultPhase = 5;
				Game.frameTick = 0;
				visible = true;
				// respawn on the first ground tile found ahead of the current scroll position
				for (int tileColumn = Math.abs(Game.scrollY) / Game.tileHeight + 2, attempt = 0; attempt < 5; attempt++) {
					for (int row = 1; row < 11; row++)
						if (Game.isGround(tileColumn, row)) {
							// Centres the sprite on the found column in screen space.
							screenX = tileColumn * Game.tileHeight - frameWidth / 2 - Math.abs(Game.scrollY);
							screenY = 0;
							column = tileColumn;
							return;
						}
					tileColumn++;
				}
			} else if (state == 1 || state == 6) {
				// Restarts the tick count whenever the jump frame changed, and the modulo keeps it
				// in 0..8.
				if (lastAnimFrame != animFrame)
					frameCounter = 0;
				lastAnimFrame = animFrame;
				frameCounter %= 9;
			}
		} catch (final Exception exception3) {
			System.out.println("***********Exception in updateRambo=" + exception3 + "\n************");
		}
	}

	/**
	 * Input is ignored during death and unless the game state is 102.
	 */
	public final void handleInput(final int key) {
		if (state == 10)
			return;
		if (Game.gameState == 102) {
			switch (key) {
			default:
				break;

			case -1:
			case 103:
				// Jumps start only from the ground; moving forward gives a state-6 jump that
				// scrolls the world, otherwise a state-1 jump in place.
				if (state != 1 && state != 5 && state != 6)
					if (game.isForward) {
						startDistance = screenY + Math.abs(Game.scrollX);
						savedScreenX = screenX;
						lastState = state;
						state = 6;
						mode = 102;
						defaultPhase = 5;
						break;
					} else {
						startDistance = screenY + Math.abs(Game.scrollX);
						savedScreenX = screenX;
						lastState = state;
						state = 1;
						mode = 102;
						break;
					}
				break;

			// These keys always start a forward-scrolling state-6 jump.
			case 35:
			case 106:
				try {
					if (state != 1 && state != 5 && state != 6) {
						phase = 5;
						startDistance = screenY + Math.abs(Game.scrollX);
						savedScreenX = screenX;
						lastState = state;
						state = 6;
						mode = 102;
						defaultPhase = 5;
					}
				} catch (final Exception exception) {
				}
				break;

			case -4:
			case 104:
				phase = 5;
				defaultPhase = 5;
				if (state != 1 && state != 5 && state != 6) {
					// The old direction is captured before resetDirection() runs and its inverse
					// is assigned afterwards, so the toggle holds whatever that call does to
					// isForward.
					final boolean flag = game.isForward;
					game.resetDirection();
					game.isForward = !flag;
					if (game.isForward == false)
						if (Game.playerType == 1)
							animIndex = 7;
						else if (Game.playerType == 2)
							animIndex = 0;
					frameCounter = 0;
					lastState = state;
					state = 4;
					// Pressing again while already turning sets mode 104, which makes a later fall
					// drift forward.
					if (lastState == 4)
						mode = 104;
				}
				System.out.println("state" + state);
				System.out.println("is_forward" + game.isForward);
				break;
			}
		}
	}
}
