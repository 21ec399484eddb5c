/*
 * Draws a full-screen text page with a title, a word-wrapped body and a Back label, used for the
 * help and about screens. setText splits the string into the growable lines array. paint draws
 * from firstLine downward and records visibleEnd, which keyPressed checks before scrolling down.
 * Soft keys, a touch in the bottom-right corner and vertical drags become key codes routed to the
 * listener given to setCommandListener. Showing the canvas starts sound 0 in player slot 1 when
 * sound is on, and hiding it stops that slot.
 */
package unnamed;

import com.obbevia.RunnerEgg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextCanvas extends Canvas
{
	private String title;
	/**
	 * Starts with five slots and grows by five through growLines whenever lineCount reaches its
	 * length.
	 */
	private String lines[] =
	{null, null, null, null, null };

	private String noDataText = "No Data ";

	/**
	 * lineCount and totalLines both end as the number of wrapped lines; firstLine is the first
	 * line drawn and visibleEnd the index after the last line drawn by the latest paint.
	 */
	private int lineCount;
	private int firstLine;
	private int totalLines;
	private int visibleEnd;

	private int lineSpacing = 6, lineHeight = 12, indent = 13,
	lastPointerY;

	private Font font;
	/**
	 * Shared by all instances; when true, paint draws the rounded panel behind the text.
	 */
	public static boolean highlight = false;

	private int screenWidth = getWidth();
	private int screenHeight = getHeight();

	private int panelX     =8, panelY 	=42,
	panelWidth=110, panelHeight=90,
	arcWidth	=20,arcHeight	=20,
	titleY		=52,
	canvasWidth,
	canvasHeight;

	private RunnerEgg owner;
	private Command leftCommand;
	private Command rightCommand;
	private CommandListener commandListener;

	public final void setTitle(String title)
	{
		this.title = title;
	}


////////////////////////////////////////////////////////////////////////
//// draw the canvas

	public final void paint(Graphics g)
	{
		try
		{

			int y = titleY;
		
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvasWidth, canvasHeight);


			// draw the highlight box
			if (highlight)
			{

				g.setColor(0, 154, 162);

				g.fillRoundRect(panelX, panelY, panelWidth, panelHeight,
						arcWidth, arcHeight);
			}


			// draw the title if present
			if (title != null)
			{
				// The title top is y + 1 - 28, which is 25 for the default titleY of 52, centered
				// on the canvas width.
				FontRenderer.drawText(g, title, canvasWidth / 2, y + 1-28,
						Graphics.HCENTER |
						Graphics.TOP);

				
				g.setColor(0, 0, 0);
			}


			// draw the text itself
			g.setFont(font);
			g.setColor(255, 255, 255);
			

			// lineCount is 0 only before setText runs, since setText always produces at least one
			// line.
			if (lineCount == 0)     
			{ // no text set

				FontRenderer.drawText(g, noDataText,
						(canvasWidth - FontRenderer.stringWidth(noDataText)) / 2,
						y + lineSpacing / 2,
						Graphics.LEFT | Graphics.TOP);

			}
			else if (lineCount == 1)	
			{
				// A single line is centered horizontally.
				FontRenderer.drawText(g, lines[0],
						(canvasWidth - FontRenderer.stringWidth(lines[0])) / 2,
						y,
						Graphics.LEFT | Graphics.TOP);
			}
			else   
			{                       

				int line;
				g.setColor(255, 255, 255);
				// Lines are drawn while the next one would end above canvasHeight - 50. Example:
				// with canvasHeight 320 and lineHeight 12, lines start at y 52, 64 and so on up to
				// 256, so 18 lines fit.
				for (line = firstLine; line < lineCount &&
				y + lineHeight < canvasHeight-50	; line++)
				{

					// The About screen centers each line; other screens indent lines by 13 pixels.
					if(owner.screenId==13){	
						FontRenderer.drawText(g, lines[line],
								(screenWidth - FontRenderer.stringWidth(lines[line])) / 2,
								y,
								Graphics.LEFT |
								Graphics.TOP);
					}
					else{	
					FontRenderer.drawText(g, lines[line], indent, y,
								Graphics.LEFT |
								Graphics.TOP);
					}
					y += lineHeight;          
					
				}
				// keyPressed scrolls down only while totalLines is past this index.
				visibleEnd = line;


			}
			// draw the command labels
			
			g.setColor(0, 0, 0);
		

			// right
			if ((rightCommand != null) &&
					(rightCommand.getLabel().toUpperCase().equals("BACK")) )
			{
				// Only a right command labelled Back, in any letter case, is drawn; the left
				// command never gets a label.
				FontRenderer.drawText(g, "Back",
						owner.screenWidth - FontRenderer.stringWidth("Back") - 2,
						owner.screenHeight - 10, Graphics.LEFT |
						Graphics.TOP);
			}
			

		}
		catch(Exception e)
		{
		}

	}

	
//////////////////////////////////////////////////////////////////////////
	

	public final void pointerPressed(int x, int y)
	{
		lastPointerY = y;

		// check if commands (softkeys) are touched

		if(x > GameConstants.SCREEN_WIDTH -50 && x < GameConstants.SCREEN_WIDTH && 
				y > GameConstants.SCREEN_HEIGHT-50 && y < GameConstants.SCREEN_HEIGHT){
			// A press strictly inside the 50-pixel bottom-right square acts as the right soft key
			// -7.
			keyPressed(-7);
		}

	}////end of pointerPressed(x,y)


	public final void pointerReleased(int x, int y)
	{
		// check if touched up or down


		if (lastPointerY < y)
		{
			// A downward drag (release below the press) sends -1, which scrolls back toward
			// earlier lines. An upward drag sends -2 and scrolls forward. No vertical movement
			// does nothing.
			keyPressed(-1);
		}
		else
		if (lastPointerY > y)
		{
			keyPressed(-2);
		}
	}//////end of pointerRelease(x,y)



	/**
	 * Clears a slot only for the exact instance held there; any other command is ignored.
	 */
	public final void removeCommand(Command c)
	{
		if (c == leftCommand)
		{
			leftCommand = null;
		}
		else
		if (c == rightCommand)
		{
			rightCommand = null;
		}
	}

//// addCommand
	public final void addCommand(Command c)
	{
		// BACK, CANCEL and EXIT fill the right slot and all other types the left. Each slot holds
		// one command, so adding a command replaces the previous one.
		int type = c.getCommandType();

		if (type == Command.BACK || type == Command.CANCEL || type == Command.EXIT)
		{
			rightCommand = c;
			System.out.println("command==rightcommand");
		}
		else
		{
			leftCommand = c;
			System.out.println("command===leftCommand");
		}

	}

	public final void setCommandListener(CommandListener listener)
	{
		commandListener = listener;
	}


///////////////////////////////////////////////////////////////////////
//// show text

	public final void setText(String s)
	{
		// Wraps by pixel width: textwidth measures the word being read and currentLineWidth the
		// line built so far. A space commits the word, CR or LF ends the line, and passing
		// LINEBREAK_MARGIN moves the word to a new line, or splits it when no space has been seen.
		// Scrolling resets to the top.
		int start = 0;
		int textwidth = 0;
		int currentLineWidth = 0;


		// Example: if canvasWidth were 240 and M measured 10 pixels, lines would break once their
		// width passed 200.
		int LINEBREAK_MARGIN = canvasWidth -
		FontRenderer.stringWidth("M") - 30;

		firstLine = 0;
		lineCount = 0;
		lines[lineCount] = "";

		// String concatenation turns a null argument into the text null instead of throwing.
		s = s + "";         
		char[] chunk = s.toCharArray();

		boolean foundSpace = false;

		for (int i = 0; i < chunk.length; i++)
		{
			textwidth += FontRenderer.charWidth(chunk[i]);

			//////////////////////////////// chuncked lines accordingly ////////////////

			// manual new line
			if ((chunk[i] == '\r') || (chunk[i] == '\n'))
			{
				// A text ending in CR, as the help text does, leaves an empty last line that is
				// still counted.
				lines[lineCount] += new String(chunk, start, i - start);
				++lineCount;
				growLines(lineCount);
				
				lines[lineCount] = "";

				textwidth = currentLineWidth = 0;
				start = i + 1;
			}
			else if (chunk[i] == ' ')
			{
				foundSpace = true;
				lines[lineCount] += new String(chunk, start, i - start) + " ";

				textwidth = 0;
				currentLineWidth = FontRenderer.stringWidth(lines[lineCount]);
				start = i + 1;
			}
			else if (textwidth + currentLineWidth > LINEBREAK_MARGIN)
			{
				
				// The line already holds whole words, so the partial word from start to i begins
				// the next line.
				if (foundSpace)
				{
					++lineCount;
					growLines(lineCount);
					lines[lineCount] = new String(chunk, start, i - start);
					foundSpace = false;
				}
				else
				{
					// No space has been seen since the last break, so the word is longer than a
					// line; it is cut here and continues on an empty line.
					lines[lineCount] += new String(chunk, start, i - start);

					++lineCount;
					growLines(lineCount);
					lines[lineCount] = "";
				}

				// The current character starts the next measured chunk, so start is i rather than
				// i + 1.
				textwidth = FontRenderer.charWidth(chunk[i]);
				currentLineWidth = FontRenderer.stringWidth(lines[lineCount]);
				start = i;
			}
		}  // for
		// Appends whatever follows the last space or break.
		lines[lineCount] += new String(chunk, start, chunk.length - start);


		++lineCount;     
		growLines(lineCount);

		totalLines = lineCount;

		
	}


	

	/**
	 * Call after incrementing lineCount and before writing lines[lineCount]. It adds five slots
	 * only when count equals the length; for example, count 5 with length 5 gives length 10 with
	 * the old entries copied.
	 */
	private void growLines(int count)
	{
	
		if (count == lines.length)
		{
			
			String newlines[] = new String[lines.length+5];
			System.arraycopy(lines, 0, newlines, 0, lines.length);
			lines=null;
			lines=newlines;
			System.gc();
		}
	}

	


	public final void keyPressed(int key)
	{
		
		// Scrolls one line per press; -2 and -1 are the codes pointerReleased sends.
		if ((getGameAction(key) == DOWN)  || (key == -2))
		{
			
			if (totalLines > visibleEnd){
				firstLine+=1;
				
				}
		
			
		}
		else
		if (((getGameAction(key) == UP) || (key == -1)) )
		{
			if (firstLine > 0)
				--firstLine;
			
		}
		else
		
		if ((key == -6) || key == Game.leftSoftKey)
			{
			
			// Soft keys -6 and -7, or the codes held in Game, fire the left or right command, but
			// only when both the command and the listener are set.
			if (leftCommand != null && commandListener!=null ){
				
				commandListener.commandAction(leftCommand, this);
				
			}
		}
		else
		
		if ((key == -7 ) || key == Game.rightSoftKey)
			{
				if (rightCommand != null && commandListener!=null ){
				
					commandListener.commandAction(rightCommand, this);

				}

			}
		// Repaints after every key, even an unhandled one.
		repaint();

	}

	/**
	 * Canvas size comes from GameConstants and replaces the getWidth and getHeight values read at
	 * field initialization. Full-screen mode leaves commands to this class's own drawing and key
	 * handling. lineHeight is read from the font but then set to 12.
	 */
	public TextCanvas(RunnerEgg owner)
	{

		
		font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	
		
		lineHeight = font.getHeight();

		panelX  = 8;
		panelY  = 42;
		panelWidth	=110;
		panelHeight	=90;
		arcWidth		=20;
		arcHeight	=20;
		titleY = 52;
		lineHeight = 12;

		setFullScreenMode(true);
		System.out.println(".................i am Aform....................");

		this.owner = owner;
		title = "";
		screenHeight = GameConstants.SCREEN_HEIGHT;
		screenWidth = GameConstants.SCREEN_WIDTH;
		canvasWidth  = screenWidth;
		canvasHeight = screenHeight;
	}

///////////////////////////////////////////////


	public final void showNotify()
	{
		// Starting slot 1 first stops every slot, so any earlier sound is replaced by sound 0.
		try
		{
			//continue clip play here
			if (RunnerEgg.soundOn) 
				owner.playSound(0, 1);
		}
		catch (Exception e)
		{
		}

		repaint();
	}

	public final void hideNotify()
	{
		// Stops only slot 1, the slot showNotify used.
		try
		{
			owner.stopSound(1);
			System.gc();
		}
		catch (Exception e)
		{
		}
	}
}
