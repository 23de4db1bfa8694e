// Stand-in for the country-flags library: a plain placeholder per country, its two-letter code on a colour of its own.
package com.jsramraj.flags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class Flags {
    private static float density = 1f;

    private Flags() {}

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static Drawable forCountry(String countryCode) {
        // Draws a coloured box with the code, unlike the library, which returns the country's flag
        // image.
        return new FlagDrawable(countryCode == null ? "" : countryCode.toUpperCase());
    }

    private static final class FlagDrawable extends Drawable {
        private final String code;
        private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        FlagDrawable(String code) {
            this.code = code;
            float hue = (code.hashCode() & 0x7fffffff) % 360;
            background.setColor(Color.HSVToColor(new float[] {hue, 0.6f, 0.55f}));
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
            text.setFakeBoldText(true);
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect b = getBounds();
            canvas.drawRect(b, background);
            text.setTextSize(b.height() * 0.5f);
            canvas.drawText(code, b.exactCenterX(), b.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
        }

        @Override
        public int getIntrinsicWidth() { return Math.round(32 * density); }

        @Override
        public int getIntrinsicHeight() { return Math.round(24 * density); }

        @Override
        public void setAlpha(int alpha) { background.setAlpha(alpha); text.setAlpha(alpha); }

        @Override
        public void setColorFilter(ColorFilter colorFilter) { background.setColorFilter(colorFilter); }

        @Override
        public int getOpacity() { return PixelFormat.OPAQUE; }
    }
}
