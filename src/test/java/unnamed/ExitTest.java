/*
 * Starts the MIDlet three times in one JVM, flipping the sound setting on the menu and leaving by
 * a different exit each time, and checks that each start reads back what the last run stored.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obbevia.RunnerEgg;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit, by the menu row and by the soft key, saves the settings that the next start reads. */
public class ExitTest {
	static ListCanvas startToMenu() {
		Phone.start();
		return (ListCanvas) Phone.waitFor(ListCanvas.class, 10000);
	}

	/**
	 * From row 0 of the main menu: down to Option, fire to open it, fire to flip Sound, then the
	 * right soft key back with the cursor on Option, row 1.
	 */
	static void toggleSound(ListCanvas menu) {
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.RIGHT_SOFT);
	}

	/**
	 * The key is only pressed; the check polls for up to 2 s (100 × 20 ms) for the emulator's
	 * current MIDlet to change.
	 */
	static void assertEndedBy(int key, RunnerEgg midlet) {
		Phone.access.keyPressed(key);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
			Phone.sleep(20);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitRowAndSoftKeySaveTheSoundSettingForTheNextStart() throws Exception {
		ListCanvas menu = startToMenu();
		assertTrue(RunnerEgg.soundOn);
		toggleSound(menu);
		assertFalse(RunnerEgg.soundOn);
		for (int i = 0; i < 3; i++)
			Phone.key(Phone.DOWN);
		assertEquals(4, menu.selected);
		RunnerEgg first = Phone.midlet;
		assertEndedBy(Phone.FIRE, first);

		// The static is set back, so a false on the next start can come only from the store.
		RunnerEgg.soundOn = true;
		menu = startToMenu();
		assertNotSame(first, Phone.midlet);
		assertFalse(RunnerEgg.soundOn);
		toggleSound(menu);
		assertTrue(RunnerEgg.soundOn);
		RunnerEgg second = Phone.midlet;
		assertEndedBy(Phone.RIGHT_SOFT, second);

		RunnerEgg.soundOn = false;
		startToMenu();
		assertTrue(RunnerEgg.soundOn);
	}
}
