/*
 * Base fragment that gives subclasses lazily created service objects from a ServiceFactory, plus a
 * helper that wires up a RecyclerView list. The factory is obtained once with
 * ServiceFactory.getInstance(getActivity()) and then cached. Each service getter asks the factory
 * for its service on the first call and returns the cached field after that. Because the first
 * factory lookup passes getActivity(), which is null while the fragment is detached, the first
 * getter call should come after the fragment is attached. Once a field is filled, it no longer
 * touches the activity or the factory.
 */
package de.solvaria.android.hue.viewmodel;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.light.LightCalibrationService;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.light.LightTypeOptionsService;
import de.solvaria.android.hue.services.premium.PremiumService;
import de.solvaria.android.hue.services.premium.UpgradeService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.settings.SettingService;
import de.solvaria.android.hue.services.shake.ShakeService;
import de.solvaria.android.hue.services.system.ActivityService;
import de.solvaria.android.hue.services.system.AppInitService;
import de.solvaria.android.hue.services.system.CurrentProcessService;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ResolutionService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.services.system.VibrationService;

/**
 * Every service field starts null and is filled only by its own getter. Nothing resets them, so a
 * fragment instance keeps the same service objects for as long as it lives.
 */
public abstract class BaseFragment extends Fragment {
    private InstallationService installationService;
    private PremiumService premiumService;
    private SelectionService selectionService;
    private SettingService settingService;
    /**
     * Cached factory. Each getter below goes through getServiceFactory rather than reading this
     * field, so the first call of any getter creates it.
     */
    private ServiceFactory serviceFactory;
    private ActivityService activityService;
    private CurrentProcessService currentProzessService;
    private UpgradeService upgradeService;
    private AnimationService animationService;
    private RoomService roomService;
    private AlarmService alarmService;
    private ToastService toastService;
    private SceneService sceneService;
    private ResolutionService resolutionService;
    private VibrationService vibrationService;
    private LightService lightService;
    private LightCalibrationService lightCalibrationService;
    private LightTypeOptionsService lightTypeOptionsService;
    private ShakeService shakeService;
    private AppInitService appInitService;
    private TileService tileServiceScene;

    /**
     * getInstance is called only on the first call, with the activity current at that moment.
     * Later calls return the stored factory even if the fragment has since been attached to
     * another activity.
     */
    private ServiceFactory getServiceFactory() {
        if (serviceFactory == null) {
            serviceFactory = ServiceFactory.getInstance(getActivity());
        }
        return serviceFactory;
    }

    /**
     * Pattern shared by every getter below: a null check, one factory call on the first use, then
     * the cached field on later uses. For example, two calls to getLightService make one factory
     * request and return the same object both times.
     */
    protected ActivityService getActivityService() {
        if (activityService == null) {
            activityService = getServiceFactory().getActivityService();
        }
        return activityService;
    }

    protected CurrentProcessService getCurrentProzessService() {
        if (currentProzessService == null) {
            currentProzessService = getServiceFactory().getCurrentProzessService();
        }
        return currentProzessService;
    }

    protected UpgradeService getUpgradeService() {
        if (upgradeService == null) {
            upgradeService = getServiceFactory().getUpgradeService();
        }
        return upgradeService;
    }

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


    protected LightService getLightService() {
        if (lightService == null) {
            lightService = getServiceFactory().getLightService();
        }
        return lightService;
    }

    protected LightCalibrationService getLightCalibrationService() {
        if (lightCalibrationService == null) {
            lightCalibrationService = getServiceFactory().getLightCalibrationService();
        }
        return lightCalibrationService;
    }

    protected LightTypeOptionsService getLightTypeOptionsService() {
        if (lightTypeOptionsService == null) {
            lightTypeOptionsService = getServiceFactory().getLightTypeOptionsService();
        }
        return lightTypeOptionsService;
    }

    protected SettingService getSettingService() {
        if (settingService == null) {
            settingService = getServiceFactory().getSettingService();
        }
        return settingService;
    }

    /**
     * Cached like the others, so each later call in this fragment returns the object fetched
     * first, not a new lookup.
     */
    protected PremiumService getPremiumService() {
        if (premiumService == null) {
            premiumService = getServiceFactory().getPremiumService();
        }
        return premiumService;
    }

    protected ShakeService getShakeService() {
        if (shakeService == null) {
            shakeService = getServiceFactory().getShakeService();
        }
        return shakeService;
    }

    protected AppInitService getAppInitService() {
        if (appInitService == null) {
            appInitService = getServiceFactory().getAppInitService();
        }
        return appInitService;
    }

    protected TileService getTileServiceScene() {
        if (tileServiceScene == null) {
            tileServiceScene = getServiceFactory().getTileServiceScene();
        }
        return tileServiceScene;
    }

    protected SelectionService getSelectionService() {
        if (selectionService == null) {
            selectionService = getServiceFactory().getSelectionService();
        }
        return selectionService;
    }

    /**
     * The last service getter. Any service added to this class needs both a field and a getter in
     * this same form to keep the lazy, once-only lookup.
     */
    protected InstallationService getInstallationService() {
        if (installationService == null) {
            installationService = getServiceFactory().getInstallationService();
        }
        return installationService;
    }

    /**
     * Expects the view to contain a RecycleEmptyErrorView with id listView and an element with id
     * emptyView. If listView has any other type, the cast throws a ClassCastException.
     */
    protected void initListAdapter(RecyclerView.Adapter adapter, View view){
        // Draws vertical dividers between rows, using the activity as the context.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL);

        RecycleEmptyErrorView recyclerView = (RecycleEmptyErrorView) view.findViewById(R.id.listView);
        recyclerView.addItemDecoration(itemDecoration);

        // The linear layout manager stacks rows vertically, matching the divider orientation
        // above.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // setEmptyView belongs to RecycleEmptyErrorView, not to a plain RecyclerView, and is
        // handed the layout's emptyView element.
        recyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        // The default animator plays add, remove and move animations when the adapter reports item
        // changes.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
