package typeface;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;

import java.util.Collections;

import app.fonts.FontInfo;
import app.torrera.util.GlucoseCompatHelper;

/** Builds typefaces from provider fonts for the font-request worker. */
public abstract class TypefaceFontLookup {
    public static final GlucoseCompatHelper impl = new GlucoseCompatHelper(2);

    /** One family: the same builder as several families, with no fallbacks. */
    public static Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        return impl.createTypeface(context, Collections.singletonList(fonts), style);
    }

    /** The platform font a typeface draws with, found by shaping one letter; null if none. */
    public static Font fontOf(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        PositionedGlyphs glyphs = TextRunShaper.shapeTextRun("a", 0, 1, 0, 1, 0f, 0f, false, paint);
        return glyphs.glyphCount() == 0 ? null : glyphs.getFont(0);
    }
}
