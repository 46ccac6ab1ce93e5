/*
 * Builds the clickable dashboard tiles for scenes and animations and paints their backgrounds from
 * the colors of the lights involved. A tile's colors are worked out once from the lights' states,
 * stored on the scene or animation and saved through its service; later calls reuse the stored
 * array. getGradientForStates turns that array into equal, hard-edged color bands and can layer a
 * white label strip, an offset gray border and a play icon over it. The getView methods then size,
 * style and label the button and wire its click to activate the scene or play the animation before
 * asking the dashboard fragment to refresh the room.
 */
package de.solvaria.android.hue.services.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.IState;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.system.VibrationService;
import de.solvaria.android.hue.util.MathUtil;
import de.solvaria.android.hue.viewmodel.components.LButton;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.DashboardFragement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class TileService {

    private static final String TAG = TileService.class.toString();
    private final Context context;
    private final AnimationService animationService;
    private final SceneService sceneService;
    private final RoomService roomService;
    private final VibrationService vibrationService;

    public TileService(final RoomService roomService, final Context context, final VibrationService vibrationService, SceneService sceneService, AnimationService animationService) {
        this.context = context;
        this.animationService = animationService;
        this.sceneService = sceneService;
        this.roomService = roomService;
        this.vibrationService = vibrationService;
    }

    /**
     * Leaves a 5dp margin on every side, so width is the cell minus 10dp and height is another 4dp
     * shorter; at density 2 a 200px cell gives 180x172px.
     */
    private GridLayout.LayoutParams getLayoutParams(int gridItemWidth) {
        final Resources r = context.getResources();
        final GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
        int pxHeightAdjusment = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
        layoutParams.width = gridItemWidth - px * 2;
        layoutParams.height = gridItemWidth - (px * 2) - pxHeightAdjusment;
        layoutParams.rightMargin = px;
        layoutParams.topMargin = px;
        layoutParams.leftMargin = px;
        layoutParams.bottomMargin = px;

        return layoutParams;
    }

    /**
     * Only the left and bottom get 4dp padding, which with bottom gravity keeps the label inside
     * the strip that the overlay paints at the tile's foot.
     */
    private void styleText(LButton textView) {
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Color.parseColor("#607D8B"));

        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        textView.setPadding(px, 0, 0, px);
        textView.setGravity(Gravity.BOTTOM);
    }

    /**
     * Colors are recomputed only while the cached array is null or empty, so a scene with no
     * switched-on lights is recomputed on every call. Only when updateDB is set is the new cache
     * saved through the scene service.
     */
    public LayerDrawable getGradientForScene(Scene scene, int gridItemWidth, boolean showOverlay, boolean showShadow, boolean oval, boolean updateDB) {
        if (scene.getCachedColors() == null || scene.getCachedColors().length == 0) {
            int[] colorArray = getColorArray(scene.getSwitchedOnLights());
            scene.setCachedColors(colorArray);
            if (updateDB) {
                sceneService.updateOrCreateScene(scene);
            }
        }
        return getGradientForStates(scene.getCachedColors(), gridItemWidth, showOverlay, showShadow, oval, false);

    }

    /**
     * Collects a diagonal: step k gives its k-th switched-on light if it has one. Steps with 3, 1
     * and 4 lights yield light 0 of step 0, nothing from step 1 and light 2 of step 2. A freshly
     * computed cache is always saved.
     */
    public LayerDrawable getGradientForAnimation(Animation animation, int gridItemWidth, boolean showOverlay, boolean showShadow, boolean oval, boolean showAnimationpreview) {
        if (animation.getCachedColors() == null || animation.getCachedColors().length == 0) {
            List<IState> states = new ArrayList<>();
            int counter = 0;
            for (Scene scene : animation.getAnimationStepList()) {
                List<IState> stepStates = scene.getSwitchedOnLights();
                if (stepStates.size() > counter)
                    states.add(stepStates.get(counter));
                counter++;
            }
            animation.setCachedColors(getColorArray(states));
            animationService.updateOrCreateAnimation(animation);
        }
        return getGradientForStates(animation.getCachedColors(), gridItemWidth, showOverlay, showShadow, oval, showAnimationpreview);

    }

    private LayerDrawable getGradientForStates(int[] gradientColors, int gridItemWidth, boolean showOverlay, boolean showShadow, boolean oval, boolean showAnimationIcon) {

        // Rectangular tiles shrink the working width by 7dp, and that width sets both the
        // horizontal gradient span and where the label strip starts.
        int cornerRadius = (int) MathUtil.convertToPix(5, context.getResources());
        final Resources r = context.getResources();

        int adjustmentForRect = 0;
        if (!oval) {
            adjustmentForRect = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        }
        gridItemWidth -= adjustmentForRect;
        int labelStripHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
        int playIconInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, r.getDisplayMetrics());
        int playIconLiftTrim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, r.getDisplayMetrics());
        int playIconNudge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());

        //base gradient
        ShapeDrawable baseDrawable;
        if (oval) {
            baseDrawable = new ShapeDrawable(new OvalShape());
        } else {
            float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

            RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);

            baseDrawable = new ShapeDrawable(roundRectShape);
        }

        // An empty array leaves the shape unshaded; the guard is also needed because
        // getPositionArray indexes element 0.
        if (gradientColors.length > 0) {
            float[] positionArray = getPositionArray(gradientColors.length);
            // Sorts the passed array in place after the stop positions are fixed; since each color
            // appears as an equal pair, the pairs stay adjacent and each still fills one band.
            Arrays.sort(gradientColors);
            Shader shader = new LinearGradient(0, 0, gridItemWidth, 0, gradientColors, positionArray, Shader.TileMode.CLAMP);

            if (showOverlay) {
                // This is a near-zero-height vertical gradient that goes from transparent to
                // opaque white at the label strip's top edge. LIGHTEN then turns everything below that
                // line white, giving the label strip.
                Shader overlayShader = new LinearGradient(0, gridItemWidth - labelStripHeight, 0, (gridItemWidth - labelStripHeight + 0.01f), Color.argb(0x00, 0, 0, 0X00), Color.argb(0xFF, 0xFF, 0XFF, 0XFF), Shader.TileMode.CLAMP);

                shader = new ComposeShader(shader, overlayShader, PorterDuff.Mode.LIGHTEN);
            }

            baseDrawable.getPaint().setShader(shader);
        }

        RoundRectShape borderShape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);

        //border gradient
        ShapeDrawable borderDrawable = new ShapeDrawable(borderShape);

        // Every stop is the same gray, so the border paints as a flat gray whatever size it is
        // given.
        borderDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, height, new int[]{Color.parseColor("#d1d1d1"), Color.parseColor("#d1d1d1"), Color.parseColor("#d1d1d1"), Color.parseColor("#d1d1d1")}, new float[]{0.0f, 0.5f, 0.5f, 1.0f}, Shader.TileMode.REPEAT);
            }
        });

        LayerDrawable layerDrawable;
        if (showAnimationIcon) {
            final Drawable d = r.getDrawable(R.drawable.ic_play_circle_outline_white_18dp);
            layerDrawable = new LayerDrawable(new Drawable[]{borderDrawable, baseDrawable, d});
            // Border and base are offset by 5 raw pixels in opposite directions, so the gray shows
            // only along the bottom and right edges.
            layerDrawable.setLayerInset(0, 5, 5, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 5, 5);
            // With the dp values here the icon sits 35dp in from each side, 18dp from the top and
            // 48dp from the bottom, lifting it clear of the 30dp label strip.
            layerDrawable.setLayerInset(2, playIconInset, playIconInset - (labelStripHeight - playIconLiftTrim) + playIconNudge, playIconInset, labelStripHeight - playIconLiftTrim + playIconInset - (playIconNudge * 2));

        } else {
            layerDrawable = new LayerDrawable(new Drawable[]{borderDrawable, baseDrawable});
            layerDrawable.setLayerInset(0, 5, 5, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 5, 5);
        }


        // For ovals or when the overlay is off, the border and any icon are dropped and only the
        // base shape is returned.
        if (oval || !showOverlay) {
            layerDrawable = new LayerDrawable(new Drawable[]{baseDrawable});
        }

        return layerDrawable;
    }

    /**
     * Whites (saturation 0) are skipped only when colored lights are also present, and at most six
     * states are kept. Each kept color is written twice, giving one flat band per light:
     * saturations 0, 120, 0, 200 give four entries, two of each colored light.
     */
    private int[] getColorArray(List<IState> states) {
        boolean hasColorsAndWhites = checkStatesHaveColorAndWhitesMixed(states);
        int colorCounter = 0;
        List<IState> cuttedStates = new ArrayList<>();
        for (IState state : states) {
            if (state.getSaturation().intValue() == 0 && hasColorsAndWhites)
                continue;

            cuttedStates.add(state);
            colorCounter++;
            if (colorCounter >= 6)
                break;
        }

        int[] colorArray = new int[cuttedStates.size() * 2];
        int i = 0;
        for (IState stateColor : cuttedStates) {
            colorArray[i] = stateColor.getRealColor();
            i++;
            colorArray[i] = stateColor.getRealColor();
            i++;
        }
        return colorArray;
    }

    /**
     * Returns as soon as one of each kind has been seen; an empty list returns false, so nothing
     * is filtered.
     */
    private boolean checkStatesHaveColorAndWhitesMixed(List<IState> ligths) {
        boolean hasColors = false;
        boolean hasWhites = false;
        for (IState ligth : ligths) {
            if (ligth.getSaturation().intValue() == 0) {
                hasWhites = true;
            } else {
                hasColors = true;
            }
            if (hasColors && hasWhites)
                return true;
        }

        return false;
    }

    /**
     * Pairs of stops share a position so colors switch sharply: size 4 gives 0, 0.5, 0.5, 1 and
     * size 6 gives 0, 1/3, 1/3, 2/3, 2/3, 1. Size 2 leaves only the two end stops. Size 0 would
     * fail on the first write, which getGradientForStates avoids.
     */
    private float[] getPositionArray(int size) {
        float[] positionArray = new float[size];
        positionArray[0] = 0;
        positionArray[positionArray.length - 1] = 1;
        float div = (float) 1 / size;

        for (int i = 1; i < positionArray.length - 1; i++) {
            int multi = i;
            if (multi % 2 != 0) {
                multi++;
            }
            positionArray[i] = multi * div;
        }

        return positionArray;
    }

    public LButton getView(DashboardFragement dashboardFragement, int gridItemWidth, final Scene scene, boolean showOverlay, boolean bigTile) {
        final LButton textView = new LButton(context);
        // A null scene still returns a blank, unstyled button without a click handler.
        if (scene == null) {
            Log.e(TAG, "failed to get LButton view, because scene is null");
        } else {
            // A null label is replaced on the scene itself, then the shown text is cut to 15
            // characters.
            if (scene.getLabel() == null)
                scene.setLabel("");
            final int end = Math.min(scene.getLabel().length(), 15);
            textView.setText(scene.getLabel().substring(0, end));
            textView.setSingleLine(true);
            textView.setLayoutParams(getLayoutParams(gridItemWidth));
            // bigTile is passed as the oval flag and shadow is always off; updateDB is true, so a
            // new color cache is saved.
            textView.setBackgroundDrawable(getGradientForScene(scene, gridItemWidth, showOverlay, false, bigTile, true));
            styleText(textView);

            textView.setOnClickListener((v) -> {
                vibrationService.vibrate(50);
                // The scene is applied only to the lights that the room service reports as
                // connected for the scene's room.
                sceneService.activateScene(scene, roomService.getConnectedLightsForRoom(scene.getRoom()));
                dashboardFragement.refreshRoom();
            });
        }
        return textView;
    }

    public LButton getView(DashboardFragement dashboardFragement, int gridItemWidth, final Animation animation, boolean showOverlay, boolean bigTile) {
        final LButton textView = new LButton(context);
        if (animation == null) {
            Log.e(TAG, "failed to get LButton view, because scene is null");
        } else {
            textView.setText(animation.getLabel());
            textView.setLayoutParams(getLayoutParams(gridItemWidth));

            // The last argument requests the play icon, which getGradientForStates keeps only for
            // non-oval tiles with the overlay on.
            final LayerDrawable tile = getGradientForAnimation(animation, gridItemWidth, showOverlay, false, bigTile, true);
            textView.setBackgroundDrawable(tile);

            styleText(textView);

            // Unlike the scene tile, the label here is neither trimmed nor forced to a single
            // line.
            textView.setOnClickListener((v) -> {
                vibrationService.vibrate(50);
                animationService.playAnimation(animation);
                dashboardFragement.refreshRoom();
            });
        }
        return textView;
    }

}
