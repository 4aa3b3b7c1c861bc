/*
 * Repaints the list every half second while its scrolling flag stays set, moving the marquee on.
 */
package unnamed;

public class ScrollThread extends Thread {

	private ClipboardList list;

	public ScrollThread(ClipboardList l) {
		list = l;
	}

	public void run() {
		while(list.scrolling){
			try {
				sleep(500);
				list.repaint();
			} catch (Exception e) { }
		}
	}
}
