/*
 * Keeps clipboard entries in record 1 of a record store as a run of writeUTF strings, read until
 * the stream runs out. load fills a list from it, save puts new text ahead of the stored entries,
 * and update rewrites entries matching a given text, replacing or dropping them. The constructor
 * publishes the MIDlet and its Display in static fields that the other screens use to switch
 * views.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class ClipboardStore extends MIDlet implements CommandListener {

	public static ClipboardStore instance = null;
	static Display display;

	/**
	 * The store is opened without creating it, so a missing store raises and is swallowed, leaving
	 * the list as it was.
	 */
	static void load(ClipboardList list) {
		try {
			RecordStore r = RecordStore.openRecordStore("TWFtdW43TW9k", false);
			byte[]s = r.getRecord(1);
			if (s != null) {
				DataInputStream d = new DataInputStream(
						new ByteArrayInputStream(s));
				// Clears the list first so it mirrors the record, newest entry first.
				list.deleteAll();
				try {
					while (true) {
						list.append(d.readUTF(), null);
					}
				} catch (Exception e) {
					d.close();
				}
			}
			r.closeRecordStore();
		} catch (Exception e) { }
	}

	/**
	 * Returns whether the text was stored.
	 */
	static boolean save(String text) {
		// Null or empty text is never stored and reports false.
		if(text==null || text.length()<=0){
			return false;	
		}
		try {
			RecordStore r = RecordStore.openRecordStore("TWFtdW43TW9k", true);
			ByteArrayOutputStream l = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(l);
			// The new text is written before the copied old entries, so stored [a, b] plus c
			// becomes [c, a, b].
			d.writeUTF(text);
			if (r.getNumRecords() > 0) {
				byte[]s = r.getRecord(1);
				if (s != null) {
					DataInputStream v = new DataInputStream(
							new ByteArrayInputStream(s));
					try {
						while (true) {
							d.writeUTF(v.readUTF());
						}
					} catch (Exception e) {
						v.close();
					}
				}
				d.flush();
				d.close();
				r.setRecord(1, l.toByteArray(), 0, l.size());
			} else {
				d.flush();
				d.close();
				r.addRecord(l.toByteArray(), 0, l.size());
			}
			r.closeRecordStore();
			return true;
		} catch (Exception e) {}
		return false;
	}

	/**
	 * Every entry equal to text becomes nText, or is dropped when nText is null, e.g. [a, b, a]
	 * with update(a, null) becomes [b].
	 */
	static void update(String text, String nText) {
		if(text==null||text.length()<=0){
			return;
		}
		try {
			RecordStore r = RecordStore.openRecordStore("TWFtdW43TW9k", false);
			if(r.getNumRecords() > 0){
				byte[]s=r.getRecord(1);
				if(s==null){
					r.closeRecordStore();
					return;
				}
				DataInputStream v = new DataInputStream(
						new ByteArrayInputStream(s));
				ByteArrayOutputStream l = new ByteArrayOutputStream();
				DataOutputStream d = new DataOutputStream(l);
				try{
					while(true){
						String entry = v.readUTF();
						if(!text.equals(entry)){
							d.writeUTF(entry);
						}else if(nText!=null){
							d.writeUTF(nText);
						}
					}
				}catch(Exception e){
					v.close();d.close();
					// The record is rewritten only here, once reading stops with an exception at
					// the end of the data.
					r.setRecord(1, l.toByteArray(), 0, l.size());
				}
			}
			r.closeRecordStore();
		} catch (Exception e) {}
	}

	protected ClipboardStore(){
		instance=this;
		display=Display.getDisplay(this);
	}

}
