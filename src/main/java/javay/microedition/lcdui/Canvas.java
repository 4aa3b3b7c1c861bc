package javay.microedition.lcdui;

/**
 * A MIDP Canvas that hands every raw key code the platform reports to KeyPressed.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {

	protected void keyPressed(int keyCode) {
		KeyPressed(keyCode);
	}

	public abstract void KeyPressed(int keyCode);
}
