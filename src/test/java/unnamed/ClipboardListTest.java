/*
 * Exercises ClipboardList directly, outside the jobs flow, by sending key codes to its keyPressed
 * and reading back what its paint draws. Each test builds fresh lists whose command listener
 * appends every fired command to one shared record, so the assertions check both which commands
 * ran and in what order.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ClipboardJobsTest.paint;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of ClipboardList that the jobs rest on, as a Choice list with a listener of its own. */
public class ClipboardListTest {

	/**
	 * JUnit makes a new test instance per test, so this record starts empty in each test.
	 */
	final ArrayList<Command> fired = new ArrayList<Command>();

	@BeforeClass
	public static void startTheEmulator() throws Exception {
		// Starts the headless MIDlet once; start does nothing when the jobs tests already hold a
		// box.
		ClipboardJobsTest.start();
	}

	/**
	 * Keys go straight to the list rather than through the display, so the list need not be the
	 * shown screen and no wait follows.
	 */
	static void press(ClipboardList l, int... keys) {
		for (int k : keys) {
			l.keyPressed(k);
		}
	}

	/**
	 * Row i holds the string of i, so a row's text names its own position in the assertions.
	 */
	ClipboardList list(int type, int size) {
		ClipboardList l = new ClipboardList("Title", type);
		for (int i = 0; i < size; i++) {
			l.append("" + i, null);
		}
		l.setCommandListener((c, d) -> fired.add(c));
		return l;
	}

	@Test
	public void job12ChoiceListForOtherCallers() {
		ClipboardList l = new ClipboardList("t", Choice.IMPLICIT, new String[] { "a", "b" },
				new Image[2]);
		l.append("c", null);
		l.insert(0, "z", null);
		l.set(1, "A", null);
		l.delete(3);
		assertEquals(3, l.size());
		assertEquals("z", l.getString(0));
		assertEquals("A", l.getString(1));
		assertEquals("b", l.getString(2));
		l.setSelectedIndex(2, true);
		assertEquals(2, l.getSelectedIndex());
		assertTrue(l.isSelected(2));
		l.setFitPolicy(Choice.TEXT_WRAP_OFF);
		try {
			l.setFitPolicy(7);
			fail("fit policy 7 taken");
		} catch (IllegalArgumentException e) {
		}
		try {
			new ClipboardList("t", 7);
			fail("list type 7 taken");
		} catch (IllegalArgumentException e) {
		}
		l.deleteAll();
		assertEquals(0, l.size());
	}

	@Test
	public void upDownWrapAndPagesFollowTheRowsThatFit() {
		ClipboardList l = list(Choice.IMPLICIT, 25);
		assertEquals("24", l.getString(24)); // the arrays grew past 20
		// The list is painted before paging, since the page step follows the rows that fit on
		// screen.
		paint(l);
		press(l, -1);
		assertEquals(24, l.getSelectedIndex());
		press(l, -2);
		assertEquals(0, l.getSelectedIndex());
		press(l, -4);
		int page = l.getSelectedIndex();
		// The page step is only bounded, not fixed, so the test holds for any screen height that
		// fits more than one row but not all 25.
		assertTrue("page " + page, page > 1 && page < 24);
		press(l, -3);
		assertEquals(0, l.getSelectedIndex());
		press(l, -3); // from the top, page up goes to the last page
		// With a page of 10 rows, for example, the last page starts at 25 - 10 = 15.
		assertEquals(25 - page, l.getSelectedIndex());

		ClipboardList few = list(Choice.IMPLICIT, 3); // all rows fit
		paint(few);
		press(few, -4); // paging moves between the first and last rows
		assertEquals(2, few.getSelectedIndex());
	}

	@Test
	public void optionsMenuRunsTheHighlightedCommand() {
		ClipboardList l = list(Choice.IMPLICIT, 1);
		Command one = new Command("One", Command.SCREEN, 1);
		Command two = new Command("Two", Command.SCREEN, 2);
		Command back = new Command("Back", Command.BACK, 1);
		l.addCommand(one);
		l.addCommand(two);
		l.addCommand(back);
		assertTrue(paint(l).endsWith("|Options|Back|"));
		press(l, -6);
		// While the menu is open, the soft keys read Choose and Cancel, followed by the menu's
		// entries.
		assertTrue(paint(l).contains("|Choose|Cancel|One|Two|One|"));
		press(l, -5); // select runs the highlighted option
		press(l, -6, -1, -6); // up moves to the next one, the left soft key runs it
		// Cancelling the menu fires nothing, so the next recorded command is Back from the right
		// soft key.
		press(l, -6, -7); // the right soft key closes the menu
		press(l, -7);
		assertEquals(Arrays.asList(one, two, back), fired);
	}

	@Test
	public void commandsOfOneTypeGoByPriorityAndTwoRunDirectly() {
		ClipboardList l = list(Choice.IMPLICIT, 1);
		Command later = new Command("Later", Command.BACK, 2);
		Command back = new Command("Back", Command.BACK, 1);
		Command ok = new Command("Ok", Command.OK, 1);
		l.addCommand(later);
		l.addCommand(back);
		l.addCommand(ok);
		l.removeCommand(ok);
		// With no SCREEN command left, the two BACK commands sit on the soft keys: the right key
		// runs Back (priority 1) and the left runs Later.
		press(l, -7, -6);
		assertEquals(Arrays.asList(back, later), fired);
	}

	@Test
	public void wideEntriesScrollAndZeroHidesTheHeader() {
		ClipboardList l = list(Choice.IMPLICIT, 0);
		String wide = "an entry that is far too wide for one row of the screen";
		l.append(wide, null);
		l.addCommand(new Command("Back", Command.BACK, 1));
		paint(l);
		// By the second paint, the focused wide entry has scrolled one character to the left.
		assertTrue(paint(l).startsWith(wide.substring(1) + "|"));
		// The '0' character is passed as key code 48.
		press(l, '0');
		assertFalse(paint(l).contains("Title"));
		press(l, -7); // with the header hidden, a soft key only shows it again
		assertTrue(paint(l).contains("|Title|"));
		assertTrue(fired.isEmpty());
	}

	@Test
	public void deleteMovesTheFocusAndInsertPlacesEntries() {
		ClipboardList l = list(Choice.IMPLICIT, 3);
		l.setSelectedIndex(2, true);
		l.delete(2);
		// Deleting the focused last row moves the focus to the new last row.
		assertEquals(1, l.getSelectedIndex());
		l.delete(7); // outside the list: nothing changes
		assertEquals(2, l.size());
		assertEquals("1", l.getString(1));
		// Out-of-range insert positions go to the ends, giving front, 0, 1, end.
		l.insert(-1, "front", null);
		l.insert(9, "end", null);
		assertEquals("front", l.getString(0));
		assertEquals("end", l.getString(3));
	}

	@Test
	public void selectMarksExclusiveAndTogglesMultipleRows() {
		ClipboardList implicit = list(Choice.IMPLICIT, 3);
		implicit.setSelectedIndex(2, true);
		boolean[] flags = new boolean[3];
		assertEquals(1, implicit.getSelectedFlags(flags));
		assertArrayEquals(new boolean[] { false, false, true }, flags);

		ClipboardList exclusive = list(Choice.EXCLUSIVE, 2);
		// Down then select marks row 1 without firing; only a select on an already marked row
		// fires.
		press(exclusive, -2, -5);
		assertEquals(1, exclusive.getSelectedIndex());
		assertTrue(fired.isEmpty());
		press(exclusive, -5); // select on the marked row fires the select command
		assertEquals(Arrays.asList(List.SELECT_COMMAND), fired);

		ClipboardList multiple = list(Choice.MULTIPLE, 3);
		// Select toggles the focused row 0 on, and marking then unmarking row 1 leaves only row 0
		// counted.
		press(multiple, -5);
		multiple.setSelectedIndex(1, true);
		multiple.setSelectedIndex(1, false);
		flags = new boolean[3];
		assertEquals(1, multiple.getSelectedFlags(flags));
		assertArrayEquals(new boolean[] { true, false, false }, flags);
		// Replaces every mark, so row 0 is cleared as well.
		multiple.setSelectedFlags(new boolean[] { false, false, true });
		assertTrue(multiple.isSelected(2));
		assertFalse(multiple.isSelected(0));
	}
}
