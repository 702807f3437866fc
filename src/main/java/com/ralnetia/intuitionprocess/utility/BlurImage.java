package com.ralnetia.intuitionprocess.utility;

import android.graphics.Bitmap;

/**
 * Blurs a copy of a bitmap. The copy is first scaled by scale (1.0f keeps the size), then blurred
 * with two passes of a box blur of half the radius in each direction, which gives the triangle
 * weights of a stack blur of the given radius. Edge pixels are repeated past the borders. The
 * source bitmap is left unchanged.
 */
public class BlurImage {

    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, false);

        int[] pixels = new int[width * height];
        int[] tmp = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        int half = (radius + 1) / 2;
        for (int pass = 0; pass < 2; pass++) {
            // Each call blurs along rows and writes the result transposed, so the second call
            // blurs the columns and turns the image back.
            blurRowsTransposed(pixels, tmp, width, height, half);
            blurRowsTransposed(tmp, pixels, height, width, half);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel of src (w by h) with the r pixels on either side in its row, keeping a
     * running sum per channel, and stores it at dst[x * h + y].
     */
    private static void blurRowsTransposed(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + clamp(i, w)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int out = src[row + clamp(x - r, w)];
                int in = src[row + clamp(x + r + 1, w)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
