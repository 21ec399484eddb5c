/*
 * Shared screen, color, tile, border and tank-speed settings, plus image ids that a private
 * counter hands out in declaration order. The settings are mutable statics, so any class can
 * change them at runtime; only the image ids are final.
 */
package unnamed;

public final class GameConstants
{

    public static int MODE_TITLE = 0;
    public static int COLOR_BG = 220;
    public static int COLOR_FG = 190;
    public static int SCREEN_HEIGHT = 160;
    public static int SCREEN_WIDTH = 128;
    public static int TANK_SPEED = 15;
    public static int TILE_HEIGHT = 15;
    public static int HUD_HEIGHT = 59;
    public static int BAR_HEIGHT = 18;
    public static int BORDER_SIZE = 6;
    /**
     * Static initializers run in textual order, so this counter must stay declared above the image
     * ids that read it.
     */
    private static int idCounter = 0;

    /**
     * IMG_BARREL through IMG_RUN take ids 0 to 8.
     */
    public final static int IMG_BARREL = idCounter++;
    public final static int IMG_WALKER = idCounter++;
    public final static int IMG_FIRE = idCounter++;
    public final static int IMG_EXPLOSION = idCounter++;
    public final static int IMG_PLAYER_EXPLOSION = idCounter++;
    public final static int IMG_WALL = idCounter++;
    public final static int IMG_BRIDGE = idCounter++;
    public final static int IMG_TREE = idCounter++;
    public final static int IMG_RUN = idCounter++;
    // ids 9 and 11 to 13 are skipped
    public final static int IMG_JUMP = ++idCounter;
    /**
     * A compound assignment yields the new value, so IMG_STAR gets the counter after adding four,
     * which is four above IMG_JUMP.
     */
    public final static int IMG_STAR = idCounter += 4;

}
