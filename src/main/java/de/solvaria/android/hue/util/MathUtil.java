package de.solvaria.android.hue.util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Locale;
import java.util.Random;

public class MathUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random number from min to max, both included; (0, 0) gives 0.
     */
    public static int myRandom(int min, int max) {
        // nextInt needs a bound above zero, so max must be at least min; e.g. (3, 5) draws 0 to 2
        // and returns 3 to 5.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static float convertToPix(int dp, Resources resources) {
        // Scales by the screen density, e.g. 10 dp at density 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Pads with leading zeros to the given number of digits, e.g. 7 and 2 give "07".
     */
    public static String intToString(int value, int digits) {
        // Locale.ROOT keeps plain ASCII digits whatever the device language is.
        return String.format(Locale.ROOT, "%0" + digits + "d", value);
    }
}
