package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
	static int centrePixel(SplashCanvas splash) {
		Image image = Image.createImage(128, 160);
		Phone.onPhone(() -> splash.paint(image.getGraphics()));
		int[] pixel = new int[1];
		// Samples the single pixel at the centre of the 128x160 image.
		image.getRGB(pixel, 0, 1, 64, 80, 1, 1);
		// Masks off the alpha byte so only the RGB value is compared.
		return pixel[0] & 0xffffff;
	}

	/** The placeholders are JPEGs: their flat colour comes back within a few steps. */
	static void assertColour(int expected, int actual) {
		// Checks blue, green, then red separately, each allowed to differ by up to 4 from the
		// expected value.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 4);
	}

	@Test
	public void splashShowsLogoThenFrontImageThenTheMainMenu() {
		Phone.start();
		SplashCanvas splash = (SplashCanvas) Phone.waitFor(SplashCanvas.class, 2000);
		// Headless and windowed MicroEmulator both notify the splash before the MIDlet is current,
		// when they cannot find its resources; this notifies it again, as a phone does once the
		// MIDlet is active.
		Phone.onPhone(splash::showNotify);
		assertColour(0xf5a623, centrePixel(splash));
		Phone.sleep(2000);
		assertColour(0x3a7d44, centrePixel(splash));
		ListCanvas menu = (ListCanvas) Phone.waitFor(ListCanvas.class, 5000);
		assertArrayEquals(new String[] {"New Game", "Option", "Help", "About", "Exit"}, Phone.rows(menu));
		assertEquals(0, menu.selected);
	}
}
