/*
 * Runs the first-time setup of light systems: it searches for access points through the light
 * connector, shows them as a switch list, and lets the link button connect the checked ones.
 * Results arrive as events on a private EventBus that the activity, the connector and the link
 * listener share. A found event refills the shared list. A needs-authorization event asks the user
 * to press the bridge button. An authenticated event stores user names, searches for and installs
 * lights, then opens the dashboard. The list adapter must exist before the link listener is built,
 * because the listener takes it.
 */
package de.solvaria.android.hue.viewmodel.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.philips.lighting.hue.sdk.PHAccessPoint;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.services.hueconnector.AccessPointType;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;
import de.solvaria.android.hue.services.hueconnector.impl.hue.BridgeConnectListener;
import de.solvaria.android.hue.viewmodel.BaseActivity;
import de.solvaria.android.hue.viewmodel.DividerItemDecoration;
import de.solvaria.android.hue.viewmodel.RecycleEmptyErrorView;
import de.solvaria.android.hue.viewmodel.dashboard.DashboardActivity;
import de.solvaria.android.hue.viewmodel.setup.adapter.AccessPointListAdapter;
import de.solvaria.android.hue.viewmodel.setup.listener.LinkButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class SetupLightSystemsActivity extends BaseActivity {

    public static final String TAG = SetupLightSystemsActivity.class.toString();

    private final List<AccessPoint> mAccessPointList = new ArrayList<>();
    /**
     * A bus instance of its own rather than the default one; searchForAccessPoints and the link
     * listener hand it to the connector, so the connector's events reach the handlers below.
     */
    private EventBus mEventBus = new EventBus();
    private AccessPointListAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.setup_light_list );
        setTitleToCollapseToolbar( getString( R.string.setup_light_select_light_systems ) );
        deActivateHomeButton();
        // Must run before initLinkButton, which passes adapter into the listener; in the other
        // order the listener would hold null.
        initListAdapter();
        initLinkButton();
        initRefreshButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Again once the toolbar is set: the call in onCreate finds no action bar yet.
        deActivateHomeButton();

        // Searches only while the list is still empty, so coming back to this screen after a
        // search keeps the found entries instead of searching again.
        if ( adapter != null && adapter.getItemCount() == 0 )
            searchForAccessPoints();
    }

    private void initLinkButton() {
        final FloatingActionButton connectButton = (FloatingActionButton) findViewById( R.id.connectButton );
        connectButton.setOnClickListener(
                new LinkButtonClickListener( getToastService(), getAccessPointService(),
                        getLightConnector(), this, adapter, mEventBus ) );
    }

    private void initRefreshButton() {
        FloatingActionButton refreshButton = (FloatingActionButton) findViewById( R.id.refreshButton );
        refreshButton.setOnClickListener( v -> {
            searchForAccessPoints();
            initLinkButton();
        } );
    }

    private void initListAdapter() {
        // The adapter is given mAccessPointList itself, so the found-event handler can refill that
        // list in place and then only needs notifyDataSetChanged.
        adapter = new AccessPointListAdapter( mAccessPointList );
        final RecyclerView.ItemDecoration divider = new DividerItemDecoration( this, LinearLayout.VERTICAL );
        RecycleEmptyErrorView recyclerView =
                (RecycleEmptyErrorView) findViewById( R.id.listView );
        recyclerView.addItemDecoration( divider );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.setAdapter( adapter );
        recyclerView.setEmptyView( findViewById( R.id.emptyView ) );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
    }

    private void searchForAccessPoints() {
        getToastService().showToastAsProgressDialog(
                getResources().getString( R.string.setup_light_searching_for_light_systems_title ),
                getResources().getString( R.string.setup_light_searching_for_light_systems_text ),
                true );
        // The refresh button can call this many times; the check keeps the activity from being
        // registered on the bus a second time.
        if ( !mEventBus.isRegistered( this ) )
            mEventBus.register( this );
        // The bus is set on the connector before the search starts, so the found event of this
        // search is posted where the activity listens.
        getLightConnector().setEventBus( mEventBus );
        getLightConnector().searchAccessPoints();
    }


    @SuppressWarnings("unused")
    public void onEventMainThread( final LightConnectorBridge.AllAccessPointsFoundEvent event ) {
        // Replaces the whole list with the connector's current result, so entries from an earlier
        // search are dropped unless the connector returns them again.
        mAccessPointList.clear();
        mAccessPointList.addAll( getLightConnector().getAccessPoints() );

        adapter.notifyDataSetChanged();

        getToastService().hideProgressDialog();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(
            final LightConnectorBridge.AllAccessPointsAuthenticatedEvent event ) {
        final BridgeConnectListener bridgeConnectListener =
                ( (LightConnectorBridge) getLightConnector() ).getHueConnector()
                        .getBridgeConnectListener();

        // Only the chosen HUE access points get a user name copied from the bridge listener,
        // matched by MAC address, before being saved.
        for ( final AccessPoint accessPoint : mAccessPointList )
            if ( AccessPointType.HUE.equals( accessPoint.getType() ) && accessPoint.isChecked() ) {
                PHAccessPoint phAccessPoint = bridgeConnectListener.findAccessPointByMacAddress(
                        accessPoint.getMacAddress() );
                accessPoint.setUserName( phAccessPoint.getUsername() );
                getAccessPointService().saveAccessPointToDB( accessPoint );
            }

        ( (LightConnectorBridge) getLightConnector() ).getHueConnector()
                .getBridgeConnectListener();

        // Lights are searched for and installed only after every checked HUE access point has its
        // user name stored, and the dashboard is entered last.
        getLightService().searchForNewLights();

        getInstallationService().installLights();

        // The setup is done: later connects in this process must not install the lights again.
        mEventBus.unregister( this );
        enterActivity( DashboardActivity.class );
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(
            final LightConnectorBridge.AllAccessPointsNeedAuthorizationEvent event ) {
        getToastService().hideProgressDialog();
        // Prompts only when at least one access point still needs authorization and the activity
        // is not finishing; with a count of zero the user just sees the search dialog close.
        final int needAuthorization = getLightConnector().accessPointsNeedsAuthorization();
        if ( needAuthorization > 0 && ( !this.isFinishing() ) ) {
            getToastService().showToastAsProgressDialog(
                    getString( R.string.setup_light_press_bridge_button ),
                    getString( R.string.setup_light_press_bridge_button_for_auth ),
                    true );
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves setup entirely: the user is sent to the home screen, this activity finishes
        // and the app process ends instead of returning to an earlier screen.
        Intent intent = new Intent( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_HOME );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivity( intent );

        finish();
        System.exit( 0 );
    }

    @Override
    protected void onDestroy() {
        // The connector keeps this activity's bus, so a search left unfinished must not keep the
        // activity on it.
        if ( mEventBus.isRegistered( this ) )
            mEventBus.unregister( this );
        super.onDestroy();
    }
}
