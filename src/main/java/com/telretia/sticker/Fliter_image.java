package com.telretia.sticker;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Helpers for the GPUImage adjustment filters.
 */
public class Fliter_image {

    /**
     * Maps a 0..100 slider value onto the wrapped filter's own range and sets it on the filter.
     * The sliders' neutral positions (50, and 75 for vignette) give contrast 1, brightness 0,
     * saturation 1, vignette start 0.75 and sharpness 0.
     */
    public static class FilterAdjuster {
        /**
         * The adjuster changes the filter object it was given, not a copy.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // A filter of none of these types is left unchanged.
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            }
        }

        private static float range(int percentage, float start, float end) {
            // Linear map. For example, contrast at 50 gives 2 * 50 / 100 + 0 = 1.0, and sharpness
            // at 25 gives 8 * 25 / 100 - 4 = -2.0. Values outside 0..100 are not clamped: 150
            // gives contrast 3.0.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
