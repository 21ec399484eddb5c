/*
 * Draws a full-screen menu list on a Canvas. Items go into a fixed array, and a window of up to
 * six rows follows the selection. Soft keys, FIRE and taps are turned into commandAction calls on
 * the registered listener. Commands are held as one left and one right soft key and drawn as text
 * labels. showNotify loads the button images and wakes a background thread that repaints every 200
 * ms while the list is shown; hideNotify frees the images and lets that thread sleep. With
 * showScores set, a table of names and scores is drawn over the list.
 */
package unnamed;

import com.obbevia.RunnerEgg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ListCanvas extends Canvas implements Runnable {
    private int width;
    private int height;
    /**
     * Capacity of items; addItem does not check it, so callers must keep count below 50.
     */
    private int maxItems = 50;
    public String[] names;
    public int[] scores;
    private int listTop = 35;
    private int textOffset = 2;
    private int rowHeight = 18;
    /**
     * firstVisible and lastVisible are inclusive indexes of the rows on screen, at most
     * visibleRows of them.
     */
    private int visibleRows = 6;
    private int bottomBarHeight = 22;
    private int leftKeyWidth = 60;
    private int rightKeyWidth = 60;
    private int bottomMargin = 20;
    /**
     * 105 pixels, the full height of the scrollbar track.
     */
    private int scrollbarLength = this.listTop + 70;
    /**
     * Offset from the right edge; the constructor turns it into width - 5.
     */
    private int scrollbarX = -5;
    private int scrollbarWidth = 10;
    private Thread refreshThread;
    private CommandListener listener;
    private String title;
    public int count = 0;
    public int selected = 0;
    /**
     * 20 is Graphics.TOP | Graphics.LEFT.
     */
    private int textAnchor = 20;
    private String[] items = new String[this.maxItems];
    private int firstVisible = 0;
    private int lastVisible = 0;
    private Command leftCommand;
    private Command rightCommand;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private boolean shown;
    public boolean showScores = false;
    private RunnerEgg runner;
    private Image backgroundImage = null;
    private Image unselectedButton = null;
    private Image selectedButton = null;
    private Image selectIcon = null;
    private Image backIcon = null;
    private Image exitIcon = null;
    private Image playIcon = null;
    private int pointerX;
    private int pointerY;
    /**
     * A swipe clears this flag so that the release ending the swipe does not also pick a row.
     */
    private boolean pointerDown;

    /**
     * Moves the window only as far as it must to show the selected row, then clamps it to the
     * items. Example: with 10 items and rows 0 to 5 shown, moving to 6 gives rows 1 to 6, and
     * wrapping from 9 to 0 gives rows 0 to 5. A window shorter than six rows grows upward by one
     * row per call, which lets it refill after removals.
     */
    private void keepSelectedVisible() {
        if (this.selected < this.firstVisible) {
            this.firstVisible = this.selected;
            this.lastVisible = this.firstVisible + this.visibleRows - 1;
        } else if (this.selected > this.lastVisible) {
            this.lastVisible = this.selected;
            this.firstVisible = this.lastVisible - this.visibleRows + 1;
        } else if (this.lastVisible - this.firstVisible < this.visibleRows - 1) {
            this.firstVisible--;
        }

        if (this.lastVisible >= this.count) {
            this.lastVisible = this.count - 1;
        }

        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }
    }

    public final void keyPressed(int keyCode) {
        switch(this.getGameAction(keyCode)) {
            case UP:
                if (this.count > 0) {
                    // With no items the modulo would divide by zero, so the key does nothing.
                    // Adding count before the second modulo turns Java's negative remainder into a
                    // wrap: from 0 with 5 items, (-1 % 5 + 5) % 5 gives 4.
                    this.selected = ((this.selected - 1) % this.count + this.count) % this.count;
                    this.keepSelectedVisible();
                    this.repaint();
                }
                break;
            case DOWN:
                if (this.count > 0) {
                    this.selected = (this.selected + 1) % this.count;
                    this.keepSelectedVisible();
                    this.repaint();
                }
                break;
            case FIRE:
                if (this.listener != null) {
                    this.listener.commandAction(List.SELECT_COMMAND, this);
                }
        }

        // Codes -6 and -7 are also accepted, so the pointer handlers can trigger the soft keys
        // with fixed codes.
        if ((keyCode == Game.leftSoftKey || keyCode == -6) && this.leftCommand != null && this.listener != null) {
            this.listener.commandAction(this.leftCommand, this);
        }

        if ((keyCode == Game.rightSoftKey || keyCode == -7) && this.rightCommand != null && this.listener != null) {
            this.listener.commandAction(this.rightCommand, this);
        }

    }

    /**
     * Registers itself with the runner and takes the screen size from it; names starts as 5 null
     * entries for drawScores.
     */
    public ListCanvas(String title, RunnerEgg runner) {
        this.setFullScreenMode(true);
        this.names = new String[5];
        this.title = title;
        this.runner = runner;
        runner.onCanvasChanged(this);
        this.width = runner.screenWidth;
        this.height = runner.screenHeight;
        this.scrollbarX = this.width + this.scrollbarX;
    }

    public final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        this.pointerDown = true;
        System.out.println("x : " + x + " " + y);
        // Taps in the bottom 22 pixels act as soft keys: the left 60 pixels as the left key and
        // the right 60 pixels as the right key.
        if (this.pointerX > 0 && this.pointerX <= this.leftKeyWidth && this.pointerY >= this.height - this.bottomBarHeight) {
            this.keyPressed(-6);
        }

        if (this.pointerX >= this.width - this.rightKeyWidth && this.pointerY >= this.height - this.bottomBarHeight) {
            this.keyPressed(-7);
        }

    }

    public final void pointerDragged(int x, int y) {
        if (y > this.listTop && y < this.height - this.bottomMargin) {
            System.out.println("pointerDragged x : " + x + " " + y);
            // A drag of more than 50 pixels counts as a swipe, and the next swipe is measured from
            // where it ended. Clearing pointerDown stops the release from also selecting a row.
            // Key codes -1 and -2 are passed to keyPressed, which resolves them through
            // getGameAction.
            if (this.pointerY - y > 50) {
                this.pointerDown = false;
                this.pointerY = y;
                this.keyPressed(-2);
            } else if (y - this.pointerY > 50) {
                this.pointerDown = false;
                this.pointerY = y;
                this.keyPressed(-1);
            }
        }

    }

    public final void pointerReleased(int x, int y) {
        if (this.pointerDown) {
            if (y > this.listTop && y < this.height - this.bottomBarHeight) {
                this.pointerDown = false;
                System.out.println("pointerReleased x : " + x + " " + y);
                // Rows are 18 pixels tall, counted from listTop: a release at y 80 gives (80 - 35)
                // / 18 = 2, the third visible row. Picking a row fires the left soft key, so it
                // reaches the listener only when a left command is set.
                int totalY = y - this.listTop;
                System.out.println("total y: " + totalY);
                int k = totalY / this.rowHeight;
                System.out.println("k..................: " + k);
                if (this.firstVisible + k < this.count) {
                    this.selected = this.firstVisible + k;
                    this.keyPressed(-6);
                }
            }

        }
    }

    /**
     * Loops while refreshThread still refers to this thread. While the list is shown, it repaints
     * and then waits up to 200 ms; while hidden, it waits without a timeout until showNotify calls
     * notify. shown is rechecked under the lock, and showNotify sets it before taking the lock to
     * notify, so the notify cannot fall between that check and the wait.
     */
    public final void run() {
        Thread currentThread = Thread.currentThread();

        while(currentThread == this.refreshThread) {
            if (this.shown) {
                this.repaint();

                try {
                    synchronized(this) {
                        this.wait(200L);
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    synchronized(this) {
                        if (!this.shown) {
                            this.wait();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * All six images load inside one try, so the first failure leaves the remaining images null;
     * images already loaded are kept. The thread is started on the first showing only and is just
     * woken after that. shown is set before the notify so that the woken thread sees it and starts
     * repainting.
     */
    public final void showNotify() {
        if (RunnerEgg.soundOn) {
            this.runner.playSound(0, 2);
        }

        try {
            if (this.unselectedButton == null) {
                this.unselectedButton = Image.createImage("/button_unselect.png");
            }

            if (this.selectedButton == null) {
                this.selectedButton = Image.createImage("/button_select.png");
            }

            if (this.selectIcon == null) {
                this.selectIcon = Image.createImage("/select.png");
            }

            if (this.backIcon == null) {
                this.backIcon = Image.createImage("/back.png");
            }

            if (this.exitIcon == null) {
                this.exitIcon = Image.createImage("/exit.png");
            }

            if (this.playIcon == null) {
                this.playIcon = Image.createImage("/playbtn.png");
            }
        } catch (Exception e) {
        }

        try {
            if (this.refreshThread == null) {
                this.refreshThread = new Thread(this);
                this.refreshThread.start();
            }
        } catch (Exception e) {
        }

        this.shown = true;

        try {
            synchronized(this) {
                this.notify();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Releases the list images except backIcon, which paint does not draw; the refresh thread
     * parks the next time it checks shown.
     */
    public final void hideNotify() {
        try {
            this.backgroundImage = null;
            this.unselectedButton = null;
            this.selectedButton = null;
            this.selectIcon = null;
            this.exitIcon = null;
            this.playIcon = null;
        } catch (Exception e) {
        }

        System.gc();
        this.shown = false;
        this.runner.isAnyPlaying();
        this.runner.stopSound(2);
    }

    /**
     * Everything from the background to the scrollbar runs in one try, so an exception there, such
     * as from a null button image, skips the rest of the list while the soft-key labels are still
     * drawn.
     */
    public final void paint(Graphics g) {
        RunnerEgg.clearState();

        try {
            g.setFont(this.font);
            int yPos = 0;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.width, this.height);
            g.setColor(255, 255, 255);
            if (this.title != null) {
                FontRenderer.drawText(g, this.title, (this.runner.screenWidth - FontRenderer.stringWidth(this.title)) / 2, 5, Graphics.TOP | Graphics.LEFT);
            }

            if (this.count <= 0) {
                // "No Data" uses the system font; the title and the items use the bitmap font.
                g.drawString("No Data", (this.width - this.font.stringWidth("No Data")) / 2 + 1, this.listTop, this.textAnchor);
            } else {
                // Each row draws its button image centred at the row's top and its label centred 2
                // pixels lower; the selected row uses the selected button image.
                for(int i = this.firstVisible; i <= this.lastVisible; ++i) {
                    if (this.selected == i) {
                        g.setColor(255, 242, 0);
                        g.drawImage(this.selectedButton, this.runner.screenWidth / 2, this.listTop + yPos * this.rowHeight, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.setColor(255, 255, 255);
                        g.drawImage(this.unselectedButton, this.runner.screenWidth / 2, this.listTop + yPos * this.rowHeight, Graphics.TOP | Graphics.HCENTER);
                    }

                    FontRenderer.drawText(g, this.items[i], (this.runner.screenWidth - FontRenderer.stringWidth(this.items[i])) / 2, this.listTop + yPos * this.rowHeight + this.textOffset, Graphics.TOP | Graphics.LEFT);
                    ++yPos;
                }
            }

            drawScrollbar(g, this.scrollbarX, this.listTop, this.scrollbarLength, this.count, this.visibleRows, this.firstVisible, this.lastVisible, this.selected, this.scrollbarWidth);
        } catch (Exception e) {
        }

        g.setColor(0, 0, 0);
        if (this.leftCommand != null) {
            // The left label reads Select only for a command labelled SELECT in any case, and Play
            // for any other label.
            if (this.leftCommand.getLabel().toUpperCase().equals("SELECT")) {
                FontRenderer.drawText(g, "Select", 2, this.runner.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
            } else {
                FontRenderer.drawText(g, "Play", 2, this.runner.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The table is drawn after the left label and before the right one, so its black fill can
        // cover the left label but not the right label.
        if (this.showScores) {
            this.drawScores(g);
        }

        if (this.rightCommand != null) {
            // Only commands labelled BACK or EXIT get right soft-key text; another right command
            // still responds to its key but shows no label.
            if (this.rightCommand.getLabel().toUpperCase().equals("BACK")) {
                FontRenderer.drawText(g, "Back", this.runner.screenWidth - FontRenderer.stringWidth("Back") - 2, this.runner.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
            } else if (this.rightCommand.getLabel().toUpperCase().equals("EXIT")) {
                FontRenderer.drawText(g, "Exit", this.runner.screenWidth - FontRenderer.stringWidth("Exit") - 2, this.runner.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    public final void removeCommand(Command cmd) {
        if (cmd == this.leftCommand) {
            this.leftCommand = null;
        } else if (cmd == this.rightCommand) {
            this.rightCommand = null;
        }

    }

    public final void addCommand(Command cmd) {
        System.out.println("addcommand " + cmd.getLabel());
        int commandType = cmd.getCommandType();
        // BACK, CANCEL and EXIT go to the right soft key; every other type goes to the left. A
        // second command of the same side replaces the first.
        if (commandType != Command.BACK && commandType != Command.CANCEL && commandType != Command.EXIT) {
            this.leftCommand = cmd;
        } else {
            this.rightCommand = cmd;
        }

    }

    public final void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Appends at count and widens the window by one row while it shows fewer than six rows.
     * Example: after the first item the window is rows 0 to 0, which already shows it; the second
     * item makes it rows 0 to 1.
     */
    public final void addItem(String label) {
        System.out.println("label : " + label);
        this.items[this.count] = label;
        ++this.count;
        if (this.lastVisible - this.firstVisible < this.visibleRows - 1 && this.lastVisible < this.count - 1) {
            ++this.lastVisible;
        }

    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void removeItem(int index) {
        System.out.println("count : " + index + " " + this.items.length);
        // Each item after the given index shifts down one slot.
        if (index < this.count && this.count > 0) {
            for(int i = index; i < this.count - 1; ++i) {
                System.out.println("count : " + i);
                this.items[i] = this.items[i + 1];
            }

            this.items[this.count - 1] = null;
            --this.count;
            // The selection steps back only when it was the last row on screen and now points past
            // the end. Example: with 3 items, rows 0 to 2 and row 2 selected, removing item 2
            // leaves 2 items with row 1 selected.
            if (this.selected >= this.count && this.selected != 0 && this.lastVisible == this.selected) {
                --this.selected;
            }

            this.keepSelectedVisible();
        }
    }

    /**
     * Removes items from the end backwards, so each call takes the last item and nothing has to
     * shift.
     */
    public final void clearItems() {
        int total = this.count;
        System.out.println("count : " + this.count);

        for(int i = total - 1; i >= 0; --i) {
            this.removeItem(i);
        }

    }

    /**
     * Draws only when there are more items than rows. The thumb, width - 1 pixels tall, moves
     * along length - width pixels in proportion to firstVisible. With the fields' values the track
     * is 105 - 10 = 95, so 10 items with rows 2 to 7 shown put the thumb at 95 * 2 / 4 = 47.
     */
    private static void drawScrollbar(Graphics g, int xPos, int topY, int length, int totalItems, int visibleItems, int firstVisible, int lastVisible, int selectedIdx, int width) {
        try {
            int track = length - width;
            int hiddenItems = totalItems - visibleItems;
            if (hiddenItems > 0) {
                int thumbY = track * firstVisible / hiddenItems;
                // pin the thumb to the bottom once the last item is on screen
                if (lastVisible - selectedIdx < visibleItems && lastVisible == totalItems - 1) {
                    thumbY = track;
                }

                g.setColor(0, 0, 0);
                g.fillRect(xPos - 2, topY, 6, length);
                g.setColor(255, 255, 255);
                g.drawRect(xPos - 2, topY, 6, length);
                g.fillRect(xPos - 1, topY + thumbY + 1, 5, width - 1);
            }
        } catch (Exception e) {
            System.out.println("in scrollbar");
            e.printStackTrace();
        }

    }

    private void drawScores(Graphics g) {
        try {
            int y = this.listTop;
            g.setColor(0, 0, 0);
            // Clears the fixed logical screen whatever the device's size. scores must be non-null,
            // and names needs at least scores.length entries, or the exception handler ends the
            // drawing.
            g.fillRect(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
            y += 10;
            // Each score row pairs names[i] with scores[i], 20 pixels apart below a header line;
            // anchor 0 places both columns top-left, at a quarter and at half of the screen width.
            if (this.scores.length > 0) {
                FontRenderer.drawText(g, "NAME", GameConstants.SCREEN_WIDTH / 4, y, 0);
                FontRenderer.drawText(g, "SCORE", GameConstants.SCREEN_WIDTH / 2, y, 0);
                g.setColor(0xffffff);
                y += 20;
                g.drawLine(0, y, GameConstants.SCREEN_WIDTH, y);
                g.setColor(254, 241, 49);
                y += 10;

                for(int i = 0; i < this.scores.length; ++i) {
                    FontRenderer.drawText(g, this.names[i] + "", GameConstants.SCREEN_WIDTH / 4, y, 0);
                    FontRenderer.drawText(g, "" + this.scores[i], GameConstants.SCREEN_WIDTH / 2, y, 0);
                    y += 20;
                }
            } else {
                FontRenderer.drawText(g, "NO SCORE", GameConstants.SCREEN_WIDTH / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        } catch (Exception e) {
            System.out.println("error in draw score " + e);
        }

    }
}
