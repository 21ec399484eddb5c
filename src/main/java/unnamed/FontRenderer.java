/*
 * Draws text with a bitmap font. Glyphs for '!' to 'z' sit side by side in one strip image; their
 * widths come from a table, and their x offsets are summed from those widths when the class loads.
 * stringWidth adds up advance widths. drawText shifts the start point for the anchor, then draws
 * each glyph by clipping its cell and offsetting the strip, and finally resets the clip to 240 by
 * 320.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {
    private static byte[] charWidths;
    private static int[] charOffsets;
    /**
     * Both slots load the same image; only slot 0 is drawn.
     */
    private static Image[] fontImages;
    private static int letterGap;
    private static int spaceWidth;
    private static int tabWidth;

    /**
     * Advance width of a character. Printable ASCII from '!' to 'z' is looked up by c - 33. Space
     * and tab use fixed widths; every other character is 0 wide and not drawn.
     */
    static int charWidth(char c) {
        int width;
        if (c > 32 && c < 33 + charWidths.length) {
            width = charWidths[c - 33];
        } else if (c == ' ') {
            width = spaceWidth;
        } else if (c == '\t') {
            width = tabWidth;
        } else {
            width = 0;
        }

        return width;
    }

    static int stringWidth(String s) {
        int total = 0;
        int len = s.length();

        for(int i = 0; i < len; ++i) {
            total += charWidth(s.charAt(i));
        }

        return total;
    }

    static void drawText(Graphics g, String s, int x, int y, int anchor) {
        int h = 0;
        int v = 0;
        // Horizontal and vertical anchor bits are read separately; when no bit is set, as with
        // anchor 0, the text is placed top-left.
        if ((anchor & Graphics.LEFT) != 0) {
            h = 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            h = 2;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            h = 3;
        }

        if ((anchor & Graphics.TOP) != 0) {
            v = 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            v = 2;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            v = 3;
        }

        switch(h) {
            case 1:
            default:
                break;
            case 2:
                // Example: RIGHT with a string of a space and a tab, 4 + 8 = 12 pixels wide,
                // starts 12 pixels left of x.
                x -= stringWidth(s);
                break;
            case 3:
                x -= stringWidth(s) / 2;
        }

        // Vertical shifts assume a line height of 8 pixels: BOTTOM moves the text up 8 and VCENTER
        // moves it up 4.
        switch(v) {
            case 1:
            default:
                break;
            case 2:
                y -= 8;
                break;
            case 3:
                y -= 8 / 2;
        }

        int len = s.length();

        for(int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            int glyphWidth;
            if (c > 32 && c < 33 + charWidths.length) {
                g.setClip(x, y, charWidths[c - 33], fontImages[0].getHeight());
                g.drawImage(fontImages[0], x - charOffsets[c - 33], y, Graphics.TOP | Graphics.LEFT);
                glyphWidth = charWidths[c - 33];
            } else {
                // Characters outside the strip are not drawn but still advance x by their width.
                glyphWidth = charWidth(c);
            }

            x += glyphWidth;
        }

        // Resets the clip to a fixed 240 by 320 area, whatever the device size.
        g.setClip(0, 0, 240, 320);
    }

    static {
        charWidths = new byte[]{3, 5, 9, 6, 13, 9, 3, 5, 5, 7, 7, 4, 6, 3, 6, 6, 5, 6, 6, 7, 6, 6, 6, 6, 6, 3, 4, 7, 5, 7, 6, 10, 7, 6, 6, 6, 5, 5, 6, 6, 5, 5, 6, 5, 7, 6, 7, 6, 7, 6, 7, 7, 6, 7, 7, 7, 7, 7, 5, 5, 5, 7, 7, 5, 6, 6, 5, 6, 6, 5, 6, 5, 3, 5, 5, 3, 7, 5, 6, 6, 6, 5, 6, 6, 6, 6, 7, 5, 6, 6};
        fontImages = new Image[2];
        letterGap = 0;
        spaceWidth = 4;
        tabWidth = 8;
        charOffsets = new int[charWidths.length];
        // Prefix sums locate each glyph in the strip: widths of 3, 5 and 9 would give offsets of
        // 0, 3 and 8.
        int offset = 0;

        for(int i = 0; i < charWidths.length; ++i) {
            charOffsets[i] = offset;
            offset += charWidths[i];
        }

        for(int i = 0; i < 2; ++i) {
            try {
                fontImages[i] = Image.createImage("/font.png");
            } catch (Exception e) {
            }
        }

    }
}
