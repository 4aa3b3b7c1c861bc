package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The abstract MIDlet base that ClipboardStore extends.
 */
public abstract class MIDhack extends MIDlet {
}
