package com.apple.gui;

/**
 * Keys of action properties.
 */
public interface ActionProperties
{
  /**
   * Button's visible title when in menus.
   */
  String MENU_ITEM_NAME = "MenuItemName";

  /**
   * Button's visible title when in toolbars.
   */
  String TOOL_BAR_BUTTON_NAME = "ToolBarButtonName";
}
