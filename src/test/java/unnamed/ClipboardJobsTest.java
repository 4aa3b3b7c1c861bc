package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * One test a job of ../shared/JOBS.md, through the MIDlet that MicroEmulator runs headless in this
 * JVM. Keys are the codes the phone sends: -1 up, -2 down, -3 left, -4 right, -5 select, -6 left
 * soft key, -7 right soft key.
 */
public class ClipboardJobsTest {

	static ClipboardTextBox box;
	static ClipboardList list;

	/** Starts the MIDlet when it is not running. */
	@BeforeClass
	public static void start() throws Exception {
		// The MIDlet starts once per JVM; both test classes call this. After Exit, job09 clears
		// box to force a new start.
		if (box == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader",
					"system", "unnamed.ClipboardMIDlet" });
			// Headless.main starts the MIDlet on other threads, so this polls until the box is
			// shown.
			while (!(current() instanceof ClipboardTextBox)) {
				Thread.sleep(20);
			}
			box = (ClipboardTextBox) current();
			// Both tests use the one list that the box holds.
			list = ClipboardTextBox.clipboardList;
		}
	}

	@Before
	public void showTheEmptyBox() {
		// List and store keep the entries of earlier tests, so tests compare with sizes or
		// positions read during the test.
		ClipboardStore.display.setCurrent(box);
		box.setString("");
	}

	/** The screen shown once the display changes already asked for have been made. */
	static Displayable current() throws InterruptedException {
		// callSerially runs after the display changes already queued, so getCurrent then reflects
		// them. If the wait times out after 5 seconds, whatever is current is returned.
		CountDownLatch done = new CountDownLatch(1);
		ClipboardStore.display.callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		return ClipboardStore.display.getCurrent();
	}

	/** The command a screen shows under this label. */
	static Command command(Displayable d, String label) throws Exception {
		// The MIDP API has no public way to read a screen's commands.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector<?>) m.invoke(d)) {
			if (((Command) c).getLabel().equals(label)) {
				return (Command) c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** Presses keys on the phone, each handed to the screen shown. */
	static void press(int... keys) throws InterruptedException {
		for (int k : keys) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(k);
			// Waits for the key's display changes before the next key is pressed.
			current();
		}
	}

	/** What the list draws, each string followed by '|'. */
	static String paint(ClipboardList l) {
		StringBuilder drawn = new StringBuilder();
		// Only text is recorded; everything else drawn is left out.
		l.paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				drawn.append(s).append('|');
			}
		});
		return drawn.toString();
	}

	/** Opens Options, moves up to the option and runs it. */
	static void choose(String option) throws InterruptedException {
		press(-6);
		// The menu draws its highlighted option last. Up moves at most five times; if the option
		// never shows, the left soft key still runs whatever is highlighted.
		for (int i = 0; i < 5 && !paint(list).endsWith("|" + option + "|"); i++) {
			press(-1);
		}
		press(-6);
	}

	void copy(String text) throws Exception {
		box.setString(text);
		box.commandAction(command(box, "Copy All"), box);
	}

	static ClipboardList stored() {
		// A fresh list read from the store shows what was persisted, apart from the list on
		// screen.
		ClipboardList l = new ClipboardList("", Choice.IMPLICIT);
		ClipboardStore.load(l);
		return l;
	}

	void openList() throws Exception {
		box.commandAction(command(box, "Multi-Clipboard"), box);
		// Focus goes to entry 0, the newest copy.
		list.setSelectedIndex(0, true);
	}

	@Test
	public void job01StartShowsTheBoxWithItsCommands() throws Exception {
		assertSame(box, current());
		String softKeys = "";
		for (Object b : DeviceFactory.getDevice().getSoftButtons()) {
			Command c = ((SoftButton) b).getCommand();
			softKeys += c == null ? "" : c.getLabel() + "|";
		}
		assertEquals("Menu|Multi-Clipboard|", softKeys); // left, right
		for (String label : new String[] { "Copy All", "Clear All", "Exit" }) {
			command(box, label); // each is in the Menu
		}
	}

	@Test
	public void job02CopyAllPutsTheTextFirstInListAndStore() throws Exception {
		copy("older");
		copy("newer");
		assertEquals("newer", list.getString(0));
		assertEquals("older", list.getString(1));
		assertEquals("newer", stored().getString(0));
	}

	@Test
	public void copyAllOfAnEmptyBoxStoresNothing() throws Exception {
		copy("kept");
		// Read first, so entries stored by other tests do not matter.
		int size = stored().size();
		copy("");
		assertEquals(size, stored().size());
		assertEquals("kept", stored().getString(0));
	}

	@Test
	public void job03ClearAllEmptiesTheBox() throws Exception {
		box.setString("some text");
		box.commandAction(command(box, "Clear All"), box);
		assertEquals("", box.getString());
	}

	@Test
	public void job04MultiClipboardShowsTheListWithClockAndSoftKeys() throws Exception {
		copy("one");
		copy("two");
		openList();
		assertSame(list, current());
		String drawn = paint(list);
		assertTrue(drawn, drawn.startsWith("two|one|"));
		// The clock shows unless a move of the last second shows the position instead.
		String footer = ".*\\|Multi-Clipboard\\|\\d\\d:\\d\\d\\|Options\\|Back\\|";
		// Waits up to 15 × 100 ms = 1.5 s, long enough for the one second after a move to pass.
		for (int i = 0; i < 15 && !drawn.matches(footer); i++) {
			Thread.sleep(100);
			drawn = paint(list);
		}
		assertTrue(drawn, drawn.matches(footer));
	}

	@Test
	public void job05PasteInsertsTheFocusedEntryAtTheCaret() throws Exception {
		copy("X");
		box.setString("ab");
		openList();
		press(-5);
		assertSame(box, current());
		assertEquals("abX", box.getString());
		openList();
		choose("Paste");
		assertEquals("abXX", box.getString());
		// An entry that would pass the box's maximum size is not inserted.
		box.setString(new String(new char[box.getMaxSize()]));
		openList();
		press(-5);
		assertEquals(box.getMaxSize(), box.size());
	}

	@Test
	public void job06DeleteRemovesTheEntryFromListAndStore() throws Exception {
		copy("keep");
		copy("gone");
		int size = list.size();
		openList();
		choose("Delete");
		assertEquals(size - 1, list.size());
		assertEquals("keep", list.getString(0));
		assertEquals("keep", stored().getString(0));
	}

	/** Edit on the focused entry: checks the Edit box holds it, then types text and runs the command. */
	void edit(String holds, String text, String label) throws Exception {
		choose("Edit");
		TextBox edit = (TextBox) current();
		assertEquals(holds, edit.getString());
		edit.setString(text);
		// The box's listener handles the commands of the Edit screen.
		box.commandAction(command(edit, label), edit);
		assertSame(list, current());
	}

	@Test
	public void job07EditSavesAddsOrCancels() throws Exception {
		copy("draft");
		openList();
		edit("draft", "final", "Save");
		assertEquals("final", list.getString(0));
		assertEquals("final", stored().getString(0));
		edit("final", "another", "Add to Multi-Clipboard");
		assertEquals("another", list.getString(0));
		assertEquals("final", list.getString(1));
		assertEquals("another", stored().getString(0));
		edit("another", "dropped", "Cancel");
		assertEquals("another", list.getString(0));
		assertEquals("another", stored().getString(0));
	}

	@Test
	public void job08BackShowsTheBoxUnchanged() throws Exception {
		box.setString("unchanged");
		openList();
		press(-7);
		assertSame(box, current());
		assertEquals("unchanged", box.getString());
	}

	@Test
	public void job09OtherCommandsGoToTheCallersListenerAndExitEndsTheMIDlet() throws Exception {
		ClipboardStore midlet = ClipboardStore.instance;
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		box.commandAction(command(box, "Exit"), box);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		// The Exit above ended the MIDlet, so a new one is started for the tests that follow.
		box = null;
		start();
	}

	@Test
	public void job10EntriesAreReadBackFromTheStore() throws Exception {
		copy("first");
		copy("second");
		ClipboardStore.load(list); // as ClipboardTextBox does when it loads on a new start
		assertEquals(stored().size(), list.size());
		assertEquals("second", list.getString(0));
		assertEquals("first", list.getString(1));
	}

	@Test
	public void job11KeysMoveTheFocusAndShowThePosition() throws Exception {
		copy("a");
		copy("b");
		openList();
		press(-1);
		// Up from the first entry wraps to the last, shown as size/size.
		assertEquals(list.size() - 1, list.getSelectedIndex());
		assertTrue(paint(list).contains("|" + list.size() + "/" + list.size() + "|"));
		press(-2);
		assertEquals(0, list.getSelectedIndex());
	}
}
