/*
 * One object class covers five hazard kinds, 11 to 15, chosen in reset. Each frame, update
 * advances animation counters and sets done once scrolling passes the object, render clips and
 * draws by kind, and hitsPlayer tests overlap with the player. Positions are compared with
 * PlayerSprite's screen position after offsetting x by Game.scrollY and y by Game.scrollX. Objects
 * can be reused by calling reset again, but steps is set only in the instance initializer and no
 * shown method clears it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The kind is 11 to 15; the inherited width and height hold the image size for kind 14.
 */
public final class Projectile extends Enemy
{

    /**
     * The three parameters are not read, and kind 0 matches no case in update, render or
     * hitsPlayer until reset assigns a kind.
     */
    Projectile(int characterWidth, int characterHeight, int numpoints)
    {
        x = 0;
        y = 0;
        kind = 0;
    }

    final void update()
    {
        // Marks the object done once the scroll offsets reach its position; update never clears
        // it.
        if(-Game.scrollY >= x || -Game.scrollX >= y)
        {
            done = true;
        }
        switch(kind)
        {
            case 14:
            case 15:
                frame++;
                // maxSteps is 1 and nothing shown raises it, so each object advances the shared
                // Game.cycleIndex at most once, after more than 40 updates.
                if(frame > 40 && steps < maxSteps)
                {
                    steps++;
                    // The prefix increment runs before the modulo, so the shared index wraps
                    // within 0..9, for example 9 becomes 10 and then 0.
                    Game.cycleIndex = ++Game.cycleIndex % 10;
                }
                break;

            case 11:
            case 12:
            case 13:
                frameCount++;
                // frameCount is reset to 0 right after, so frames advance every fourth update.
                if(frameCount % 4 == 0)
                {
                    frameIndex++;
                    // Both counters cycle 0, 1, 2, and frameIndex picks the column of the
                    // three-frame fire strip that render shows.
                    animFrame2++;
                    animFrame2 %= 3;
                    frameCount = 0;
                    frameIndex %= 3;
                }
                break;
        }
    }

    final void render(Graphics g)
    {
    	 
    	 switch (kind) {
         case 11:
             // Kinds 11 and 13 only set a clip rectangle here, 38x18 for kind 11 and 18x38 for
             // kind 13, and draw nothing.
             g.setClip(x,y,38,18);
             break;

         case 12: 
        	 // The clip covers one third of the fire strip, with its bottom edge at y. The strip
        	 // is shifted left by frameIndex frame widths, so with a 48-pixel strip and frameIndex
        	 // 2 it is drawn at x-32 and the third frame lands in the clip.
        	 g.setClip(x, y - Game.images[GameConstants.IMG_FIRE].getHeight(), Game.images[GameConstants.IMG_FIRE].getWidth() / 3, Game.images[GameConstants.IMG_FIRE].getHeight());
             g.drawImage(Game.images[GameConstants.IMG_FIRE], x - (Game.images[GameConstants.IMG_FIRE].getWidth() / 3) * (frameIndex), y - Game.images[GameConstants.IMG_FIRE].getHeight(), Graphics.TOP|Graphics.LEFT);

             break;

         case 13:
             g.setClip(x, y, 18, 38);

             break;
         case 14:
             g.setClip(x, y  - Game.images[GameConstants.IMG_BARREL].getHeight(),Game.images[GameConstants.IMG_BARREL].getWidth(),Game.images[GameConstants.IMG_BARREL].getWidth());
             // The barrel is drawn with its bottom edge at y, matching the clip set on the line
             // above.
             g.drawImage(Game.images[GameConstants.IMG_BARREL], x, y - Game.images[GameConstants.IMG_BARREL].getHeight(), Graphics.TOP | Graphics.LEFT);
             break;
         case 15:
            
             break;
         default:
             break;
     }
    }


    public final boolean hitsPlayer()
    {
    	// For kind 15 and any unlisted kind, w and h stay 0.
    	int w = 0, h = 0;
        //switch to adjust Rectangle
        switch (kind) {
            case 11:
                w = 38;
                h = 18;
                break;

            case 12:
                w = frameWidth;
                // Height is negated for kind 12, so y + h lies above the anchor point.
                h = -frameHeight;
                break;

            case 13:
                w = frameWidth;
                h = frameHeight;
                break;

            case 14:
                w = Game.images[GameConstants.IMG_BARREL].getWidth();

                h = Game.images[GameConstants.IMG_BARREL].getHeight();
               
                break;
            case 15:

                break;
        }
        switch (kind) {
            case 11:
            	// In player state 7 the horizontal window is screenX+2 to screenX+33; otherwise it
            	// is the narrower screenX+8 to screenX+22.
            	if(PlayerSprite.state == 7)
            	{
	            	// The first test checks whether the left edge falls inside the window. The
	            	// else branch checks whether the span x..x+w crosses the window's right edge.
	            	if(this.x >= PlayerSprite.screenX + 2 - Game.scrollY && this.x <= PlayerSprite.screenX + 33 - Game.scrollY)
	            	{
	            		// y+h must lie strictly between the player's top and bottom. For example,
	            		// with screenY 100, scrollX -20 and frameHeight 30, y+h must be between
	            		// 120 and 150, exclusive.
	            		if((this.y + h - (PlayerSprite.screenY - Game.scrollX)) > 0 && (this.y + h -(PlayerSprite.screenY - Game.scrollX + PlayerSprite.frameHeight)) < 0)
	            		{
	            			return true;
	            		}
	            	}
	            	else
	            		if((this.x + w) >= PlayerSprite.screenX + 33 - Game.scrollY && this.x <= PlayerSprite.screenX + 33 - Game.scrollY)
	        			{
	            			if((this.y + h - (PlayerSprite.screenY - Game.scrollX)) > 0 && (this.y + h -(PlayerSprite.screenY - Game.scrollX + PlayerSprite.frameHeight)) < 0)
	                		{
	                			return true;
	                		}
	        			}
	            
            	}
            	else
            	{
            		if(this.x >= PlayerSprite.screenX + 8 - Game.scrollY && this.x <= PlayerSprite.screenX + 22 - Game.scrollY)
            		{
            			if((this.y + h - (PlayerSprite.screenY - Game.scrollX)) > 0 && (this.y + h -(PlayerSprite.screenY - Game.scrollX + PlayerSprite.frameHeight)) < 0)
                		{
                			return true;
                		}
            		}
            		else
                	if((this.x + w) >= PlayerSprite.screenX + 22 - Game.scrollY && this.x <= PlayerSprite.screenX + 22 - Game.scrollY)
                	{
                		if((this.y + h - (PlayerSprite.screenY - Game.scrollX)) > 0 && (this.y + h -(PlayerSprite.screenY - Game.scrollX + PlayerSprite.frameHeight)) < 0)
                		{
                			return true;
                		}
                	}
            		
            	}
            	break;
            case 12:
            	
            	// The object is treated as 8 pixels wide: a hit needs its left or right edge to
            	// fall within screenX+13 to screenX+22.
            	if(((this.x>=PlayerSprite.screenX + 13 - Game.scrollY && this.x <= PlayerSprite.screenX + 22 - Game.scrollY) || ( (this.x + 8) >= PlayerSprite.screenX + 13 - Game.scrollY && (this.x + 8) <= PlayerSprite.screenX + 22 - Game.scrollY)))
            	{
            		// Only kind 12 uses jumpFrameHeight for the player's vertical extent.
            		if((this.y + h - (PlayerSprite.screenY - Game.scrollX)) > 0 && (this.y + h -(PlayerSprite.screenY - Game.scrollX + PlayerSprite.jumpFrameHeight)) < 0)
            		{
            			return true;
            		}
            	}
            	break;
            case 13:
            	if(((this.x>=PlayerSprite.screenX + 13 - Game.scrollY && this.x <= PlayerSprite.screenX + 22 - Game.scrollY) || ( (this.x + 8) >= PlayerSprite.screenX + 13 - Game.scrollY && (this.x + 8) <= PlayerSprite.screenX + 22 - Game.scrollY)))
            	{
            		if((this.y + h - (PlayerSprite.screenY - Game.scrollX)) > 0 && (this.y + h -(PlayerSprite.screenY - Game.scrollX + PlayerSprite.frameHeight)) < 0)
            		{
            			return true;
            		}
            	}
            	break;
            case 14:
            	if(((this.x>=PlayerSprite.screenX + 13 - Game.scrollY && this.x<=PlayerSprite.screenX + 22 - Game.scrollY) || ( (this.x + 8) >= PlayerSprite.screenX + 13 - Game.scrollY && (this.x + 8) <= PlayerSprite.screenX + 22 - Game.scrollY)))
            	{
            		// Unlike the other kinds, this test compares against PlayerSprite.screenY with
            		// no scroll offset and no lower bound.
            		if(this.y - h <PlayerSprite.screenY + PlayerSprite.frameHeight)
            		{
            			System.out.println("i am collide with tank/////////////////////////////////////");
            			return true;
            		}
            	}
            	
            	
            // When kind 14 does not return true, control falls through into case 15, breaks, and
            // the method returns false.
            case 15:
               
                break;
        }
        return false;
    }
    /**
     * Re-arms the object: sets the kind and position, marks it not done, and for kind 14 caches
     * the barrel image size.
     */
    public final void reset(int kind, int x, int y)
    {
        this.x = x;
        this.y = y;
        done = false;
        this.kind = kind;
        switch (kind) {

            case 14:

                this.width=Game.images[GameConstants.IMG_BARREL].getWidth();

                this.height=Game.images[GameConstants.IMG_BARREL].getHeight(); 
                // In both branches the method ends with the same state, because the break is the
                // last statement run before the method returns.
                if(Game.mode != 3)
                {
                	return;
                }
                
                break;
            case 15: 
            	if(this.width!=((Image) null).getWidth())
            	{
            		this.width = ((Image) null).getWidth();
            	}
            	if(this.height!=((Image) null).getHeight())
            	{
            		this.height = ((Image) null).getHeight(); 
            	}
            	
                	
               
                break;
        }
    }

    private int frameCount;
    private int maxSteps;
    private int steps;
    private int frameIndex;
    private boolean hit;
    private int animFrame2;

    {
        // Instance initializers run once per object, before the constructor body and never again
        // from reset. That is why steps and maxSteps keep their values when the object is
        // re-armed.
        frameCount = 0;
        maxSteps = 1;
        steps = 0;
        hit = false;
    }
}
