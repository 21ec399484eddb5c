/*
 * Runs the game's MIDlet shell: a splash screen, a list menu, help and about text screens, the
 * game canvas and looping sounds. A menu pick becomes a two-digit screen id, the current screen id
 * times ten plus the chosen row. showScreen maps that id to a target and changeScreen carries it
 * out. Back divides the id by ten to return. The field menuState records which menu was built last
 * and decides whether a pick toggles an option or navigates. Sounds use five Player slots, all
 * released before a new sound starts, and the game loop re-queues itself through
 * Display.callSerially.
 */
package com.obbevia;

import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameConstants;
import unnamed.ListCanvas;
import unnamed.SplashCanvas;
import unnamed.TextCanvas;

public class RunnerEgg extends MIDlet implements Runnable,
        CommandListener
        {
    /**
     * Row the menu should highlight when it is next shown or rebuilt; showScreen sets it before
     * building the options list or returning to the main menu.
     */
    private int selectedRow;
    public Display display;
    private SplashCanvas splashCanvas;
    /**
     * Id of the screen now showing: 0 is the splash, 1 the main menu, and two-digit ids are
     * screens reached from it. commandAction derives the next id from this value, and TextCanvas
     * centers its text when it is 13, the About screen.
     */
    public int screenId;
    private boolean paused;
    private TextCanvas textCanvas;
    private ListCanvas menu;
    /**
     * Indexed by playSound's index; a name ending in .mp3 is opened as audio/mpeg and any other
     * name as audio/midi.
     */
    private String soundFiles[];
    /**
     * Every loop over these slots uses the fixed bound 5, so this length must stay 5.
     */
    private Player players[];
    private Command okCommand;
    private Command backCommand;
    private Command exitCommand;
    private Command selectCommand;
    public short selectedItem;
    private boolean initialized;
    private Game gameCanvas;
    private Thread gameThread;
    public static String version;
    /**
     * When true, the main menu gains a Continue row at the top and every other row moves down by
     * one, so each showScreen case has a branch for each layout.
     */
    public static boolean fullMenu = false;
    /**
     * Menu last built by buildMenu: 1 is the main menu, 11 means play was entered, and 13 is the
     * options list.
     */
    private int menuState;
    /**
     * Flipped by the options Sound row; TextCanvas.showNotify reads it before starting music.
     */
    public static boolean soundOn = true;
    /**
     * A Thread can be started only once, so this flag keeps later new games from calling start
     * again.
     */
    private boolean threadStarted;
    private int frameCounter;
    public int screenWidth;
    public int screenHeight;
    /**
     * Indexed by sound index and reallocated to the menu's item count each time the menu path of
     * showScreen runs. It is null until then, so every write to it sits in a try block.
     */
    private boolean soundPlaying[];
    private int lastSoundIndex;
    private int currentSoundIndex;

    /**
     * Creates the game canvas, the game thread (not yet started) and the screens, and makes the
     * splash current through showScreen(0).
     */
    public RunnerEgg() {
        selectedRow = 0;
        textCanvas = null;
        soundFiles = new String[]{ "title.mid", "bg.mid", "horn3.mp3"};
        players = new Player[5];
        okCommand = new Command("Ok", Command.OK, 2);
        backCommand = new Command("Back", Command.BACK, 1);
        exitCommand = new Command("Exit", Command.CANCEL, 2);
        selectCommand = new Command("Select", Command.OK, 1);
        selectedItem = 0;
        paused = false;
        initialized = false;
        menuState = 1;
        threadStarted = false;
        screenWidth = GameConstants.SCREEN_WIDTH;
        screenHeight = GameConstants.SCREEN_HEIGHT;
        version = getAppProperty("MIDlet-Version");
        gameCanvas = new Game(this);
        gameThread = new Thread(this);
        display = Display.getDisplay(this);
        splashCanvas = new SplashCanvas(this);
        showScreen(0);
        menu = new ListCanvas("Menu", this);
        menu.setCommandListener(this);
        System.out.println();
        textCanvas = new TextCanvas(this);
        textCanvas.setCommandListener(this);
    }

    public void onCanvasChanged(Canvas canvas) {
    }

    /**
     * With menuState other than 13 this rebuilds the main list, makes it current and highlights
     * selectedRow.
     */
    public void showMainMenu() {
        showScreen(1);
    }

    /**
     * Rebuilds the shared ListCanvas for a menu state and swaps its soft commands. State 11 builds
     * no list and enters play instead. The previous state is kept so that a return from options
     * can highlight the Option row.
     */
    private void buildMenu(int menuState) {
        int oldState = this.menuState;
        this.menuState = menuState;
        System.out.println("Make menu : " + menuState);
        
        switch(menuState) {
        case 1:
            menu.clearItems();
            
            // Returning from the options list, this highlights the Option row: row 2 in the
            // six-item layout and row 1 in the five-item layout.
            if(oldState==13)
            	{
            	if(fullMenu)
            		menu.selected=2;
            	else
            		menu.selected=1;
            		
            	}
            	if (fullMenu) {
            		menu.setTitle("Runner Egg");
            		menu.addItem("Continue");
            		menu.addItem("New game");
            		menu.addItem("Option");
            		menu.addItem("Help");
            		menu.addItem("About");
            		menu.addItem("Exit");
            		
            } else {
            	menu.setTitle("Runner Egg");
            	menu.addItem("New Game");
            	menu.addItem("Option");
            	menu.addItem("Help");
            	menu.addItem("About");
            	menu.addItem("Exit");
            }
            
            // The main list gets Exit and Select and loses Back, since it is the top level.
            menu.removeCommand(backCommand);
            menu.addCommand(exitCommand);
            menu.addCommand(selectCommand);
            break;

        // State 11 is row 0 of the main menu: New Game starts play, and Continue resumes play in
        // the six-item layout.
        case 11:
            if (!fullMenu) {
                changeScreen(11);
            } else {
            	changeScreen(12);
            }
            // The list keeps only Back here, so showing it again requires a rebuild through state
            // 1.
            menu.removeCommand(exitCommand);
            menu.removeCommand(selectCommand);
            menu.addCommand(backCommand);
            
            break;
            

        case 13:
            // Empties the list by removing the head item once for each item it holds.
            int totalItems=menu.count;
						for(int i=0;i<totalItems;i++)
							menu.removeItem(0);
							
            menu.setTitle("Option");
            // Row 0 shows the current sound setting and row 1 opens the score view; selecting them
            // reaches showScreen(11) and showScreen(12).
            try {
            	if (soundOn) {
            		menu.addItem("Sound On");
            	} else {
            		menu.addItem("Sound Off");
            	}
            	menu.addItem("Score");
            } catch (Exception ex) {
            }
           
            // showScreen must set selectedRow, the row to highlight, before calling this.
            menu.selected = selectedRow;
            menu.removeCommand(exitCommand);
            menu.addCommand(backCommand);
            
            break;
        }
    }

    /**
     * Maps a screen id to an action. Main-menu picks arrive as 11 to 16, where 11 is row 0, and
     * each case picks its target by fullMenu because both layouts share ids. While the options
     * list is up (menuState 13), ids 11 and 12 mean its Sound and Score rows. Example: in the
     * five-item layout Help is row 2, so the pick gives 13 and changeScreen(13) shows help.
     */
    public void showScreen(int screenId) {
    	  	
    	System.out.println("ShowWindow : " + screenId);
        switch (screenId) {
        case 0:
            display.setCurrent(splashCanvas);
            this.screenId = 0;
            break;

        case 1: // fall through
        case 11:
        	
            if (menuState != 13) {
            	System.out.println("screen id..................select" + screenId);
            	
            	System.out.println("screen id..................select" + screenId);
            	
            	System.out.println("screen id..................select" + screenId);
            	
            	System.out.println("screen id..................select" + screenId);
            	
            	System.out.println("screen id..................select" + screenId);
            	
            	System.out.println("screen id..................select" + screenId);
            	
            	System.out.println("screen id..................select" + screenId);
            	// Id 1 builds the main list and id 11 enters play; only id 1 makes the list
            	// current and highlights the remembered row.
            	buildMenu(screenId); 
            	if(screenId==1)
            	{
            	display.setCurrent(menu); 
            	menu.selected = selectedRow;
            	System.out.println("screen id..................select" + screenId);
           }
            
        		soundPlaying = new boolean[menu.count];
                this.screenId = screenId;
            } else {
            	// Options Sound row: flip the setting, restart the title music in slot 0 if sound
            	// is now on, then rebuild the list so its label matches.
            	selectedRow = 0;
                soundOn = !soundOn;
                if (soundOn) {
                	stopAllSounds();
                	playSound(0, 0);
                } else {
                	stopAllSounds();
                }
                buildMenu(13);
            }
            // Id 13 belongs to the About screen; it is mapped back to the main menu id 1.
            if (this.screenId == 13)
                this.screenId = 1;
            break;

        case 12:
        	// With the options list up this is its Score row. Otherwise id 12 is Option in the
        	// five-item layout or New game in the six-item one.
        	if (menuState != 13) {
                if (!fullMenu) {
                	selectedRow = 0;
                	changeScreen(16);
                } else {
                		selectedRow = 1;
                	changeScreen(11);
            	}
            }
        	else
            {
            	selectedRow = 1;
            	menu.showScores = true;
            	// The list shows scores while showScores is true; Back clears the flag and
            	// rebuilds the options list.
            	menu.scores = gameCanvas.legendData.viewScores(menu.names);
            }
            break;

        // Help in the five-item layout, Option in the six-item one.
        case 13:
            if (!fullMenu) {
            	selectedRow =  2;
            	changeScreen(13);
            } else {
            	selectedRow = 0;
            changeScreen(16);
            }
            break;

        // About in the five-item layout, Help in the six-item one.
        case 14:
	            if (!fullMenu) {
	            	selectedRow =  3;
	            	changeScreen(14);
	            } else {
	            	selectedRow = 3;
	            changeScreen(13);
	            }
	            break;
	            
        // Exit in the five-item layout, About in the six-item one.
        case 15:
	            if (!fullMenu) {
	            	selectedRow =  4;
	            	changeScreen(15);
	            } else {
	            	selectedRow = 4;
	            changeScreen(14);
	            }
	            break;
	            
 
        // Only the six-item layout has a sixth row, Exit; both branches end the app.
        case 16:
           
            if (!fullMenu) {
            	selectedRow =  0;
            	changeScreen(15);
            	
            } else {
            selectedRow = 0;
            changeScreen(15);
            }
            break;

        default:
            break;
        }
    }

    protected void startApp() {
        
    }

    protected void pauseApp() {
     
    }

    /**
     * Saves settings, releases the sound players and then ends the MIDlet. The Exit command and
     * exit screen call it directly, not only the platform.
     */
    protected void destroyApp(boolean flag) {
        gameCanvas.legendData.saveSettings();

        stopAllSounds();
        try {
            Thread.sleep(50L); 
        } catch (Exception ex) {
        }
        
        notifyDestroyed();
      
    }

    /**
     * From screen 0 or 1 the row is offset by one so row 0 maps to 11 rather than 10; from other
     * screens the row is used as is. Example: row 4 of the five-item menu gives 1*10+5 = 15, which
     * exits. Back divides the id by ten, so Help (15) and About (13) both return to 1.
     */
    public void commandAction(Command command, Displayable displayable) {
    	
        if (command == List.SELECT_COMMAND || command == selectCommand) {
            int id;
            if (screenId / 10 == 0)
                id = this.menu.selected + 1;
            else
                id = this.menu.selected;
            showScreen(screenId * 10 + id);
        } else if (command == backCommand || command == okCommand) {
            TextCanvas.highlight = false;
            
            // While the options list is up, Back first closes the score view. A second Back
            // rebuilds the main list, which is already the current displayable.
            if (menuState != 13) {
                showScreen(screenId / 10);
                } else {
                	
                	
                    if (this.menu.showScores)
                    {
                  
                        this.menu.showScores = false;
                        buildMenu(13);
                    }
                    else
                    {
                      
                        buildMenu(1);	
                    }
                    
                }
        } else if (command == exitCommand)
            destroyApp(true);
    }

    public static void clearState() {

    }

    /**
     * Releases and empties every filled slot, so the next playSound creates a fresh player. The
     * flag for the last sound is cleared in its own try, which absorbs the case where soundPlaying
     * is not yet allocated.
     */
    public void stopAllSounds() {
        try {
            for (int i = 0; i < 5; i++)
                if (players[i] != null) {
                    players[i].deallocate();
                    players[i].stop();
                    players[i].close();
                    players[i] = null;
                    System.gc();
                }

        } catch (Exception e) {
        }
        try {
            soundPlaying[currentSoundIndex] = false;
        } catch (Exception e) {
        }
    }

    /**
     * An empty slot throws a NullPointerException, which ends the check as "not playing".
     */
    public boolean isAnyPlaying() {
        // Returns true only when a slot before the first empty one is started; with slot 0 empty
        // the result is false even if slot 1 plays.
        try {
            for (int i = 0; i < 5; i++)
                if (players[i].getState() == Player.STARTED)
                    return true;

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Plays soundFiles[index] on a loop in slot player. It starts with stopAllSounds, so only one
     * sound plays at a time. Example: playSound(0, 0) opens /title.mid as audio/midi, realizes and
     * prefetches it, and starts it with loop count -1, which repeats until stopped. Any failure,
     * such as a missing resource or an index past the array, is swallowed and leaves silence. A
     * slot of 5 or more does nothing.
     */
    public void playSound(int index, int player) {
	  stopAllSounds();	
		  System.out.println(" playsound--------------------");
    	    currentSoundIndex = index;
    		try{
        	if (player < 5) {
	     			if (index != lastSoundIndex) {
	    				if (players[player] != null) {
	    		
	    					players[player].deallocate();
	    					players[player].stop();
	    					players[player].close();
	    					players[player] = null;
	    					lastSoundIndex = index;
	    					System.gc();
	    				}
	    			}
	
	    			if (players[player] == null && soundFiles[index] != null) {
			
	    				players[player] = Manager.createPlayer(new DataInputStream(
	    						getClass().getResourceAsStream("/" + soundFiles[index])),
	    						soundFiles[index].endsWith(".mp3") ? "audio/mpeg" : "audio/midi");
	    				players[player].realize();
	    				players[player].prefetch();
	    			}
	    		
	    			if (players[player].getState() != Player.STARTED) {
	    				if (players[player] == null && soundFiles[index] != null) {  
	    					players[index] = Manager.createPlayer(new DataInputStream(
	    							getClass().getResourceAsStream("/" + soundFiles[index])),
	    							"audio/mpeg");
	    				}
			
	    				players[player].getControl("VolumeControl");
	
	    				players[player].setLoopCount(-1);  
	    				players[player].start();
	                  
	    				soundPlaying[currentSoundIndex] = true;
	    			}
	    		}
    	}
            catch(Exception ex ){}
    }

    /**
     * One game tick. The counter wraps from 1001 to 0, so it stays within 0..1000. callSerially
     * queues this same run on the UI event thread, so after gameThread's first pass each tick
     * schedules the next. The game then updates and the tick waits about 10 ms.
     */
    public void run() {
        frameCounter ++;
        if (frameCounter > 1000)
            frameCounter = 0;
        display.callSerially(this);
        gameCanvas.update();
        try {
            synchronized (this) {
                wait(10L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Carries out a resolved pick: 11 new game, 12 resume, 13 help, 14 about, 15 exit, 16 options.
     * Help and About set screenId to 15 and 13 so that Back's divide-by-ten lands on the main menu
     * id 1.
     */
    public void changeScreen(int screenId) {
        switch (screenId) {
        case 11:
            try {
                stopAllSounds();
                selectedRow = 0;
                Game.gameOver = false;
                Game.startLevel = 1;
                fullMenu = false;
                display.setCurrent(gameCanvas);
                gameCanvas.newGame();
                // The isAlive check and threadStarted together keep start from being called on a
                // thread that has already run.
                if (!threadStarted) {
                    if (!gameThread.isAlive())
                        gameThread.start();
                    threadStarted = true;
                }
            } catch (Exception ex) {
                // A failure while starting play is shown on screen in an Alert.
                Alert alert = new Alert("erroe in game call");
                alert.setString("erroe in gamecall" + ex);
                display.setCurrent(alert);
                System.out.println("error.........." + ex);
            }
            
            this.screenId = 11;
            break;
            
        case 12:
        	 stopAllSounds();
            display.setCurrent(gameCanvas);
            gameCanvas.resumeGame ();
            break;
           
        case 13:
            textCanvas.setTitle("Help");
        
            textCanvas.setText("With very easy controls, “Runner egg “ is classic runner game with awesome graphics, first our runner is egg .It ran away  from farmhouse  for adventure, and faces  multiple hurdles .help the egg to hatch as hen in next level where more adventure awaits.press key 6 to run or stop ,key 5 to jump,and pound key to jump forward ." + "\r");
            textCanvas.addCommand(backCommand);
            display.setCurrent(textCanvas);
            this.screenId = 15;
            break;

        case 14:
            textCanvas.setTitle("About us");
            textCanvas.setText("Developed by:" + "\r" + "Sample Games Studio, Example City" + "\r" + "Application Name:" + "\r" + "Runner Egg " + "\r" + "Version:" + "\r" + "1.0" + "\r");
            // Makes the text canvas draw its teal panel; commandAction clears the flag on Back or
            // Ok.
            TextCanvas.highlight = true;
            textCanvas.addCommand(backCommand);
            display.setCurrent(textCanvas);
            this.screenId = 13;
            break;
        case 15:
        	destroyApp(true);
        	break;
        // Opens the options list through buildMenu alone, because the shared list is already
        // current when the main menu made this pick.
        case 16:
        	 buildMenu(13);
             
            break;

           
        }
    }

    /**
     * Releases and empties one slot only, without touching soundPlaying; an out-of-range slot is
     * absorbed by the catch.
     */
    public final void stopSound(int player) {
 
        System.out.println("in stopSound()");
        try {
            if (players[player] != null) {
            	
                players[player].deallocate();
                players[player].stop();
                players[player].close();
                
                players[player] = null;
                System.gc();
            }
        } catch (Exception e) {
        }
    }
        }
