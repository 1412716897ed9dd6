/*
 * Holds one shared instance of each of four RGBImageFilter subclasses and hands them out through
 * getters. Each filter computes a pixel from its own ARGB value alone, ignoring x and y. Because
 * of this, every constructor sets canFilterIndexColorModel, which lets the filters work on color
 * map entries instead of on each pixel.
 */
package com.apple.util;

import java.awt.image.RGBImageFilter;

public class ImageUtilities {

    private static final DimmingRGBFilter dimmingFilter = new DimmingRGBFilter();
    private static final WhiteningRGBFilter whiteningFilter = new WhiteningRGBFilter();
    private static final FadingRGBFilter fadingFilter = new FadingRGBFilter();
    private static final InvertingRGBFilter invertingFilter = new InvertingRGBFilter();

    /**
     * Access a common instance of a dimmer RGB image filter.
     *
     * @return RGBImageFilter
     */
    public static RGBImageFilter getDimmingFilterInstance() {
        return dimmingFilter;
    }

    public static RGBImageFilter getWhiteningFilterInstance() {
        return whiteningFilter;
    }

    public static RGBImageFilter getFadingFilterInstance() {
        return fadingFilter;
    }

    public static RGBImageFilter getInvertingFilterInstance() {
        return invertingFilter;
    }

    /**
     * Inverts the RGB channels, keeping the alpha channel.
     */
    public static class InvertingRGBFilter extends RGBImageFilter {

        public InvertingRGBFilter() {
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int ARGB) {
            // Subtracting the RGB bits from 0xFFFFFF flips each channel; for example, 0xFF102030
            // becomes 0xFFEFDFCF.
            return (((ARGB & 0xFF000000) | (0xFFFFFF - (ARGB & 0x00FFFFFF))));
        }
    }

    /**
     * Halves the alpha channel, keeping the RGB channels.
     */
    public static class FadingRGBFilter extends RGBImageFilter {

        public FadingRGBFilter() {
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int ARGB) {
            // Clears the low bit of alpha and shifts it left by 23 instead of 24, which halves it;
            // alpha 0xFF becomes 0x7F.
            return (((((ARGB >> 24) & 0xFE) << 23) & 0xFF000000) |
                    (ARGB & 0x00FFFFFF));
        }
    }

    /**
     * Lightens the color by setting bits in each RGB channel.
     */
    public static class WhiteningRGBFilter extends RGBImageFilter {

        public WhiteningRGBFilter() {
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int ARGB) {
            // ORs 0xAA into each channel, so 0x00 becomes 0xAA and channels near white barely
            // change; alpha is kept.
            return (ARGB | 0x00AAAAAA);
        }
    }

    /**
     * Scales the RGB channels by the dimming factor, keeping the alpha channel.
     */
    public static class DimmingRGBFilter extends RGBImageFilter {

        /**
         * Used by the no-argument constructor, and therefore by the shared instance.
         */
        private float dimmingFactor = 0.535f;

        public DimmingRGBFilter() {
            super();
            canFilterIndexColorModel = true;
        }

        public DimmingRGBFilter(float dimmingFactor) {
            super();
            this.dimmingFactor = dimmingFactor;
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int ARGB) {
            // Each channel is multiplied and truncated; with 0.535, a channel of 100 becomes 53.
            int r = (int)(((ARGB >> 16) & 0xFF) * dimmingFactor);
            int g = (int)(((ARGB >> 8) & 0xFF) * dimmingFactor);
            int b = (int)(((ARGB) & 0xFF) * dimmingFactor);
            return ((ARGB & 0xFF000000) | (r << 16) | (g << 8) | b);
        }
    }

}
