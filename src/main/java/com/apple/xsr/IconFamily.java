/*
 * Holds one icon in four sizes, named 16, 32, 64 and 128, either loaded as a set from resources or
 * assigned one at a time through the setters; the no-argument constructor leaves every size null
 * until set.
 */
package com.apple.xsr;

import javax.swing.ImageIcon;

public class IconFamily
{
  private String mBaseIconName;
  private ImageIcon m16;
  private ImageIcon m32;
  private ImageIcon m64;
  private ImageIcon m128;

  /*
   * for icons that are not loaded from a family of icons; they are set
   * through the setters instead
   **/
  IconFamily ()
  {
  }

  IconFamily (String baseIconName)
  {
    // Each image name is the base name plus the size, so base "disk" loads "disk16", "disk32",
    // "disk64" and "disk128".
    m16 = new ImageIcon (Resources.getImage (baseIconName + "16"));
    m32 = new ImageIcon (Resources.getImage (baseIconName + "32"));
    m64 = new ImageIcon (Resources.getImage (baseIconName + "64"));
    m128 = new ImageIcon (Resources.getImage (baseIconName + "128"));
  }

  public ImageIcon getIcon16 () { return m16; }
  public ImageIcon getIcon32 () { return m32; }
  public ImageIcon getIcon64 () { return m64; }
  public ImageIcon getIcon128 () { return m128; }

  public void setIcon16 (ImageIcon icon) { m16 = icon; }
  public void setIcon32 (ImageIcon icon) { m32 = icon; }
  public void setIcon64 (ImageIcon icon) { m64 = icon; }
  public void setIcon128 (ImageIcon icon) { m128 = icon; }
}
