package unnamed;

import com.obbevia.RunnerEgg;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator, headless and in this process, and works its keys and screen as
 * a player would.
 */
final class Phone {
	/**
	 * Key codes as MicroEmulator sends them; the soft keys match Game's leftSoftKey and
	 * rightSoftKey.
	 */
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static RunnerEgg midlet;
	static DisplayAccess access;

	/**
	 * Starts the MIDlet with its record store in files under the tests' user.home, as the windowed
	 * emulator keeps it; each test class runs in a JVM of its own and starts with no store.
	 */
	static void start() {
		// Loads the MIDlet with the system class loader, so tests and game share the same static
		// fields.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "com.obbevia.RunnerEgg"});
		midlet = (RunnerEgg) MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static {
		// Runs before any start, so each JVM begins with no stored scores or settings.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
	}

	static void delete(File file) {
		File[] inside = file.listFiles();
		// listFiles() is null for a plain or missing file; those are deleted directly.
		for (int i = 0; inside != null && i < inside.length; i++)
			delete(inside[i]);
		file.delete();
	}

	static void startToMenu() {
		start();
		waitFor(ListCanvas.class, 10000);
	}

	static Displayable current() {
		return access.getCurrent();
	}

	/** Runs the action on the phone's event thread and waits for it. */
	static void onPhone(Runnable action) {
		// The array is both the lock and the flag, so a run that finishes before the wait is not
		// missed.
		final boolean[] done = {false};
		Display.getDisplay(midlet).callSerially(() -> {
			action.run();
			synchronized (done) {
				done[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			try {
				if (!done[0])
					done.wait(5000);
			} catch (InterruptedException e) {
			}
			if (!done[0])
				throw new AssertionError("the phone did not run it");
		}
	}

	/** Waits until the events queued so far have run, and those that they queued in turn. */
	static void settle() {
		// Two passes, because an event run in the first may queue another.
		for (int pass = 0; pass < 2; pass++)
			onPhone(() -> {
			});
	}

	static void key(int code) {
		access.keyPressed(code);
		access.keyReleased(code);
		// Returns only after the key's events have been handled on the phone.
		settle();
	}

	/**
	 * Presses at the first y, drags through the others and releases at the last, all at x. Pointer
	 * events reach the screen out of the key events' order: give them time.
	 */
	static void drag(int x, int... ys) {
		access.pointerPressed(x, ys[0]);
		sleep(50);
		for (int i = 1; i < ys.length; i++) {
			access.pointerDragged(x, ys[i]);
			sleep(50);
		}
		access.pointerReleased(x, ys[ys.length - 1]);
		sleep(50);
		settle();
	}

	static void tap(int x, int y) {
		drag(x, y);
	}

	/** Moves a menu's cursor down, wrapping round, to the row. */
	static void moveTo(ListCanvas menu, int row) {
		// Six presses reach every row of menus of up to six rows; the assert fails otherwise.
		for (int i = 0; i < 6 && menu.selected != row; i++)
			key(DOWN);
		org.junit.Assert.assertEquals(row, menu.selected);
	}

	static Displayable waitFor(Class screen, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!screen.isInstance(current())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no " + screen.getName() + " shown, but " + current());
			sleep(20);
		}
		// The screen may be set before its own queued events have run.
		settle();
		return current();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a private field of the screen, such as the rows of a ListCanvas. */
	static Object field(Object owner, String name) {
		try {
			// getDeclaredField sees only the class's own fields, not inherited ones.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String[] rows(ListCanvas menu) {
		String[] rows = new String[menu.count];
		// Only the first count entries are rows; the array may be longer.
		System.arraycopy((String[]) field(menu, "items"), 0, rows, 0, menu.count);
		return rows;
	}
}
