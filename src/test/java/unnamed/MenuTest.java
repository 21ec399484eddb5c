/*
 * Opens the menu once for the class and drives each screen by key and pointer through Phone,
 * reading private fields of ListCanvas and TextCanvas by reflection; every test must return to the
 * five-row main menu, as the check after each test demands.
 */
package unnamed;

import static org.junit.Assert.*;

import com.obbevia.RunnerEgg;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu, Help, About and Option, worked with the phone's keys and pointer. */
public class MenuTest {
	static ListCanvas menu;

	@BeforeClass
	public static void startToMenu() {
		Phone.startToMenu();
		menu = (ListCanvas) Phone.current();
	}

	/** Each test leaves the main menu on screen. */
	@After
	public void backOnTheMainMenu() {
		assertSame(menu, Phone.current());
		assertEquals(5, menu.count);
	}

	static void choose(int row) {
		Phone.moveTo(menu, row);
		Phone.key(Phone.FIRE);
	}

	@Test
	public void upAndDownWrapAround() {
		Phone.moveTo(menu, 0);
		// Up from the first of five rows wraps to the last, and down wraps back to the first.
		Phone.key(Phone.UP);
		assertEquals(4, menu.selected);
		Phone.key(Phone.DOWN);
		assertEquals(0, menu.selected);
	}

	@Test
	public void helpIsWrappedScrollsAndGoesBack() {
		choose(2);
		TextCanvas help = (TextCanvas) Phone.current();
		assertEquals("Help", Phone.field(help, "title"));
		String[] lines = (String[]) Phone.field(help, "lines");
		int count = ((Integer) Phone.field(help, "lineCount")).intValue();
		assertTrue(count > 10);
		for (int i = 0; i < count; i++) {
			// Every wrapped line, trimmed, fits within 128 pixels less the width of M and 30, and
			// no /r marker is left in the text.
			assertTrue(lines[i], FontRenderer.stringWidth(lines[i].trim()) <= 128 - FontRenderer.stringWidth("M") - 30);
			assertFalse(lines[i], lines[i].indexOf("/r") >= 0);
		}
		// The text ends with a line in "forward ." and then one empty line.
		assertTrue(lines[count - 2].endsWith("forward ."));
		assertEquals("", lines[count - 1]);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		assertEquals(2, Phone.field(help, "firstLine"));
		Phone.key(Phone.UP);
		assertEquals(1, Phone.field(help, "firstLine"));
		// Downs past the end stop the top line short of the last line, yet past the first.
		for (int i = 0; i < count; i++)
			Phone.key(Phone.DOWN);
		int last = ((Integer) Phone.field(help, "firstLine")).intValue();
		assertTrue(last > 1 && last < count);
		Phone.key(Phone.RIGHT_SOFT);
		// Back from Help leaves the cursor on the Help row.
		assertEquals(2, menu.selected);
		// setText wraps the new text into the lines at once.
		Phone.onPhone(() -> help.setText("Two words"));
		assertEquals("Two words", ((String[]) Phone.field(help, "lines"))[0]);
	}

	@Test
	public void aboutIsCentredOnItsPanelAndGoesBack() {
		choose(3);
		TextCanvas about = (TextCanvas) Phone.current();
		assertEquals("About us", Phone.field(about, "title"));
		assertTrue(TextCanvas.highlight);
		// About turns highlight on and sets screen id 13 on the MIDlet; back turns highlight off.
		assertEquals(13, Phone.midlet.screenId);
		assertEquals("Developed by:", ((String[]) Phone.field(about, "lines"))[0]);
		Phone.key(Phone.RIGHT_SOFT);
		assertFalse(TextCanvas.highlight);
		assertEquals(3, menu.selected);
	}

	@Test
	public void optionTogglesTheSound() {
		choose(1);
		assertEquals("Option", Phone.field(menu, "title"));
		assertArrayEquals(new String[] {"Sound On", "Score"}, Phone.rows(menu));
		Phone.key(Phone.FIRE);
		assertFalse(RunnerEgg.soundOn);
		// Each fire flips the sound and relabels the row.
		assertArrayEquals(new String[] {"Sound Off", "Score"}, Phone.rows(menu));
		Phone.key(Phone.FIRE);
		assertTrue(RunnerEgg.soundOn);
		assertEquals("Sound On", Phone.rows(menu)[0]);
		Phone.key(Phone.RIGHT_SOFT);
		assertEquals(1, menu.selected);
	}

	@Test
	public void scoreShowsNoScoreThenTheStoredScoresBestFirst() {
		choose(1);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(menu.showScores);
		// With the store empty the table has no rows; back returns to the two-row Option list.
		assertEquals(0, menu.scores.length);
		Phone.key(Phone.RIGHT_SOFT);
		assertFalse(menu.showScores);
		assertEquals(2, menu.count);

		Game game = Game.instance;
		Game.playerName.setString("Ann");
		game.score = 40;
		game.legendData.saveScore();
		Game.playerName.setString("!Bob~");
		game.score = 90;
		game.legendData.saveScore();
		// Names keep their characters as typed, padded to six, best score first.
		Phone.key(Phone.FIRE);
		assertArrayEquals(new int[] {90, 40}, menu.scores);
		assertEquals("!Bob~ ", menu.names[0]);
		assertEquals("Ann   ", menu.names[1]);
		// the first row is drawn from y 75: "!" at x 32, then the score at x 64, past the "~"
		Image image = Image.createImage(128, 160);
		Phone.onPhone(() -> menu.paint(image.getGraphics()));
		assertEquals(0xffffff, PlayRulesTest.pixel(image, 33, 78));
		assertEquals(0xffffff, PlayRulesTest.pixel(image, 65, 78));
		Phone.key(Phone.RIGHT_SOFT);
		Phone.key(Phone.RIGHT_SOFT);
	}

	@Test
	public void aFullListRemovesAndClearsItsRows() {
		// Fifty rows fill the list; removing row 0 moves each row up one.
		ListCanvas list = new ListCanvas("List", Phone.midlet);
		for (int i = 0; i < 50; i++)
			list.addItem("Row " + i);
		list.removeItem(0);
		assertEquals("Row 1", Phone.rows(list)[0]);
		assertEquals(49, list.count);
		list.clearItems();
		assertEquals(0, list.count);
	}

	@Test
	public void pointerDragsMoveTheCursorAndTapsSelectRows() {
		Phone.moveTo(menu, 0);
		// a drag of over 50 pixels within the rows moves the cursor once and selects nothing
		Phone.drag(60, 130, 75, 70, 65);
		assertEquals(1, menu.selected);
		assertSame(menu, Phone.current());
		// A drag above the rows moves nothing; a downward drag of 60 pixels moves the cursor back
		// up one.
		Phone.drag(60, 20, 10);
		assertEquals(1, menu.selected);
		Phone.drag(60, 70, 130);
		assertEquals(0, menu.selected);

		// (76 - 35) / 18 is row 2: Help
		Phone.tap(64, 76);
		TextCanvas help = (TextCanvas) Phone.current();
		assertEquals("Help", Phone.field(help, "title"));
		// A tap on the right part of the bottom bar goes back, as the right soft key does.
		Phone.tap(120, 150);
		assertSame(menu, Phone.current());
		// the left soft key's part of the bottom bar selects the row under the cursor
		Phone.tap(10, 150);
		assertEquals("Help", Phone.field(Phone.current(), "title"));
		Phone.key(Phone.RIGHT_SOFT);
	}
}
