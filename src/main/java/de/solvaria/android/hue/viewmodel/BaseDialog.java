/*
 * Builds one dialog from a shared layout whose text field, number field, switch and OK button are
 * shown or hidden by constructor flags, while the title, description and labels are always set.
 * Subclasses pass the OK listener and the pre-filled values through the protected setters, and
 * onCreateDialog reads them all once when it inflates the view. After creation, the widget getters
 * expose the inflated fields so the OK listener can read what the user entered. The service
 * getters create each service lazily from a factory bound to the hosting activity and cache it for
 * the fragment's lifetime.
 */
package de.solvaria.android.hue.viewmodel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.light.LightTypeOptionsService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.system.ActivityService;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ResolutionService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.services.system.VibrationService;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Layout flags and texts are fixed at construction; the dialog's widgets are built from them
     * each time onCreateDialog runs.
     */
    private final boolean showInput;
    private final boolean showSwitch;
    private final boolean showInputNumber;
    private final String description;
    protected final String title;
    private final String numberDescription;
    private final String switchDescription;

    /**
     * Mutable settings read only inside onCreateDialog; changing them after the dialog is shown
     * has no effect on the visible widgets.
     */
    private View.OnClickListener clickListener;
    private String preFilledTextField;
    private int preFilledNumberField;
    private boolean preFilledSwitchChecked;
    private boolean hideOk;

    /**
     * Null until onCreateDialog has inflated the layout, so the public getters below return null
     * before that.
     */
    private EditText editText;
    private EditText editNumber;
    private SwitchCompat stateSwitch;

    private ServiceFactory serviceFactory;
    private AnimationService animationService;
    private RoomService roomService;
    private AlarmService alarmService;
    private SceneService sceneService;
    private ResolutionService resolutionService;
    private ToastService toastService;
    private VibrationService vibrationService;
    private InstallationService installationService;
    private LightService lightService;
    private LightTypeOptionsService lightTypeOptionsService;
    /**
     * Kept so updateTitle can reach the title view after creation; while it is null, updateTitle
     * does nothing.
     */
    private View mView;
    private SelectionService selectionService;
    private ActivityService activityService;

    /**
     * Chains to the shorter constructor and then sets hideOk, which the shorter constructor leaves
     * false, so only this constructor can hide the OK button.
     */
    public BaseDialog(String title, String description, String numberDescription, String switchDescription, boolean showSwitch, boolean showInput, boolean showInputNumber, boolean hideOk) {
        this(title, description, numberDescription, switchDescription, showSwitch, showInput, showInputNumber);
        this.hideOk = hideOk;
    }

    protected BaseDialog(String title, String description, String numberDescription, String switchDescription, boolean showSwitch, boolean showInput, boolean showInputNumber) {
        this.showInput = showInput;
        this.showSwitch = showSwitch;
        this.showInputNumber = showInputNumber;
        this.title = title;
        this.numberDescription = numberDescription;
        this.switchDescription = switchDescription;
        this.description = description;
    }

    /**
     * Changes only the visible text, not the final title field, so a dialog built again by
     * onCreateDialog shows the constructor's title.
     */
    protected void updateTitle(String title) {
        if (mView != null) {
            TextView titleText = (TextView) mView.findViewById(R.id.titleText);
            titleText.setText(title);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the builder attaches the view to the dialog via setView.
        View view = inflater.inflate(R.layout.create_edit_dialog, null);

        mView = view;
        final Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        Button okButton = (Button) view.findViewById(R.id.okButton);
        TextView titleText = (TextView) view.findViewById(R.id.titleText);
        TextView descriptionText = (TextView) view.findViewById(R.id.descriptionText);
        TextView numberDescriptionText = (TextView) view.findViewById(R.id.numberDescription);
        editText = (EditText) view.findViewById(R.id.editText);
        editNumber = (EditText) view.findViewById(R.id.editNumber);
        stateSwitch = (SwitchCompat) view.findViewById(R.id.stateSwitch);

        // set texts
        titleText.setText(title);
        numberDescriptionText.setText(numberDescription);
        descriptionText.setText(description);
        // Button labels come from string resources and are upper-cased with the default locale.
        cancelButton.setText(getResources().getString(R.string.label_cancel).toUpperCase());
        okButton.setText(getResources().getString(R.string.label_ok).toUpperCase());
        // With OK hidden, Cancel is the only button, so the dialog can only be closed without the
        // listener running.
        if (hideOk) {
            okButton.setVisibility(View.GONE);
        }

        if (!showInput) {
            editText.setVisibility(View.GONE);
        } else {
            // Puts the cursor after the pre-filled text; for "Kitchen" the length is 7, so the
            // selection becomes 7..7 and typing appends.
            editText.setText(preFilledTextField);
            // put cursor at end of text in edit text
            int position = editText.getText().length();
            editText.setSelection(position, position);
        }

        if (!showInputNumber) {
            editNumber.setVisibility(View.GONE);
            numberDescriptionText.setVisibility(View.GONE);
        } else {
            // The number field always shows a value: if setPreFilledNumberField was never called
            // it shows "0".
            editNumber.setText(String.valueOf(preFilledNumberField));
        }

        if (!showSwitch) {
            stateSwitch.setVisibility(View.GONE);
        } else {
            // The switch text comes from switchDescription only when the switch is shown; the
            // description is unused otherwise.
            stateSwitch.setChecked(preFilledSwitchChecked);
            stateSwitch.setText(switchDescription);
        }

        // Cancel always dismisses, but OK only runs clickListener, so that listener must dismiss
        // the dialog itself; if no listener was set, OK does nothing when tapped.
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(clickListener);

        builder.setView(view);

        return builder.create();
    }

    /**
     * Needs the fragment to be attached, because the factory is obtained through getActivity();
     * the first successful call fixes the factory for this fragment.
     */
    private ServiceFactory getServiceFactory() {
        if (serviceFactory == null) {
            serviceFactory = ServiceFactory.getInstance(getActivity());
        }
        return serviceFactory;
    }

    /**
     * Each service getter follows the same pattern: fetch from the factory on first use, then
     * return the cached instance on later calls.
     */
    protected AnimationService getAnimationService() {
        if (animationService == null) {
            animationService = getServiceFactory().getAnimationService();
        }
        return animationService;
    }

    protected RoomService getRoomService() {
        if (roomService == null) {
            roomService = getServiceFactory().getRoomService();
        }
        return roomService;
    }

    protected AlarmService getAlarmService() {
        if (alarmService == null) {
            alarmService = getServiceFactory().getAlarmService();
        }
        return alarmService;
    }

    protected ToastService getToastService() {
        if (toastService == null) {
            toastService = getServiceFactory().getToastService();
        }
        return toastService;
    }

    protected SceneService getSceneService() {
        if (sceneService == null) {
            sceneService = getServiceFactory().getSceneService();
        }
        return sceneService;
    }

    protected ResolutionService getResolutionService() {
        if (resolutionService == null) {
            resolutionService = getServiceFactory().getResolutionService();
        }
        return resolutionService;
    }

    protected VibrationService getVibrationService() {
        if (vibrationService == null) {
            vibrationService = getServiceFactory().getVibrationService();
        }
        return vibrationService;
    }

    protected InstallationService getInstallationService() {
        if (installationService == null) {
            installationService = getServiceFactory().getInstallationService();
        }
        return installationService;
    }

    protected LightService getLightService() {
        if (lightService == null) {
            lightService = getServiceFactory().getLightService();
        }
        return lightService;
    }

    protected LightTypeOptionsService getLightTypeOptionsService() {
        if (lightTypeOptionsService == null) {
            lightTypeOptionsService = getServiceFactory().getLightTypeOptionsService();
        }
        return lightTypeOptionsService;
    }

    protected SelectionService getSelectionService() {
        if (selectionService == null) {
            selectionService = getServiceFactory().getSelectionService();
        }
        return selectionService;
    }

    /**
     * Must be called before the dialog is created, since onCreateDialog hands the listener to the
     * OK button only once.
     */
    protected void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Like the other pre-fill setters, this only affects a dialog created after the call.
     */
    protected void setPreFilledTextField(String preFilledTextField) {
        this.preFilledTextField = preFilledTextField;
    }

    protected void setPreFilledNumberField(int preFilledNumberField) {
        this.preFilledNumberField = preFilledNumberField;
    }

    protected void setPreFilledSwitchChecked(boolean preFilledSwitchChecked) {
        this.preFilledSwitchChecked = preFilledSwitchChecked;
    }

    /**
     * Valid only after onCreateDialog; an OK listener typically reads the entered text from this
     * field.
     */
    public EditText getEditText() {
        return editText;
    }

    public EditText getEditNumber() {
        return editNumber;
    }

    /**
     * Returns the switch even when it is hidden, in which case it keeps its default checked state
     * rather than the pre-filled one.
     */
    public SwitchCompat getStateSwitch() {
        return stateSwitch;
    }
}
