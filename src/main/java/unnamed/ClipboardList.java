/*
 * A full-screen canvas that draws a scrolling list of text items with optional images and fonts,
 * in implicit, exclusive or multiple-choice mode, and maps phone keys to moving, paging, choosing
 * and running commands. Items live in parallel arrays (items, images, fonts and, for multiple
 * lists, selected) filled up to count and enlarged together by grow. The visible window is held as
 * top, the first drawn index, plus focus, a 1-based row inside it, so the focused item is top +
 * focus - 1. paint recounts visibleRows on each draw, and the key handlers page and wrap with that
 * last value. Commands are kept sorted: the first is shown on the right and run by -7 or pound,
 * the rest on the left and run by -6 or star, directly or through a pop-up menu.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ClipboardList extends Canvas implements Choice {

	/**
	 * Item texts; slots from count upward are spare capacity.
	 */
	private String[]items;

	private Image[]images;

	private Font[]fonts;

	/**
	 * Per-item check state, allocated only for MULTIPLE lists; every access is guarded by a type
	 * check.
	 */
	private boolean[]selected;

	private int top;
	/**
	 * 1-based row of the highlighted item within the window; top + focus - 1 gives its index.
	 */
	private int focus;
	private int count;

	private int fitPolicy;
	private int type;

	/**
	 * 0-based menu position; it runs commands[optionIndex + 1], since commands[0] belongs to the
	 * other soft key.
	 */
	private int optionIndex;
	/**
	 * Chosen item of an EXCLUSIVE list, separate from the focus.
	 */
	private int selectedIndex;

	private CommandListener listener;
	private Vector commands;
	public final static Command SELECT_COMMAND=List.SELECT_COMMAND;
	/**
	 * Sent by the centre key on an IMPLICIT list, or on the already chosen row of an EXCLUSIVE
	 * list; null once removed.
	 */
	private Command selectCommand;

	private static Font defaultFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
	/**
	 * Rows that fit in the last paint; it starts at 1, so paging before the first paint moves one
	 * row.
	 */
	private int visibleRows;
	/**
	 * While set, the up, down and select keys work on the options menu instead of the list.
	 */
	private boolean optionsOpen;
	private String title;
	/**
	 * Default font height plus 4 pixels; it sizes the header, the footer and the menu entries.
	 */
	private int rowHeight;

	/**
	 * When set, no header or footer is drawn, items use nearly the whole height, and the first
	 * soft-key press only brings the header back.
	 */
	private boolean hideHeader;
	/**
	 * While true the footer shows position/count instead of the clock; HideIndexThread clears it.
	 */
	boolean showingIndex;

	/**
	 * Shared by every list and reused on each paint to format the clock.
	 */
	private static final Calendar calendar = Calendar.getInstance();
	private static final Date now = new Date();

	/**
	 * Leading characters cut from the focused text during the marquee; it only affects drawing.
	 */
	private int scrollChars;
	/**
	 * Keeps ScrollThread looping; paint clears it once the focused text fits.
	 */
	boolean scrolling;

	/**
	 * Starts with 20 slots in each array; grow enlarges them as items are added.
	 */
	public ClipboardList(String title, int listType) {
		super.setFullScreenMode(true);
		this.init(title, listType);
		items = new String[20];
		fonts = new Font[20];
		images = new Image[20];
		if (listType == MULTIPLE) {
			selected = new boolean[20];
		}
		count = 0;
	}

	/**
	 * Any list type other than IMPLICIT, EXCLUSIVE or MULTIPLE raises IllegalArgumentException
	 * before any state is set.
	 */
	private void init(String t, int listType) {
		if (listType != IMPLICIT && listType != EXCLUSIVE
				&& listType != MULTIPLE) {
			throw new IllegalArgumentException();
		}
		type = listType;
		rowHeight = defaultFont.getHeight() + 4;
		title = (t == null) ? "" : t;
		// setTitle ignores null, so the empty string set just above survives.
		setTitle(t);
		setFullScreenMode(true);
		selectCommand = SELECT_COMMAND;
		commands = new Vector();
		visibleRows = 1;
		focus = 1;
		hideHeader = false;
	}

	/**
	 * Stores the caller's arrays themselves as storage; a non-null image array must match the
	 * string count, or IllegalArgumentException is thrown.
	 */
	public ClipboardList(String title, int listType, String[]strs, Image[]img) {
		init(title, listType);
		if (strs != null) {
			items = strs;
			count = strs.length;
		} else {
			throw new NullPointerException();
		}
		if (img == null) {
			images = new Image[count];
		} else {
			if (img.length == count) {
				images = img;
			} else {
				throw new IllegalArgumentException();
			}
		}
		fonts = new Font[count];
		for (int i = strs.length - 1; i >= 0; i--) {
			fonts[i] = defaultFont;
		}
		if (listType == MULTIPLE) {
			selected = new boolean[count];
		}
	}

	/**
	 * Returns the new item's index, or -1 for a null string without changing the list.
	 */
	public int append(String str, Image img) {
		if (str != null) {
			// Keeps one spare slot: with 20 slots, reaching count 19 grows the arrays to 50 before
			// storing.
			if (count >= (items.length - 1)) {
				grow();
			}
			items[count] = str;
			images[count] = img;
			fonts[count] = defaultFont;
			if (type == MULTIPLE) {
				selected[count] = false;
			}
			repaint();
			// Post-increment returns the index just filled, then counts it.
			return count++;
		} else {
			return -1;
		}
	}

	/**
	 * Shifts the tail of every array one slot left; an out-of-range index only triggers a repaint.
	 */
	public void delete(int elementNum) {
		if (elementNum < count && elementNum >= 0) {
			System.arraycopy(items, elementNum + 1, items, elementNum, count
					- elementNum - 1);
			System.arraycopy(images, elementNum + 1, images, elementNum, count
					- elementNum - 1);
			System.arraycopy(fonts, elementNum + 1, fonts, elementNum, count
					- elementNum - 1);
			if (type == MULTIPLE) {
				System.arraycopy(selected, elementNum + 1, selected, elementNum,
						count - elementNum - 1);

			}
			// Only a valid index changes the list.
			count--;
			// Pulls the focus back when it now points past the end, e.g. count 5, top 0, focus 5:
			// deleting leaves count 4 and moveUp sets focus to 4.
			if(top + focus > count){
				moveUp();
			}
		}
		repaint();
	}

	/**
	 * Resets only the counters and the window; old array contents stay behind count and are
	 * overwritten by later appends.
	 */
	public void deleteAll() {
		count = 0;
		top = 0;
		focus = 1;
	}

	public int getFitPolicy() {
		return fitPolicy;
	}

	public Font getFont(int elementNum) {
		return fonts[elementNum];
	}

	public Image getImage(int elementNum) {
		return images[elementNum];
	}

	/**
	 * For MULTIPLE lists each flag is copied into the caller's array and tested in one assignment,
	 * counting the true ones.
	 */
	public int getSelectedFlags(boolean[]selectedArray) {
		if (type == MULTIPLE) {
			int s = 0;
			for (int i = 0; i < count; i++) {
				if (selectedArray[i] = selected[i]) {
					s++;
				}
			}
			return s;
		} else {
			// Non-MULTIPLE lists mark the selected element.
			selectedArray[getSelectedIndex()] = true;
			return 1;
		}
	}

	/**
	 * IMPLICIT lists report the focused row, e.g. top 3 and focus 2 give 4; MULTIPLE lists have no
	 * single selection and give -1.
	 */
	public int getSelectedIndex() {
		if (type == IMPLICIT) {
			return (top + focus - 1);
		} else if (type == EXCLUSIVE) {
			return selectedIndex;
		} else {
			return -1;
		}
	}

	public String getString(int elementNum) {
		if (elementNum < 0 || elementNum >= count) {
			return null;
		} else {
			return items[elementNum];
		}
	}

	/**
	 * An index at or past count appends; a negative one is clamped to 0.
	 */
	public void insert(int elementNum, String str, Image img) {
		if (elementNum >= count) {
			append(str, img);
		} else {
			if(elementNum < 0){
				elementNum=0;
			}
			if (count >= (items.length - 1)) {
				grow();
			}
			// Copies from the end backwards so nothing is overwritten: with count 3 and index 1,
			// slot 2 moves to 3 and then slot 1 to 2.
			for (int i = count; i > elementNum; i--) {
				items[i] = items[i - 1];
				fonts[i] = fonts[i - 1];
				images[i] = images[i - 1];
				if (type == MULTIPLE) {
					selected[i] = selected[i - 1];
				}
			}
			count++;
			items[elementNum] = str;
			fonts[elementNum] = defaultFont;
			images[elementNum] = img;
			if (type == MULTIPLE) {
				selected[elementNum] = false;
			}
		}
		repaint();
	}

	/**
	 * Outside MULTIPLE, only the element returned by getSelectedIndex counts as selected.
	 */
	public boolean isSelected(int elementNum) {
		if (type == MULTIPLE) {
			return selected[elementNum];
		}
		if (getSelectedIndex() == elementNum) {
			return true;
		}
		return false;
	}

	public void removeCommand(Command cmd) {
		if (cmd == selectCommand) {
			selectCommand = null;
		}
		commands.removeElement(cmd);
	}

	/**
	 * Replaces text and image but keeps the font and check state; a bad index or null string is
	 * ignored.
	 */
	public void set(int elementNum, String str, Image img) {
		if (elementNum >= 0 && elementNum < count && str != null) {
			items[elementNum] = str;
			images[elementNum] = img;
			repaint();
		}
	}

	public void setFitPolicy(int fitPolicy) {
		if (fitPolicy == TEXT_WRAP_DEFAULT || fitPolicy == TEXT_WRAP_ON
				|| fitPolicy == TEXT_WRAP_OFF) {
			this.fitPolicy = fitPolicy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void setFont(int elementNum, Font font) {
		if (elementNum >= 0 && elementNum < count && font != null) {
			fonts[elementNum] = font;
			repaint();
		}
	}

	/**
	 * MULTIPLE lists keep their select command; the centre key toggles checks there instead.
	 */
	public void setSelectCommand(Command command) {
		if (type != MULTIPLE) {
			selectCommand = command;
		}
	}

	public void setSelectedFlags(boolean[] selectedArray) {
		if (type == MULTIPLE) {
			System.arraycopy(selectedArray, 0, selected, 0, count);
		}
	}

	/**
	 * On an IMPLICIT list the item becomes the top row with focus 1; the boolean is used only by
	 * MULTIPLE lists.
	 */
	public void setSelectedIndex(int elementNum, boolean selected) {
		if (elementNum < count) {
			if (type != MULTIPLE) {
				if (type == EXCLUSIVE) {
					selectedIndex = elementNum;
				} else {
					focus = 1;
					top = elementNum;
				}
			} else {
				this.selected[elementNum] = selected;
			}
		}
		repaint();
	}

	public int size() {
		return count;
	}

	/**
	 * Ignores null and duplicates, then places the command before the first existing one that it
	 * should precede, or at the end.
	 */
	public void addCommand(Command command) {
		if (command != null && !commands.contains(command)) {
			boolean carryOn = true; // cleared once the command has been inserted
			int cType = command.getCommandType();
			if (commands.size() > 0) {
				for (int i = 0; i < commands.size(); i++) {
					Command c = (Command) commands.elementAt(i);
					int oType = c.getCommandType();
					if (cType == oType) {
						// Among equal types, a lower priority number (more important) is placed
						// before the existing command.
						if (command.getPriority() < c.getPriority()) {
							commands.insertElementAt(command, i);
							carryOn = false;
							break;
						}
					} else {
						boolean insert = false;
						// Decides from the existing command's type whether the new one goes ahead
						// of it; e.g. with [Paste(SCREEN)], adding Delete(CANCEL) gives insert
						// true and yields [Delete, Paste].
						switch (oType) {
						case Command.CANCEL:
							insert = (cType == Command.STOP || cType == Command.EXIT || cType == Command.BACK);
							break;
						case Command.EXIT:
							insert = (cType == Command.STOP);
							break;
						case Command.OK:
							insert = true;
							break;
						case Command.HELP:
							insert = (cType != Command.SCREEN && cType != Command.ITEM && cType != Command.OK);
							break;
						case Command.STOP:
							insert = false;
							break;
						case Command.BACK:
							insert = (cType == Command.STOP || cType == Command.EXIT);
							break;
						case Command.SCREEN:
							insert = (cType != Command.OK && cType != Command.ITEM);
							break;
						case Command.ITEM:
							insert = (cType != Command.OK);
							break;
						default:
							insert = true;
							break;
						}
						if (insert) {
							commands.insertElementAt(command, i);
							carryOn = false;
							break;
						}
					}
				}
				// No earlier slot was chosen, so the command goes last.
				if (carryOn) {
					commands.addElement(command);
				}
			} else {
				commands.addElement(command);
			}
			repaint();
		}
	}

	public void setCommandListener(CommandListener c) {
		listener = c;
	}

	private void grow() {
		// New length is twice the old plus 10, e.g. 20 becomes 50; only the first count entries
		// are copied.
		int l = (items.length << 1) + 10;
		String[]n = new String[l];
		System.arraycopy(items, 0, n, 0, count);
		items = n;
		Font[]m = new Font[l];
		System.arraycopy(fonts, 0, m, 0, count);
		fonts = m;
		Image[]o = new Image[l];
		System.arraycopy(images, 0, o, 0, count);
		images = o;
		if (type == MULTIPLE) {
			boolean[]p = new boolean[l];
			System.arraycopy(selected, 0, p, 0, count);
			selected = p;
		}
	}

	/**
	 * Holding a key repeats its action, so lists scroll continuously.
	 */
	public void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Starts one hide thread only when none is pending, so the counter disappears about a second
	 * after the first of a run of moves.
	 */
	private void showIndex() {
		if(!showingIndex){
			showingIndex = true;
			new HideIndexThread(this).start();
		}
	}

	/**
	 * Each key has a numeric-pad code and a negative device code; any other key only repaints.
	 */
	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case -6:
		case KEY_STAR:
			// With the header hidden, the first press just restores it without running anything.
			if(hideHeader){
				hideHeader=false;
			}else if (optionsOpen) {
				// Run the chosen option
				optionsOpen = false;
				repaint();
				if (listener != null) {
					// The menu excludes commands[0], hence the + 1.
					listener.commandAction((Command)commands.elementAt(optionIndex + 1), this);
				}
			} else if (commands.size() > 2) {
				// With three or more commands the key opens the menu; with exactly two it runs
				// commands[1] directly.
				optionsOpen = true;
			} else {
				if (listener != null && commands.size() > 1) {
					listener.commandAction((Command)commands.elementAt(1), this);
				}
			}
			break;
		case -7:
		case KEY_POUND:
			if(hideHeader){
				hideHeader=false;
			}else if (optionsOpen) {
				optionsOpen = false;
			} else {
				if (listener != null && commands.size() > 0) {
					listener.commandAction((Command)commands.elementAt(0), this);
				}
			}
			break;
		case KEY_NUM0:
			hideHeader=!hideHeader;
			break;
		case KEY_NUM2:
		case -1:
			if (!optionsOpen) {
				// Move up
				moveUp();
				showIndex();
			} else {
				// The menu is drawn bottom-up, so moving up raises optionIndex; past the last
				// entry it wraps to 0.
				optionIndex++;
				if (optionIndex > (commands.size() - 2)) {
					optionIndex = 0;
				}
			}
			break;
		case KEY_NUM8:
		case -2:
			if (!optionsOpen) {
				// Move down
				if (focus < visibleRows) {
					if ((focus + top) < count) {
						focus++;
					} else {
						top = 0;
						focus = 1;
					}
				} else {
					if ((focus + top) < count) {
						top++;
					} else {
						top = 0;
						focus = 1;
					}
				}
				showIndex();
			} else {
				// Wraps from the bottom entry to the highest one, commands.size() - 2.
				optionIndex--;
				if (optionIndex < 0) {
					optionIndex = commands.size() - 2;
				}
			}
			break;
		case KEY_NUM4:
		case -3:
			if (!optionsOpen) {
				// Page up
				if (count <= visibleRows) {
					top = 0;
					focus = focus == 1 ? count : 1;
				} else if (top >= visibleRows) {
					top -= visibleRows;
				} else {
					// A partial page jumps to the very top; at the top it wraps to the last page,
					// e.g. count 10, 4 rows: top 6, focus 1.
					if (top > 0) {
						top = 0;
					} else if (count > 0) {
						top = Math.max(0, count - visibleRows);
					}
					focus = 1;
				}
				showIndex();
			}
			break;
		case KEY_NUM6:
		case -4:
			if (!optionsOpen) {
				// Page down
				if (count <= visibleRows) {
					top = 0;
					focus = focus == 1 ? count : 1;
				} else {
					// Shifts a page when the focus still lands on an item; otherwise it wraps from
					// the last page, or shows the tail with focus on the last item, e.g. count 10,
					// 4 rows, top 4, focus 3 gives top 8, focus 2.
					if ((visibleRows + top + focus) <= count) {
						top += visibleRows;
					} else if ((count - top) <= visibleRows) {
						top = 0;
						focus = 1;
					} else {
						top += visibleRows;
						focus = count - top;
					}
				}
				showIndex();
			}
			break;
		case KEY_NUM5:
		case -5:
			// An IMPLICIT list with a listener and select command sends it; otherwise MULTIPLE
			// toggles the focused check, and EXCLUSIVE chooses the row or, on a second press,
			// sends the select command.
			if (!optionsOpen) {
				if (type == IMPLICIT && listener != null
						&& selectCommand != null) {
					listener.commandAction(selectCommand, this);
				} else {
					int currentIndex = top + focus - 1;
					if (type == MULTIPLE) {
						selected[currentIndex] = !selected[currentIndex];
					} else if (type == EXCLUSIVE) {
						if (selectedIndex == currentIndex && listener != null
								&& selectCommand != null) {
							listener.commandAction(selectCommand, this);
						} else {
							selectedIndex = currentIndex;
						}
					}
				}
			} else {
				// With the menu open, select acts as the star key; returning skips a second
				// repaint, since that call already repaints.
				keyPressed(KEY_STAR);
				return;
			}
			break;
		}
		repaint();
	}

	private void moveUp() {
		if (focus > 1) {
			// Move focus up
			focus--;
		} else {
			if (top > 0) {
				// Move list up
				top--;
			} else {
				// Move focus to bottom
				// Set top to count - visibleRows
				if (count > 0) {
					// Wraps to the last item: count 10 with 4 rows gives top 6 and focus 4, i.e.
					// index 9.
					top = Math.max(0, count - this.visibleRows);
					focus = count - top;
				}
			}
		}
	}

	/**
	 * Fills the background, draws rows from top while they start above end, counting visibleRows,
	 * then the header and footer bands, and finally the soft-key labels or the options menu.
	 */
	protected void paint(Graphics g) {
		int width=super.getWidth();
		int height=super.getHeight();
		{
			int topLeft = Graphics.TOP|Graphics.LEFT;
			int topRight = Graphics.TOP|Graphics.RIGHT;
			int topCenter = Graphics.TOP|Graphics.HCENTER;
			
			g.setColor(0);
			g.fillRect(0, 0, width, height);
			g.setColor(521116943);
			g.setFont(defaultFont);
	
			// Item area below the header
			int start = (!hideHeader)?rowHeight + 1:1;
			// With the header shown, the item area stops two font heights minus 4 above the
			// bottom; any row starting above this is drawn in full.
			int end = (!hideHeader)?(height - (defaultFont.getHeight() << 1)) + 4:height-4;
	
			if (count > 0) {
				visibleRows=0;
				int itemIndex=top;
				// Each row is as tall as the larger of its font and its image, plus 4 pixels.
				while (itemIndex < count && start < end) {
					visibleRows++;
					
					Font itemFont = fonts[itemIndex];
					Image itemImage = images[itemIndex];
					int fontHeight = itemFont.getHeight();
					int itemHeight = (itemImage != null && itemImage.getHeight() > fontHeight) ? itemImage
							.getHeight() : fontHeight;
	
					itemHeight += 4;
					g.setFont(itemFont);
					String itemName = items[itemIndex];
	
					// The focused row gets a band drawn line by line, from its bottom up, with a
					// colour step that darkens it.
					if (itemIndex == (top + focus - 1)) {
						int c = 268435682; // highlight colour, darkened line by line
						// Division binds before the shift: a row height of 20 gives 4 << 16 =
						// 262144, taken off the colour on every line.
						int d = 80 / itemHeight << 16; // gradient
						for (int i = start + itemHeight; i > start; i--) {
							c -= d;
							g.setColor(c);
							g.drawLine(0, i, width, i);
						}
						g.setColor(521116943);
	
						// Text plus image plus a 15-pixel margin, measured with defaultFont, is
						// wider than the screen: the first such paint starts ScrollThread, and
						// later ones cut one more leading character.
						if(((itemImage==null?0:itemImage.getWidth())+defaultFont.stringWidth(itemName)+15)>width){
							if(!scrolling){
								scrollChars=0;
								scrolling=true;
								new ScrollThread(this).start();
							}else{
								// Trimming goes on while the remaining text is wider than the
								// screen less 20 pixels; after that it restarts from the full
								// text.
								if(scrollChars<itemName.length()&&((itemImage==null?0:itemImage.getWidth())+defaultFont.stringWidth(
										itemName.substring(scrollChars))+20)>width){
									itemName=itemName.substring(++scrollChars);
								}else{
									scrollChars=0;
								}
							}
						}else{
							// The focused text fits, which ends the ScrollThread loop.
							scrolling=false;
						}
					}
	
					if (type == IMPLICIT) {
						if (itemImage != null) {
							g.drawImage(itemImage, 2, start + 2, topLeft);
						}
						g.drawString(itemName, (itemImage == null ? 0 : itemImage.getWidth()) + 3, 
								start + (itemHeight - fontHeight) / 2, topLeft);
	
					} else if (type == EXCLUSIVE) {
						// A radio circle sized to the font, with a filled dot for the chosen row.
						g.drawArc(2, start + (itemHeight - fontHeight) / 2,
								fontHeight - 2, fontHeight - 2, 0, 360);
						if (selectedIndex == itemIndex) {
							g.fillArc(7, start + (itemHeight - fontHeight) / 2+5,
									fontHeight - 10, fontHeight - 10, 0, 360);
						}
						if (itemImage != null) {
							g.drawImage(itemImage, fontHeight + 2, start + 2, topLeft);
						}
						g.drawString(itemName, 5+fontHeight + (itemImage == null ? 0 : itemImage.getWidth()), start
								+ (itemHeight - fontHeight) / 2,topLeft);
						
					} else /* MULTIPLE */{
						// A check box the size of the font, with a tick drawn as two lines when
						// checked.
						g.drawRect(2, start + (itemHeight - fontHeight) / 2, fontHeight,
								fontHeight);
						if (selected[itemIndex]) {
							g.setColor(520097791);
							g.drawLine(3, start + (itemHeight - fontHeight) / 2 + fontHeight/2, fontHeight/2+1,
									start + (itemHeight - fontHeight) / 2 + fontHeight - 1);
							g.drawLine(fontHeight + 2, start + (itemHeight - fontHeight) / 2+2, fontHeight/2+1,
									start + (itemHeight - fontHeight) / 2 + fontHeight - 1);
							g.setColor(521116943);
						}
	
						if (itemImage != null) {
							g.drawImage(itemImage, itemHeight + 2, start + 2,topLeft);
						}
						g.drawString(itemName, itemHeight + 5 + (itemImage == null ? 0
								: itemImage.getWidth()), start + (itemHeight - fontHeight) / 2,topLeft);
	
					}
					start += itemHeight;
					itemIndex++;
				}
			}
			// The footer band covers the last rowHeight pixels.
			int footerTop = height - rowHeight;
			if (!hideHeader) {
				int c = 0;
				// The step is copied into bits 16 and up as well as the low bits, so two colour
				// bytes rise together; rowHeight 20 gives 9 per line and 189 after 21 lines.
				int d = (170 / rowHeight + 1); // gradient
				d |= d << 16;
				// The header is drawn from its bottom edge up, so it brightens towards the top;
				// the footer loop brightens downwards.
				for (int i = rowHeight; i >= 0; i--) {
					c += d;
					g.setColor(c);
					g.drawLine(0, i, width, i);
				}
				c = 0;
	
				for (int i = footerTop; i <= height; i++) {
					c += d;
					g.setColor(c);
					g.drawLine(0, i, width, i);
				}
	
				// Moves the footer text 2 pixels down inside its band.
				footerTop += 2;
	
				g.setColor(521142269);
				g.drawString(title, width>>1, 2, topCenter);
	
				String time;
				// Shows the 1-based focused position, e.g. top 3 and focus 2 of 10 give "5/10".
				if(showingIndex){
					time=(top + focus)+ "/" + count;
				}else{
					// Formats the clock as two-digit hours and minutes, e.g. 9:05 becomes "09:05".
					now.setTime(System.currentTimeMillis());
					calendar.setTime(now);
					StringBuffer str = new StringBuffer();
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
	
					if (hour < 10) {
						str.append('0');
					}
					str.append(hour).append(':');
					int minute = calendar.get(Calendar.MINUTE);
					if (minute < 10) {
						str.append('0');
					}
					str.append(minute);
					time = str.toString();
				}
				g.drawString(time, width>>1,footerTop,topCenter);
			}
	
			// Footer
	
			int n = commands.size();
			if (n > 0) {
				if (!optionsOpen) {
					// Draw command labels
					if(!hideHeader){
						// The left label is commands[1]'s, or "Options" when the menu holds more
						// than one command.
						if (n > 1) {
							g.drawString(n > 2 ? "Options" : ((Command) commands
									.elementAt(1)).getLabel(), 2, footerTop, topLeft);
						}
						g.drawString(((Command) commands.elementAt(0)).getLabel(),
								width - 2, footerTop, topRight);
					}
				} else {
					// Draw options
					{
						if (n > 1) {
							g.drawString("Choose", 2, footerTop,
									topLeft);
							g.drawString("Cancel", width - 2, footerTop,
									topRight);
						}
					}
					// The menu is as wide as its widest label, measured with defaultFont, plus 4
					// pixels.
					int maxLabelWidth = 0;
					for (int i = 1; i < commands.size(); i++) {
						if (defaultFont.stringWidth(((Command) commands
								.elementAt(i)).getLabel()) > maxLabelWidth) {
							maxLabelWidth = defaultFont.stringWidth(((Command) commands
									.elementAt(i)).getLabel());
						}
					}
					maxLabelWidth += 4;
					int optionCount = commands.size() - 1;
					int optionHeight = rowHeight - 2;
					// The menu sits just above the footer, with commands[i] drawn at menuBottom -
					// optionHeight * i; e.g. rowHeight 20 and 3 options give entries 18 pixels
					// high in a 57-pixel box.
					int menuHeight = optionHeight * optionCount + 3;
					int menuTop = height - rowHeight - menuHeight - 1;
	
					g.setColor(521116943);
					g.drawRect(0, menuTop, maxLabelWidth, menuHeight);
	
					g.setColor(521075450);
					g.fillRect(1, menuTop + 1, maxLabelWidth - 1, menuHeight - 1);
	
					g.setColor(0);
					int menuBottom = menuTop + menuHeight;
					for (int i = 1; i <= optionCount; i++) {
						g
								.drawString((((Command) commands
										.elementAt(i)).getLabel()), 2, menuBottom - optionHeight
										* i, topLeft);
					}
	
					g.setColor(0);
					// Inverts the chosen entry: a dark bar over it, then its label redrawn in the
					// menu's fill colour.
					g.fillRect(1, menuBottom - 1 - optionHeight * (optionIndex + 1), maxLabelWidth - 1, rowHeight-1);
	
					g.setColor(521075450);
					g.drawString((((Command) commands.elementAt(optionIndex + 1))
							.getLabel()), 2, menuBottom - optionHeight * (optionIndex + 1), topLeft);
	
				}
			}
		}
	}

	/**
	 * A null title is ignored, so paint never receives a null string.
	 */
	public void setTitle(String t) {
		if (t != null) {
			title = t;
		}
	}
}
