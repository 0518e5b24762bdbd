/*
 * A text span that measures and draws its text in a font loaded from the assets fonts folder.
 * Fonts are shared by file name through a static cache.
 */
package com.belnerel.android.helper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Draws text with a font from assets/fonts. Each font is loaded once and then taken from the
 * cache.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	/**
	 * At most 12 fonts are held; a font pushed out is loaded from assets again the next time it is
	 * asked for.
	 */
	private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(12);

	private Typeface typeface;

	public TypefaceSpan(Context context, String fontName) {
		typeface = typefaceCache.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"fonts/" + fontName);
			typefaceCache.put(fontName, typeface);
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		// Measuring and drawing use the same font and subpixel flag, so measured widths match what
		// is drawn.
		p.setTypeface(typeface);
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(typeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
