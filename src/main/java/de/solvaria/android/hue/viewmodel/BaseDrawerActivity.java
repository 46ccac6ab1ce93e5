/*
 * Base for screens that share a toolbar and a left-side navigation drawer. On every resume it
 * binds the toolbar, then the drawer. The drawer shows either the unlocked or the locked entry for
 * five features, depending on the premium flag. Drawer taps are routed to activities after the
 * drawer has closed. mParentClass, set through the constructor, picks both the home icon and what
 * the home button does. The options menu is kept from onCreateOptionsMenu so the delete item can
 * be toggled later, and the save, discard and delete dialogs call empty hooks that subclasses
 * override.
 */
package de.solvaria.android.hue.viewmodel;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.alarms.AlarmsActivity;
import de.solvaria.android.hue.viewmodel.animations.AnimationsActivity;
import de.solvaria.android.hue.viewmodel.dashboard.DashboardActivity;
import de.solvaria.android.hue.viewmodel.lights.ConnectedLightsActivity;
import de.solvaria.android.hue.viewmodel.moods.MoodsActivity;
import de.solvaria.android.hue.viewmodel.more.MorePagerActivity;
import de.solvaria.android.hue.viewmodel.more.upgrade.UpgradeActivity;
import de.solvaria.android.hue.viewmodel.music.MusicActivity;
import de.solvaria.android.hue.viewmodel.nfc.NFCTagsAvtivity;
import de.solvaria.android.hue.viewmodel.rooms.RoomsActivity;
import de.solvaria.android.hue.viewmodel.scenes.ScenesActivity;
import de.solvaria.android.hue.viewmodel.sleeptimer.SleepTimerActivity;

public abstract class BaseDrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Pause between starting the drawer close and opening the chosen screen, so the close
     * animation can play before the new activity appears; 250 ms.
     */
    private static final long DRAWER_CLOSE_DELAY_MS = 250;
    /**
     * Looked up again in initNavigation on each resume. Home-button and drawer-item handling
     * dereference it, so they rely on onResume having run first.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Options menu from the latest onCreateOptionsMenu call. It is null before that call, which is
     * why both selection-menu methods check it.
     */
    protected Menu mMenu;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity. Posted navigation runs there, which for an activity is the main
     * thread.
     */
    private final Handler mDrawerActionHandler = new Handler();
    /**
     * When null, the home button opens the drawer and shows the menu icon. Otherwise the home
     * button enters this class and keeps the default up arrow.
     */
    protected Class<?> mParentClass = null;


    public BaseDrawerActivity() {
    }

    public BaseDrawerActivity(Integer titleResource, Integer contentViewResource) {
        super(titleResource, contentViewResource);
    }

    public BaseDrawerActivity(Integer titleResource, Integer contentViewResource, Class<?> parentClass) {
        super(titleResource, contentViewResource);
        this.mParentClass = parentClass;
    }

    /**
     * Binds the tabs to the pager right away if the tab layout has already been laid out. Before
     * its first layout pass, the binding is put off until the next layout change.
     */
    protected void fixTabLayout(TabLayout tabLayout, ViewPager viewPager) {
        if (ViewCompat.isLaidOut(tabLayout)) {
            tabLayout.setupWithViewPager(viewPager);
        } else {
            // Add a listener that will be invoked whenever the
            // view's layout changes, and immediately remove it.
            tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    tabLayout.setupWithViewPager(viewPager);
                    // Removing itself after the first call keeps later layout changes from binding
                    // the tabs again.
                    tabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }
    }


    /**
     * Cancel only hides the dialog, Discard calls onDiscardChanges and Save calls onSaveChanges.
     * show() does not wait for a choice, so the caller carries on at once and the result arrives
     * later through the hooks.
     */
    protected void showChangesDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(BaseDrawerActivity.this).create();
        alertDialog.setTitle("Save Changes");
        alertDialog.setMessage("Changes have been made. What do you want to do?");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel",
                (dialog, id) -> {
                    alertDialog.hide();
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Discard",
                (dialog, id) -> onDiscardChanges());

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Save",
                (dialog, id) -> onSaveChanges());
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved so hideSelectionMenu and unHideSelectionMenu can reach the delete item after the
        // menu has been built.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Yes calls onDeleteItem. No has an empty handler because an AlertDialog button already closes
     * the dialog when pressed.
     */
    protected void showDeleteDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(BaseDrawerActivity.this).create();
        alertDialog.setTitle("Delete item");
        alertDialog.setMessage("Are you sure you want to delete this item?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                (dialog, id) -> {
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                (dialog, id) -> onDeleteItem());
        alertDialog.show();
    }

    /**
     * This hook and the two below do nothing here. Unless a subclass overrides them, the dialog
     * buttons only close the dialog.
     */
    protected void onDiscardChanges() {
    }

    protected void onSaveChanges() {
    }

    protected void onDeleteItem() {
    }

    /**
     * Does nothing if the options menu has not been created yet or has no delete item;
     * unHideSelectionMenu below follows the same rule.
     */
    public void hideSelectionMenu() {
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(R.id.delete);
            if (item != null)
                item.setVisible(false);
        }
    }

    public void unHideSelectionMenu() {
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(R.id.delete);
            if (item != null)
                item.setVisible(true);
        }
    }

    @Override
    public void onResume() {
        // The toolbar is set up before navigation, and both before the superclass resume.
        // Repeating this on every resume means a change in the premium flag shows in the drawer
        // when the user returns to the screen.
        initToolBar();
        initNavigation();
        super.onResume();
    }

    private void initNavigation() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        // Layouts without a navigation view skip drawer setup entirely, although mDrawerLayout is
        // still assigned from its own lookup above.
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            Menu menu = navigationView.getMenu();

            // Only one entry of each unlocked/locked pair is made visible here, and neither is
            // hidden. The other entry keeps whatever visibility it already has in the menu.
            if (getPremiumService().isPremiumEnabled()) {
                menu.findItem(R.id.animationsMenu).setVisible(true);
                menu.findItem(R.id.alarmsMenu).setVisible(true);
                menu.findItem(R.id.moodsMenu).setVisible(true);
                menu.findItem(R.id.musicMenu).setVisible(true);
                menu.findItem(R.id.nfcMenu).setVisible(true);
            } else {
                menu.findItem(R.id.animationsLockedMenu).setVisible(true);
                menu.findItem(R.id.alarmsLockedMenu).setVisible(true);
                menu.findItem(R.id.moodsLockedMenu).setVisible(true);
                menu.findItem(R.id.musicLockedMenu).setVisible(true);
                menu.findItem(R.id.nfcLockedMenu).setVisible(true);
            }
        }
    }

    /**
     * Expects the current layout to contain the navigation view, and its menu to contain the given
     * item id.
     */
    protected void setDrawerChecked(int navigationResource) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        Menu menu = navigationView.getMenu();
        menu.findItem(navigationResource).setChecked(true);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // Elevation 0 removes the shadow under the toolbar.
                getSupportActionBar().setElevation(0);
            }
        }
        // Read again because setSupportActionBar above may have installed a new action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Without a parent class, the menu icon shows that home opens the drawer. With one,
            // the default up arrow stays.
            if (mParentClass == null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and delete are handled here and report true. Any other item returns the superclass
        // result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mParentClass == null) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                } else {
                    enterActivity(mParentClass);
                }
                break;
            case R.id.delete:
                showDeleteDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // The item is checked and the drawer closes at once, while the screen switch is posted
        // DRAWER_CLOSE_DELAY_MS later. Returning true shows the tapped item as selected.
        menuItem.setChecked(true);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mDrawerActionHandler.postDelayed(() -> {
            navigate(menuItem.getItemId());
        }, DRAWER_CLOSE_DELAY_MS);

        return true;
    }

    /**
     * Each of the five locked ids opens UpgradeActivity instead of its feature. Ids not listed
     * reach the default case and nothing happens.
     */
    private void navigate(int itemId) {
        switch (itemId) {
            case R.id.dashboardMenu:
                enterActivity(DashboardActivity.class);
                break;
            case R.id.lightsMenu:
                enterActivity(ConnectedLightsActivity.class);
                break;
            case R.id.scenesMenu:
                enterActivity(ScenesActivity.class);
                break;
            case R.id.animationsMenu:
                enterActivity(AnimationsActivity.class);
                break;
            case R.id.animationsLockedMenu:
                enterActivity(UpgradeActivity.class);
                break;
            case R.id.alarmsMenu:
                enterActivity(AlarmsActivity.class);
                break;
            case R.id.alarmsLockedMenu:
                enterActivity(UpgradeActivity.class);
                break;
            case R.id.musicMenu:
                enterActivity(MusicActivity.class);
                break;
            case R.id.musicLockedMenu:
                enterActivity(UpgradeActivity.class);
                break;
            case R.id.moodsMenu:
                enterActivity(MoodsActivity.class);
                break;
            case R.id.moodsLockedMenu:
                enterActivity(UpgradeActivity.class);
                break;
            case R.id.nfcMenu:
                enterActivity(NFCTagsAvtivity.class);
                break;
            case R.id.nfcLockedMenu:
                enterActivity(UpgradeActivity.class);
                break;
            case R.id.timerMenu:
                enterActivity(SleepTimerActivity.class);
                break;
            case R.id.roomsMenu:
                enterActivity(RoomsActivity.class);
                break;
            case R.id.moreMenu:
                enterActivity(MorePagerActivity.class);
                break;
            default:
                break;
        }
    }
}
