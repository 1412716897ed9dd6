/*
 * Provides shared status icons, one for each combination of color code, blob-or-shape kind, size
 * and highlight state. The static initializer loads each color image once and fills a
 * four-dimensional table with a pre-built instance per combination. It then reads the "UseShapes"
 * preference and reads it again whenever that key changes. The factory methods index into the
 * table using the current shape setting, so callers get shared instances. Each instance scales its
 * image, and dims or whitens it if needed, on its first paint, and later paints reuse that result.
 */
package com.apple.xsr;

import com.apple.util.ImageUtilities;
import com.apple.util.prefs.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;

/**
    These are the states associated with a numerical status.
    It is a subclass of Icon.
*/
public class StatusIcon implements Icon {

    /**
     * In two's complement these are -2 and -1, so adding 2 to a color code maps NOTINSTALLED to
     * table row 0 and CLEAR to row 1.
     */
    public static final int NOTINSTALLED	= 0xFFFFFFFE;
    public static final int CLEAR		= 0xFFFFFFFF;
    public static final int GREEN		= 0;
    public static final int AMBER		= 1;
    public static final int RED			= 2;
    public static final int GRAY		= 3;
    public static final int NONE		= 0;
    public static final int MODULE	        = 1;
    public static final int DRIVE		= 2;
    public static final int FIBRE		= 3;
    public static final int NETWORK		= 4;

    
    // static variables containing different icons.  These are loaded when the classloader loads this class.
    private static Image GRAY_IMAGE;

    private static Image CLEAR_IMAGE;
    private static Image CLEAR_SHAPE_IMAGE;

    private static Image GREEN_IMAGE;
    private static Image GREEN_SHAPE_IMAGE;

    private static Image AMBER_IMAGE;
    private static Image AMBER_SHAPE_IMAGE;

    private static Image RED_IMAGE;
    private static Image RED_SHAPE_IMAGE;
    private static Image NOTINSTALLED_IMAGE;

    /**
     * Starts true, but the static initializer overwrites it through syncUseShapes, which defaults
     * to false when the key is absent.
     */
    private static boolean useShapes = true;

    private static final StatusIcon[][][][] allIcons;

    // we can be blobs or shapes:
    private static final int KIND_BLOB = 0;
    private static final int KIND_SHAPE = 1;
        
    // we can be different sizes:
    private static final int SCALE_NORMAL = 0;
    private static final int SCALE_SMALL = 1;
        
    // these are the states we can be in:
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DIMMED = 1;
    public static final int STATE_WHITENED = 2;

    private static final Dimension NORMAL_SIZE 
        = new Dimension(16, 16);
    private static final Dimension SMALL_SIZE 
        = new Dimension(12, 12);
    
    static {
        CLEAR_IMAGE = Utilities.getImage(Resources.getString("icon.status.clear"), true, null);
        CLEAR_SHAPE_IMAGE = Utilities.getImage(Resources.getString("icon.status.clearShape"), true, null);

        GREEN_IMAGE =  Utilities.getImage(Resources.getString("icon.status.green"), true, null);
        GREEN_SHAPE_IMAGE =  Utilities.getImage(Resources.getString("icon.status.greenShape"), true, null);

        AMBER_IMAGE = Utilities.getImage(Resources.getString("icon.status.amber"), true, null);
        AMBER_SHAPE_IMAGE = Utilities.getImage(Resources.getString("icon.status.amberShape"), true, null);

        RED_IMAGE = Utilities.getImage(Resources.getString("icon.status.red"), true, null);
        RED_SHAPE_IMAGE = Utilities.getImage(Resources.getString("icon.status.redShape"), true, null);

        GRAY_IMAGE = Utilities.getImage(Resources.getString("icon.status.gray"), true, null);
        NOTINSTALLED_IMAGE = Utilities.getImage(Resources.getString("icon.status.notinstalled"), true, null);
	
        // The first dimension of 6 covers color codes -2 through GRAY (3), indexed as color + 2.
        // For example, RED (2) is stored in row 4.
        allIcons = new StatusIcon[6][KIND_SHAPE + 1][SCALE_SMALL + 1][STATE_WHITENED + 1];
    
        // let's load all icon types now.
        for (int color = -2; color <= GRAY; color++) {
            for (int shapeFlag = KIND_BLOB; shapeFlag <= KIND_SHAPE; shapeFlag++) {
                for (int scale = SCALE_NORMAL; scale <= SCALE_SMALL; scale++) {
                    for (int whiteState = STATE_NORMAL; whiteState <= STATE_WHITENED; whiteState++) {
                        boolean shape = (shapeFlag == KIND_SHAPE);
                        Dimension size = (scale == SCALE_NORMAL) ? NORMAL_SIZE : SMALL_SIZE;
                        
                        // Each combination gets its own instance because paintIcon replaces that
                        // instance's image and state. A shared object would carry one
                        // combination's scaling or dimming into another.
                        allIcons[color + 2][shapeFlag][scale][whiteState] 
                            = new StatusIcon(color, whiteState, shape,
                                             size);
                    }
                }
            }
        }
            
        // listen for changes in the preference for shapes
        syncUseShapes();
        // After the initial sync, only changes to the "UseShapes" key cause a re-read; changes to
        // other keys are ignored.
        Preferences mPrefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
        mPrefs.addPreferenceChangeListener(new Preferences.PreferenceChangeListener() {
            public void preferenceChanged(Preferences.PreferenceChangeEvent evt) {
                if (evt.getKey().equals("UseShapes")) {
                    syncUseShapes();
                }
            }
        });
    }

    
    private int state;
    private boolean scaled;
    private Image statusImage;
    private Image infoImage;
    private Dimension iconsize;
        
    /**
     * The shape choice is fixed at construction, so switching the preference changes which table
     * entry the factories return rather than changing an existing icon.
     */
    private StatusIcon(int newColor, int newState, boolean newUseShapes,
                       Dimension newSize) {
        state = newState;

        setStatusImage(newColor, newUseShapes);
        // The image's own size is used only when no size is passed; the static loop always passes
        // 16x16 or 12x12.
        if (newSize == null && this.statusImage != null) {
            iconsize = new Dimension(statusImage.getWidth(null), statusImage.getHeight(null));
        } else {
            iconsize = newSize;	
        }
        // Marks scaling as pending, so the first paintIcon call resizes the image to iconsize
        // before drawing.
        scaled = true;
    }

    
    /**
     * The color must be in the range -2 to 3, or the table lookup throws
     * ArrayIndexOutOfBoundsException. For example, AMBER with shapes off returns
     * allIcons[3][0][0][0].
     */
    public static StatusIcon getStatusIconInstance(int color) {
        return(allIcons[color + 2][useShapes ? KIND_SHAPE : KIND_BLOB][SCALE_NORMAL][STATE_NORMAL]);
    }

    
     /**
      * newState must be STATE_NORMAL, STATE_DIMMED or STATE_WHITENED (0 to 2). Any other value
      * falls outside the last table dimension.
      */
     static public StatusIcon getStatusIconInstance(int color, int newState) {
         return allIcons[color + 2][useShapes ? KIND_SHAPE : KIND_BLOB][SCALE_NORMAL][newState];
     }
    
    /**
     * Returns the 12x12 variant in the normal state; no small dimmed or whitened instance is
     * exposed here.
     */
    public static StatusIcon getSmallStatusIconInstance(int color) {
        return allIcons[color + 2][useShapes ? KIND_SHAPE : KIND_BLOB][SCALE_SMALL][STATE_NORMAL];
    }

    
    public int getIconWidth() {
        return iconsize.width;
    }
    
    
    public int getIconHeight() {
        return iconsize.height;
    }
    
    
    /**
     * Black is set as the drawing color but is not used by the image draws below.
     */
    public void paintIcon(Component component, Graphics graphics, int x, int y){
        graphics.setColor(Color.black);
        if(scaled) {
            // The MediaTracker blocks until the area-averaged copies are fully produced, so the
            // drawImage calls at the end see complete pixels. A failed or interrupted wait is
            // swallowed and drawing proceeds anyway.
            MediaTracker mt = new MediaTracker(component);
            AreaAveragingScaleFilter filter = new AreaAveragingScaleFilter(iconsize.width, iconsize.height);
            if(statusImage != null) {
                statusImage = component.createImage(new FilteredImageSource(statusImage.getSource(),filter));
                mt.addImage(statusImage,0);
            }
            if(infoImage != null) {
                infoImage = component.createImage(new FilteredImageSource(infoImage.getSource(), filter));
                mt.addImage(infoImage,0);
            }
            try	{
                mt.waitForAll();
            } catch(Exception e) {
            }
            // Once cleared, later paints skip scaling and reuse the replaced images.
            scaled = false;
        }
        // The dim or whiten filter is applied to the already-scaled image exactly once. The state
        // is then reset to STATE_NORMAL, so the filter is not stacked again on later paints.
        if(statusImage != null && (state == STATE_DIMMED || state == STATE_WHITENED)) {
            // lazily compute the dimmed or whitened image
            if(state == STATE_DIMMED)
                statusImage = component.createImage(new FilteredImageSource(statusImage.getSource(), 
                                                                            ImageUtilities.getDimmingFilterInstance()));
            else
                statusImage = component.createImage(new FilteredImageSource(statusImage.getSource(),
                                                                            ImageUtilities.getWhiteningFilterInstance()));

            MediaTracker mt = new MediaTracker(component);
            mt.addImage(statusImage, 0);
            try	{ mt.waitForAll(); } catch(Exception ex) { }
            // The tracker is local, so removing the image only releases this wait's reference to
            // it.
            mt.removeImage(statusImage);
            state = StatusIcon.STATE_NORMAL;
        }
        
        // Both images are drawn at the same origin and size, with infoImage painted over
        // statusImage.
        if(statusImage != null) graphics.drawImage(statusImage, x, y, iconsize.width, iconsize.height, null);
        if(infoImage != null) 	graphics.drawImage(infoImage, x, y, iconsize.width, iconsize.height, null);
    }

    /**
     * Codes outside the switch throw IllegalArgumentException; for example, 4 is rejected even
     * though it fits within the table's first dimension.
     */
    private void setStatusImage(int newColor, boolean newShape) {
        switch (newColor) {
        case CLEAR:
            statusImage = newShape ? CLEAR_SHAPE_IMAGE : CLEAR_IMAGE;
            break;
            
        case GREEN:
            statusImage = newShape ? GREEN_SHAPE_IMAGE : GREEN_IMAGE;
            break;
            
        case AMBER:
            statusImage = newShape ? AMBER_SHAPE_IMAGE : AMBER_IMAGE;
            break;
            
        case RED:
            statusImage = newShape ? RED_SHAPE_IMAGE : RED_IMAGE;
            break;
            
        case GRAY:
            // GRAY has no separate shape artwork, so both kinds resolve to the same image.
            statusImage = newShape ? GRAY_IMAGE : GRAY_IMAGE;
            break;
            
	case NOTINSTALLED:
	    // NOTINSTALLED likewise uses one image for both blob and shape.
	    statusImage = newShape ? NOTINSTALLED_IMAGE : NOTINSTALLED_IMAGE;
            break;

        default:
            throw new IllegalArgumentException("Illegal status " + newColor);
        }
    }

    public static boolean getUseShapes() {
        return(useShapes);
    }

    /**
     * If the preferences object is null, useShapes keeps its previous value.
     */
    public static void syncUseShapes() {
        Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
        if (prefs != null) {
            useShapes = prefs.getBoolean("UseShapes", false);
        }
    }
}
