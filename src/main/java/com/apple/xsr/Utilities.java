/*
 * Static helpers that load images from class-path resources, encode a string's UTF-8 bytes through
 * SimpleCryptCoder and then Base64, and place a window near a component or centered on the screen.
 * The private constructor keeps the class from being instantiated.
 */
package com.apple.xsr;

import com.apple.net.acp.SimpleCryptCoder;
import com.apple.util.Base64Utilities;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Locale;

import javax.swing.SwingUtilities;

public class Utilities {
	private static final ClassLoader defaultLoader = Utilities.class.getClassLoader();

	private Utilities() {
	}

	public static Image getImage(String fileName) {
		return getImage(fileName, false, null);
	}

	public synchronized static Image getImage(String fileName, boolean waitForLoad, java.awt.Component imageLoader) {
		Image i = null;
		try {
			URL u = null;
			// The lookup uses the supplied component's class loader, or else this class's loader;
			// if that loader is null, the system resource lookup is used instead.
			ClassLoader l = imageLoader != null ? imageLoader.getClass().getClassLoader() : defaultLoader;
			if (l != null) {
				u = l.getResource(fileName);
			} else {
				u = ClassLoader.getSystemResource(fileName);
			}
			if (u != null) {
				i = Toolkit.getDefaultToolkit().createImage(u);
				if (waitForLoad) {
					MediaTracker tracker = null;
					if (imageLoader == null) {
						// With no component supplied, an empty anonymous Component serves as the
						// tracker's target.
						tracker = new MediaTracker(new java.awt.Component() { });
					} else {
						tracker = new MediaTracker(imageLoader);
					}
					tracker.addImage(i, 0);
					tracker.waitForID(0);
				}
			} else {
				System.err.println("Utilities.getImage: Unable to locate image: " + fileName);
			}
		} catch (InterruptedException ie) {
			// the image is returned even if waiting for it was interrupted
		}
		return i;
	}

	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	public static String crypt(String source) throws UnsupportedEncodingException {
		if (null == source)
			throw new NullPointerException("source cannot be null");
		/* Encrypt the UTF-8 bytes and return them Base64 encoded */
		return Base64Utilities.encode(SimpleCryptCoder.crypt(source.getBytes("UTF-8")));
	}

	public static void setWindowLocationRelativeToComponent(final Window window, final Component c) {
		final int gap = 32;
		Container parent = null;
		if (c != null) {
			parent = (Container)SwingUtilities.getRoot(c);
		}
		// The window is centered on screen when c is hidden, when c is null (parent then stays
		// null), or when the root is missing or hidden; e.g. a 400x300 window on a 1920x1080
		// screen lands at (760, 390).
		if ((c != null && (c.isShowing() == false)) || parent == null || (parent.isShowing() == false)) {
			Dimension sze = window.getSize();
			Dimension pSize = window.getToolkit().getScreenSize();
			window.setLocation((pSize.width-sze.width)/2, (pSize.height-sze.height)/2);
		} else {
			Dimension d = c.getSize();
			Point p = null;
			// Outside an applet, locations are summed up the parent chain through the root, so the
			// root's own on-screen position is included.
			if (parent instanceof Applet == false) {
				p = new Point(0, 0);
				Component temp = c;
				while(temp != null) {
					Point loc = temp.getLocation();
					p.x += loc.x;
					p.y += loc.y;
					if (temp == parent) {
						break;
					}
					temp = temp.getParent();
				}
			} else {
				p = c.getLocationOnScreen();
			}
			Rectangle prevBounds = window.getBounds();
			// The shift binds looser than the minus, so x centers the window over c: c at x 100
			// and 600 wide with a 400-wide window gives 100 + 100 = 200, while y sits one gap
			// below c's top.
			final int x = p.x+(d.width-prevBounds.width>>1), y = p.y+gap;
			final Rectangle newBounds = new Rectangle(x, y, prevBounds.width, prevBounds.height);

			boolean visible = false;
			GraphicsDevice devices[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			for(int i = 0; i < devices.length; i++) {
				GraphicsConfiguration config[] = devices[i].getConfigurations();
				for(int k = 0; k < config.length; k++) {
					Rectangle bounds = new Rectangle(config[k].getBounds());
					// Each screen is shrunk by the gap on every side, so a window that only grazes
					// an edge counts as off-screen.
					bounds.grow(-gap, -gap);
					if (bounds.intersects(newBounds)) {
						visible = true;
						break;
					}
				}
			}

			// The break leaves only the inner loop, but visible stays true; the recursive call
			// passes a null component, which always takes the centering branch and so ends there.
			if (visible) {
				window.setLocation(x, y);
			} else {
				// fall back to centering the window on the screen
				setWindowLocationRelativeToComponent(window, null);
			}
		}
	}
}
