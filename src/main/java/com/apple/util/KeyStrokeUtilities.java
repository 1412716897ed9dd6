/*
 * Lets key stroke strings use the word "menu" for the platform's menu shortcut modifier, which the
 * static block reads from the default toolkit once, when the class loads.
 */
package com.apple.util;

import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.KeyStroke;

public class KeyStrokeUtilities {

  public static final String MENU_KEY = "menu";

  public static String MENU_SHORTCUT_MASK;
  
  static {
    // Only these four single-modifier masks are mapped; any other mask throws when the class
    // loads.
    switch (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
    case InputEvent.SHIFT_MASK:
      MENU_SHORTCUT_MASK = "shift";
      break;
    case InputEvent.CTRL_MASK:
      MENU_SHORTCUT_MASK = "control";
      break;
    case InputEvent.META_MASK:
      MENU_SHORTCUT_MASK = "meta";
      break;
    case InputEvent.ALT_MASK:
      MENU_SHORTCUT_MASK = "alt";
      break;
    default:
      throw new UnsupportedOperationException("unknown shortcut key mask");
    }
  }

  public static KeyStroke getKeyStroke(String s) {
    // With a META_MASK toolkit, "menu S" reaches KeyStroke as "meta S".
    if (s.indexOf(MENU_KEY) >= 0) {
      s = StringUtilities.replaceAll(s, MENU_KEY, MENU_SHORTCUT_MASK);
    }
    return KeyStroke.getKeyStroke(s);
  }
}
