/*
 * A TextBox that adds clipboard commands, handles them in its own commandAction and forwards any
 * other command to the listener given through the overridden setCommandListener. One static
 * ClipboardList is shared by every box and loaded from ClipboardStore when the class initialises.
 * Paste inserts the focused entry at the caret, Copy All stores the whole text, and Delete, Edit
 * and Save change both the list and the store. Edit opens a plain TextBox whose Save, Cancel and
 * Add commands also come back to this handler.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class ClipboardTextBox extends TextBox implements CommandListener {

	private CommandListener listener;

	public final static ClipboardList clipboardList = new ClipboardList(
			"Multi-Clipboard", Choice.IMPLICIT);

	private final static Command copyAllCommand = new Command("Copy All",
			Command.CANCEL, 1);

	private final static Command pasteCommand = new Command("Paste",
			Command.SCREEN, 1);

	private final static Command deleteCommand = new Command("Delete",
			Command.CANCEL, 1);

	private final static Command editCommand = new Command("Edit",
			Command.CANCEL, 1);

	private final static Command clearAllCommand = new Command("Clear All",
			Command.CANCEL, 1);

	private final static Command multiClipboardCommand = new Command(
			"Multi-Clipboard", Command.HELP, 1);

	private final static Command backCommand = new Command("Back",
			Command.BACK, 1);

	private final static Command saveCommand = new Command("Save",
			Command.SCREEN, 1);

	private final static Command cancelCommand = new Command("Cancel",
			Command.CANCEL, 1);

	private final static Command addToClipboardCommand = new Command(
			"Add to Multi-Clipboard", Command.CANCEL, 1);

	static {
		// Loads before adding commands; the list's sorting makes the order [Back, Delete, Edit,
		// Paste], so Back sits on the right soft key, the rest in the Options menu, and the centre
		// key pastes.
		ClipboardStore.load(clipboardList);
		clipboardList.addCommand(pasteCommand);
		clipboardList.setSelectCommand(pasteCommand);
		clipboardList.addCommand(deleteCommand);
		clipboardList.addCommand(editCommand);
		clipboardList.addCommand(backCommand);
	}

	public ClipboardTextBox(String title, String text, int maxsize,
			int constraints) {
		super(title, text, maxsize, constraints);
		super.setCommandListener(this);
		super.addCommand(multiClipboardCommand);
		super.addCommand(copyAllCommand);
		super.addCommand(clearAllCommand);
	}

	/**
	 * The TextBox's own listener stays this object; the given listener only receives commands
	 * handled nowhere else here.
	 */
	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public void commandAction(Command c, Displayable d) {

		if (c == clearAllCommand) {
			setString("");
		} else if (c == multiClipboardCommand) {
			// The shared list reports to whichever box opened it most recently.
			clipboardList.setCommandListener(this);
			ClipboardStore.display.setCurrent(clipboardList);
		} else if (c == pasteCommand) {
			if (clipboardList.size() > 0
					&& clipboardList.getSelectedIndex() >= 0) {
				try {
					// Inserts at the caret; an exception, such as exceeding the box's maximum
					// size, leaves the text unchanged.
					this.insert(clipboardList.getString(clipboardList
							.getSelectedIndex()), getCaretPosition());
				} catch (Exception e) {
				}
			}
			ClipboardStore.display.setCurrent(this);
		} else if (c == deleteCommand) {
			if (clipboardList.size() > 0) {
				int i = clipboardList.getSelectedIndex();
				if (i >= 0) {
					// The store drops every entry equal to this text, while the list drops only
					// the focused row.
					ClipboardStore.update(clipboardList.getString(i), null);
					clipboardList.delete(i);
				}
			}
		} else if (c == backCommand) {
			ClipboardStore.display.setCurrent(this);
		} else if (c == copyAllCommand) {
			String text = getString();
			// New entries go first, matching save, which writes the new text before the stored
			// ones; text that was not stored stays out of the list.
			if (ClipboardStore.save(text)) {
				clipboardList.insert(0, text, null);
			}
		} else if (c == editCommand) {
			if (clipboardList.size() > 0) {
				int i = clipboardList.getSelectedIndex();
				if (i >= 0) {
					String text = clipboardList.getString(i);
					// Leaves 4096 characters of room beyond the current text.
					TextBox t = new TextBox("Edit", text, text.length() + 4096,
							TextField.ANY);
					t.addCommand(saveCommand);
					t.addCommand(cancelCommand);
					t.addCommand(addToClipboardCommand);
					t.setCommandListener(this);
					ClipboardStore.display.setCurrent(t);
				}
			}
		} else if (c == saveCommand) {
			int i = clipboardList.getSelectedIndex();
			String text = ((TextBox) d).getString();
			String oText = clipboardList.getString(i);
			// Nothing is written when the edited text is unchanged.
			if (!oText.equals(text)) {
				ClipboardStore.update(oText, text);
				clipboardList.set(i, text, null);
			}
			ClipboardStore.display.setCurrent(clipboardList);
		} else if (c == addToClipboardCommand) {
			// Stores the edited text as a new first entry and leaves the original entry in place.
			String text = ((TextBox) d).getString();
			if (ClipboardStore.save(text)) {
				clipboardList.insert(0, text, null);
			}
			ClipboardStore.display.setCurrent(clipboardList);
		} else if (c == cancelCommand) {
			ClipboardStore.display.setCurrent(clipboardList);
		} else if (listener != null) {
			listener.commandAction(c, d);
		}
	}
}
