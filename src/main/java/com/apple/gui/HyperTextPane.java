package com.apple.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * An extension of JTextPane add support for Hyperlinks.
 */
public class HyperTextPane extends JTextPane implements MouseListener, MouseMotionListener {

	// link color states
	static final int LINK_STYLE_NORMAL = 0;
	static final int LINK_STYLE_ENTERED = 1;
	static final int LINK_STYLE_ACTIVATED = 2;
	static final int LINK_STYLE_VISITED = 3;

	// mouse cursors
	final Cursor NORMAL_CURSOR = Cursor.getDefaultCursor();
	/**
	 * Holds the hand cursor shown while the pointer is over a link.
	 */
	final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(12);

	// default colors
	final static Color DEFAULT_LINK_COLOR = Color.blue;
	final static Color DEFAULT_ACTIVE_LINK_COLOR = Color.red;
	/**
	 * Visited links keep the normal link color until setVisitedLinkColor is called.
	 */
	final static Color DEFAULT_VISITED_LINK_COLOR = DEFAULT_LINK_COLOR;

	protected DefaultStyledDocument document;
	protected List links;
	protected EventListenerList listenerList;	
	protected Link activeLink;
	protected Link previousLink;

	// link styles
	protected final SimpleAttributeSet normalLinkAttribs;
	protected final SimpleAttributeSet activeLinkAttribs;
	protected final SimpleAttributeSet visitedLinkAttribs;

/**
 * Creates a new <code>HyperTextPane</code> object with the supplied text.
 * 
 * @param text		The text to set in the pane.
 */
public HyperTextPane(String text) {
	document = new DefaultStyledDocument();
	setDocument(document);
	links = new ArrayList();
	listenerList = new EventListenerList();
	activeLink = null;
	previousLink = null;
	// A null background makes the pane take its parent's background.
	setBackground(null);
	setEditable(false);
	
	// create calibrated attribute sets
	normalLinkAttribs = new SimpleAttributeSet();
	StyleConstants.setUnderline(normalLinkAttribs, true);
	StyleConstants.setForeground(normalLinkAttribs, DEFAULT_LINK_COLOR);

	activeLinkAttribs = new SimpleAttributeSet();
	StyleConstants.setUnderline(activeLinkAttribs, true);
	StyleConstants.setForeground(activeLinkAttribs, DEFAULT_ACTIVE_LINK_COLOR);

	visitedLinkAttribs = new SimpleAttributeSet();
	StyleConstants.setUnderline(visitedLinkAttribs, true);
	StyleConstants.setForeground(visitedLinkAttribs, DEFAULT_VISITED_LINK_COLOR);

	// listen to mouse events to implement hyperlinks
	addMouseListener(this);
	addMouseMotionListener(this);
	// This must run after the attribute sets are built, because parsing adds links and styles them
	// with those sets.
	setText(text);
}

/**
 * Replaces the text in the pane with new text.  Scans the text for hyperlinks.
 * 
 * @param text		the new text for the pane.
 */
public void setText(String text) {
	synchronized (this) {
		// Old links are dropped before the text changes, so no link keeps offsets into the
		// replaced text.
		links.clear();
		if (activeLink != null) {
			setCursor(NORMAL_CURSOR);
		}
		activeLink = null;
		previousLink = null;
	}
	super.setText(text);
	parseText(text);
}

/**
 * Adds the first occurrence of a hyperlink to the displayed text.
 */
public void addLink(String linkWord, String url) throws ParseException {
	addLink(linkWord, 0, url);
}

/**
 * Add a link to the document, subsequent to <code>fromIndex</code>.
 */
public void addLink(String linkWord, int fromIndex, String url) throws ParseException {
	// The search runs on the plain text, so the index found is the document offset the link uses.
	int start = getText().indexOf(linkWord, fromIndex);
	if (start != -1) {
		addLink(start, linkWord.length(), url);
	} else {
		throw new ParseException("Text not found \"" + linkWord + "\"", -1);
	}
}

/**
 * Adds a hyperlink to the specified range of the document.
 */
public synchronized void addLink(int start, int length, String url) {
	if (getText() == null) {
		throw new IllegalArgumentException("No text inserted");
	}
	if (start < 0) {
		throw new IllegalArgumentException("Illegal start (" + start + ")");
	}
	if (length < 1) {
		throw new IllegalArgumentException("Illegal length (" + length + ")");
	}
	// The range must end within the text. With text "abc", start 1 and length 2 pass, but start 1
	// and length 3 are rejected.
	if (start + length > getText().length()) {
		throw new IllegalArgumentException("Illegal start (" + start + ") or length (" + length + ")");
	}
	Link link = new Link(start, length, url);
	links.add(link);
	setLinkStyle(link, LINK_STYLE_NORMAL);
}

/**
 * Remove all links.
 */
public synchronized void removeAllLinks() {
	Style defaultStyle = document.getStyle("default");
	for (Iterator i = links.iterator(); i.hasNext();) {
		Link link = (Link)i.next();
		if (defaultStyle != null) {
			// Passing true replaces all attributes in the range with the default style. With no
			// default style the colors stay, though the links are still dropped.
			document.setCharacterAttributes(link.start, link.length, defaultStyle, true);
		}
	}
	links.clear();
}

/**
 * Set the color of hyperlinks.
 */
public synchronized void setLinkColor(Color color) {
	if (color == null) {
	throw new NullPointerException("color cannot be null");
	}
	StyleConstants.setForeground(normalLinkAttribs, color);
	if (links.size() != 0) {
		for (Iterator i = links.iterator(); i.hasNext();) {
			Link aLink = (Link)i.next();
			// The hovered link is skipped so its current color is not overwritten. It gets the new
			// color once the pointer leaves it.
			if (aLink != activeLink) {
				setLinkStyle(aLink, LINK_STYLE_NORMAL);
			}
		}
	}
}

/**
 * Set the color of a selected hyperlink.
 */
public synchronized void setActiveLinkColor(Color color) {
	if (color == null) {
		throw new NullPointerException("color cannot be null");
	}
	StyleConstants.setForeground(activeLinkAttribs, color);
	if (activeLink != null) {
		setLinkStyle(activeLink, LINK_STYLE_ACTIVATED);
	}
}

/**
 * Set the color of a visited hyperlink.
 */
public synchronized void setVisitedLinkColor(Color color) {
	if (color == null) {
		throw new NullPointerException("color cannot be null");
	}
	StyleConstants.setForeground(visitedLinkAttribs, color);
	if (links.size() != 0) {
		for (Iterator i = links.iterator(); i.hasNext();) {
			Link aLink = (Link)i.next();
			if (aLink != activeLink) {
				setLinkStyle(aLink, LINK_STYLE_NORMAL);
			}
		}
	}
}

/**
 * Adds a hyperlink listener that gets notified when hyperlink actions occur.
 *
 * @param listener the listener to add
 * @see #removeHyperlinkListener
 * @see javax.swing.event.HyperlinkEvent
 * @see javax.swing.event.HyperlinkListener
 */
public void addHyperlinkListener(HyperlinkListener listener) {
	// EventListenerList keys each listener by this class, so add and remove must pass the same
	// class object.
	listenerList.add(HyperlinkListener.class, listener);
}

/**
 * Removes a hyperlink listener.
 *
 * @param listener the listener to remove
 * @see #addHyperlinkListener
 * @see javax.swing.event.HyperlinkEvent
 * @see javax.swing.event.HyperlinkListener
 */
public void removeHyperlinkListener(HyperlinkListener listener) {
	listenerList.remove(HyperlinkListener.class, listener);
}

/**
 * Notifies all listeners that have registered interest for
 * notification on the <code>HyperlinkEvents</code>.
 * <p>
 * A HyperlinkEvent is constructed using the passed in arguments 
 * and then is forwarded to all interested listeners.
 *
 * @param type the type of event.
 * @param link the link being notified.
 * @see EventListenerList
 */
protected void fireHyperlinkEvent(HyperlinkEvent.EventType type, Link link) {
	// A string that is not a valid URL leaves url null. Listeners still get the raw string as the
	// event description.
	URL url = null;
	try {
		url = new URL(link.url);
	} catch (MalformedURLException e) {
	}
	fireHyperlinkEvent(new HyperlinkEvent(this, type, url, link.url));
}

/**
 * Notifies all listeners that have registered interest for
 * notification on the <code>HyperlinkEvent</code>.
 *
 * @param e  the HyperlinkEvent.
 * @exception NullPointerException  if <code>e</code> is null.
 */
protected void fireHyperlinkEvent(HyperlinkEvent e) {
	
	if (e == null) {
		throw new NullPointerException("event cannot be null");
	}

	// Guaranteed to return a non-null array
	Object[] listeners = listenerList.getListenerList();

	// Process the listeners last to first, notifying
	// those that are interested in this event
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		final HyperlinkListener listener = (HyperlinkListener)listeners[i + 1];
		final HyperlinkEvent event = e;

		// dispatch on the event queue to ensure threading works correctly
		Runnable runner = new Runnable() {
			public void run() {
				listener.hyperlinkUpdate(event);
			}
		};

		// Each call only queues the listener. It runs after the current event handling returns, in
		// reverse order of registration.
		EventQueue.invokeLater(runner);
	}
}

/**
 * Color the link.
 */
protected void setLinkStyle(Link link, int state) {
	SimpleAttributeSet attribs;
	switch (state) {
		case LINK_STYLE_NORMAL:
			// The normal state shows visited links in the visited color. Passing false merges, so
			// only underline and foreground change and other character attributes stay.
			attribs = (link.visited) ? visitedLinkAttribs : normalLinkAttribs;
			document.setCharacterAttributes(link.start, link.length, attribs, false);
			break;
		case LINK_STYLE_ENTERED:
			// no change when entering link
			break;
		case LINK_STYLE_ACTIVATED:
			document.setCharacterAttributes(link.start, link.length, activeLinkAttribs, false);
			break;
		case LINK_STYLE_VISITED:
			document.setCharacterAttributes(link.start, link.length, visitedLinkAttribs, false);
			break;
		default:
			// NOTREACHED
	}
}

/**
 * Parse the text which has been added via <code>setText()</code>.
 * This routine can be overriden to provide arbitary link recognition.
 * Use <code>addLink()</code> to add links found within the text. 
 */
protected void parseText(String text) {
	parseHyperlinks(text);
}

/**
 * Parse the text for hyperlinks. 
 */
private synchronized void parseHyperlinks(String text) {

	if (text == null) {
		return;
	}
	int length = text.length();
	int pos = 0;
	while (pos < length) {
		int start = text.indexOf("http://", pos);
		int upperStart = text.indexOf("HTTP://", pos);
		if (start == -1 || (upperStart != -1 && upperStart < start)) {
			start = upperStart;
		}
		if (start == -1) {
			// no more links
			break;
		}
		pos = start + 7;
		// Only letters, digits, '.', '/', '@' and '-' extend a link. A ':', '?' or space ends it.
		while ((pos < length) &&
				(Character.isLetterOrDigit(text.charAt(pos)) ||
				(text.charAt(pos) == '.') ||
				(text.charAt(pos) == '/') ||
				(text.charAt(pos) == '@') ||
				(text.charAt(pos) == '-'))) {
			pos++;
		}
		if (pos == start) {
			// false start
			continue;
		}
		// back up over puncuation 
		int end = pos - 1;
		if ((text.charAt(end) == '.') ||
				(text.charAt(end) == '@') ||
				(text.charAt(end) == '-')) {
			end--;
		}
		addLink(start, end - start + 1, text.substring(start, end + 1));
	}
}

public synchronized void mouseDragged(MouseEvent e){
	Link selectedLink = null;
	if (links.size() != 0) {
		Point point = e.getPoint();
		for (Iterator i = links.iterator(); i.hasNext(); ) {
			Link link = (Link)i.next();
			if (link.contains(point)) {
				selectedLink = link;
				break;
			}
		}
	}
	// Dragging off the link deactivates it without restyling or an EXITED event. mouseReleased
	// then restores previousLink, so releasing outside never activates it.
	if ((activeLink != null) && (selectedLink == null || selectedLink != activeLink)) {
		// moved out of link region
		previousLink = activeLink;
		activeLink = null;
		setCursor(NORMAL_CURSOR);
	}
}


public synchronized void mouseMoved(MouseEvent e){
	Link selectedLink = null;
	if (links.size() != 0) {
		Point point = e.getPoint();
		for (Iterator i = links.iterator(); i.hasNext();) {
			Link link = (Link)i.next();
			if (link.contains(point)) {
				selectedLink = link;
				break;
			}
		}
	}
	if ((selectedLink == null) && (activeLink != null)) {
		// moved out of link region
		setLinkStyle(activeLink, LINK_STYLE_NORMAL);
		setCursor(NORMAL_CURSOR);

		// create and fire a synthetic HyperlinkEvent object
		fireHyperlinkEvent(HyperlinkEvent.EventType.EXITED, activeLink);
		activeLink = null;
	} else if (selectedLink != activeLink) {
		if (activeLink != null) {
			// move out of existing link
			setLinkStyle(activeLink, LINK_STYLE_NORMAL);
			fireHyperlinkEvent(HyperlinkEvent.EventType.EXITED, activeLink);
		}

		// entered new link
		activeLink = selectedLink;
		setLinkStyle(activeLink, LINK_STYLE_ENTERED);
		setCursor(HAND_CURSOR);

		// create and fire a synthetic HyperlinkEvent object
		fireHyperlinkEvent(HyperlinkEvent.EventType.ENTERED, activeLink);
	}
}


public synchronized void mousePressed(MouseEvent e){
	if (activeLink != null) {
		setLinkStyle(activeLink, LINK_STYLE_ACTIVATED);
	}
}

public synchronized void mouseReleased(MouseEvent e){
	if (activeLink != null) {
		// create and fire a synthetic HyperlinkEvent object
		fireHyperlinkEvent(HyperlinkEvent.EventType.ACTIVATED, activeLink);
		activeLink.visited = true;
		setLinkStyle(activeLink, LINK_STYLE_NORMAL);
	} else if (previousLink != null) {
		setLinkStyle(previousLink, LINK_STYLE_NORMAL);
		previousLink = null;
	}
}

public void mouseClicked(MouseEvent e){
}

public void mouseEntered(MouseEvent e){}

public void mouseExited(MouseEvent e){
}

/**
 * An internal class that represents a hyperlink.
 */
protected class Link {

	// the location of the link in the document.
	int start;
	int length;
	
	// the destination of the link. 
	String url;
	boolean visited = false;

	// the bounding rectangle for the link.
	Rectangle[] regions;

	/**
	 * Creates a new instance of <code>Link</code>.
	 */
	public Link(int start, int length, String url) {
		this.start = start;
		this.length = length;
		this.url = url;
	}

	/**
	 * Returns true if the point is contained in the hyperlink.
	 */
	public boolean contains(Point point) {
		// Regions are computed on the first hit test and cached. An empty result is recomputed on
		// every call.
		if ((regions == null) || (regions.length == 0)) {
			// calculate regions the first time around
			// NOTE: we ignore the fact that any text insertions or styling
			//       may invalidate the regions at some later stage.
			regions = calcRegions();
		}
		for (int i = 0; i < regions.length; i++) {
			if (regions[i].contains(point)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares this <code>Link</code> object to the specified object.
	 * The result is <code>true</code> if and only if the argument is
	 * not <code>null</code> and is a <code>Link</code> object 
	 * that represents the same location and length .
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Link)) {
			return false;
		}
		Link link = (Link)obj;
		// Links are equal by start and length alone; the url is ignored. hashCode uses the same
		// two fields, so start 5 and length 3 give (13*37+5)*37+3 = 17985.
		return (link.start == start) && (link.length == length);
	}

	public int hashCode() {
		int hashcode = 13;
		hashcode = 37 * hashcode + start;
		hashcode = 37 * hashcode + length;
		return hashcode;
	}
	
	private Rectangle[] calcRegions() {
		ArrayList rects = new ArrayList();
		Rectangle rect = null;
		double y = 0;

		// The position just past the last character is included, so the rectangle reaches that
		// character's right edge. Positions that share a y are merged, so a wrapped link yields
		// one rectangle per line.
		for (int i = start; i <= start + length; i++) {
			try {
				Rectangle r1 = modelToView(i);
				if (rect != null && r1.getY() == y) {
					rect.add(r1);
				} else {
					if (rect != null) {
						rects.add(rect);
					}
					rect = new Rectangle(r1);
					y = rect.getY();
				}
			} catch (BadLocationException ble) {}
		}
		if (rect != null) {
			rects.add(rect);
		}
		return (Rectangle[])rects.toArray(new Rectangle[0]);
	}
}

}
