/*
 * Animates collectable coins from a seven-frame coin strip that all instances share. loadImage
 * loads the strip once and derives the frame size, spawn places an instance and sets its type, and
 * tick advances its animation. draw clips one frame out of the strip, and touchesPlayer tests the
 * coin against the player's frame. unloadImage drops the shared strip and the wall image slot, so
 * loadImage has to run again before a type 0 coin is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Coin {
    private static Image coinImage = null;
    private int type;
    private int posX;
    private int posY;
    private int frame = 0;
    private int ticks = 0;
    private static boolean collected = false;
    private int spriteWidth;
    private int spriteHeight;
    private static int coinWidth;
    private static int coinHeight;
    private int age;

    public static void loadImage() {
        try {
            if (coinImage == null) {
                coinImage = Image.createImage("/coins.png");
            }

            // If loading fails, the exception skips these lines and the frame size keeps its
            // previous values.
            coinWidth = coinImage.getWidth() / 7;
            coinHeight = coinImage.getHeight();
        } catch (Exception e) {
        }

    }

    /**
     * The arguments are ignored; spawn supplies the type and the position.
     */
    Coin(int cellX, int cellY, int size) {
        this.age = 0;
        this.type = 0;
        this.posX = 0;
        this.posY = 0;
    }

    final void tick() {
        ++this.age;
        ++this.ticks;
        switch(this.type) {
            case 0:
                // Both conditions hold only on multiples of 30, so the coin changes frame every 30
                // ticks and a full turn through the seven frames takes 210 ticks.
                if (this.ticks % 10 == 0 && this.ticks % 3 == 0) {
                    ++this.frame;
                    this.frame %= 7;
                }
                break;
            default:
                return;
        }

    }

    public final void draw(Graphics g) {
        switch(this.type) {
            case 0:
                // The clip set here is not restored after drawing.
                g.setClip(this.posX, this.posY, coinWidth, coinHeight);
                g.drawImage(coinImage, this.posX - this.frame * coinWidth, this.posY, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                break;
        }
    }

    final void spawn(int type, int x, int y) {
        collected = false;
        switch(type) {
            // Type 2 measures one tenth of the wall strip, then falls through to store its type
            // and position like any other type.
            case 2:
                this.spriteWidth = Game.images[GameConstants.IMG_WALL].getWidth() / 10;
                this.spriteHeight = Game.images[GameConstants.IMG_WALL].getHeight();
            default:
                this.type = type;
                this.posX = x;
                this.posY = y;
        }
    }

    public static boolean isExpired() {
        return false;
    }

    public static void unloadImage() {
        try {
            coinImage = null;
            Game.images[GameConstants.IMG_WALL] = null;
        } catch (Exception e) {
        }

    }

    public final boolean touchesPlayer() {
        switch(this.type) {
            case 0:
                // Horizontally the coin is treated as being as wide as the player's frame.
                // Vertically its top must lie strictly between the player's top and that top plus
                // the jump frame height.
                if ((this.posX >= PlayerSprite.screenX - Game.scrollY && this.posX <= PlayerSprite.screenX + PlayerSprite.frameWidth - Game.scrollY
                        || this.posX + PlayerSprite.frameWidth >= PlayerSprite.screenX - Game.scrollY && this.posX + PlayerSprite.frameWidth <= PlayerSprite.screenX + PlayerSprite.frameWidth - Game.scrollY)
                        && this.posY - (PlayerSprite.screenY - Game.scrollX) > 0
                        && this.posY - (PlayerSprite.screenY - Game.scrollX + PlayerSprite.jumpFrameHeight) < 0) {
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }
}
