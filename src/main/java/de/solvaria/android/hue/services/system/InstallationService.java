/*
 * Seeds a room with preset lighting scenes and animations. installLights creates a "Living Room",
 * adds the connected lights to it, installs its scenes synchronously and then opens the dashboard.
 * installScenesForRoom and installAnimations either build their presets on the calling thread or
 * hand the room to an async installer. Each preset gives each light type its own lists of hue,
 * saturation and brightness. The last createScheme overload walks the room's lights, gives each
 * light the next value from its type's list, calibrates it, and persists every light state and
 * then the scene. Animations are persisted before their steps are built, because each step scene
 * refers back to its animation.
 */
package de.solvaria.android.hue.services.system;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.SceneLightState;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.light.LightCalibrationService;
import de.solvaria.android.hue.services.light.LightTypeOptionsService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.system.async.AsyncAnimationInstaller;
import de.solvaria.android.hue.services.system.async.AsyncSceneInstaller;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;
import de.solvaria.android.hue.viewmodel.dashboard.DashboardActivity;

import java.util.Iterator;

public class InstallationService
{

	/**
	 * Class.toString() gives the "class " prefixed name, so log lines are tagged with that string.
	 */
	private static final String TAG = InstallationService.class.toString();
	private final Context context;
	private final RoomService roomService;
	private final AnimationService animationService;
	private final LightTypeOptionsService lightTypeOptionsService;
	private final SceneService sceneService;
	private final LightCalibrationService lightCalibrationService;

	/**
	 * Only stores the collaborators; nothing is loaded or installed until an install method is
	 * called.
	 */
	public InstallationService(Context context, RoomService roomService,
                               AnimationService animationService,
			SceneService sceneService,
			LightTypeOptionsService lightTypeOptionsService,
			LightCalibrationService lightCalibrationService)
	{

		this.roomService = roomService;
		this.animationService = animationService;
		this.lightTypeOptionsService = lightTypeOptionsService;
		this.sceneService = sceneService;
		this.lightCalibrationService = lightCalibrationService;
		this.context = context;
	}

	/**
	 * Runs entirely on the calling thread. The room is saved before lights are attached to it, and
	 * scenes are installed with async false and no activity to notify. Only after that is the
	 * dashboard started.
	 */
	public void installLights()
	{
		Log.i(TAG, "Installation started");
		final Room room = new Room("Living Room");
		roomService.updateOrCreateRoom(room);
		roomService.addAllConnectedLightsToRoom(room);

		installScenesForRoom(room, false, null);

		Intent intent = new Intent(context, DashboardActivity.class);
		// Without FLAG_ACTIVITY_NEW_TASK, Android refuses startActivity from a context that is not
		// an Activity, such as an application or service context.
		intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    /**
     * A null room logs an error and returns without installing anything. The activity is only
     * handed on in the async branch.
     */
    public void installAnimations(Room room, boolean async, INotifyableActivity activity)
    {
        if (room == null)
        {
            Log.e(TAG, "failed to install animations, because room is null");
            return;
        }

        if (!async)
        {
            // The synchronous path builds Sunrise, Lounge and "Yippi!" in that order on the
            // caller's thread.
            createSunRiseAnimation(room);
            createAnimatedLounge(room);
            createAnimatedRelax(room);
        }
        else
        {
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new AsyncAnimationInstaller(this, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, room);

        }
    }

	/**
	 * Builds a looping animation of ten single-colour steps, each with duration 5: five climbing
	 * the hue ramp, then five coming back down. The animation is saved first so the step scenes
	 * can point at it.
	 */
	private void createAnimatedLounge(Room room)
	{
        Animation animation = new Animation();
        animation.setRoom(room);
        animation.setLoop(true);
        animation.setLabel("Lounge");
        animationService.updateOrCreateAnimation(animation, null, false, null, roomService.getConnectedLightsForRoom(room));

        // i takes 0, 3, 6, 9, 12. For i = 12, HUE lights get 45766 + 12 * 1317 = 61570, and
        // LIVING_COLOR and LIFX lights get 27154 + 12 * 1643 = 46870. Because the arrays hold one
        // element, every light of one type shows the same colour in a step.
        for(int i=0;i<15;i=i+3)
		{
			int[] advancedColorsSat,advancedColorsBri;
			int[] colors,colorsSat,colorsBri,advancedColors;
			int[] whites;
			advancedColors = new int[]{45766 + (i * 1317)};
			colors = new int[]{27154 + (i * 1643)};
			advancedColorsBri = new int[]{255};
			colorsBri = new int[]{255};
			advancedColorsSat = new int[]{255};
			colorsSat = new int[]{255};
			whites = new int[]{100};

            Scene scene = createScheme("", colors, colorsSat, colorsBri,
					advancedColors, advancedColorsSat, advancedColorsBri,
					colors, colorsSat, colorsBri, whites, animation, room, 5);
            animation.getAnimationSteps().add(scene);
		}

		// Descends through i = 14, 11, 8, 5, 2, so the return leg does not replay the rising hues
		// exactly; i = 14 gives 64204 and 50156. White lights move from brightness 100 to 200 in
		// this half.
		for(int i=14;i>=0;i=i-3)
		{
			int[] advancedColorsSat,advancedColorsBri;
			int[] colors,colorsSat,colorsBri,advancedColors;
			int[] whites;
			advancedColors = new int[]{45766 + (i * 1317)};
			colors = new int[]{27154 + (i * 1643)};
			advancedColorsBri = new int[]{255};
			colorsBri = new int[]{255};
			advancedColorsSat = new int[]{255};
			colorsSat = new int[]{255};
			whites = new int[]{200};

			Scene scene = createScheme("", colors, colorsSat, colorsBri,
					advancedColors, advancedColorsSat, advancedColorsBri,
					colors, colorsSat, colorsBri, whites, animation, room, 5);
			animation.getAnimationSteps().add(scene);
		}


    }

    /**
     * A null room logs and returns. The async branch passes the room to AsyncSceneInstaller and
     * returns at once, so the activity is only used there.
     */
    public void installScenesForRoom(Room room, boolean async, INotifyableActivity activity)
	{
		if (room == null)
		{
			Log.e(TAG, "failed to installScenesForRoom, because room is null");
			return;
		}

		if (!async)
		{
			// Light types are checked once, up front. When the room has neither HUE nor
			// LIVING_COLOR lights, the guarded presets below are skipped and only the others are
			// created.
			boolean hasLivingColors = roomService.roomHasLivingColors(room);
			boolean hasHues = roomService.roomHasHues(room);

			createGrass(room);
			createPhilippines(room);
			createSea(room);
			createLake(room);
			createSky(room);
			createLounge(room);
			if (hasLivingColors || hasHues)
			{
				createRedAndBlue(room);
			}
			createLove(room);
			createRedWine(room);
			createFirePlace(room);

			if (hasLivingColors || hasHues)
			{
				createSunrise(room);

				createOrange(room);
				createHoney(room);
				createBeach(room);
				createLime(room);
			}
			// The room is saved again after all its scenes exist, and its cache is cleared after
			// that save.
			roomService.updateOrCreateRoom(room);
			roomService.clearRoomCache();
		}
		else
		{
			new AsyncSceneInstaller(this, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, room);

		}
	}

	private void createSky(Room room)
	{
        // Logs and creates nothing when the room is null; otherwise it creates a three-colour
        // scene.
        if (room == null)
        {
            Log.e(TAG, "failed to createSky, because room is null");
        }
        else
        {
            int[] advancedColors = new int[]{46675, 45000, 44000};
            int[] colors = new int[]{46410, 45000, 44000};
            int[] lfxColors = new int[]{44294, 41500, 42500};
            int[] whites = new int[]{170, 160, 165};

            createScheme("Sky", lfxColors, advancedColors, colors, whites, room);
        }
    }

	/**
	 * Every hue is 0 and saturation is 255; only brightness varies per light, 60/50/70 for HUE
	 * lights and 130/90/115 for the rest. colors is passed as the LIFX list as well, so LIFX
	 * lights get the same values as LIVING_COLOR lights. The overload used here gives the scene
	 * duration 1.
	 */
	private void createRedWine(Room room)
	{
		int[] advancedColors = new int[]{0, 0, 0};
		int[] colors = new int[]{0, 0, 0};
		int[] advancedColorsBri = new int[]{60, 50, 70};
		int[] advancedColorsSat = new int[advancedColors.length];
		for (int i = 0; i < advancedColors.length; i++)
			advancedColorsSat[i] = 255;
		int[] colorsBri = new int[]{130, 90, 115};
		int[] colorsSat = new int[colors.length];
		for (int i = 0; i < colors.length; i++)
			colorsSat[i] = 255;
		int[] whites = new int[]{140, 130, 120};

		createScheme("Red Wine", colors, colorsSat, colorsBri,
				advancedColors, advancedColorsSat, advancedColorsBri,
				colors, colorsSat, colorsBri, whites, null, room);
	}

	private void createOrange(Room room)
	{
		// The lists may differ in length. With three HUE lights they get 18881, 14741, 18881,
		// while the single white value 220 goes to every OTHER or plug-in light.
		int[] advancedColors = new int[]{18881, 14741};
		int[] colors = new int[]{15580, 6916, 10000};
		int[] lfxColors = new int[]{7522, 6420, 700};
		int[] whites = new int[]{220};
		createScheme("Orange", lfxColors, advancedColors, colors, whites, room);
	}

	private void createFirePlace(Room room)
	{
		int[] advancedColors = new int[]{5500, 5000, 5200};
		int[] colors = new int[]{6599, 7200, 6000};
		int[] lfxColors = new int[]{3094, 5460, 4000};
		int[] whites = new int[]{30, 40, 25};
		createScheme("Fire Place", lfxColors, advancedColors, colors, whites, room);
	}

	private void createPhilippines(Room room)
	{
		int[] advancedColors = new int[]{35000, 37000};
		int[] colors = new int[]{34000, 33670, 38766};
		int[] lfxColors = new int[]{29493, 30500, 32990};
		int[] whites = new int[]{245, 240, 230};
		createScheme("Philippines", lfxColors, advancedColors, colors, whites, room);
	}

	private void createGrass(Room room)
	{
		int[] advancedColors = new int[]{28800, 29949, 31500};
		int[] colors = new int[]{23114, 27482, 21000};
		int[] lfxColors = new int[]{21320, 26395, 27500};
		int[] whites = new int[]{255, 240, 247};
		createScheme("Grass", lfxColors, advancedColors, colors, whites, room);
	}

	private void createLake(Room room)
	{
		int[] advancedColors = new int[]{41998, 46675, 43000};
		int[] colors = new int[]{46410, 30394, 44000};
		int[] lfxColors = new int[]{44294, 26395, 42000};
		int[] whites = new int[]{200, 190, 185};
		createScheme("Lake", lfxColors, advancedColors, colors, whites, room);
	}

    /**
     * Three steps with duration 10. The first is dim at brightness 8. The second is at brightness
     * 240, with LIFX lights on their own hue. The third keeps those hues with saturation 0 and
     * whites at 255.
     */
    private void createSunRiseAnimation(Room room)
    {
        Animation animation = new Animation();
        animation.setFrameDuration(10);
        animation.setRoom(room);
        animation.setLabel("Sunrise");
        animationService.updateOrCreateAnimation(animation, null, false, null, roomService.getConnectedLightsForRoom(room));
        int[] advancedColors = new int[]{536};
        int[] colors = new int[]{536};
        int[] advancedColorsBri = new int[]{8};
        int[] colorsBri = new int[]{8};
        int[] advancedColorsSat = new int[]{255};
        int[] colorsSat = new int[]{255};
        int[] whites = new int[]{0};
        Scene scene = createScheme("", colors, colorsSat, colorsBri,
                advancedColors, advancedColorsSat, advancedColorsBri,
                colors, colorsSat, colorsBri, whites, animation, room,10);
        animation.getAnimationSteps().add(scene);

        // From this step on, LIFX lights read the separate lfx arrays, so only they get 7522. HUE
        // and LIVING_COLOR lights get 16080.
        advancedColors = new int[]{16080};
        colors = new int[]{16080};
        int[] lfxColorsSat;
        int[] lfxColorsBri;
        int[] lfxColors;
         lfxColors = new int[]{7522};
         lfxColorsBri = new int[]{240};
         lfxColorsSat = new int[]{255};
        advancedColorsBri = new int[]{240};
        colorsBri = new int[]{240};
        whites = new int[]{100};
        scene = createScheme("", lfxColors, lfxColorsSat, lfxColorsBri,
                advancedColors, advancedColorsSat, advancedColorsBri,
                colors, colorsSat, colorsBri, whites, animation, room,10);

        animation.getAnimationSteps().add(scene);

        // colors and colorsSat are passed as the LIFX lists again, so LIFX lights also drop to
        // saturation 0 at hue 16080. Brightness stays 240 from the previous step.
        advancedColorsSat = new int[]{0};
        colorsSat = new int[]{0};
         whites = new int[]{255};
        scene = createScheme("", colors, colorsSat, colorsBri,
                advancedColors, advancedColorsSat, advancedColorsBri,
                colors, colorsSat, colorsBri, whites, animation, room, 10);
        animation.getAnimationSteps().add(scene);

    }

    /**
     * A looping four-step cycle at full saturation and brightness through hues 0, 20000, 40000 and
     * 65535. White lights alternate 255, 155, 255, 155.
     */
    private void createAnimatedRelax(Room room)
	{
		Animation animation = new Animation();
		animation.setRoom(room);
		animation.setLoop(true);
		animation.setLabel("Yippi!");
		animationService.updateOrCreateAnimation(animation, null, false, null, roomService.getConnectedLightsForRoom(room));
		int[] advancedColors = new int[]{0};
		int[] colors = new int[]{0};
		int[] advancedColorsBri = new int[]{255};
		int[] colorsBri = new int[]{255};
		int[] advancedColorsSat = new int[]{255};
		int[] colorsSat = new int[]{255};
		int[] whites = new int[]{255};
		Scene scene = createScheme("", colors, colorsSat, colorsBri,
				advancedColors, advancedColorsSat, advancedColorsBri,
				colors, colorsSat, colorsBri, whites, animation, room, 10);
		animation.getAnimationSteps().add(scene);

		advancedColors = new int[]{20000};
		colors = new int[]{20000};
		int[] dimmedWhites = new int[]{155};
		 scene = createScheme("", colors, colorsSat, colorsBri,
				advancedColors, advancedColorsSat, advancedColorsBri,
				colors, colorsSat, colorsBri, dimmedWhites, animation, room, 10);
		animation.getAnimationSteps().add(scene);

		advancedColors = new int[]{40000};
		colors = new int[]{40000};
		 scene = createScheme("", colors, colorsSat, colorsBri,
				advancedColors, advancedColorsSat, advancedColorsBri,
				colors, colorsSat, colorsBri, whites, animation, room, 10);

        animation.getAnimationSteps().add(scene);

		advancedColors = new int[]{65535};
		colors = new int[]{65535};
		 scene = createScheme("", colors, colorsSat, colorsBri,
				advancedColors, advancedColorsSat, advancedColorsBri,
				colors, colorsSat, colorsBri, dimmedWhites, animation, room, 10);
		animation.getAnimationSteps().add(scene);
	}

	private void createLime(Room room)
	{
		int[] advancedColors = new int[]{28238, 26396, 27000};
		int[] colors = new int[]{22224, 19797, 21000};
		int[] lfxColors = new int[]{12217, 11500, 13000};
		int[] whites = new int[]{200};
		createScheme("Lime", lfxColors, advancedColors, colors, whites, room);
	}

	private void createHoney(Room room)
	{
		int[] advancedColors = new int[]{25133, 18881, 20000};
		int[] colors = new int[]{15580, 18500, 17500};
		int[] lfxColors = new int[]{7522, 8861, 8000};
		int[] whites = new int[]{255};
		createScheme("Honey", lfxColors, advancedColors, colors, whites, room);
	}

	private void createLove(Room room)
	{
		int[] advancedColors = new int[]{49830, 0, 48612};
		int[] colors = new int[]{49140, 51324, 0};
		int[] lfxColors = new int[]{47819, 0, 50513};
		int[] whites = new int[]{100, 90, 80};
		createScheme("Love", lfxColors, advancedColors, colors, whites, room);
	}

	private void createSea(Room room)
	{

		int[] advancedColors = new int[]{39000, 42000, 37500};
		int[] colors = new int[]{41860, 43000, 27482};
		int[] lfxColors = new int[]{38938, 44294, 26395};
		int[] whites = new int[]{210, 200, 205};
		createScheme("Sea", lfxColors, advancedColors, colors, whites, room);
	}

	private void createLounge(Room room)
	{
		int[] advancedColors = new int[]{46675, 49830, 30215};
		int[] colors = new int[]{30394, 49140, 41860};
		int[] lfxColors = new int[]{29493, 47819, 38938};
		int[] whites = new int[]{120, 170, 90};
		createScheme("Lounge", lfxColors, advancedColors, colors, whites, room);
	}

	private void createSunrise(Room room)
	{
		int[] advancedColors = new int[]{18881, 0, 10221};
		int[] colors = new int[]{15580, 5460, 0};
		int[] lfxColors = new int[]{0, 5460, 3094};
		int[] whites = new int[]{30};
		createScheme("Sunrise", lfxColors, advancedColors, colors, whites, room);
	}

	private void createRedAndBlue(Room room)
	{
		int[] lfxColors = new int[]{0, 44294, 0};
		int[] advancedColors = new int[]{46675, 0, 45000};
		int[] colors = new int[]{0, 46410, 44000};
		int[] whites = new int[]{50};
		createScheme("Blue and Red", lfxColors, advancedColors, colors, whites, room);
	}

	private void createBeach(Room room)
	{
		int[] lfxColors = new int[]{30500, 12217, 29493};
		int[] advancedColors = new int[]{25133, 28238, 18881};
		int[] colors = new int[]{33670, 17500, 18500};
		int[] whites = new int[]{100};
		createScheme("Beach", lfxColors, advancedColors, colors, whites, room);
	}

	/**
	 * Shortcut for standalone scenes: no animation is set, and the created scene is not returned.
	 */
	private void createScheme(String label, int[] lfxColors,
                                int[] advancedColors, int[] colors, int[] whites, Room room)
    {
        createScheme(label, lfxColors, advancedColors, colors, whites, null, room);
    }

    /**
     * Fills saturation and brightness with 255, sized to advancedColors and to colors. The LIFX
     * saturation and brightness are taken from the colors-sized arrays.
     */
    private Scene createScheme(String label, int[] lfxColors,
                                int[] advancedColors, int[] colors, int[] whites, Animation animation, Room room)
	{
		int[] advancedColorsSat, advancedColorsBri;
		int[] colorsSat, colorsBri;
		advancedColorsBri = new int[advancedColors.length];
		advancedColorsSat = new int[advancedColors.length];

		for (int i = 0; i < advancedColors.length; i++)
		{
			advancedColorsBri[i] = 255;
			advancedColorsSat[i] = 255;
		}

		colorsBri = new int[colors.length];
		colorsSat = new int[colors.length];
		for (int i = 0; i < colors.length; i++)
		{
			colorsBri[i] = 255;
			colorsSat[i] = 255;
		}

		return createScheme(label, lfxColors, colorsSat, colorsBri, advancedColors,
				advancedColorsSat, advancedColorsBri, colors, colorsSat,
				colorsBri, whites, animation, room);
	}

	/**
	 * Defaults the scene duration to 1.
	 */
	private Scene createScheme(String label, int[] lfxColors,
                                int[] lfxColorsSat, int[] lfxColorsBri, int[] advancedColors,
                                int[] advancedColorsSat, int[] advancedColorsBri, int[] colors,
                                int[] colorsSat, int[] colorsBri, int[] whites, Animation animation, Room room)
	{
		return createScheme(label, lfxColors, lfxColorsSat, lfxColorsBri, advancedColors, advancedColorsSat, advancedColorsBri, colors, colorsSat, colorsBri, whites, animation, room, 1);
	}

	private Scene createScheme(String label, int[] lfxColors,
                                int[] lfxColorsSat, int[] lfxColorsBri, int[] advancedColors,
                                int[] advancedColorsSat, int[] advancedColorsBri, int[] colors,
                                int[] colorsSat, int[] colorsBri, int[] whites, Animation animation, Room room, int duration)
    {
        Iterator<ConnectedLight> iterator = roomService
                .getConnectedLightsForRoom(room).iterator();
        // Separate counters let each type's pattern continue past lights of other types. With
        // lights ordered HUE, LIVING_COLOR, HUE and Lake's lists, the two HUE lights get 41998,
        // then 46675, and the LIVING_COLOR light gets 46410.
        int advanceColorCounter = 0;
        int colorCounter = 0;
        int lfxCounter = 0;
        int whiteCounter = 0;

        Scene scene = new Scene();
        scene.setDuration(duration);
        scene.setAnimation(animation);
        scene.setLabel(label);

        // each light type cycles through its own color list
        while (iterator.hasNext())
        {
            ConnectedLight light = iterator.next();
            SceneLightState sceneLightState = new SceneLightState();
            // Each state starts off with hue, saturation and brightness 0, so a light whose type
            // matches none of the branches below is stored switched off.
            sceneLightState.setOn(false);
            sceneLightState.setHue(0);
            sceneLightState.setSaturation(0);
            sceneLightState.setBrightness(0);
            sceneLightState.setLightId(light.getId());
            if (LightTypeOptionsService.LightType.HUE.equals(lightTypeOptionsService
                    .getLightType(light)))
            {
                if (advancedColors.length > 0)
                {
                    sceneLightState.setHue(advancedColors[advanceColorCounter]);
                    sceneLightState.setOn(true);
                    sceneLightState
                            .setSaturation(advancedColorsSat[advanceColorCounter]);
                    sceneLightState
                            .setBrightness(advancedColorsBri[advanceColorCounter]);
                }
                // The counter wraps to 0 at the end of the list, so lights beyond the list length
                // reuse values from the start; four HUE lights on a three-entry list use indices
                // 0, 1, 2, 0.
                advanceColorCounter++;
                if (advanceColorCounter == advancedColors.length)
                {
                    advanceColorCounter = 0;
                }
            }

            if (LightTypeOptionsService.LightType.LIVING_COLOR.equals(lightTypeOptionsService
                    .getLightType(light)))
            {
                if (colors.length > 0)
                {
                    sceneLightState.setHue(colors[colorCounter]);
                    sceneLightState.setOn(true);
                    sceneLightState.setSaturation(colorsSat[colorCounter]);
                    sceneLightState.setBrightness(colorsBri[colorCounter]);
                }
                colorCounter++;
                if (colorCounter == colors.length)
                {
                    colorCounter = 0;
                }
            }

            if (LightTypeOptionsService.LightType.LIFX.equals(lightTypeOptionsService
                    .getLightType(light)))
            {
                if (colors.length > 0)
                {
                    sceneLightState.setHue(lfxColors[lfxCounter]);
                    sceneLightState.setOn(true);
                    sceneLightState.setSaturation(lfxColorsSat[lfxCounter]);
                    sceneLightState.setBrightness(lfxColorsBri[lfxCounter]);
                }
                lfxCounter++;
                if (lfxCounter == lfxColors.length)
                {
                    lfxCounter = 0;
                }
            }

            // OTHER and PLUG_IN_UNIT lights only take a brightness from whites; their hue and
            // saturation stay 0.
            if (LightTypeOptionsService.LightType.OTHER.equals(lightTypeOptionsService
                    .getLightType(light))
                    || LightTypeOptionsService.LightType.PLUG_IN_UNIT.equals(lightTypeOptionsService
                    .getLightType(light)))
            {
                if (whites.length > 0)
                {
                    sceneLightState.setBrightness(whites[whiteCounter]);
                    sceneLightState.setOn(true);
                }
                whiteCounter++;
                if (whiteCounter == whites.length)
                {
                    whiteCounter = 0;
                }
            }
            // Calibration runs on the final hue, saturation and brightness, before the state is
            // attached and saved.
            lightCalibrationService.generateRealColors(sceneLightState, light);
            scene.getSceneLightStates().add(sceneLightState);
            // The state is added to the scene and linked back to it before being persisted.
            sceneLightState.setScene(scene);
            sceneService.updateOrCreateSceneLightState(sceneLightState);
        }
        // The room is assigned and the scene persisted only after all its light states have been
        // saved.
        scene.setRoom(room);
        sceneService.updateOrCreateScene(scene);
        return scene;
    }



}
