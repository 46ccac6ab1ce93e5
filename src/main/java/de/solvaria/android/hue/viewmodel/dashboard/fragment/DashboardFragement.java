/*
 * Builds the dashboard screen for one room, which is set with setRoom before the view is created.
 * onCreateView inflates the layout and, when a room is present, wires a brightness bar, "all max"
 * and "off" buttons, and a grid of scene and animation tiles. It always wires the shortcut row,
 * whose mood and music buttons start a background process or lead to the upgrade screen depending
 * on premium status. Later, refreshRoom animates the bar toward the room's refreshed brightness,
 * and notifyContentChange rebuilds the tiles and hides the progress dialog.
 */
package de.solvaria.android.hue.viewmodel.dashboard.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.WakefullIntentService;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.moods.MoodsTask;
import de.solvaria.android.hue.services.music.MusicListener;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.BaseFragment;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;
import de.solvaria.android.hue.viewmodel.dashboard.DashboardActivity;
import de.solvaria.android.hue.viewmodel.dashboard.LightsActivity;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.listener.OnAddDefaultScenes;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.listener.RoomBrightnessListener;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.listener.SetRoomLightMaxListener;
import de.solvaria.android.hue.viewmodel.dashboard.fragment.listener.SetRoomOffListener;
import de.solvaria.android.hue.viewmodel.more.upgrade.UpgradeActivity;

import java.util.Collection;

/**
 * Dashboard Fragment contains UI logic and logic for interacting with the
 * service facade of business logic. To show the status of lights and scenes of
 * one room.
 */
public class DashboardFragement extends BaseFragment implements
		INotifyableActivity {
	/**
	 * Used as the log tag for the warning that getRoom writes when no room has been set.
	 */
	private static final String TAG = DashboardFragement.class.toString();
	
	/**
	 * Read through getRoom, which reacts to a missing value; addEmptyInfo reads the field
	 * directly.
	 */
	private Room room;
	/**
	 * Kept after creation so that refreshRoom, notifyContentChange and the tile code can find
	 * views later; it stays null until onCreateView has run.
	 */
	private View rootView;

	/**
	 * Generates the dashboard view
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Do normal on create view routine 
		super.onCreate(savedInstanceState);
		// Passing false leaves attaching the view to the fragment framework, which adds the
		// returned view itself.
		rootView = inflater.inflate(R.layout.dashboard_fragment, container,
				false);
		
		// Only if selected room is selected generate the dashboard
		if (getRoom() != null) {
			// Generate seekbar to change brightness
			final SeekBar allLightBrightnessBar = generateBrightnessBar(rootView);
			// Generate the "all max" button - sets all lights in the room to 100% brightness
			generateAllMaxButton(rootView, allLightBrightnessBar);
			// Generate the "all off" button - sets all lights in the room to 0% brightness
			generateOffButton(rootView, allLightBrightnessBar);

			// Generate the scene tile buttons
			addScenesTilesToDashboard();
		}
		
		// Runs even when no room is set, so the shortcut row works on an empty dashboard.
		initShortCutButtons(rootView);
		return rootView;
	}

	private void initShortCutButtons(View rootView) {
		// Casts the host activity, so this fragment must be hosted by a DashboardActivity.
		DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
		
		// Add listener for lights short cut button
		View shortcutLamps = rootView.findViewById(R.id.shortcutLamps);
		shortcutLamps.setOnClickListener(v -> {
			dashboardActivity.enterActivity(LightsActivity.class);
		});
		
		ImageButton shortcutMood = (ImageButton) rootView.findViewById(R.id.shortcutMood);
		ImageButton shortcutMusic = (ImageButton) rootView.findViewById(R.id.shortcutMusic);
		
		// Change icon of moods and music button (if user has no premium)
		if(!getPremiumService().isPremiumEnabled()) {
			shortcutMood.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.menu_locked));
			shortcutMusic.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.menu_locked));
		}
		
		shortcutMood.setOnClickListener(v -> {
			if(getPremiumService().isPremiumEnabled()) {
				startMood();
				// Start moods
			}else{
				((BaseDrawerActivity) getActivity()).enterActivity(UpgradeActivity.class);
			}
		});
		
		shortcutMusic.setOnClickListener(v -> {
			if(getPremiumService().isPremiumEnabled()) {
				startMusic();
			}else{
				((BaseDrawerActivity) getActivity()).enterActivity(UpgradeActivity.class);
			}
		});
		
		View shortcutTimer = rootView.findViewById(R.id.shortcutTimer);
		shortcutTimer.setOnClickListener(v -> {
			startSleepTimer();
		});
	}
	
	/**
	 * Reads the sleep timer hours and minutes from settings, announces them, and fades out the
	 * selected room's lights.
	 */
	private void startSleepTimer() {
		int hours = getSettingService().getSleepTimerSettingHour()
				.getIntValue();
		int minutes = getSettingService().getSleepTimerSettingMinute()
				.getIntValue();

		// The duration passed below is 600 per minute, so 1h 30min gives 1*60*600 + 30*600 =
		// 54000.
		getToastService().taostMessage(
				getActivity().getString(R.string.label_fade_out_over) + " "
						+ hours + "h " + minutes + "min", Toast.LENGTH_LONG);

		// Switch off lights
		getRoomService().switchLightsOffInRoom(
				getSelectionService().getSelectedRoom(), FadeSpeed.MANUAL,
				hours * 60 * 600 + minutes * 600);
	}
	
	/**
	 * Hands a moods intent to the current-process service, built from the mood settings.
	 */
	private void startMood() {

		// Cancels whatever process is running before the new one starts.
		getCurrentProzessService().cancelCurrentProcess();

		// The static lock is taken before the intent is handed off, so the service can run with
		// the lock held.
		WakefullIntentService.acquireStaticLock(getContext());
		final Intent intent = new Intent(getContext(), MoodsTask.class);

		intent.putExtra("TYPE", "MOODS");

		intent.putExtra("COLOR_VARIETY", getSettingService().getMoodsColorVariety().getIntValue());
		intent.putExtra("BRI_VARIETY", getSettingService().getMoodsBrightnessVariety().getIntValue());
		intent.putExtra("SAT_VARIETY", getSettingService().getMoodsSaturationVariety().getIntValue());
		intent.putExtra("FADE_SPEED", getSettingService().getMoodsTransitionTime().getIntValue());

		getCurrentProzessService().startCurrentProcess(intent);
	}
	
	/**
	 * Works like startMood but targets MusicListener, with music colour variety and the
	 * sensitivity limits as extras.
	 */
	private void startMusic() {

		getCurrentProzessService().cancelCurrentProcess();
		
		WakefullIntentService.acquireStaticLock(getContext());
		final Intent intent = new Intent(getContext(), MusicListener.class);

		intent.putExtra("TYPE", "MUSIC");

		intent.putExtra("COLOR_VARIETY",
				getSettingService().getMusicColorVarietySetting().getIntValue());

		// SEN_BOTTOM and SEN_TOP carry the lower and upper music limits from settings.
		intent.putExtra("SEN_BOTTOM",
				getSettingService().getMusicLimitBottom().getIntValue());
		intent.putExtra("SEN_TOP",
				getSettingService().getMusicLimitTop().getIntValue());

		getCurrentProzessService().startCurrentProcess(intent);
	}

	/**
	 * Generates the brightness bar
	 */
	private SeekBar generateBrightnessBar(View rootView) {

		SeekBar allLightBrightnessBar = (SeekBar) rootView
				.findViewById(R.id.allLightBrightness);
		// Fixes the bar's range at 0 to 255 before the initial progress is set.
		allLightBrightnessBar.setMax(255);
		allLightBrightnessBar.setProgress(getRoom().getBrightnessPercentage());
		// The listener gets the room and selection services, so dragging the bar changes the
		// brightness of the selected room.
		allLightBrightnessBar
				.setOnSeekBarChangeListener(new RoomBrightnessListener(
						getRoomService(), getSelectionService()));

		return allLightBrightnessBar;
	}

	/**
	 * Generates the 'off' (all lights to 0% brightness) button
	 */
	private void generateOffButton(View rootView, SeekBar allLightBrightnessBar) {
		ImageButton offButton = (ImageButton) rootView
				.findViewById(R.id.off);
		offButton.setOnClickListener(new SetRoomOffListener(this,
				getVibrationService(), getRoomService(), getSelectionService()));
	}

	/**
	 * Generate the 'on' (all lights to 100% brightness) button
	 */
	private void generateAllMaxButton(View rootView,
			SeekBar allLightBrightnessBar) {
		ImageButton onButton = (ImageButton) rootView.findViewById(R.id.on);
		onButton.setOnClickListener(new SetRoomLightMaxListener(this,
				getVibrationService(), getRoomService(), getSelectionService()));
	}

	/**
	 * Add the scene tiles on the dashboard page by adding them row by row to
	 * gridlayout
	 */
	private void addScenesTilesToDashboard() {
		// Uses the stored rootView, so this only works after onCreateView has inflated it.
		GridLayout tileGrid = (GridLayout) this.rootView
				.findViewById(R.id.DashBoardLayout);

		// Get list of all scenes for current room
		Collection<Scene> scenes = getSceneService().getScenesForRoom(getRoom());
		Collection<Animation> animations = getAnimationService().getAnimationsByRoom(getRoom());

		// The column count comes from the resolution service, which also gives each tile's width
		// below.
		tileGrid.setColumnCount(getResolutionService().getGridColumnCount());

		// With no scenes, only the empty-info panel is shown; animations are added only in the
		// non-empty branch.
		if (scenes.isEmpty()) {
			this.addEmptyInfo(rootView);
		} else {
			// An IllegalStateException stops adding further tiles, but tiles already added stay in
			// the grid.
			try {
				for (Scene scene : scenes) {
					Button gridItem = this.getTileServiceScene().getView(this, this
							.getResolutionService().getGridItemWidth(), scene,
							true, false);

					tileGrid.addView(gridItem);
				}
				// Animation tiles follow the scene tiles in the grid order.
				for (Animation animation : animations) {
					Button gridItem = this.getTileServiceScene().getView(this, this
							.getResolutionService().getGridItemWidth(), animation,
							true, false);

					tileGrid.addView(gridItem);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the room's state through the room service, then moves the bar to the new
	 * brightness.
	 */
	public void refreshRoom(){
		getRoomService().refreshRoom(getRoom());
		animateBrightnesToValue();
	}
	
	/**
	 * Animates the brightness progresse bar for the room to its current value (e.g. 30%).
	 */
	private void animateBrightnesToValue() {
		// Returns early if the view was never created, for example when refreshRoom is called
		// before onCreateView.
		if(rootView == null) {
			return;
		}
		final SeekBar allLightBrightnessBar = (SeekBar) (rootView)
				.findViewById(R.id.allLightBrightness);

		// Animates from the bar's current progress to the room value over 200 ms; for example, 40
		// to 80 sets intermediate values on each frame until it reaches 80.
		ValueAnimator anim = ValueAnimator.ofInt(
				allLightBrightnessBar.getProgress(), getRoom()
						.getBrightnessPercentage());
		anim.setDuration(200);
		anim.addUpdateListener(animation -> {
			int animProgress = (Integer) animation.getAnimatedValue();
			allLightBrightnessBar.setProgress(animProgress);
		});
		anim.start();
	}

	/**
	 * Reveals the empty view and wires its button to install the default scenes, passing this
	 * fragment so it can be notified afterwards.
	 */
	private void addEmptyInfo(View rootView) {
		rootView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		Button addDefaultScenesButton = (Button) rootView
				.findViewById(R.id.addDefaultScenesButton);

		addDefaultScenesButton.setOnClickListener(new OnAddDefaultScenes(
				this.getInstallationService(), this.getToastService(),
				this.room, this, this.rootView));
	}

	/**
	 * When no room is set, this logs a warning and starts DashboardActivity, but still returns
	 * null, so callers must check the result.
	 */
	private Room getRoom() {
		if (this.room == null) {
			Log.w(TAG, "room is null in dashboard fragment");
			getActivity().startActivity(
					new Intent(getActivity(), DashboardActivity.class));
		}
		return room;
	}

	/**
	 * Rebuilds the tile grid with the current scenes and animations, then hides the progress
	 * dialog.
	 */
	@Override
	public void notifyContentChange() {
		this.addScenesTilesToDashboard();
		this.getToastService().hideProgressDialog();
	}
	
	/**
	 * Must be called before the view is created for the room-specific part of the dashboard to be
	 * built.
	 */
	public void setRoom(Room room) {
		this.room = room;
	}
}
