/*
 * Moods screen, which runs MoodsTask as the current foreground process to vary lights. Four
 * Setting objects (colour, brightness and saturation variety, transition time) are loaded in
 * onResume and bound to seek bars; releasing a bar stores its value and restarts the task only if
 * a foreground process exists. The floating button starts or cancels the task, the scene button
 * opens SelectActivity, and onActivityResult applies the chosen scene and restarts a running task.
 * onPause copies the bar values back into the settings and saves them.
 */
package de.solvaria.android.hue.viewmodel.moods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.SeekBar;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.moods.MoodsTask;
import de.solvaria.android.hue.util.MathUtil;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class MoodsActivity extends BaseDrawerActivity {
	
	/**
	 * Loaded in onResume and again in onActivityResult; listeners and startMood read these fields,
	 * and onPause saves them.
	 */
	private Setting mColorVarietySetting;
	private Setting mBrightnessVarietySetting;
	private Setting mSaturationVarietySetting;
	private Setting mTransitionTimeSetting;
	/**
	 * Assigned in onResume; onPause reads them, so it depends on onResume having run first.
	 */
	private SeekBar colorBar;
	private SeekBar fadeBar;
	private SeekBar brightnessBar;
	private SeekBar mSaturationBar;
	private Button selectSceneButton;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moods);
		initRoomSelector();
		
	}
	
	/**
	 * Settings and bars are rebound on each resume, so values saved elsewhere show on return; each
	 * bar gets a new listener that replaces the old one.
	 */
	public void onResume() {
		super.onResume();
		
		mColorVarietySetting = getSettingService().getMoodsColorVariety();
		mSaturationVarietySetting = getSettingService().getMoodsSaturationVariety();
		mBrightnessVarietySetting = getSettingService().getMoodsBrightnessVariety();

		mTransitionTimeSetting = getSettingService().getMoodsTransitionTime();
		
		initStartStopButton();
		bindColorVarietyBar();
		bindBrightnessVarietyBar();
		bindSaturationVarietyBar();
		bindFadeSpeedBar();
		initSceneButton();
		// Must follow initSceneButton, which assigns the button this method reads.
		setEmptyScene();
		
		setDrawerChecked(R.id.moodsMenu);
	}

	private void bindFadeSpeedBar() {
		fadeBar = (SeekBar)findViewById(R.id.fadeSpeed);
		
		// Range 0 to 55; the value goes to MoodsTask as FADE_SPEED without scaling.
		fadeBar.setMax(55);
		fadeBar.setProgress(mTransitionTimeSetting.getIntValue());
		
		fadeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // Only the released value is used; startMood(true) restarts the task with it only if a
            // process is running.
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTransitionTimeSetting.setIntValue(seekBar.getProgress());
        		startMood(true);
            }
		});
		
	}

	private void bindColorVarietyBar() {
		colorBar = (SeekBar)findViewById(R.id.colorVariaty);
		
		// Range 0 to 32000, passed unscaled as COLOR_VARIETY.
		colorBar.setMax(32000);
		colorBar.setProgress(mColorVarietySetting.getIntValue());
		
		colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same pattern as the fade bar: store on release, then restart only a running
                // task.
                mColorVarietySetting.setIntValue(seekBar.getProgress());
            	startMood(true);
            }
		});
		
	}

	private void bindBrightnessVarietyBar() {
		brightnessBar = (SeekBar)findViewById(R.id.brightnessVariaty);
		
		// Range 0 to 255, passed unscaled as BRI_VARIETY.
		brightnessBar.setMax(255);
		brightnessBar.setProgress(mBrightnessVarietySetting.getIntValue());
		
		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                mBrightnessVarietySetting.setIntValue(seekBar.getProgress());
            	startMood(true);
            }
		});
		
	}
	
	private void bindSaturationVarietyBar() {
		mSaturationBar = (SeekBar)findViewById(R.id.saturationVariaty);
		
		// Range 0 to 255, passed unscaled as SAT_VARIETY.
		mSaturationBar.setMax(255);
		mSaturationBar.setProgress(mSaturationVarietySetting.getIntValue());
		
		mSaturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSaturationVarietySetting.setIntValue(seekBar.getProgress());
            	startMood(true);
            }
		});
		
	}
	
	private void initStartStopButton() {
		final FloatingActionButton startMoodsButton = (FloatingActionButton) findViewById(R.id.mainButton);
		// Acts on ACTION_DOWN rather than a click; returning false leaves the touch to the
		// button's own handling.
		startMoodsButton.setOnTouchListener((view, event) -> {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				Intent intent = getCurrentProzessService().getCurrentForgroundProcess();
				// A foreground process tagged TYPE MOODS is cancelled and the icon reset; with no
				// process or one of another type, a mood task is started and the pause icon shown.
				if (intent != null && "MOODS".equals(intent.getStringExtra("TYPE"))) {
					getCurrentProzessService().cancelCurrentProcess();
					startMoodsButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_moods));
				}else{
					startMood(false);
					startMoodsButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_white_24dp));
				}
			}
			return false;
		});
	}

	/**
	 * With onlyResume true the task starts only when some foreground process exists, of any TYPE;
	 * with false it always starts. Example: nothing running and a bar released does nothing; the
	 * start button starts the task. The wake lock is taken before the process starts.
	 */
	private void startMood(boolean onlyResume) {
		if (getCurrentProzessService().getCurrentForgroundProcess() != null || !onlyResume) {
			WakefullIntentService.acquireStaticLock(this);
            Intent intent = new Intent(this, MoodsTask.class);
            intent.putExtra("TYPE", "MOODS");
            // All four current setting values are copied into the intent, so a restart picks up
            // every change.
            intent.putExtra("COLOR_VARIETY", mColorVarietySetting.getIntValue());
            intent.putExtra("BRI_VARIETY", mBrightnessVarietySetting.getIntValue());
            intent.putExtra("SAT_VARIETY", mSaturationVarietySetting.getIntValue());
            intent.putExtra("FADE_SPEED", mTransitionTimeSetting.getIntValue());
			getCurrentProzessService().startCurrentProcess(intent);
		}
	}

	private void initSceneButton() {
		selectSceneButton = (Button) findViewById(R.id.selectSceneButton);
		selectSceneButton.setOnClickListener(view -> {
            Intent selectIntent = new Intent(this,  SelectActivity.class);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(selectIntent, 1);
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Listeners read these fields, so later bar releases write into the reloaded objects.
		mColorVarietySetting = getSettingService().getMoodsColorVariety();
		mSaturationVarietySetting = getSettingService().getMoodsSaturationVariety();
		mBrightnessVarietySetting = getSettingService().getMoodsBrightnessVariety();

		mTransitionTimeSetting = getSettingService().getMoodsTransitionTime();
		initSceneButton();
		// IS_SCENE defaults to true, so a result without that extra counts as a scene; a null
		// result intent skips the rest.
		if (requestCode == 1 && data != null && data.getBooleanExtra("IS_SCENE", true)) {
			// Checked before the scene is applied; if a process was running, the mood task is
			// restarted at the end with the current settings.
			final boolean isMustRestart = getCurrentProzessService().getCurrentForgroundProcess() != null;
			final Scene scene = getSelectionService().getSelectedScene();
			getSceneService().activateScene(scene, getRoomService()
									.getConnectedLightsForRoom(getSelectionService().getSelectedRoom()));
			// set scene on lights
			final Room room = getSelectionService().getSelectedRoom();
			final List<ConnectedLight> lights = getRoomService().getConnectedLightsForRoom(room);
			getSceneService().activateScene(scene, lights);

			// The leading space separates the label from the gradient icon placed left of it.
			selectSceneButton.setText(" " + scene.getLabel());

			// The icon side is 40 converted to pixels for this screen; setCompoundDrawables uses
			// the drawable's own bounds, so they are set explicitly.
			final int px = (int) MathUtil.convertToPix(40, getResources());
			final Drawable img = getTileServiceScene().getGradientForScene(scene, px, false, false, true, true);
			img.setBounds(0, 0, px, px);
			selectSceneButton.setCompoundDrawables(img, null, null, null);
			if (isMustRestart) {
				startMood(false);
			}
		}
	}
	
	/**
	 * Leaves the label with exactly one leading space, the same form used for scene labels.
	 */
	private void setEmptyScene() {
		selectSceneButton.setText(" " + selectSceneButton.getText().toString().trim());
	}
	
	@Override
	protected void onPause() {
		// Values come from the bars rather than only from listener writes, so the saved settings
		// match what is on screen.
		mColorVarietySetting.setIntValue(colorBar.getProgress());
		mBrightnessVarietySetting.setIntValue(brightnessBar.getProgress());
		mSaturationVarietySetting.setIntValue(mSaturationBar.getProgress());
		mTransitionTimeSetting.setIntValue(fadeBar.getProgress());
		
		// Saved before super.onPause.
		getSettingService().updateOrCreateSetting(mColorVarietySetting);
		getSettingService().updateOrCreateSetting(mSaturationVarietySetting);
		getSettingService().updateOrCreateSetting(mBrightnessVarietySetting);
		getSettingService().updateOrCreateSetting(mTransitionTimeSetting);
		
		super.onPause();
	}
	
}
