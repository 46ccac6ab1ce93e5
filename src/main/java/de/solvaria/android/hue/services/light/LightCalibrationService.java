package de.solvaria.android.hue.services.light;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import de.solvaria.android.hue.entities.IState;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.util.ColorMap;

/**
 * Works out the colour a light really shows for its state. The light types read the same hue value
 * (0..65535) as different colours; the palettes in ColorMap name the same colours for each type
 * (plain for LIVING_COLOR, A_* for HUE, L_* for LIFX). LIFX hues are even over the colour circle, so
 * each name's L_* value gives its position on the circle, and a type's hue is mapped by linear
 * interpolation between its own palette points.
 */
public class LightCalibrationService {

    /**
     * Top of the hue range for every light type; hues outside 0..MAX_HUE are clamped before
     * mapping.
     */
    private static final int MAX_HUE = 65535;
    /**
     * Warmest temperature in mired; a state with no temperature counts as this value.
     */
    private static final int MAX_TEMPERATURE = 500;
    /**
     * The ends of the temperature bar in LightFragment, #d7e8fb at 0 and #efe8b6 at 500 mired.
     */
    private static final int COOL_WHITE = 0xffd7e8fb;
    private static final int WARM_WHITE = 0xffefe8b6;

    /**
     * Pairs of {hue of this type, LIFX hue of the same named colour}, ascending in the first value.
     */
    private static final int[][] LIVING_COLOR_HUES = {
            {ColorMap.RED, ColorMap.L_RED},
            {ColorMap.DARK_ORANGE, ColorMap.L_DARK_ORANGE},
            {ColorMap.ORANGE, ColorMap.L_ORANGE},
            {ColorMap.LIGHT_ORANGE, ColorMap.L_LIGHT_ORANGE},
            {ColorMap.DARK_YELLOW, ColorMap.L_DARK_YELLOW},
            {ColorMap.YELLOW, ColorMap.L_YELLOW},
            {ColorMap.LIME, ColorMap.L_LIME},
            {ColorMap.LIGHT_GREEN, ColorMap.L_LIGHT_GREEN},
            {ColorMap.GREEN, ColorMap.L_GREEN},
            {ColorMap.DARK_GREEN, ColorMap.L_DARK_GREEN},
            {ColorMap.AQUA_MARINE, ColorMap.L_AQUA_MARINE},
            {ColorMap.AQUA, ColorMap.L_AQUA},
            {ColorMap.CYAN, ColorMap.L_CYAN},
            {ColorMap.LIGHT_BLUE, ColorMap.L_LIGHT_BLUE},
            {ColorMap.BLUE, ColorMap.L_BLUE},
            {ColorMap.DARK_BLUE, ColorMap.L_DARK_BLUE},
            {ColorMap.PURPLE, ColorMap.L_PURPLE},
            {ColorMap.VIOLETT, ColorMap.L_VIOLETT},
            {ColorMap.PINK, ColorMap.L_PINK},
            {ColorMap.ROSE, ColorMap.L_ROSE},
            {ColorMap.DARK_ROSE, ColorMap.L_DARK_ROSE},
            {MAX_HUE, MAX_HUE}};

    /**
     * Same layout as LIVING_COLOR_HUES but with fewer named colours, so the missing ones fall
     * between their neighbours. In both tables the first values must rise strictly. The closing
     * {MAX_HUE, MAX_HUE} row carries hues past the last colour on to the end of the circle.
     */
    private static final int[][] HUE_HUES = {
            {ColorMap.A_RED, ColorMap.L_RED},
            {ColorMap.A_DARK_ORANGE, ColorMap.L_DARK_ORANGE},
            {ColorMap.A_ORANGE, ColorMap.L_ORANGE},
            {ColorMap.A_LIGHT_ORANGE, ColorMap.L_LIGHT_ORANGE},
            {ColorMap.A_DARK_YELLOW, ColorMap.L_DARK_YELLOW},
            {ColorMap.A_YELLOW, ColorMap.L_YELLOW},
            {ColorMap.A_LIME, ColorMap.L_LIME},
            {ColorMap.A_LIGHT_GREEN, ColorMap.L_LIGHT_GREEN},
            {ColorMap.A_GREEN, ColorMap.L_GREEN},
            {ColorMap.A_LIGHT_BLUE, ColorMap.L_LIGHT_BLUE},
            {ColorMap.A_BLUE, ColorMap.L_BLUE},
            {ColorMap.A_PURPLE, ColorMap.L_PURPLE},
            {ColorMap.A_VIOLETT, ColorMap.L_VIOLETT},
            {ColorMap.A_PINK, ColorMap.L_PINK},
            {ColorMap.A_ROSE, ColorMap.L_ROSE},
            {ColorMap.A_DARK_ROSE, ColorMap.L_DARK_ROSE},
            {MAX_HUE, MAX_HUE}};

    private final LightTypeOptionsService lightTypeOptionsService;

    public LightCalibrationService(LightTypeOptionsService lightTypeOptionsService) {
        this.lightTypeOptionsService = lightTypeOptionsService;
    }

    /**
     * Sets the state's real colours: realColor is what the bulb shows (black when off),
     * realColorWithoutBrightness the same at full brightness and realColorWithoutSaturation the hue
     * at full saturation. Lights without colours give white scaled by brightness.
     */
    public void generateRealColors(IState state, ConnectedLight light) {
        LightTypeOptionsService.LightType lightType = lightTypeOptionsService.getLightType(light);
        // Brightness 0..255 as a fraction, e.g. 128 gives about 0.5.
        float brightness = state.getBrightness() / 255f;
        int fullColor;
        int fullSaturationColor;

        // These types show no colour: both colours are white, and only brightness and on/off
        // change realColor.
        if (LightTypeOptionsService.LightType.OTHER.equals(lightType)
                || LightTypeOptionsService.LightType.PLUG_IN_UNIT.equals(lightType)) {
            fullColor = Color.WHITE;
            fullSaturationColor = Color.WHITE;
        } else {
            // A missing hue counts as 0.
            int hue = state.getHue() == null ? 0 : state.getHue();
            float degrees = toDegrees(lightType, hue);
            fullSaturationColor = Color.HSVToColor(new float[]{degrees, 1f, 1f});
            if (state.isTemperatureMode()) {
                int temperature = state.getTemperature() == null ? MAX_TEMPERATURE : state.getTemperature();
                // E.g. 250 mired gives the colour halfway between the two whites.
                fullColor = mix(COOL_WHITE, WARM_WHITE, temperature / (float) MAX_TEMPERATURE);
            } else {
                fullColor = Color.HSVToColor(new float[]{degrees, state.getSaturation() / 255f, 1f});
            }
        }

        state.setRealColorWithoutBrightness(fullColor);
        state.setRealColorWithoutSaturation(fullSaturationColor);
        // The colour is scaled up from black, so brightness 255 gives fullColor and 0 gives black
        // even while on.
        state.setRealColor(state.isOn() ? mix(Color.BLACK, fullColor, brightness) : Color.BLACK);
    }

    /**
     * A new drawable each call, running left to right over the hue range 0..65535 of the type.
     */
    public GradientDrawable getColorGradient(LightTypeOptionsService.LightType lightType) {
        // 25 evenly spaced stops; for i = 12 the hue is 65535 * 12 / 24 = 32767 after integer
        // division.
        int[] colors = new int[25];
        for (int i = 0; i < colors.length; i++) {
            // Multiply before dividing so integer division does not round to 0; 65535 * 24 still
            // fits in an int.
            int hue = MAX_HUE * i / (colors.length - 1);
            colors[i] = Color.HSVToColor(new float[]{toDegrees(lightType, hue), 1f, 1f});
        }
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    private float toDegrees(LightTypeOptionsService.LightType lightType, int hue) {
        int[][] table = null;
        // Any other type keeps the hue as its position on the circle.
        if (LightTypeOptionsService.LightType.LIVING_COLOR.equals(lightType)) {
            table = LIVING_COLOR_HUES;
        } else if (LightTypeOptionsService.LightType.HUE.equals(lightType)) {
            table = HUE_HUES;
        }
        hue = Math.max(0, Math.min(MAX_HUE, hue));
        float circleHue = hue;
        if (table != null) {
            int i = 1;
            // Stops at the first row whose hue is at least the given one, and never past the
            // closing row, so table[i - 1] and table[i] enclose the hue.
            while (i < table.length - 1 && table[i][0] < hue) {
                i++;
            }
            // E.g. rows {1000, 2000} and {3000, 6000} with hue 2000 give part 0.5 and circleHue
            // 4000.
            float part = (hue - table[i - 1][0]) / (float) (table[i][0] - table[i - 1][0]);
            circleHue = table[i - 1][1] + part * (table[i][1] - table[i - 1][1]);
        }
        // Dividing by 65536 keeps 65535 just below 360; 32768 gives 180 degrees, and % 360 keeps
        // the result within 0..360.
        return (circleHue * 360f / (MAX_HUE + 1)) % 360f;
    }

    private static int mix(int from, int to, float part) {
        // Part 0 gives from and part 1 gives to, e.g. channels 0 and 255 at 0.5 round to 128; the
        // result is always opaque.
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * part),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * part),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * part));
    }
}
