/*
 * Abstract base for the app's screens. It applies the layout and title given to its constructor,
 * wires a floating main button, an optional add-default button, the toolbar and a room selector,
 * and offers empty hooks for subclasses to override. onCreate sets the content and title; onResume
 * then re-runs all view wiring, so every view found by id must be in the layout by then. Services
 * come from ServiceFactory.getInstance through lazy getters that cache each reference in a field
 * for the life of the activity. onStart and onStop pair analytics tracking, and onStop also
 * disconnects the light connector.
 */
package de.solvaria.android.hue.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.analytics.tracking.android.EasyTracker;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.alarm.AlarmService;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.hueconnector.LightConnector;
import de.solvaria.android.hue.services.light.LightService;
import de.solvaria.android.hue.services.nfc.NFCService;
import de.solvaria.android.hue.services.premium.PremiumService;
import de.solvaria.android.hue.services.premium.UpgradeService;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.settings.SettingService;
import de.solvaria.android.hue.services.system.AccessPointService;
import de.solvaria.android.hue.services.system.ActivityService;
import de.solvaria.android.hue.services.system.CurrentProcessService;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ResolutionService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.services.system.VibrationService;
import de.solvaria.android.hue.viewmodel.rooms.adapter.RoomSelectItemArrayAdapter;

import java.util.List;

/**
 * Also acts as the click listener for the main button; onClick forwards every click it receives to
 * onClickMainButton.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = BaseActivity.class.toString();

    private ActivityService activityService;

    private SettingService settingService;

    private AnimationService animationService;

    private CurrentProcessService currentProzessService;

    private SceneService sceneService;

    private RoomService roomService;

    private AlarmService alarmService;

    private ToastService toastService;

    private DatabaseManager databaseManager;

    private ServiceFactory serviceFactory;

    private LightConnector lightConnector;

    private ResolutionService resolutionService;

    private VibrationService vibrationService;

    private LightService lightService;

    private PremiumService premiumService;

    private UpgradeService upgradeService;

    private AccessPointService accessPointService;

    private SelectionService selectionService;

    private NFCService nfcService;

    private TileService tileServiceScene;

    private InstallationService installationService;

    /**
     * Layout and title ids come from the two-argument constructor. A null value makes onCreate
     * skip setContentView or the title step, which leaves that step to the subclass.
     */
    private Integer mTitleResource = null;

    private Integer mContentViewResource = null;

    /**
     * Leaves both resource ids null, so a subclass using this constructor must set its own content
     * view and title.
     */
    public BaseActivity() {

    }

    public BaseActivity(final Integer titleResource, final Integer contentViewResource) {
        this.mTitleResource = titleResource;
        this.mContentViewResource = contentViewResource;
    }

    /**
     * Runs on every onResume and builds a fresh adapter and listener each time, so the room list
     * is reloaded whenever the screen returns. Layouts without an R.id.roomSelector spinner skip
     * all of it.
     */
    protected void initRoomSelector() {
        Spinner spinner = (Spinner) findViewById(R.id.roomSelector);
        if (spinner != null) {
            final List<Room> rooms = getRoomService().getRooms();
            // With zero or one room there is nothing to choose, so the spinner is hidden.
            // INVISIBLE, unlike GONE, keeps the spinner's space in the layout.
            if (rooms.size() < 2) {
                spinner.setVisibility(View.INVISIBLE);
            } else {
                spinner.setVisibility(View.VISIBLE);
                RoomSelectItemArrayAdapter adapter = new RoomSelectItemArrayAdapter(this, R.layout.room_select_item, rooms);
                spinner.setAdapter(adapter);

                // Restores the room stored in SelectionService so the spinner shows the current
                // shared choice.
                Room room = getSelectionService().getSelectedRoom();

                if (room != null) {
                    int roomAdapterPosition = adapter.getPosition(room);
                    spinner.setSelection(roomAdapterPosition);
                }

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same rooms list that was handed to the adapter, so
                        // the two must stay in the same order.
                        Room room = rooms.get(position);
                        // The choice is stored before the hook runs, so onRoomSelection overrides
                        // can read the new room from SelectionService.
                        getSelectionService().setSelectedRoom(room);
                        onRoomSelection();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }

    /**
     * Hook called after the user picks a room and SelectionService is updated; it does nothing by
     * default.
     */
    protected void onRoomSelection() {
    }

    /**
     * Sets the activity title and, if the layout has a CollapsingToolbarLayout, that layout's
     * title as well, because it draws its own title text.
     */
    public void setTitleToCollapseToolbar(final String t) {
        setTitle(t);

        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(t);
        }
    }

    /**
     * Registers this activity as the listener, so taps reach onClickMainButton by way of onClick.
     */
    private void initMainButton() {
        FloatingActionButton materialButton = (FloatingActionButton) findViewById(R.id.mainButton);
        if (materialButton != null) {
            materialButton.setOnClickListener(this);
        }
    }

    private void initDefaultButton() {
        Button defaultButton = (Button) findViewById(R.id.addDefaultButton);
        if (defaultButton != null) {
            // Tapping the button calls the onAddDefaultClicked hook; layouts without the button
            // skip this step.
            defaultButton.setOnClickListener(v -> onAddDefaultClicked());
        }
    }

    protected void onAddDefaultClicked() {
    }

    @Override
    public void onClick(View v) {
        onClickMainButton(v);
    }

    /**
     * Override to react to main button taps; v is the tapped view.
     */
    protected void onClickMainButton(View v) {

    }

    /**
     * Needs a RecycleEmptyErrorView with id listView in the current layout, otherwise the cast or
     * the null view fails, so call it after setContentView. Each call adds one more divider
     * decoration, so call it only once per view.
     */
    protected void initListAdapter(final RecyclerView.Adapter adapter) {
// 1. get a reference to recyclerView
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(this, LinearLayout.VERTICAL);
        RecycleEmptyErrorView recyclerView = (RecycleEmptyErrorView) findViewById(R.id.listView);
        recyclerView.addItemDecoration(itemDecoration);

// 2. set layoutManger
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
// 3. set adapter
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(findViewById(R.id.emptyView));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the title step because setTitleToCollapseToolbar looks up
        // the collapsing toolbar in that layout.
        if (this.mContentViewResource != null) {
            setContentView(this.mContentViewResource);
        }

        if (mTitleResource != null) {
            setTitleToCollapseToolbar(getString(this.mTitleResource.intValue()));
        }

        // Takes effect only if an action bar already exists; onResume calls it again after
        // initToolBar has installed the toolbar.
        activateHomeButton();

        Log.v(TAG, getClass().getSimpleName() + " View created");
    }

    /**
     * Runs on every resume; a layout without R.id.toolbar keeps whatever action bar the theme
     * supplies.
     */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up goes back as the back key does, so onBack can keep the user on the screen.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An override that returns false blocks back navigation. Both the back key and the Up button
     * pass through it by way of onBackPressed.
     */
    protected boolean onBack() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        initMainButton();
        initDefaultButton();

        initActivity();
        initToolBar();
        // Comes after initToolBar so the Up settings apply to the toolbar that was just installed.
        activateHomeButton();
        initRoomSelector();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so tracking covers the time the activity is visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onBackPressed() {
        if (onBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(this).activityStop(this);

        // The connector is disconnected on every stop, so code running after onResume cannot
        // assume it is still connected. The getter creates it lazily, so the check fails only if
        // the factory returns null.
        if (getLightConnector() != null) {
            getLightConnector().disconnect();
        }
        super.onStop();
    }

    private void activateHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * onResume calls activateHomeButton, so hiding the Up button must happen after resume or it is
     * switched back on.
     */
    protected void deActivateHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Registers this activity with ActivityService on every resume, so that service refers to the
     * screen that resumed last.
     */
    private void initActivity() {
        Log.v(TAG, "Init Activity");

        getServiceFactory().getAppInitService();
        getActivityService().setFragmentActivity(this);
    }

    public void enterActivity(final Class<?> enteringActivityClass) {
        enterActivity(this, enteringActivityClass);
    }

    private void enterActivity(final Activity appActivity, final Class<?> enteringActivityClass) {
        Intent homeIntent = new Intent(appActivity, enteringActivityClass);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are removed rather than a second copy being stacked on top.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    /**
     * Fetched once per activity; every lazy service getter below goes through it.
     */
    private ServiceFactory getServiceFactory() {
        if (this.serviceFactory == null) {
            this.serviceFactory = ServiceFactory.getInstance(this);
        }
        return this.serviceFactory;
    }

    private ActivityService getActivityService() {
        if (this.activityService == null) {
            this.activityService = getServiceFactory().getActivityService();
        }
        return this.activityService;
    }

    /**
     * Each getter caches the factory's result in its field on first use. If the factory returns
     * null, the next call asks it again.
     */
    protected SettingService getSettingService() {
        if (this.settingService == null) {
            this.settingService = getServiceFactory().getSettingService();
        }
        return this.settingService;
    }

    protected AnimationService getAnimationService() {
        if (this.animationService == null) {
            this.animationService = getServiceFactory().getAnimationService();
        }
        return this.animationService;
    }

    protected CurrentProcessService getCurrentProzessService() {
        if (this.currentProzessService == null) {
            this.currentProzessService = getServiceFactory().getCurrentProzessService();
        }
        return this.currentProzessService;
    }

    protected RoomService getRoomService() {
        if (this.roomService == null) {
            this.roomService = getServiceFactory().getRoomService();
        }
        return this.roomService;
    }

    protected AlarmService getAlarmService() {
        if (this.alarmService == null) {
            this.alarmService = getServiceFactory().getAlarmService();
        }
        return this.alarmService;
    }

    protected ToastService getToastService() {
        if (this.toastService == null) {
            this.toastService = getServiceFactory().getToastService();
        }
        return this.toastService;
    }

    protected DatabaseManager getDatabaseManager() {
        if (this.databaseManager == null) {
            this.databaseManager = getServiceFactory().getDatabaseManager();
        }
        return this.databaseManager;
    }

    protected SceneService getSceneService() {
        if (this.sceneService == null) {
            this.sceneService = getServiceFactory().getSceneService();
        }
        return this.sceneService;
    }

    protected ResolutionService getResolutionService() {
        if (this.resolutionService == null) {
            this.resolutionService = getServiceFactory().getResolutionService();
        }
        return this.resolutionService;
    }

    protected LightConnector getLightConnector() {
        if (this.lightConnector == null) {
            this.lightConnector = getServiceFactory().getLightConnector();
        }
        return this.lightConnector;
    }

    protected VibrationService getVibrationService() {
        if (this.vibrationService == null) {
            this.vibrationService = getServiceFactory().getVibrationService();
        }
        return this.vibrationService;
    }

    protected LightService getLightService() {
        if (this.lightService == null) {
            this.lightService = getServiceFactory().getLightService();
        }
        return this.lightService;
    }

    protected PremiumService getPremiumService() {
        if (this.premiumService == null) {
            this.premiumService = getServiceFactory().getPremiumService();
        }
        return this.premiumService;
    }

    protected AccessPointService getAccessPointService() {
        if (this.accessPointService == null) {
            this.accessPointService = getServiceFactory().getAccessPointService();
        }
        return this.accessPointService;
    }

    protected UpgradeService getUpgradeService() {
        if (this.upgradeService == null) {
            this.upgradeService = getServiceFactory().getUpgradeService();
        }

        return this.upgradeService;
    }

    protected SelectionService getSelectionService() {
        if (this.selectionService == null) {
            this.selectionService = getServiceFactory().getSelectionService();
        }

        return this.selectionService;
    }

    protected NFCService getNfcService() {
        if (this.nfcService == null) {
            this.nfcService = getServiceFactory().getNfcService();
        }

        return this.nfcService;
    }

    protected TileService getTileServiceScene() {
        if (this.tileServiceScene == null) {
            this.tileServiceScene = getServiceFactory().getTileServiceScene();
        }

        return this.tileServiceScene;
    }

    protected InstallationService getInstallationService() {
        if (this.installationService == null) {
            this.installationService = getServiceFactory().getInstallationService();
        }

        return this.installationService;
    }
}
