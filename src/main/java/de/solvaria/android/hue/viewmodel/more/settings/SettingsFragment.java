/*
 * Settings page. It loads five Setting objects, mirrors them into switches and a seek bar, and
 * writes each change straight back through updateOrCreateSetting. Shake changes also call register
 * on the shake service again. The English switch runs language init, and vibration is also pushed
 * to the vibration service. The shake and enter-wifi toggles need premium; without it they open
 * the upgrade screen and save nothing. The density bar and its label show only while shake is on.
 */
package de.solvaria.android.hue.viewmodel.more.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.viewmodel.BaseActivity;
import de.solvaria.android.hue.viewmodel.BaseFragment;
import de.solvaria.android.hue.viewmodel.more.fragment.IPageFragment;
import de.solvaria.android.hue.viewmodel.more.upgrade.UpgradeActivity;

public class SettingsFragment extends BaseFragment implements IPageFragment {

    private SwitchCompat shakeOnOffSwitch;
    private SwitchCompat enterWifiSwitch;
    private SwitchCompat englishSwitch;
    private SwitchCompat lockScreenAccessSwitch;
    /**
     * The settings are held in fields so the listeners change and save the same instances loaded
     * when the view was created.
     */
    private Setting mVibrateSetting;
    private Setting shakeSetting;
    private SeekBar shakeDensityBar;
    private Setting lockScreenAccessSetting;
    private Setting enterWifiSetting;
    private Setting englishSetting;
    private TextView shakeDensityDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View rootView = inflater.inflate(R.layout.settings, container, false);

        this.mVibrateSetting = getSettingService().getVibrationSetting();
        this.shakeSetting = getSettingService().getShakeSetting();
        this.lockScreenAccessSetting = getSettingService().getLockScreenAccessSetting();
        this.enterWifiSetting = getSettingService().getEnterWifiSetting();
        this.englishSetting = getSettingService().getEnglishLanguageSetting();

        // read out the seek bar and set the value
        shakeDensityBar = (SeekBar) rootView.findViewById(R.id.shakeSensity);
        shakeDensityDescription = (TextView) rootView.findViewById(R.id.textView1);

        // Read once per view creation and captured by the listeners, so a purchase made later is
        // not seen until the view is rebuilt.
        final boolean premium = getPremiumService().isPremiumEnabled();
        // Must come after shakeSetting and both density views are assigned above; calling it
        // earlier would hit null fields.
        updateCheckVisibility();

        // The range is 0 to 50, and the stored int is the raw progress: dragging to 30 saves 30. A
        // stored value above 50 is shown at the maximum.
        shakeDensityBar.setMax(50);
        shakeDensityBar.setProgress(shakeSetting.getIntValue());
        shakeDensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Saves only when the finger is lifted, so a drag gives one write and one register
            // call, not one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //change the value
                shakeSetting.setIntValue(shakeDensityBar.getProgress());
                getSettingService().updateOrCreateSetting(shakeSetting);
                getShakeService().register();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });


        //enable the shake gesture
        shakeOnOffSwitch = (SwitchCompat) rootView.findViewById(R.id.shakeOnOff);
        // Set before the listener is attached, so the initial state does not trigger a save or the
        // upgrade screen.
        shakeOnOffSwitch.setChecked(shakeSetting.isBooleanValue());

        shakeOnOffSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without premium the switch still moves on screen, but its new position is neither
            // saved nor undone.
            if (!premium) {
                ((BaseActivity) getActivity()).enterActivity(UpgradeActivity.class);
            } else {
                shakeSetting.setBooleanValue(shakeOnOffSwitch.isChecked());
                getSettingService().updateOrCreateSetting(shakeSetting);
                getShakeService().register();
                // Re-checks the just-saved flag so the density controls appear or hide at once.
                updateCheckVisibility();
            }
        });


        // enter wifi switch - activates or deactivates the switching on of the lights
        // when entering wifi
        enterWifiSwitch = (SwitchCompat) rootView.findViewById(R.id.enterWifiSwitch);
        enterWifiSwitch.setChecked(enterWifiSetting.isBooleanValue());
        // The wifi receiver reads this setting on joining a wifi network to decide whether to
        // switch the selected room's lights on.
        enterWifiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!premium) {
                ((BaseActivity) getActivity()).enterActivity(UpgradeActivity.class);
            } else {
                enterWifiSetting.setBooleanValue(enterWifiSwitch.isChecked());
                getSettingService().updateOrCreateSetting(enterWifiSetting);
            }
        });


        //enable the english language switch
        englishSwitch = (SwitchCompat) rootView.findViewById(R.id.englishSwitch);
        englishSwitch.setChecked(englishSetting.isBooleanValue());

        englishSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // change the language setting
            englishSetting.setBooleanValue(englishSwitch.isChecked());
            getSettingService().updateOrCreateSetting(englishSetting);
            // Runs after the save, so language init sees the updated setting.
            getAppInitService().initLanguage();
        });

        //enable the button for vibrate
        SwitchCompat vibrateSwitch = (SwitchCompat) rootView.findViewById(R.id.vibrateSwitch);

        vibrateSwitch.setChecked(mVibrateSetting.isBooleanValue());
        // No premium check. The value reaches the vibration service directly as well as being
        // stored.
        vibrateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mVibrateSetting.setBooleanValue(isChecked);
            getVibrationService().setVibrate(isChecked);
            getSettingService().updateOrCreateSetting(mVibrateSetting);
        });


        //enable the button for quickaccess from the locked screen
        lockScreenAccessSwitch = (SwitchCompat) rootView.findViewById(R.id.lockScreenAccessSwitch);
        // Only stored here, with no premium check and no service call.
        lockScreenAccessSwitch.setChecked(lockScreenAccessSetting.isBooleanValue());
        lockScreenAccessSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    this.lockScreenAccessSetting
                            .setBooleanValue(lockScreenAccessSwitch.isChecked());
                    getSettingService().updateOrCreateSetting(this.lockScreenAccessSetting);
                });

        return rootView;
    }

    /**
     * GONE removes the views from the layout, so no blank gap is left while shake is off.
     */
    private void updateCheckVisibility() {
        if (shakeSetting.isBooleanValue()) {
            // make visible
            shakeDensityBar.setVisibility(View.VISIBLE);
            shakeDensityDescription.setVisibility(View.VISIBLE);
        } else {
            // hide
            shakeDensityBar.setVisibility(View.GONE);
            shakeDensityDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Upper-cased at runtime so the tab title matches the other page titles.
     */
    public String getTitle(Resources resources) {
        return resources.getString(R.string.label_settings).toUpperCase();
    }
}
