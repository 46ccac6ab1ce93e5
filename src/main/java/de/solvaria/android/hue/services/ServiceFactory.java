/*
 * Builds the app's services on first request and hands the same instance to every later caller, so
 * all services share one DatabaseManager, one LightConnectorBridge, one SettingService and so on.
 * getInstance stores the Context it is given and returns the single factory. Each getter checks
 * its field for null, builds the service by calling the getters for its dependencies, caches it
 * and returns it. A field is assigned only after its constructor returns, so the dependency graph
 * must stay free of cycles: a service whose construction asks, directly or indirectly, for itself
 * would recurse until the stack overflows.
 */
package de.solvaria.android.hue.services;

import android.content.Context;

import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.alarm.BootService;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;
import de.solvaria.android.hue.services.light.LightCalibrationService;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.light.LightTypeOptionsService;
import de.solvaria.android.hue.services.nfc.NFCService;
import de.solvaria.android.hue.services.premium.PremiumService;
import de.solvaria.android.hue.services.premium.UpgradeService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.settings.SettingService;
import de.solvaria.android.hue.services.shake.ShakeService;
import de.solvaria.android.hue.services.system.AccessPointService;
import de.solvaria.android.hue.services.system.ActivityService;
import de.solvaria.android.hue.services.system.AppInitService;
import de.solvaria.android.hue.services.system.CurrentProcessService;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ResolutionService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.services.system.VibrationService;

/**
 * ServiceFactory, die die Instanzen speichert
 */
public class ServiceFactory {
    private InstallationService installationService;

    private RoomService roomService;

    private NFCService nfcService;

    private TileService tileServiceScene;

    private AnimationService animationService;

    private SceneService sceneService;

    private AppInitService appInitService;

    private LightConnectorBridge mLightConnector;

    private AccessPointService accessPointService;

    private LightService lightService;

    private ShakeService shakeService;

    private VibrationService vibrationService;

    private LightCalibrationService lightCalibrationService;

    private UpgradeService upgradeService;

    private AlarmService alarmService;

    private LightTypeOptionsService lightTypeOptionsService;

    private PremiumService premiumService;

    private SelectionService selectionService;

    private SettingService settingService;

    private ToastService toastService;

    private ActivityService activityService;

    private ResolutionService resolutionService;

    private BootService bootService;

    private CurrentProcessService currentProzessService;

    private DatabaseManager databaseManager;

    /**
     * Each call overwrites the shared Context. Services that already exist keep the Context they
     * received when they were built; only services created afterwards see the new one. Writing
     * Holder.context first triggers Holder's class initialisation, so INSTANCE exists before it is
     * returned.
     */
    public static ServiceFactory getInstance(final Context inContext) {
        Holder.context = inContext;
        return Holder.INSTANCE;
    }

    /**
     * On the first call this also builds, or reuses, the room, animation, scene, light type
     * options and calibration services. Later calls return the cached instance without touching
     * them.
     */
    public InstallationService getInstallationService() {
        if (this.installationService == null) {
            this.installationService = new InstallationService(Holder.context, getRoomService(), getAnimationService(), getSceneService(), getLightTypeOptionsService(),
                    getLightCalibrationService());
        }
        return this.installationService;
    }

    /**
     * Pulls in AlarmService, and with it BootService, plus ToastService and ActivityService.
     * SelectionService, and through it ShakeService, depend on this service, so RoomService must
     * not come to depend on either of them.
     */
    public RoomService getRoomService() {
        if (this.roomService == null) {
            this.roomService = new RoomService(Holder.context, getLightTypeOptionsService(), getLightService(), getToastService(), getDatabaseManager(), getSceneService(),
                    getAnimationService(), getAlarmService());
        }
        return this.roomService;
    }

    public NFCService getNfcService() {
        if (this.nfcService == null) {
            this.nfcService = new NFCService(getRoomService(), Holder.context, getSceneService(), getDatabaseManager());
        }
        return this.nfcService;
    }

    public TileService getTileServiceScene() {
        if (this.tileServiceScene == null) {
            this.tileServiceScene = new TileService(getRoomService(), Holder.context, getVibrationService(), getSceneService(), getAnimationService());
        }
        return this.tileServiceScene;
    }

    public AnimationService getAnimationService() {
        if (this.animationService == null) {
            this.animationService = new AnimationService(getSceneService(), getDatabaseManager(), getCurrentProzessService(), Holder.context);
        }
        return this.animationService;
    }

    public SceneService getSceneService() {
        if (this.sceneService == null) {
            this.sceneService = new SceneService(getDatabaseManager(), getLightService(), getLightConnector(), getLightCalibrationService(), getCurrentProzessService());
        }
        return this.sceneService;
    }

    /**
     * Shows how instances are shared. On a fresh factory this first creates the DatabaseManager.
     * It then creates the connector bridge, which itself creates the calibration service, the type
     * options service and the access point service, reusing that DatabaseManager. The next
     * getLightCalibrationService call returns the instance the bridge already caused to exist, and
     * only CurrentProcessService is new.
     */
    public LightService getLightService() {
        if (this.lightService == null) {
            this.lightService = new LightService(getDatabaseManager(), getLightConnector(), getLightCalibrationService(), getCurrentProzessService());
        }
        return this.lightService;
    }

    public AccessPointService getAccessPointService() {
        if (this.accessPointService == null) {
            this.accessPointService = new AccessPointService(getDatabaseManager());
        }
        return this.accessPointService;
    }

    public AppInitService getAppInitService() {
        if (this.appInitService == null) {
            this.appInitService = new AppInitService(getSettingService(), Holder.context, getShakeService(), getAlarmService(), getLightConnector(), getAccessPointService());
        }
        return this.appInitService;
    }

    /**
     * SceneService, LightService and AppInitService all receive this one bridge instance.
     */
    public LightConnectorBridge getLightConnector() {
        if (this.mLightConnector == null) {
            this.mLightConnector = new LightConnectorBridge(Holder.context, this.getLightCalibrationService(), this.getLightTypeOptionsService(), this.getAccessPointService());
        }
        return this.mLightConnector;
    }

    public ShakeService getShakeService() {
        if (this.shakeService == null) {
            this.shakeService = new ShakeService(getVibrationService(), getSettingService(), getRoomService(), getSelectionService(), Holder.context);
        }
        return this.shakeService;
    }

    /**
     * Depends only on LightTypeOptionsService, whose constructor takes no arguments, so this sits
     * near the bottom of the graph.
     */
    public LightCalibrationService getLightCalibrationService() {
        if (lightCalibrationService == null) {
            this.lightCalibrationService = new LightCalibrationService(getLightTypeOptionsService());
        }
        return lightCalibrationService;
    }

    public UpgradeService getUpgradeService() {
        if (this.upgradeService == null) {
            this.upgradeService = new UpgradeService(Holder.context, getPremiumService());
        }
        return this.upgradeService;
    }

    public AlarmService getAlarmService() {
        if (this.alarmService == null) {
            this.alarmService = new AlarmService(Holder.context, getBootService(), getDatabaseManager());
        }
        return this.alarmService;
    }

    public LightTypeOptionsService getLightTypeOptionsService() {
        if (this.lightTypeOptionsService == null) {
            this.lightTypeOptionsService = new LightTypeOptionsService();
        }
        return lightTypeOptionsService;
    }

    public PremiumService getPremiumService() {
        if (this.premiumService == null) {
            this.premiumService = new PremiumService(this.getSettingService());
        }
        return this.premiumService;
    }

    public VibrationService getVibrationService() {
        if (this.vibrationService == null) {
            this.vibrationService = new VibrationService(Holder.context, getSettingService());
        }
        return this.vibrationService;
    }

    public SettingService getSettingService() {
        if (this.settingService == null) {
            this.settingService = new SettingService(getDatabaseManager());
        }
        return this.settingService;
    }

    public ToastService getToastService() {
        if (this.toastService == null) {
            this.toastService = new ToastService(getActivityService());
        }
        return this.toastService;
    }

    public ActivityService getActivityService() {
        if (this.activityService == null) {
            this.activityService = new ActivityService();
        }
        return this.activityService;
    }

    public ResolutionService getResolutionService() {
        if (this.resolutionService == null) {
            this.resolutionService = new ResolutionService();
        }
        return this.resolutionService;
    }

    public SelectionService getSelectionService() {
        if (this.selectionService == null) {
            this.selectionService = new SelectionService(getSettingService(), getRoomService());
        }
        return this.selectionService;
    }

    /**
     * Private, so code outside the factory gets no BootService from it; inside the factory only
     * AlarmService receives it.
     */
    private BootService getBootService() {
        if (this.bootService == null) {
            this.bootService = new BootService(Holder.context);
        }
        return this.bootService;
    }

    /**
     * Every service built here that takes a DatabaseManager gets this single one. It is built with
     * the Context that is current when it is first requested.
     */
    public DatabaseManager getDatabaseManager() {
        if (this.databaseManager == null) {
            this.databaseManager = new DatabaseManager(Holder.context);
        }
        return this.databaseManager;
    }

    public CurrentProcessService getCurrentProzessService() {
        if (this.currentProzessService == null) {
            this.currentProzessService = new CurrentProcessService(Holder.context);
        }
        return this.currentProzessService;
    }

    /**
     * The JVM initialises Holder on the first access to one of its fields, which happens in
     * getInstance. This gives a lazily created single factory without explicit locking. The
     * Context is kept here so every getter can read it without it being passed around.
     */
    private static class Holder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();
        private static Context context;
    }
}
