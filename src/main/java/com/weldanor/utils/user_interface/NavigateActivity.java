/*
 * Base activity that shows fragments through a Navigable picked for the device and an optional
 * side drawer. onCreate sets the shared layout, fills the drawer from getMenuView or removes it,
 * picks the navigation object by the application's column count, registers itself for update
 * events when it implements the listener, starts the update service, and shows the start fragment
 * only on a fresh start. Navigation calls are forwarded to that object, which is picked again on
 * each resume; onDestroy passes this activity to AbstractNavigation.releaseContext.
 */
package com.weldanor.utils.user_interface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.weldanor.utils.R;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.interfaces.Navigable;
import com.weldanor.utils.user_interface.navigation.device.AbstractNavigation;

public abstract class NavigateActivity extends BaseActivity<Object> {

    private Navigable navigation;
    private DrawerLayout drawerLayout;
    /**
     * Null when the activity has no side menu; each use checks for that.
     */
    private ActionBarDrawerToggle drawerToggle;

    protected abstract BaseFragment getStartFragment();

    /** Zawartość menu bocznego, null gdy aktywność go nie ma */
    protected abstract View getMenuView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity);
        drawerLayout = findViewById(R.id.drawer_layout);
        ViewGroup drawer = findViewById(R.id.navigation_drawer);
        View menuView = getMenuView(getLayoutInflater(), drawer, false);
        if (menuView != null) {
            drawer.addView(menuView);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // When the drawer indicator is off (arrow mode), a toolbar click goes back instead of
            // opening the drawer.
            drawerToggle.setToolbarNavigationClickListener(view -> onBackPressed());
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        } else {
            // Without menu content the drawer view is taken out of the layout, so it cannot be
            // opened.
            drawerLayout.removeView(drawer);
        }
        navigation = AbstractNavigation.getNavigationDevice(this, UpdateUtils.Application.fromContext(this).getNavigationColumnCount());
        if (this instanceof UpdateService.OnUpdateListener) {
            UpdateService.setOnUpdateListener((UpdateService.OnUpdateListener) this);
        }
        Utils.startUpdateService(this);
        // After recreation the fragment manager restores the fragments itself, so showing the
        // start fragment again would add a second copy.
        if (savedInstanceState == null) {
            navigate(getStartFragment(), NavigationLevel.FIRST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaced on each resume, so navigation uses an object made for the current context.
        navigation = AbstractNavigation.getNavigationDevice(this, UpdateUtils.Application.fromContext(this).getNavigationColumnCount());
    }

    @Override
    protected void onDestroy() {
        AbstractNavigation.releaseContext(this);
        super.onDestroy();
    }

    @Override
    public void navigate(BaseFragment fragment, NavigationLevel level) {
        // Each fragment gets this activity through setOnAdvertFilter before it is shown.
        fragment.setOnAdvertFilter(this);
        // The backstack argument is always true here.
        navigation.navigate(fragment, level, true);
        closeMenu();
    }

    @Override
    public void navigateBack() {
        navigation.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise falls through to the base handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /** Strzałka powrotu zamiast ikony menu bocznego */
    public void showNavigationAsArrow(boolean asArrow) {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(!asArrow);
            // The drawer is locked closed while the arrow shows and unlocked with the menu icon.
            drawerLayout.setDrawerLockMode(asArrow ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (getSupportActionBar() != null) {
            // Up stays visible for both the arrow and the drawer icon; it is hidden only when
            // there is no arrow and no drawer.
            getSupportActionBar().setDisplayHomeAsUpEnabled(asArrow || drawerToggle != null);
        }
    }

    public NavigationLevel getCurrentLevel(boolean withFullScreen) {
        // The level comes from the back-stack depth, read through NavigationLevel.parse.
        return NavigationLevel.parse(getSupportFragmentManager().getBackStackEntryCount(), withFullScreen);
    }

    public void hideInvisibleSections(NavigationLevel level) {
        navigation.hideInvisibleSections(level);
    }

    public void backToLevel(NavigationLevel level) {
        navigation.backToLevel(level);
    }

    public void closeMenu() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }
}
