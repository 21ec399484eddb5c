/*
 * Runs one scrolling walker enemy. reset arms it for a kind and a spawn point. Each update call,
 * for kind 2 only, ages it, lets collideWithTiles choose a motion from the tiles under its feet,
 * then moves it left one pixel per frame while it walks, jumps or falls. When it leaves the view
 * it is parked at (-1, -1) until frame reaches maxAge, then drops back in at the right edge.
 * hitsPlayer compares an inset box with the player's frame for the player's current state, and
 * render draws the current walk frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Bullet extends Enemy {
    /**
     * Column of the three-frame walker strip that render draws, 0 to 2; collideWithTiles sets it
     * to 0 when a jump or fall starts, and motion 5 holds it at 1.
     */
    private int walkFrame;
    /**
     * Horizontal step per frame; the constructor and reset both set it to -1, so the walker moves
     * left.
     */
    private int stepX;
    /**
     * 0 until this appearance has been counted, then 1; respawn clears it, so each appearance
     * advances Game.animFrame at most once.
     */
    private int scored;
    /**
     * Number of frames a parked walker waits before it drops back in; reset sets 150.
     */
    private int maxAge;
    /**
     * Countdown of the rising phase of a jump; collideWithTiles sets it to 15 when a jump starts.
     */
    private int jumpTimer;

    /**
     * The arguments are ignored and kind stays 0, so update and render do nothing until reset sets
     * a kind.
     */
    Bullet(int type, int x, int y) {
        this.walkFrame = 1;
        this.scored = 0;
        this.jumpTimer = 18;
        this.x = 0;
        this.y = 0;
        this.kind = 0;
        this.stepX = -1;
        this.maxAge = 400;
    }

    final void update() {
        if (this.kind == 2) {
            ++this.frame;
            // Tile checks run before the move, so the motion they choose is the one applied in
            // this frame.
            this.collideWithTiles();
            // When the sprite scrolls off either edge of the view, it is parked at (-1, -1) with
            // motion -1, which waits for respawn in collideWithTiles.
            if (this.posX != -1 && (this.posX - Math.abs(Game.scrollY) > GameConstants.SCREEN_WIDTH || this.posX - Math.abs(Game.scrollY) < -1)) {
                this.posX = -1;
                this.posY = -1;
                this.frame = 0;
                this.motion = -1;
            } else {
                // motion 1 jumps: it rises while jumpMode is 102 and falls once the timer runs out.
                // 4 walks while cycling walkFrame through 0 to 2. 5 falls. Every mode moves by
                // stepX (-1) each frame.
                switch(this.motion) {
                    case 1:
                        if (this.jumpMode == 102) {
                            this.posY -= 4;
                            --this.jumpTimer;
                            // From the 15 set when the jump starts, the rise lasts 17 frames (15
                            // down to -2), that is 68 pixels, before the fall begins.
                            if (this.jumpTimer < -1) {
                                this.jumpMode = 103;
                            }
                        } else {
                            this.posY += 4;
                        }

                        this.posX += this.stepX;
                        break;
                    case 4:
                        // walkFrame advances on every 7th frame, so one walk cycle of three frames
                        // takes 21 frames.
                        if (this.frame % 7 == 0) {
                            ++this.walkFrame;
                            this.walkFrame %= 3;
                        }

                        this.posX += this.stepX;
                        break;
                    case 5:
                        this.walkFrame = 1;
                        this.posY += 4;
                        this.posX += this.stepX;
                }

                // Counts this appearance once: when frame is at least 40 and the left edge lies
                // strictly inside the view, Game.animFrame steps by one and wraps from 9 to 0.
                if (this.frame >= 40 && this.scored == 0 && this.posX - Math.abs(Game.scrollY) < GameConstants.SCREEN_WIDTH && this.posX - Math.abs(Game.scrollY) > 0) {
                    Game.animFrame = ++Game.animFrame % 10;
                    ++this.scored;
                }
            }

        }
    }

    final void render(Graphics g) {
        switch(this.kind) {
            case 2:
                // width and height hold the frame size, so this clips one frame out of the
                // three-frame walker strip.
                g.setClip(this.posX, this.posY, this.width, this.height);
                g.drawImage(Game.images[GameConstants.IMG_WALKER], this.posX - this.walkFrame * this.width, this.posY, Graphics.TOP | Graphics.LEFT);
                // Restores a full-screen clip so later drawing is not confined to this frame's
                // cell.
                g.setClip(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
        }

    }

    /**
     * Handles despawn and respawn and chooses the motion from two probes on the bottom edge, one
     * at the horizontal centre and one 5 pixels left of it. When both stand on blocked tiles the
     * walker walks. When the centre is blocked and the left probe is over a free tile, a jump
     * starts. When nothing is under the centre, the motion is left unchanged.
     */
    private void collideWithTiles() {
        try {
            try {
                // Below tile row 11 the walker has fallen out of the level and is marked done.
                if (this.posY > Game.tileHeight * 11) {
                    this.done = true;
                }

                // A parked walker is marked done once the view has scrolled more than 10 pixels
                // past its spawn x. Once frame reaches maxAge it reappears at the right edge of
                // the view, six tiles down and falling; because parking sets frame to 0, with
                // maxAge 150 that is 150 updates later.
                if (this.posX == -1 && this.posY == -1) {
                    if (Math.abs(Game.scrollY) - this.x > 10) {
                        this.done = true;
                    }

                    if (this.frame >= this.maxAge) {
                        this.motion = 5;
                        this.scored = 0;
                        this.posX = GameConstants.SCREEN_WIDTH - Game.scrollY;
                        this.posY = Game.tileHeight * 6;
                    }

                    return;
                }
            } catch (Throwable e) {
                System.out.println("e..[[[[[[[}}}}....." + e);
            }

            // Example: posX 100 and width 20 put the probes at x 105 and 110, and each is divided
            // by tileWidth to get its column.
            int leftX = this.posX + this.width / 2 - 5;
            int midX = this.posX + this.width / 2;
            int feetY = this.posY + this.height;
            int tileY = feetY / Game.tileHeight;
            int tileLeft = leftX / Game.tileWidth;
            int tileMid = midX / Game.tileWidth;

            try {
                if (tileMid >= 0 && tileY >= 0) {
                    try {
                        if (Game.isBlocked(tileMid, tileY)) {
                            try {
                                if (tileLeft >= 0 && tileY >= 0) {
                                    if (Game.isBlocked(tileLeft, tileY)) {
                                        this.motion = 4;
                                        // Sets the feet exactly on the tile's top edge, which
                                        // undoes any overshoot left by the 4-pixel fall steps.
                                        this.posY = tileY * Game.tileHeight - this.height;
                                    } else {
                                        this.walkFrame = 0;
                                        this.motion = 1;
                                        this.jumpMode = 102;
                                        this.jumpTimer = 15;
                                    }
                                } else if (this.motion != 1) {
                                    this.walkFrame = 0;
                                    this.motion = 5;
                                }
                            } catch (Throwable e) {
                                System.out.println("e.........akkak;ak......." + e);
                            }
                        }
                    } catch (Throwable e) {
                        System.out.println("e.........55454454......." + e);
                    }
                }
            } catch (Throwable e) {
                System.out.println("e.........llllllll......." + e);
            }
        } catch (Throwable e) {
            System.out.println("e................................" + e);
        }

    }

    /**
     * Returns true when this enemy's box overlaps the player's current frame, for kinds 1 and 2;
     * kind 16 is tested but returns false even on overlap, and every other kind returns false.
     */
    public final boolean hitsPlayer() {
        switch(this.kind) {
            case 1:
            case 2:
            case 16: {
                int pw = 0;
                int ph = 0;
                int pbx1 = 0;
                int pby1 = 0;
                int pbx2 = 0;
                int pby2 = 0;
                switch(this.kind) {
                    case 1:
                        pbx1 = this.posX + 3;
                        pby1 = this.posY + 1;
                        pbx2 = this.posX + this.width - 2;
                        pby2 = this.posY + this.height - 1;
                        break;
                    case 2:
                        // The walker's box is inset 4 pixels on each side and moved 20 pixels down
                        // from the sprite.
                        pbx1 = this.posX + 4;
                        pby1 = this.posY + 1 + 20;
                        pbx2 = this.posX + this.width - 4;
                        pby2 = this.posY + this.height - 1 + 20;
                        break;
                    case 16:
                        pbx1 = this.posX + 3;
                        pby1 = this.posY + 1;
                        pbx2 = this.posX + this.width - 2;
                        pby2 = this.posY + this.height - 1;
                        break;
                    default:
                        break;
                }

                // The player's size follows its state: states 1, 6 and 9 use the jump frame,
                // states 2 to 5 and 8 use the normal frame, and any other state leaves both at 0.
                switch(PlayerSprite.state) {
                    case 1:
                    case 6:
                    case 9:
                        pw = PlayerSprite.jumpFrameWidth;
                        ph = PlayerSprite.jumpFrameHeight;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                        pw = PlayerSprite.frameWidth;
                        ph = PlayerSprite.frameHeight;
                        break;
                    case 7:
                        pw = 0;
                        ph = 0;
                        break;
                    default:
                        break;
                }

                // Player coordinates are turned into level coordinates by subtracting Game.scrollY
                // horizontally and Game.scrollX vertically. An axis overlaps when this box's near
                // edge, the player's far edge or this box's far edge falls strictly inside the
                // other span; edges that only touch do not count. Example: a player at 100 with
                // width 20 and a box from 110 to 130 overlap, because 110 lies inside 100 to 120.
                if ((pbx1 > PlayerSprite.screenX - Game.scrollY && pbx1 < PlayerSprite.screenX - Game.scrollY + pw
                        || PlayerSprite.screenX - Game.scrollY + pw > pbx1 && PlayerSprite.screenX - Game.scrollY + pw < pbx2
                        || pbx2 > PlayerSprite.screenX - Game.scrollY && pbx2 < PlayerSprite.screenX - Game.scrollY + pw)
                        && (pby1 > PlayerSprite.screenY - Game.scrollX && pby1 < PlayerSprite.screenY - Game.scrollX + ph
                        || PlayerSprite.screenY - Game.scrollX + ph > pby1 && PlayerSprite.screenY - Game.scrollX + ph < pby2
                        || pby2 > PlayerSprite.screenY - Game.scrollX && pby2 < PlayerSprite.screenY - Game.scrollX + ph)) {
                    System.out.println("in bullet enemy collide inner ");
                    if (this.kind != 16) {
                        return true;
                    }

                    return false;
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Arms the enemy for a new run. frame starts at maxAge (150), so a walker already parked at
     * (-1, -1) drops back in on its first update. For kind 2 the size is one third of the walker
     * strip's width by the strip's full height.
     */
    public final void reset(int kind, int x, int y) {
        this.x = x;
        this.y = y;
        this.done = false;
        this.kind = kind;
        this.stepX = -1;
        this.maxAge = 150;
        this.frame = this.maxAge;
        switch(kind) {
            case 2:
                this.width = Game.images[GameConstants.IMG_WALKER].getWidth() / 3;
                this.height = Game.images[GameConstants.IMG_WALKER].getHeight();
                break;
            default:
                break;
        }

    }
}
