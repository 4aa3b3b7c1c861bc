package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Stands in for the application's MIDlet: it shows a ClipboardTextBox and handles the one command
 * the box hands on, Exit.
 */
public class ClipboardMIDlet extends ClipboardStore {

	private final static Command exitCommand = new Command("Exit",
			Command.EXIT, 1);

	protected void startApp() {
		ClipboardTextBox box = new ClipboardTextBox("Text", "", 4096,
				TextField.ANY);
		box.addCommand(exitCommand);
		// Commands the box does not handle itself reach this listener.
		box.setCommandListener(this);
		display.setCurrent(box);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			// notifyDestroyed does not call destroyApp, so the cleanup runs here first.
			destroyApp(true);
			notifyDestroyed();
		}
	}
}
