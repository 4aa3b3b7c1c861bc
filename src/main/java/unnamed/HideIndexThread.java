/*
 * Waits about a second, then clears the list's index display and repaints it.
 */
package unnamed;

public class HideIndexThread extends Thread {

	private ClipboardList list;

	public HideIndexThread(ClipboardList l) {
		list = l;
	}

	public void run() {
		try {
			sleep(1000);
		} catch (Exception e) { }
		list.showingIndex=false;
		list.repaint();
	}
}
