/*
 * Shows controls for one connected light and writes user changes back to it. The controls are an
 * on/off switch, hue, saturation, brightness and temperature seek bars, a colour-loop checkbox, an
 * ignore checkbox and a copy/paste/mode menu. setConnectedLight must run before onCreateView;
 * initUiElements then sets each control from the light's state object and attaches listener
 * classes that share that same state object and this fragment. Menu actions and the colour-loop
 * checkbox change that shared state and send it through the light service. recalibrateRealColors
 * recomputes the real colours and repaints the radial background.
 */
package de.solvaria.android.hue.viewmodel.lights.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.IState;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.viewmodel.BaseFragment;
import de.solvaria.android.hue.viewmodel.lights.dialog.EditLightDialog;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl.BrightnessSeekBarChangeListener;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl.HueSeekBarChangeListener;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl.OnOffListener;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl.SaturationSeekBarChangeListener;
import de.solvaria.android.hue.viewmodel.lights.fragment.listener.impl.TemperatureSeekBarChangeListener;

/**
 * Fragment to modify a given connected light.
 */
public class LightFragment extends BaseFragment {

    /**
     * Null means no controls are initialised; every state lookup in this class goes through this
     * field.
     */
    private ConnectedLight connectedLight;
    /**
     * Both flags are only set by the two-argument constructor; the no-argument constructor leaves
     * them false, which hides the add button and the ignore checkbox.
     */
    private boolean showAddButton;
    private boolean showIgnore;

    /**
     * Assigned in onCreateView; onOptionsItemSelected looks up its views here, so it depends on
     * the view already existing.
     */
    private View rootView;
    private TextView colorText;

    /**
     * Kept so the copy action can reveal the paste item without rebuilding the menu.
     */
    private MenuItem pasteButton;

    @SuppressLint("ValidFragment")
    public LightFragment(boolean showAddButton, boolean showIgnore) {
        this.showAddButton = showAddButton;
        this.showIgnore = showIgnore;
    }

    public LightFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu, so only the copy_paste items remain.
        menu.clear();

        //Set menu buttons
        inflater.inflate(R.menu.copy_paste, menu);
        pasteButton = menu.findItem(R.id.action_paste);
        MenuItem lightMode = menu.findItem(R.id.action_mode);

        //Hide the paste button if there is no light state in cache
        if (getSelectionService().getCopiedLightState() == null)
            pasteButton.setVisible(false);

        //Show the mode toggle only for lights supporting color temperature
        if (getLightTypeOptionsService().lightCanTemperature(getConnectedLight())) {
            lightMode.setVisible(true);
        } else {
            lightMode.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        //Look up all seek bars and light controls
        SeekBar hueBar = (SeekBar) rootView.findViewById(R.id.hue_bar);
        SeekBar brightnessBar = (SeekBar) rootView.findViewById(R.id.brightness_bar);
        SeekBar ctBar = (SeekBar) rootView.findViewById(R.id.temperature_bar);
        SeekBar saturationBar = (SeekBar) rootView.findViewById(R.id.saturation_bar);
        CheckBox colorLoopCheck = (CheckBox) rootView.findViewById(R.id.colorLoopCheck);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.light_layout);
        SwitchCompat onOffSwitch = (SwitchCompat) rootView.findViewById(R.id.light_on_off);
        CheckBox ignoreLight = (CheckBox) rootView.findViewById(R.id.ignore_light);

        //Handle mode change, copy and paste
        switch (menuItem.getItemId()) {
            case R.id.action_mode:
                // Without a state there is nothing to toggle. Example: false becomes true, which
                // hides hue, colour loop and saturation and shows the temperature bar.
                if (getConnectedState() != null) {
                    //Toggle the temperature mode
                    boolean value = !getConnectedState().isTemperatureMode();
                    //Set the light value for updating
                    getConnectedState().setTemperatureMode(value);

                    //Switch the sliders for the new mode
                    showElementsForTemperature(value, hueBar, colorLoopCheck, ctBar, saturationBar);

                    //Update the light with the scene activation fade speed
                    getLightService().setLightState(getConnectedLight(), FadeSpeed.ACTIVATE_SCENE, true);

                    //Recalibrate the colors after changing the mode
                    recalibrateRealColors(layout);
                }
                break;
            case R.id.action_copy:
                if (getConnectedState() != null) { //Just copy the state, if the light has a state
                    //In cache clipboard
                    getSelectionService().copyLightState(getConnectedState());

                    //Switch the paste button on, due to existing clipboard content
                    if (pasteButton != null) pasteButton.setVisible(true);
                }
                break;
            case R.id.action_paste:
                IState state = getConnectedState();
                if (state != null) { //Apply a copied state to this light
                    // The selection service applies the copied values to this state object, and
                    // the controls below are then refreshed from that same object. The temperature
                    // bar is not refreshed here.
                    getSelectionService().pasteLightState(state);
                    //Update all fields
                    hueBar.setProgress(state.getHue());
                    brightnessBar.setProgress(state.getBrightness());
                    saturationBar.setProgress(state.getSaturation());
                    // setChecked fires the bound check listeners when the value changes, so the
                    // colour-loop listener also sends the state to the light.
                    colorLoopCheck.setChecked("colorloop".equals(getConnectedState().getColorLoop()));
                    onOffSwitch.setChecked(state.isOn());
                    ignoreLight.setChecked(state.isIgnore());
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void initUiElements() {
        // Returns with no listeners bound and default styling, so controls on a fragment without a
        // light do nothing.
        if (getConnectedLight() == null || getConnectedState() == null)
            return;

        SeekBar hueBar = (SeekBar) rootView.findViewById(R.id.hue_bar);
        SeekBar brightnessBar = (SeekBar) rootView.findViewById(R.id.brightness_bar);
        SeekBar saturationBar = (SeekBar) rootView.findViewById(R.id.saturation_bar);
        CheckBox colorLoopCheck = (CheckBox) rootView.findViewById(R.id.colorLoopCheck);
        SwitchCompat onOffSwitch = (SwitchCompat) rootView.findViewById(R.id.light_on_off);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.light_layout);
        SeekBar ctBar = (SeekBar) rootView.findViewById(R.id.temperature_bar);

        //Recalibrate the background colors
        recalibrateRealColors(layout);
        //Hide elements if needed
        hideImpossibleElements(hueBar, saturationBar, colorLoopCheck);

        //Bind listeners to all light elements
        bindHueBar(hueBar, saturationBar, brightnessBar, layout);
        bindSaturationBar(saturationBar, brightnessBar, layout);
        bindTemperatureBar(ctBar, brightnessBar, layout);
        bindBrightnessBar(brightnessBar, layout);
        bindOnOffSwitch(colorLoopCheck, hueBar, saturationBar, brightnessBar, ctBar, onOffSwitch, layout);
        bindColorLoopCheck(colorLoopCheck);

        //And some style stuff
        styleHueBar(hueBar);
        styleBrightnessBar(brightnessBar);
        styleSaturationBar(saturationBar);
        styleTemperatureBar(ctBar);

        // Runs last, so the on/off state decides the final visibility and overrides what
        // hideImpossibleElements set.
        toggleSeekBarVisibility(onOffSwitch.isChecked(), brightnessBar, saturationBar, hueBar, ctBar, colorLoopCheck);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the right resource file
        rootView = inflater.inflate(R.layout.light, container, false);

        colorText = (TextView) rootView.findViewById(R.id.colorText);

        setHasOptionsMenu(true);

        FloatingActionButton addButton = (FloatingActionButton) rootView.findViewById(R.id.mainButton);

        //Setup ignore checkbox stuff
        CheckBox ignoreLight = (CheckBox) rootView.findViewById(R.id.ignore_light);
        if (showIgnore) {
            bindIgnoreLightCheck(ignoreLight);
        } else {
            ignoreLight.setVisibility(View.GONE);
        }

        if (!showAddButton) {
            addButton.setVisibility(View.GONE);
        } else {
            // The dialog renames the light held by the selection service, which is not necessarily
            // this fragment's light. Nothing is shown while the activity is finishing.
            addButton.setOnClickListener(v -> {
                if (!getActivity().isFinishing()) {
                    EditLightDialog dialog = new EditLightDialog(getResources().getString(R.string.label_rename_light), getResources().getString(R.string.text_enter_new_name_for_light));
                    dialog.show(getActivity().getFragmentManager(), null);
                }
            });
        }

        // Needs rootView and colorText, so it must come after inflation.
        initUiElements();

        return rootView;
    }

    /**
     * true switches to temperature controls. false on a light without colour support only hides
     * the temperature bar and leaves hue, saturation and colour loop as they were.
     */
    private void showElementsForTemperature(boolean value, SeekBar hueBar, CheckBox colorLoopCheck, SeekBar ctBar, SeekBar saturationBar) {
        if (value) {
            hueBar.setVisibility(View.INVISIBLE);
            colorLoopCheck.setVisibility(View.INVISIBLE);
            saturationBar.setVisibility(View.GONE);
            ctBar.setVisibility(View.VISIBLE);
        } else {
            if (!getLightTypeOptionsService().checkLightCanUseColors(connectedLight)) {
                ctBar.setVisibility(View.GONE);
            } else {
                hueBar.setVisibility(View.VISIBLE);
                colorLoopCheck.setVisibility(View.VISIBLE);
                saturationBar.setVisibility(View.VISIBLE);
                ctBar.setVisibility(View.GONE);
            }
        }
    }

    private void hideImpossibleElements(SeekBar hueBar, SeekBar saturationBar, CheckBox colorLoopCheck) {
        // INVISIBLE rather than GONE keeps the layout space of these controls.
        if (!getLightTypeOptionsService().checkLightCanUseColors(connectedLight)) {
            hueBar.setVisibility(View.INVISIBLE);
            saturationBar.setVisibility(View.INVISIBLE);
            colorLoopCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recomputes the real colours and repaints the background as a radial gradient from the real
     * colour at the screen centre to black at a radius of one screen width. Example: a 1080x1920
     * screen gives centre (540, 960) and radius 1080; beyond that radius CLAMP keeps the colour
     * black.
     */
    public void recalibrateRealColors(LinearLayout layout) {
        //Calculate the real colours regarding bulb restrictions
        getLightCalibrationService().generateRealColors(getConnectedState(), getConnectedLight());

        //Setup the background gradient
        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        shape.getPaint().setShader(
                new RadialGradient(screenWidth / 2, screenHeight / 2, screenWidth, getConnectedState().getRealColor(), Color.BLACK,
                        Shader.TileMode.CLAMP));

        layout.setBackgroundDrawable(shape);
    }

    private void bindHueBar(SeekBar hueBar, SeekBar saturationBar, SeekBar brightnessBar, LinearLayout layout) {
        // The state's hue is used directly as progress on a 0 to 65535 range, with no scaling.
        hueBar.setMax(65535);
        hueBar.setProgress(getConnectedState().getHue());
        // The listener gets the brightness and saturation bars, the layout and the colour text so
        // it can update them as the hue moves.
        hueBar.setOnSeekBarChangeListener(new HueSeekBarChangeListener(brightnessBar, saturationBar, layout, this, getLightService(), getConnectedLight(), getConnectedState(), colorText));
    }

    private void bindBrightnessBar(SeekBar brightnessBar, LinearLayout layout) {
        // Brightness and saturation both use a 0 to 255 range taken directly from the state.
        brightnessBar.setMax(255);
        brightnessBar.setProgress(getConnectedState().getBrightness());
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarChangeListener(layout, this, getLightService(), getConnectedLight(), getConnectedState()));
    }

    private void bindSaturationBar(SeekBar saturationBar, SeekBar brightnessBar, LinearLayout layout) {
        saturationBar.setMax(255);
        saturationBar.setProgress(getConnectedState().getSaturation());
        saturationBar.setOnSeekBarChangeListener(new SaturationSeekBarChangeListener(brightnessBar, layout, this, getLightService(), getConnectedLight(), getConnectedState()));
    }

    private void bindTemperatureBar(SeekBar ctBar, SeekBar brightnessBar, LinearLayout layout) {
        ctBar.setMax(500);
        // A null temperature leaves the bar at its default progress.
        if (getConnectedState().getTemperature() != null) {
            ctBar.setProgress(getConnectedState().getTemperature());
        }
        ctBar.setOnSeekBarChangeListener(new TemperatureSeekBarChangeListener(brightnessBar, layout, this, getLightService(), getConnectedLight(), getConnectedState()));
    }

    private void bindOnOffSwitch(CheckBox colorLoopCheck, SeekBar hueBar, SeekBar saturationBar, SeekBar brightnessBar, SeekBar ctBar, SwitchCompat onOffSwitch, LinearLayout layout) {
        // Set before the listener is attached, so initialising the switch does not trigger
        // OnOffListener.
        onOffSwitch.setChecked(getConnectedState().isOn());
        onOffSwitch.setOnCheckedChangeListener(new OnOffListener(colorLoopCheck, hueBar, saturationBar, brightnessBar, ctBar, layout, this, getLightService(), getConnectedLight(), getConnectedState()));
    }

    private void bindColorLoopCheck(CheckBox colorLoopCheck) {
        colorLoopCheck.setChecked("colorloop".equals(getConnectedState().getColorLoop()));
        colorLoopCheck.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Stores "colorloop" or "none" in the state, then sends it with the EFFECT fade speed.
            getConnectedState().setColorLoop(isChecked ? "colorloop" : "none");
            getLightService().setLightState(getConnectedLight(), FadeSpeed.EFFECT, true);
        });
    }

    private void bindIgnoreLightCheck(CheckBox ignoreLightCheck) {
        ignoreLightCheck.setChecked(getConnectedState().isIgnore());
        ignoreLightCheck.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Only changes the local state; nothing is sent to the light here.
            getConnectedState().setIgnore(isChecked);
        });
    }

    private void styleHueBar(SeekBar hueBar) {
        // The gradient depends on the light type; setSize(0, 10) gives it a height of 10.
        GradientDrawable gradientDrawable = getLightCalibrationService().getColorGradient(getLightTypeOptionsService().getLightType(connectedLight));
        gradientDrawable.setSize(0, 10);
        hueBar.setProgressDrawable(gradientDrawable);
    }

    public void styleSaturationBar(SeekBar saturationBar) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.WHITE,
                getConnectedState().getRealColorWithoutSaturation()});

        // The old progress drawable's bounds are copied onto the new one so it keeps the bar's
        // current drawing area.
        Rect rect = saturationBar.getProgressDrawable().getBounds();
        drawable.setSize(0, 10);
        saturationBar.setProgressDrawable(drawable);
        drawable.setBounds(rect);
    }

    public void styleTemperatureBar(SeekBar ctBar) {
        // Fixed two-colour gradient, independent of the light's state.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.parseColor("#d7e8fb"),
                Color.parseColor("#efe8b6")});

        Rect rect = ctBar.getProgressDrawable().getBounds();
        drawable.setSize(0, 10);
        ctBar.setProgressDrawable(drawable);
        drawable.setBounds(rect);
    }

    public void styleBrightnessBar(SeekBar brightnessBar) {
        Rect rect = brightnessBar.getProgressDrawable().getBounds();
        // Gradient from black to the real colour without brightness, replaced by a plain
        // black-to-white gradient when the light cannot use colours.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.BLACK,
                connectedLight.getState().getRealColorWithoutBrightness()});
        if (!getLightTypeOptionsService().checkLightCanUseColors(connectedLight)) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    Color.BLACK,
                    Color.WHITE});
        }
        drawable.setSize(0, 10);
        brightnessBar.setProgressDrawable(drawable);
        drawable.setBounds(rect);
    }

    /**
     * When on, brightness is shown, the colour controls are shown if the light supports colours,
     * and temperature mode then shows the temperature bar and hides saturation, hue and colour
     * loop. Example: on, colour-capable and in temperature mode shows only brightness and
     * temperature. When off, all five controls become invisible. When on and not in temperature
     * mode, the temperature bar keeps its previous visibility.
     */
    public void toggleSeekBarVisibility(boolean isOn, SeekBar brightnessBar, SeekBar saturationBar, SeekBar huebar, SeekBar ctBar, CheckBox colorLoopCheck) {
        if (isOn) {
            brightnessBar.setVisibility(View.VISIBLE);
            if (getLightTypeOptionsService().checkLightCanUseColors(getConnectedLight())) {
                saturationBar.setVisibility(View.VISIBLE);
                huebar.setVisibility(View.VISIBLE);
                colorLoopCheck.setVisibility(View.VISIBLE);
            }
            if (getConnectedState().isTemperatureMode()) {
                ctBar.setVisibility(View.VISIBLE);
                saturationBar.setVisibility(View.GONE);
                huebar.setVisibility(View.INVISIBLE);
                colorLoopCheck.setVisibility(View.INVISIBLE);
            }
        } else {
            brightnessBar.setVisibility(View.INVISIBLE);
            saturationBar.setVisibility(View.INVISIBLE);
            huebar.setVisibility(View.INVISIBLE);
            colorLoopCheck.setVisibility(View.INVISIBLE);
            ctBar.setVisibility(View.INVISIBLE);
        }
    }

    private ConnectedLightState getConnectedState() {
        // Null-safe, so callers can test for a missing light or state with a single null check.
        return connectedLight == null ? null : connectedLight.getState();
    }

    private ConnectedLight getConnectedLight() {
        return connectedLight;
    }

    /**
     * Must be called before onCreateView; otherwise initUiElements returns early and no controls
     * are bound.
     */
    public void setConnectedLight(ConnectedLight connectedLight) {
        this.connectedLight = connectedLight;
    }
}
