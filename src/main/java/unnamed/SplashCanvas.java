/*
 * A two-stage splash: a centered logo on a white background, then a full-screen front image, then
 * control passes to the main menu. showNotify loads both images and starts a background thread,
 * and run sleeps 1.5 s, sets splashReady and repaints. It then plays a sound if RunnerEgg.soundOn
 * is set, sleeps 3 s and calls runner.showMainMenu. hideNotify stops that sound and drops the
 * images, and showNotify reloads them when the canvas is shown again.
 */
package unnamed;

import com.obbevia.RunnerEgg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable
{

    private Image frontImage ;
    private Image logoImage ;
    private RunnerEgg runner;
    private boolean splashReady;
    private Thread loadThread;
    private boolean started;

    public SplashCanvas(RunnerEgg runner)
    {
        frontImage = null;
        logoImage = null;
        loadThread = new Thread(this);
        started = false;
        setFullScreenMode(true);
        this.runner = runner;
        this.runner.onCanvasChanged(this);
        System.out.println("width : " + getWidth() + " " + getHeight());
    }

    public final void showNotify()
    {
        try
        {
            System.out.println("well come canvas shownotify");
            frontImage = Image.createImage("/front.jpg");
            logoImage = Image.createImage("/logo.jpg");
            
        }
        catch(Exception exception) { }
        // A Thread may be started only once. started is set only inside run, so isAlive guards the
        // gap before run begins.
        if(!started && !loadThread.isAlive())
            loadThread.start();
    }

    public final void hideNotify()
    {
        System.out.println("well come canvas hide notify");
        runner.stopSound(4);
        frontImage = null;
        logoImage = null;
    }

    public final void run()
    {
        started = true;
        try
        {
            Thread.sleep(1500L);
        }
        catch(InterruptedException e) { }
        splashReady = true;
        repaint();
        try
        {
            if(RunnerEgg.soundOn)
                runner.playSound(0, 4);
            Thread.sleep(3000L);
        }
        catch(InterruptedException e) { }
        runner.showMainMenu();
    }

    public final void paint(Graphics g)
    {
    	RunnerEgg.clearState();
        try
        {
            if(splashReady)
            {
                g.drawImage(frontImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Returning here keeps the white fill and the logo from being painted over the
                // front image.
                return;
            }               
            g.setColor(0xffffff);
            g.fillRect(0, 0, runner.screenWidth, runner.screenHeight);
            g.drawImage(logoImage, runner.screenWidth / 2, runner.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        catch(Exception exception)
        {
            g.drawString("This is splash Screen", 0, runner.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

}
