package common.support.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface for coin and money figures: the app's "fonts/number.ttf" asset when present,
 * otherwise the bold system face. Loaded once.
 */
public class NumberTypefaceHelper {

    private static Typeface typeface;

    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
            } catch (Exception e) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }
}
