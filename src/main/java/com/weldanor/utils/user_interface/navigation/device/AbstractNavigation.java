/*
 * Picks one navigation strategy from the screen size and a navigation type, caches it for the
 * whole process, and runs the fragment transaction that every strategy shares. getNavigationDevice
 * builds the strategy once in a static field. Later calls only swap in the given activity, and
 * releaseContext drops that activity if it is still the one held. navigate pops any earlier back
 * stack entry for the same level and fragment class, and lets the subclass's doNavigate add the
 * replace. It then optionally records a back stack entry, commits, and asks the subclass to update
 * which panes show. The default visibility methods only log.
 */
package com.weldanor.utils.user_interface.navigation.device;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldanor.utils.R;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.BaseActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.interfaces.Navigable;

public abstract class AbstractNavigation implements Navigable {
    /**
     * Shared by all activities; once set it keeps the same subclass for the process, even if later
     * calls pass another size or navigationType.
     */
    private static Navigable device;
    protected BaseActivity context;
    /**
     * Activity class name, refreshed by injectContext; used as the log tag and as the prefix of
     * every back stack tag.
     */
    protected String CLASS_NAME;


    public AbstractNavigation(BaseActivity context) {
        injectContext(context);
    }

    /**
     * navigationType is only read on the first call. Type 1 forces one column. Type 2 gives
     * LargeNavigation on both large and xlarge screens. Any other value maps the size: small,
     * normal or undefined to one column, large to LargeNavigation and xlarge to XLargeNavigation.
     */
    public static Navigable getNavigationDevice(BaseActivity context, int navigationType) {
        int deviceSize = getDeviceSize(context);

        if ( device==null ) {
            // Choose navigation device on basis of navigationType and device size
            if (navigationType==1) {
                device = new SingleCollumnNavigation(context);
            } else if (navigationType==2 && (deviceSize==Configuration.SCREENLAYOUT_SIZE_LARGE || deviceSize==Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                device = new LargeNavigation(context);
            } else {
                switch(deviceSize) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        device = new SingleCollumnNavigation(context);
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        device = new LargeNavigation(context);
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        device = new XLargeNavigation(context);
                        break;
                    default:
                        device = new SingleCollumnNavigation(context);
                }
            }

            // A null level makes the multi-pane subclasses derive the level from how many panes
            // show a visible fragment.
            device.hideInvisibleSections(null);
        } else {
            ((AbstractNavigation) device).injectContext(context);
        }

        return device;
    }

    public static boolean isSingleColumnNavigation(){
        return device instanceof SingleCollumnNavigation;
    }

    protected static int getDeviceSize(Context context) {
        // screenLayout packs several fields; the mask keeps only the size bits, one of the
        // SCREENLAYOUT_SIZE_* constants.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    protected static int getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean canDisplayAdvert(Context context) {
        // Relies on the size constants growing with the screen, so normal, large and xlarge pass
        // while small and undefined fail.
        return getDeviceSize(context) >= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    boolean visibleToUser(BaseFragment bf){
        // Counts as shown only when added, not detached and visible; the subclasses count these to
        // infer the current level.
        if (bf.isVisible() && bf.isAdded() && !bf.isDetached()) {
            return true;
        }

        return false;
    }

    public void injectContext(BaseActivity context){
        this.context = context;
        CLASS_NAME = context.getClass().getName();
    }

    public static void releaseContext(BaseActivity context) {
        // Clears only when the cached device still holds this very activity, so a newer activity
        // injected meanwhile keeps its reference. Until context is injected again, methods that
        // use it must not be called.
        if (device != null && ((AbstractNavigation) device).context == context) {
            ((AbstractNavigation) device).context = null;
        }
    }

    @Override
    public final void navigate(BaseFragment navigationFragment, final NavigationLevel navigationLevel, boolean backstack) {
        Log.i(CLASS_NAME, String.format("Navigate Level %s:%s", navigationLevel, navigationFragment.getClass().getCanonicalName()));

        // Back stack tag
        String backStackTag = getBaskStackTag(navigationLevel, navigationFragment);

        // Clear screen form before levels
        FragmentManager manager = context.getSupportFragmentManager();
        // Inclusive pop by tag removes the earlier entry for this level and fragment class plus
        // all above it, so revisiting does not stack duplicates. A tag with no match pops nothing.
        // FIRST gives a null tag, which clears the whole back stack.
        manager.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Perform transactions
        FragmentTransaction transaction = manager.beginTransaction();
        // The subclass only adds the replace to the transaction; committing stays here.
        doNavigate(navigationFragment, transaction, navigationLevel);

        // FIRST is never recorded, so back cannot step below the root screen.
        if (navigationLevel != NavigationLevel.FIRST && backstack) {
            transaction.addToBackStack(backStackTag);
        }

        // Lets navigation run even after the activity saved its state, at the cost of losing this
        // transaction if that state is restored.
        transaction.commitAllowingStateLoss();

        // The commit is asynchronous, so with a null level the multi-pane subclasses still count
        // the fragments shown before this navigation.
        hideInvisibleSections(navigationLevel);
    }

    protected abstract void doNavigate(BaseFragment navigationFragment, FragmentTransaction transaction, NavigationLevel navigationLevel);

    /**
     * Example: activity com.app.Main and fragment com.app.List give "com.app.Main_" + level text +
     * ":com.app.List". FIRST and null both give null.
     */
    String getBaskStackTag(NavigationLevel navigationLevel, BaseFragment navigationFragment) {
        return navigationLevel != NavigationLevel.FIRST && navigationLevel != null ? CLASS_NAME.concat(
                String.format("_%s:%s", navigationLevel.toString(), navigationFragment.getClass().getName())
        ) : null;
    }

    @Override
    public void hideInvisibleSections(NavigationLevel navigationLevel){
        // Default only writes a debug message, tablet navigations implement this method
        Log.i(getClass().getName(), "hideInvisibleSections works only with tablets");
    }

    @Override
    public void changeSectionsVisibility(boolean mainContent, boolean sideSectionOne, boolean sideSectionTwo) {

        Log.i(getClass().getName(), "hideSections works only with tablets");

    }

    @Override
    public Integer getMainFragmentId() {
        // The main pane is R.id.content; this returns null when that pane is empty.
        BaseFragment fragment = (BaseFragment) context.getSupportFragmentManager().findFragmentById(R.id.content);

        if (fragment != null) {
            return fragment.getTabId();
        }

        return null;
    }

    @Override
    public void backToLevel(NavigationLevel navigationLevel){
        // The tag is built from the active fragment's class, so the pop only matches if that
        // fragment was added at this level with a back stack entry.
        context.getSupportFragmentManager().popBackStack(getBaskStackTag(navigationLevel, context.getActiveFragment()) , FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Pane visibility is refreshed only when Utils.isTablet reports a tablet.
        if (Utils.isTablet(context)) {
            hideInvisibleSections(navigationLevel);
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing by default, specific callbacks will be executed
    }

    @Override
    public int getMenuRendererContainerId(){
        // One-column default; the multi-pane subclasses return the pane recorded during their
        // visibility updates.
        return R.id.content;
    }
}
