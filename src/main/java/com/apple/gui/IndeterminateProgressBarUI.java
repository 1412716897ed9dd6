/*
 * Paints an indeterminate progress bar as a striped pattern that scrolls sideways between two
 * fixed end caps. installUI builds the cap images, makes the bar non-opaque and registers a
 * hierarchy listener that runs the Swing Timer inside Animator only while the bar is displayable.
 * Each tick lowers animationIndex, rewrites the shared pixels array from the repeating 32-column
 * pattern table, and calls newPixels on the animated MemoryImageSource wrapping that same array,
 * so the existing image shows the new frame. paint rebuilds the array and image only when no image
 * exists or the interior width has changed. uninstallUI stops the timer and releases the images,
 * and needs progressBar still set while it removes the listener.
 */
package com.apple.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;

class IndeterminateProgressBarUI extends ProgressBarUI {
    private static final int IMAGE_HEIGHT = 20;
    private static final int SCAN_LINE_STRIDE = 32;
    private static final int CAP_WIDTH = 4;
    private static final int NUM_FRAMES = 32;
    /**
     * Interior size used for the preferred size, and its width minus 4 is also the fallback image
     * width in updatePixels when the real interior is too narrow.
     */
    private static final Dimension PREFERRED_HORIZONTAL = new Dimension(146, 20);
    private JProgressBar progressBar;
    /**
     * Interior width that pixels, imageSource and barberPoleImage were last built for; paint draws
     * with this value. It starts at 146, so the first build is triggered by the null image rather
     * than by a width mismatch.
     */
    private int cachedWidth = PREFERRED_HORIZONTAL.width;
    /**
     * Row-major opaque ARGB buffer of imageWidth * 20 entries. The image source keeps a reference
     * to this exact array, which is why each frame is written into it in place.
     */
    private int[] pixels;
    private MemoryImageSource imageSource;
    private Image barberPoleImage;
    private Image rightCapImage;
    private Image leftCapImage;
    private Animator animator;
    private HierarchyListener displayabilityListener;
    /**
     * Horizontal offset into the 32-column pattern, kept within 0..31 by incrementAnimationIndex.
     */
    private int animationIndex;
    /**
     * Timer delay in milliseconds: 15 ms gives about 66 ticks a second, so one full 32-frame cycle
     * takes about 480 ms.
     */
    private int repaintInterval = 15;
    private static final Color SHADE_04;
    private static final Color SHADE_10;
    private static final Color SHADE_20;
    private static final Color SHADE_26;
    private static final short[][] BARBER_POLE_PIXELS;
    private static final int[] LEFT_CAP_PIXELS;
    private static final int[] RIGHT_CAP_PIXELS;

    /**
     * Returns a new instance on each call, so every bar gets its own pixel buffer, images and
     * timer.
     */
    public static ComponentUI createUI(JComponent component) {
        return new IndeterminateProgressBarUI();
    }

    public void installUI(JComponent component) {
        // The cast throws ClassCastException for any other component type. Each cap image is 4
        // pixels wide and 20 tall, read with a scan width of 4 from the static tables.
        this.progressBar = (IndeterminateProgressBar)component;
        this.leftCapImage = this.progressBar.createImage(new MemoryImageSource(4, 20, LEFT_CAP_PIXELS, 0, 4));
        this.rightCapImage = this.progressBar.createImage(new MemoryImageSource(4, 20, RIGHT_CAP_PIXELS, 0, 4));
        this.installDefaults();
        this.installListeners();
        // The timer ticks while the bar is displayable: from install or from the moment it goes
        // into a window, until it leaves the window or uninstallUI runs.
        if (this.progressBar.isDisplayable()) {
            this.startAnimationTimer();
        }
    }

    public void uninstallUI(JComponent component) {
        // uninstallListeners dereferences progressBar, so it must run before the field is cleared;
        // stopAnimationTimer does nothing if no timer was ever started.
        this.uninstallDefaults();
        this.uninstallListeners();
        this.stopAnimationTimer();
        this.progressBar = null;
    }

    protected void installDefaults() {
        // Non-opaque so Swing paints the parent behind the bar, which matters because the caps and
        // shade rows are translucent.
        this.progressBar.setOpaque(false);
    }

    protected void uninstallDefaults() {
        // Flushing frees image resources. Clearing barberPoleImage and pixels makes the next paint
        // after a reinstall rebuild both, even though imageSource and cachedWidth keep their old
        // values.
        if (this.rightCapImage != null) {
            this.rightCapImage.flush();
        }

        if (this.leftCapImage != null) {
            this.leftCapImage.flush();
        }

        if (this.barberPoleImage != null) {
            this.barberPoleImage.flush();
        }

        this.rightCapImage = null;
        this.leftCapImage = null;
        this.barberPoleImage = null;
        this.pixels = null;
    }

    protected void installListeners() {
        this.displayabilityListener = new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent event) {
                // Only the displayability bit is acted on; other hierarchy changes, such as a new
                // parent or a change in showing state, leave the timer as it is.
                if ((event.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                    if (progressBar.isDisplayable()) {
                        startAnimationTimer();
                    } else {
                        stopAnimationTimer();
                    }
                }
            }
        };
        this.progressBar.addHierarchyListener(this.displayabilityListener);
    }

    protected void uninstallListeners() {
        this.progressBar.removeHierarchyListener(this.displayabilityListener);
    }

    protected void startAnimationTimer() {
        // The Animator is created once and reused, so repeated starts keep a single Timer and only
        // update its delay.
        if (this.animator == null) {
            this.animator = new Animator();
        }

        this.animator.start(this.getRepaintInterval());
    }

    protected void stopAnimationTimer() {
        // A non-null animator always has a timer, because start runs right after the animator is
        // created.
        if (this.animator != null) {
            this.animator.stop();
        }

    }

    public void update(Graphics graphics, JComponent component) {
        // Calls paint directly instead of ComponentUI.update, so no background fill happens first.
        this.paint(graphics, component);
    }

    public void paint(Graphics graphics, JComponent component) {
        Dimension interiorSize = this.getInteriorSize();
        // Rebuilds when there is no image yet or the bar was resized; for example, a change from
        // 146 to 200 wide makes updatePixels reallocate the buffer and create a new image.
        if (this.barberPoleImage == null || interiorSize.width != this.cachedWidth) {
            this.updatePixels(this.animationIndex);
        }

        // cachedWidth now equals the interior width. Drawing starts at 0,0, so the insets do not
        // shift what is painted.
        int width = this.cachedWidth;
        int height = interiorSize.height;
        int x = 0;
        int y = 0;
        Color originalColor = graphics.getColor();
        graphics.drawImage(this.leftCapImage, x, y, component);
        // Places the right cap against the right edge; at width 146 it covers x 142 to 145.
        graphics.drawImage(this.rightCapImage, width - 4, y, component);
        byte capWidth = 4;
        int barLeft = x + capWidth;
        int barBottom = y + 20;
        // Space between the two caps: at width 146 the shade rows run 138 pixels from x 4.
        int barWidth = width - 2 * capWidth;
        // Shadow lines along the bottom edge, fading out towards the bottom
        graphics.setColor(SHADE_26);
        graphics.fillRect(barLeft, barBottom - 4, barWidth, 1);
        graphics.setColor(SHADE_20);
        graphics.fillRect(barLeft, barBottom - 3, barWidth, 1);
        graphics.setColor(SHADE_10);
        graphics.fillRect(barLeft, barBottom - 2, barWidth, 1);
        graphics.setColor(SHADE_04);
        graphics.fillRect(barLeft, barBottom - 1, barWidth, 1);
        // The pole image is drawn last, at x 2. When the interior is wider than 36, the image is
        // width - 4 wide; at width 146 it spans x 2 to 143.
        graphics.drawImage(this.barberPoleImage, x + 2, y, component);
        // Restores the caller's colour so later painting with the same Graphics is unaffected.
        graphics.setColor(originalColor);
    }

    public Dimension getPreferredSize(JComponent component) {
        // Insets are added on top of the 146 by 20 interior, so a bar with 2-pixel insets on every
        // side prefers 150 by 24.
        Insets insets = this.progressBar.getInsets();
        Dimension dimension = new Dimension(PREFERRED_HORIZONTAL);
        dimension.width += insets.left + insets.right;
        dimension.height += insets.top + insets.bottom;
        return dimension;
    }

    public Dimension getMinimumSize(JComponent component) {
        Dimension preferredSize = this.getPreferredSize(component);
        // Minimum height is the bare 20-pixel image height without insets, while the width stays
        // at the preferred value.
        preferredSize.height = 20;
        return preferredSize;
    }

    public Dimension getMaximumSize(JComponent component) {
        Dimension preferredSize = this.getPreferredSize(component);
        // 32767 lets layouts stretch the bar horizontally; the height stays at the preferred
        // value.
        preferredSize.width = 32767;
        return preferredSize;
    }

    protected int getAnimationIndex() {
        return this.animationIndex;
    }

    protected void setAnimationIndex(int animationIndex) {
        // Only stores the value; nothing is repainted here, since Animator rewrites the pixels
        // after calling this.
        if (animationIndex != this.animationIndex) {
            this.animationIndex = animationIndex;
        }

    }

    protected void incrementAnimationIndex() {
        int index = this.getAnimationIndex();
        // The index goes down, not up: 5 becomes 4, and 0 becomes -1, which wraps to 31. Output
        // pixel x shows pattern column (x + offset) mod 32, so lowering the offset moves each
        // stripe one pixel to the right per frame.
        --index;
        if (index >= 0 && index < 32) {
            this.setAnimationIndex(index);
        } else if (index < 0) {
            this.setAnimationIndex(31);
        } else {
            // Reached only if the index was 33 or more, which only setAnimationIndex could have
            // stored; it resets to frame 0.
            this.setAnimationIndex(0);
        }

    }

    private Dimension getInteriorSize() {
        Dimension dimension = new Dimension();
        Insets insets = this.progressBar.getInsets();
        // This can be zero or negative before layout; updatePixels then falls back to the
        // preferred width.
        dimension.width = this.progressBar.getWidth() - (insets.right + insets.left);
        dimension.height = this.progressBar.getHeight() - (insets.top + insets.bottom);
        return dimension;
    }

    private int getRepaintInterval() {
        return this.repaintInterval;
    }

    private int[] updatePixels(int offset) {
        Dimension interiorSize = this.getInteriorSize();
        // Example: an interior of 200 gives an image 196 wide, while an interior of 30 gives 26,
        // which is not above 32, so 142 is used.
        int imageWidth = interiorSize.width - 4;
        imageWidth = imageWidth > 32 ? imageWidth : PREFERRED_HORIZONTAL.width - 4;
        boolean reallocated = false;
        // The buffer is kept when the width is unchanged and replaced only when the size changes
        // or none exists.
        if (this.cachedWidth != interiorSize.width || this.pixels == null) {
            this.pixels = new int[imageWidth * 20];
            boolean resized = true;
        }

        // The loop writes one output row for every 32 table entries, and the buffer holds 20 rows,
        // so the table must not supply more than 20 rows of 32.
        int length = BARBER_POLE_PIXELS[0].length;
        byte stride = 32;
        int pixelIndex = 0;

        // Each row of the pattern is 32 pixels wide and repeats horizontally, shifted by the frame offset
        for(int row = 0; row < length / 32; ++row) {
            // The column starts at offset, so output pixel x reads pattern column x + offset,
            // wrapped below.
            for(int column = offset; column < imageWidth + offset; ++column) {
                // Takes the remainder by 32 using integer division: with offset 5, column 40 gives
                // 40 - 32 = 8. Column is never negative because offset stays within 0..31.
                int patternColumn = column - column / stride * stride;
                int rowStart = stride * row;
                int patternIndex = patternColumn + rowStart;
                // Builds a fully opaque ARGB pixel from the first table as red, the second as
                // green and the third as blue, all at the same index.
                this.pixels[pixelIndex++] = 0xff000000 | BARBER_POLE_PIXELS[0][patternIndex] << 16 | BARBER_POLE_PIXELS[1][patternIndex] << 8 | BARBER_POLE_PIXELS[2][patternIndex];
            }
        }

        // A width change is also what triggers reallocating the buffer, so a new image source is
        // always built around the current array. cachedWidth is updated last, so both width checks
        // compare against the old value.
        if (this.cachedWidth != interiorSize.width || this.imageSource == null || this.barberPoleImage == null) {
            this.imageSource = new MemoryImageSource(imageWidth, 20, this.pixels, 0, imageWidth);
            // With animation and full-buffer updates on, each later newPixels call sends the whole
            // rewritten array to the image's consumers.
            this.imageSource.setAnimated(true);
            this.imageSource.setFullBufferUpdates(true);
            this.barberPoleImage = this.progressBar.createImage(this.imageSource);
            this.cachedWidth = interiorSize.width;
        }

        return this.pixels;
    }

    static {
        // Translucent black shades used for the four rows above the bottom edge, from alpha 0.26
        // at the top down to 0.04.
        SHADE_04 = new Color(0.0F, 0.0F, 0.0F, 0.04F);
        SHADE_10 = new Color(0.0F, 0.0F, 0.0F, 0.1F);
        SHADE_20 = new Color(0.0F, 0.0F, 0.0F, 0.2F);
        SHADE_26 = new Color(0.0F, 0.0F, 0.0F, 0.26F);
        // Three parallel channel tables, read as red, green and blue by updatePixels, each laid
        // out row by row with 32 entries per row.
        BARBER_POLE_PIXELS = new short[][]{{36, 35, 35, 36, 37, 40, 44, 51, 61, 74, 87, 100, 110, 117, 121, 124, 125, 126, 126, 125, 124, 121, 117, 110, 100, 87, 74, 61, 51, 44, 40, 37, 90, 89, 88, 88, 89, 90, 93, 98, 106, 117, 130, 146, 159, 170, 178, 183, 186, 187, 188, 188, 187, 186, 183, 178, 170, 159, 146, 130, 117, 106, 98, 93, 138, 136, 135, 135, 134, 135, 136, 138, 142, 148, 156, 167, 178, 189, 197, 203, 207, 209, 210, 211, 211, 210, 209, 207, 203, 197, 189, 178, 167, 156, 148, 142, 149, 145, 143, 142, 141, 141, 142, 143, 145, 149, 155, 163, 174, 185, 196, 204, 210, 214, 216, 217, 218, 218, 217, 216, 214, 210, 204, 196, 185, 174, 163, 155, 143, 136, 132, 129, 128, 127, 127, 128, 129, 132, 136, 143, 153, 166, 179, 192, 202, 209, 213, 216, 217, 218, 218, 217, 216, 213, 209, 202, 192, 179, 166, 153, 134, 123, 115, 109, 106, 105, 104, 104, 105, 106, 109, 115, 123, 134, 148, 165, 179, 190, 198, 204, 207, 208, 209, 209, 208, 207, 204, 198, 190, 179, 165, 148, 127, 109, 95, 85, 79, 75, 73, 73, 73, 73, 75, 79, 85, 95, 109, 127, 146, 164, 178, 188, 194, 198, 200, 200, 200, 200, 198, 194, 188, 178, 164, 146, 134, 107, 84, 65, 52, 43, 37, 35, 35, 35, 35, 37, 43, 52, 65, 84, 107, 134, 157, 176, 189, 198, 204, 206, 206, 206, 206, 204, 198, 189, 176, 157, 158, 132, 103, 77, 56, 41, 31, 25, 23, 22, 22, 23, 25, 31, 41, 56, 77, 103, 132, 158, 179, 194, 204, 210, 212, 213, 213, 212, 210, 204, 194, 179, 189, 167, 141, 112, 86, 64, 49, 39, 33, 31, 39, 30, 31, 33, 39, 49, 64, 86, 112, 141, 167, 189, 204, 214, 220, 222, 223, 223, 222, 220, 214, 204, 216, 201, 179, 153, 123, 47, 75, 60, 50, 44, 42, 41, 41, 42, 44, 50, 60, 75, 97, 123, 153, 179, 201, 216, 226, 232, 234, 235, 235, 234, 232, 226, 242, 232, 216, 194, 167, 136, 109, 87, 71, 61, 55, 53, 52, 52, 53, 55, 61, 71, 87, 109, 136, 167, 194, 216, 232, 242, 248, 250, 251, 251, 250, 248, 251, 245, 235, 220, 199, 173, 143, 117, 96, 81, 71, 65, 63, 62, 62, 63, 65, 71, 81, 96, 117, 143, 173, 199, 220, 235, 245, 251, 253, 254, 254, 253, 254, 251, 246, 236, 222, 201, 177, 148, 124, 103, 89, 79, 74, 71, 71, 71, 71, 74, 79, 89, 103, 124, 148, 177, 201, 222, 236, 246, 251, 254, 254, 254, 254, 254, 251, 246, 236, 222, 202, 178, 150, 126, 106, 92, 82, 77, 74, 74, 74, 74, 77, 82, 92, 106, 126, 150, 178, 202, 222, 236, 246, 251, 254, 254, 235, 235, 235, 233, 228, 219, 206, 188, 167, 141, 120, 102, 89, 80, 75, 73, 73, 73, 73, 75, 80, 89, 102, 120, 141, 167, 188, 206, 219, 228, 233, 235}, {54, 53, 53, 54, 54, 57, 60, 66, 74, 84, 95, 105, 113, 119, 122, 125, 125, 126, 126, 125, 125, 122, 119, 113, 105, 95, 84, 74, 66, 60, 57, 54, 112, 111, 110, 110, 111, 112, 114, 118, 124, 133, 143, 155, 165, 174, 180, 184, 186, 187, 188, 188, 187, 186, 184, 180, 174, 165, 155, 143, 133, 124, 118, 114, 161, 159, 158, 158, 158, 158, 159, 161, 163, 168, 173, 180, 189, 196, 201, 206, 208, 210, 211, 211, 211, 211, 210, 208, 206, 201, 196, 189, 180, 173, 168, 163, 175, 172, 171, 170, 170, 170, 170, 171, 172, 175, 179, 184, 190, 198, 204, 209, 213, 216, 217, 218, 218, 218, 218, 217, 216, 213, 209, 204, 198, 190, 184, 179, 177, 173, 171, 169, 168, 168, 168, 168, 169, 171, 173, 177, 183, 189, 197, 203, 209, 213, 215, 217, 218, 218, 218, 218, 217, 215, 213, 209, 203, 197, 189, 183, 172, 166, 162, 160, 158, 157, 157, 157, 157, 158, 160, 162, 166, 172, 179, 187, 194, 200, 204, 206, 208, 209, 209, 209, 209, 208, 206, 204, 200, 194, 187, 179, 165, 157, 150, 145, 142, 140, 139, 139, 139, 139, 140, 142, 145, 150, 157, 165, 175, 183, 190, 195, 198, 200, 201, 201, 201, 201, 200, 198, 195, 190, 183, 175, 168, 155, 142, 132, 125, 121, 118, 117, 116, 116, 117, 118, 121, 125, 132, 142, 155, 168, 181, 191, 198, 202, 205, 206, 207, 207, 206, 205, 202, 198, 191, 181, 183, 169, 153, 139, 127, 119, 113, 110, 109, 108, 108, 109, 110, 113, 119, 127, 139, 153, 169, 183, 195, 203, 209, 212, 213, 214, 214, 213, 212, 209, 203, 195, 205, 193, 179, 162, 148, 136, 128, 122, 119, 118, 117, 117, 118, 119, 122, 128, 136, 148, 162, 179, 193, 205, 213, 219, 222, 223, 224, 224, 223, 222, 219, 213, 225, 217, 206, 192, 175, 161, 150, 142, 136, 133, 132, 131, 131, 132, 133, 136, 142, 150, 161, 175, 192, 206, 217, 225, 231, 234, 235, 236, 236, 235, 234, 231, 246, 241, 232, 220, 206, 189, 175, 163, 154, 149, 145, 144, 143, 143, 144, 145, 149, 154, 163, 175, 189, 206, 220, 232, 241, 246, 250, 251, 252, 252, 251, 250, 253, 250, 245, 237, 225, 212, 196, 183, 171, 163, 158, 155, 154, 153, 153, 154, 155, 158, 163, 171, 183, 196, 212, 225, 237, 245, 250, 253, 254, 255, 255, 254, 254, 253, 250, 246, 239, 229, 217, 203, 191, 181, 174, 170, 167, 166, 165, 165, 166, 167, 170, 174, 181, 191, 203, 217, 229, 239, 246, 250, 253, 254, 255, 255, 255, 254, 253, 251, 246, 239, 229, 218, 204, 193, 183, 176, 171, 169, 168, 167, 167, 168, 169, 171, 176, 183, 193, 204, 218, 229, 239, 246, 251, 253, 254, 255, 236, 236, 235, 235, 232, 228, 222, 214, 204, 192, 182, 174, 168, 164, 161, 161, 160, 160, 161, 161, 164, 168, 174, 182, 192, 204, 214, 222, 228, 232, 235, 235}, {167, 167, 167, 167, 166, 165, 163, 160, 155, 150, 143, 138, 133, 130, 128, 127, 126, 126, 126, 126, 127, 128, 130, 133, 138, 143, 150, 155, 160, 163, 165, 166, 194, 194, 194, 194, 194, 194, 194, 193, 193, 192, 191, 191, 190, 189, 189, 188, 188, 188, 188, 188, 188, 188, 188, 189, 189, 190, 191, 191, 192, 193, 193, 194, 217, 217, 217, 217, 217, 217, 217, 217, 216, 216, 215, 214, 214, 213, 212, 212, 211, 211, 211, 211, 211, 211, 211, 211, 212, 212, 213, 214, 214, 215, 216, 216, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 221, 221, 220, 220, 219, 219, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 219, 219, 220, 220, 221, 221, 220, 221, 221, 221, 221, 221, 221, 221, 221, 221, 221, 220, 220, 220, 219, 219, 219, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 219, 219, 219, 220, 220, 216, 217, 218, 218, 219, 219, 219, 219, 219, 219, 218, 218, 217, 216, 215, 213, 212, 211, 210, 210, 209, 209, 209, 209, 209, 209, 210, 210, 211, 212, 213, 215, 208, 210, 212, 213, 213, 214, 214, 214, 214, 214, 214, 213, 213, 212, 210, 208, 207, 205, 203, 202, 202, 201, 201, 201, 201, 201, 201, 202, 202, 203, 205, 207, 209, 209, 210, 210, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 210, 210, 209, 209, 208, 208, 207, 207, 207, 207, 207, 207, 207, 207, 207, 207, 208, 208, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 236, 236, 237, 237, 237, 237, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238, 237, 237, 237, 237, 236, 236, 236, 236, 236, 236, 236, 236, 236, 236, 252, 252, 252, 252, 252, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 251, 252, 252, 252, 252, 252, 252, 252, 252, 252, 252, 252, 255, 255, 255, 255, 255, 255, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 254, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 236, 236, 236, 236, 237, 238, 239, 242, 244, 247, 249, 252, 253, 254, 255, 255, 255, 255, 255, 255, 254, 253, 252, 249, 247, 244, 242, 239, 238, 237, 236, 236}};
        // ARGB pixels for the left cap, read by installUI as 20 rows of 4.
        LEFT_CAP_PIXELS = new int[]{33554432, 33554432, 0, 0, 83886080, 167772160, 0, 0, 83886080, 335544320, 0, 0, 117440512, 436207616, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 167772160, 469762048, 0, 0, 117440512, 436207616, 855638016, 1107296256, 117440512, 335544320, 637534208, 855638016, 33554432, 167772160, 285212672, 436207616, 33554432, 33554432, 83886080, 167772160};
        // Each row holds the matching left-cap row with its four values in reverse order, so the
        // two caps mirror each other.
        RIGHT_CAP_PIXELS = new int[]{0, 0, 33554432, 33554432, 0, 0, 167772160, 83886080, 0, 0, 335544320, 83886080, 0, 0, 436207616, 117440512, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 0, 0, 469762048, 167772160, 1107296256, 855638016, 436207616, 117440512, 855638016, 637534208, 335544320, 117440512, 436207616, 285212672, 167772160, 33554432, 167772160, 83886080, 33554432, 33554432};
    }

    // Advances the barber pole one frame on each timer tick
    private class Animator implements ActionListener {
        private Timer timer;
        private int interval;

        /**
         * The Timer is created on the first start and reused afterwards, with only its delay
         * changed.
         */
        private void start(int delay) {
            if (this.timer == null) {
                this.timer = new Timer(delay, this);
            } else {
                this.timer.setDelay(delay);
            }

            this.timer.start();
        }

        private void stop() {
            this.timer.stop();
        }

        /**
         * Runs on the Swing event thread, like paint. The pixels must be rewritten before
         * newPixels is called so that consumers receive the new frame.
         */
        public void actionPerformed(ActionEvent event) {
            IndeterminateProgressBarUI.this.incrementAnimationIndex();
            IndeterminateProgressBarUI.this.updatePixels(IndeterminateProgressBarUI.this.getAnimationIndex());
            // Pushes the rewritten buffer to the image's consumers; the bar is notified because
            // paint passed it as the observer to drawImage.
            IndeterminateProgressBarUI.this.imageSource.newPixels();
        }
    }
}
