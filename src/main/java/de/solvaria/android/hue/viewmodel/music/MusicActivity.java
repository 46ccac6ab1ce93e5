/*
 * Runs the screen for a music-driven light visualization. On resume it loads three stored settings
 * (color variety, lower and upper sensitivity limit) into seek bars, and on pause it writes the
 * bar positions back. Releasing a bar, tapping the floating button or finishing the sensitivity
 * search builds an intent for MusicListener with the three values and passes it to the
 * current-process service, which holds one foreground process; cancelVisualization stops it. The
 * scene button opens SelectActivity with request code 1, and onActivityResult applies the chosen
 * scene to the selected room's lights.
 */
package de.solvaria.android.hue.viewmodel.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.Setting;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.music.MusicListener;
import de.solvaria.android.hue.util.MathUtil;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class MusicActivity extends BaseDrawerActivity {

    /**
     * Loaded in onResume and onActivityResult, changed by the seek bars and the sensitivity
     * search, and saved in onPause.
     */
    private Setting mColorVerietySetting;
    private SeekBar mColorBar;
    private SeekBar mBottomSeekBar;
    private SeekBar mTopSensityBar;

    private Button selectSceneButton;
    private FloatingActionButton startMusicButton;

    private Setting mBottomLimitSetting;
    private Setting mTopLimitSetting;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music);

        initRoomSelector();

        // Runtime permission requests exist only from API 23; on older versions RECORD_AUDIO is
        // granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasRecordAudioPermission = checkSelfPermission( Manifest.permission.RECORD_AUDIO);
            List<String> permissions = new ArrayList<String>();
            if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!permissions.isEmpty()) {
                // Request code 1 is the case handled in onRequestPermissionsResult; other codes go
                // to the superclass.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Results are only logged, so a denial changes nothing on this screen.
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }
            }
            // The break sits after the case block, so case 1 never falls through into the default
            // branch.
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so values saved elsewhere since the last pause are shown.
        mColorVerietySetting = getSettingService().getMusicColorVarietySetting();
        mBottomLimitSetting = getSettingService().getMusicLimitBottom();
        mTopLimitSetting = getSettingService().getMusicLimitTop();

        initSceneButton();
        initStartStopButton();

        bindColorVarietyBar();
        bindSensitivityBottomBar();
        bindSensitivityTopBar();

        initFindBestButton();
        initSceneButton();

        setEmptyScene();


        setDrawerChecked(R.id.musicMenu);
    }

    @Override
    protected void onPause() {
        // The bars are only assigned in onResume; this relies on the lifecycle always running
        // onResume before onPause.
        mColorVerietySetting.setIntValue(mColorBar.getProgress());
        mBottomLimitSetting.setIntValue(mBottomSeekBar.getProgress());
        mTopLimitSetting.setIntValue(mTopSensityBar.getProgress());

        getSettingService().updateOrCreateSetting(mColorVerietySetting);
        getSettingService().updateOrCreateSetting(mBottomLimitSetting);
        getSettingService().updateOrCreateSetting(mTopLimitSetting);
        super.onPause();
    }

    private void setEmptyScene() {
        selectSceneButton.setText(" " + selectSceneButton.getText().toString().trim());
    }

    private void initFindBestButton() {
        Button findBestButton = (Button) findViewById(R.id.findSensitivity);
        findBestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These interim limits are overwritten by 40 and 55 in the delayed task before
                // startMusic reads them.
                mTopLimitSetting.setIntValue(0);
                mBottomLimitSetting.setIntValue(100);
                final ProgressDialog progressDialog = getToastService().showToastAsProgressDialog("Analysing", "Please wait while huerray analysis the current " +
                    "music.", true);

                // The Handler is created on the UI thread, so the delayed task also runs there and
                // may touch views.
                final Handler handler = new Handler();

                // After 5000 ms the bars and settings get fixed values (bottom 40, top 55), and
                // the visualization is restarted whether or not one was running.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SeekBar seekBarBottom = (SeekBar) findViewById(R.id.sensityBottom);
                        seekBarBottom.setProgress(40);

                        SeekBar seekBarTop = (SeekBar) findViewById(R.id.sensityTop);
                        seekBarTop.setProgress(55);

                        mBottomLimitSetting.setIntValue(40);
                        mTopLimitSetting.setIntValue(55);

                        startMusic(false);
                        // The toast service may return null, and the dialog may already be gone,
                        // so both are checked before dismissing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, 5000);
            }
        });
    }

    private void bindColorVarietyBar() {
        mColorBar = (SeekBar) findViewById(R.id.colorVariaty);
        // Range is 0 to 32000; the progress value is passed to the service unchanged as
        // COLOR_VARIETY.
        mColorBar.setMax(32000);
        mColorBar.setProgress(mColorVerietySetting.getIntValue());

        mColorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mColorVerietySetting.setIntValue(seekBar.getProgress());
                startMusic(true);
            }
        });
    }

    private void bindSensitivityBottomBar() {
        // Range is 0 to 100, sent to the service as SEN_BOTTOM.
        mBottomSeekBar = (SeekBar) findViewById(R.id.sensityBottom);
        mBottomSeekBar.setProgress(mBottomLimitSetting.getIntValue());
        mBottomSeekBar.setMax(100);

        mBottomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mBottomLimitSetting.setIntValue(seekBar.getProgress());
                startMusic(true);
            }
        });
    }

    private void bindSensitivityTopBar() {
        // Range is 0 to 100, sent to the service as SEN_TOP.
        mTopSensityBar = (SeekBar) findViewById(R.id.sensityTop);
        mTopSensityBar.setProgress(mTopLimitSetting.getIntValue());
        mTopSensityBar.setMax(100);

        mTopSensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTopLimitSetting.setIntValue(seekBar.getProgress());
                startMusic(true);
            }
        });
    }

    private void initStartStopButton() {
        startMusicButton = (FloatingActionButton) findViewById(R.id.mainButton);
        startMusicButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reacts only to ACTION_DOWN and returns false, so the button's own touch handling
                // still gets the event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent currentIntent = getCurrentProzessService().getCurrentForgroundProcess();
                    // A running visualization is recognized by the TYPE extra "MUSIC" on the
                    // current foreground intent. Tapping then shows the music icon and stops it;
                    // otherwise it shows the pause icon and starts one.
                    if (currentIntent != null && "MUSIC".equals(currentIntent.getStringExtra("TYPE"))) {
                        startMusicButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_music));
                        cancelVisualization();
                    } else {
                        startMusicButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_white_24dp));
                        startMusic(false);
                    }
                }
                return false;
            }
        });

    }

    /**
     * With onlyResume true, it restarts only if some foreground process exists, of any type. With
     * false, it always starts. Example: a slider is released while nothing runs, so the process is
     * null and onlyResume is true, and nothing happens.
     */
    private void startMusic(boolean onlyResume) {
        if (getCurrentProzessService().getCurrentForgroundProcess() != null || !onlyResume) {
            // Any running process is stopped first, so the new intent replaces it rather than
            // running beside it.
            cancelVisualization();
            WakefullIntentService.acquireStaticLock(this);
            Intent musicService = new Intent(MusicActivity.this, MusicListener.class);
            // TYPE "MUSIC" is the marker the start/stop button checks to decide whether music is
            // running.
            musicService.putExtra("TYPE", "MUSIC");
            musicService.putExtra("COLOR_VARIETY", mColorVerietySetting.getIntValue());
            musicService.putExtra("SEN_BOTTOM", mBottomLimitSetting.getIntValue());
            musicService.putExtra("SEN_TOP", mTopLimitSetting.getIntValue());
            getCurrentProzessService().startCurrentProcess(musicService);

            // The sensitivity search button is shown only while a visualization runs;
            // cancelVisualization hides it again.
            findViewById(R.id.findSensitivity).setVisibility(View.VISIBLE);
        }
    }

    private void cancelVisualization() {
        getCurrentProzessService().cancelCurrentProcess();

        // startMusicButton stays null until initStartStopButton runs. Skipping the view updates
        // then avoids touching views not yet bound. selectSceneButton is bound before it in
        // onResume.
        if (startMusicButton != null) {
            startMusicButton.setVisibility(View.VISIBLE);
            findViewById(R.id.findSensitivity).setVisibility(View.GONE);
            selectSceneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRoomSelection() {
        cancelVisualization();
    }

    private void initSceneButton() {
        selectSceneButton = (Button) findViewById(R.id.selectSceneButton);
        selectSceneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelVisualization();
                Intent selectIntent = new Intent(MusicActivity.this, SelectActivity.class);
                // Request code 1 is the one onActivityResult checks before applying a scene.
                startActivityForResult(selectIntent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before onResume, so the settings are read again here before use.
        mColorVerietySetting = getSettingService().getMusicColorVarietySetting();
        mBottomLimitSetting = getSettingService().getMusicLimitBottom();
        mTopLimitSetting = getSettingService().getMusicLimitTop();

        initSceneButton();

        // A missing IS_SCENE extra defaults to true and is treated as a scene. A null result
        // intent skips the scene update entirely.
        if (requestCode == 1 && data != null && data.getBooleanExtra("IS_SCENE", true)) {
            Scene scene = getSelectionService().getSelectedScene();

            getSceneService().activateScene(scene, getRoomService().getConnectedLightsForRoom(getSelectionService().getSelectedRoom()));

            Room room = getSelectionService().getSelectedRoom();
            List<ConnectedLight> lights = getRoomService().getConnectedLightsForRoom(room);
            getSceneService().activateScene(scene, lights);

            // Same leading-space label format that setEmptyScene applies.
            selectSceneButton.setText(" " + scene.getLabel());
            // The icon is 40 units converted to pixels by MathUtil. Bounds must be set because
            // setCompoundDrawables draws with the drawable's own bounds, not its intrinsic size.
            int px = (int) MathUtil.convertToPix(40, getResources());
            Drawable img = getTileServiceScene().getGradientForScene(scene, px, false, false, true, true);
            img.setBounds(0, 0, px, px);
            selectSceneButton.setCompoundDrawables(img, null, null, null);
        }
    }


}
