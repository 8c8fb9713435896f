/*
 * Three-pane strategy in which a navigation level picks one of R.id.content, content2 or content3,
 * and pane visibility follows that level. Level 0 or full screen uses content, level 1 uses
 * content2, and level 2 or more uses content3. hideInvisibleSections shows content and content2 at
 * level 1, content2 and content3 at level 2 or more, and only content otherwise. It also records
 * in contentId the pane that hosts the options menu. With a null level, both methods take the
 * number of panes holding a visible fragment, minus one.
 */
package com.weldanor.utils.user_interface.navigation.device;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.weldanor.utils.R;
import com.weldanor.utils.user_interface.BaseActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LargeNavigation extends AbstractNavigation {
    /**
     * Set by hideInvisibleSections: content2 only at level 2 or more when content3 exists,
     * otherwise content.
     */
    private int contentId = R.id.content;

    public LargeNavigation(BaseActivity context) {
        super(context);
    }

    @Override
    protected void doNavigate(BaseFragment navigationFragment, FragmentTransaction transaction, NavigationLevel navigationLevel) {
        int level = 0;

        // When level is null, then we have to determine it on basis of existing levels
        if ( navigationLevel==null ) {
            // Example: visible fragments in content and content2 give 2 − 1 = 1, so content2 is
            // replaced. No visible fragment gives −1, which falls back to content.
            for (BaseFragment bf : getFragments()) {
                if (visibleToUser(bf)) {
                    level++;
                }
            }
            level--;
        } else {
            level = navigationLevel.getLevel();
        }

        // A null level never counts as full screen.
        boolean fullScreen = navigationLevel!=null && navigationLevel.isWithFullScreen();

        int container = R.id.content;

        // These checks run in order, so level 2 or more ends at content3. Full screen always keeps
        // content.
        if (level>=1 && !fullScreen) {
            container = R.id.content2;
        }

        if (level>=2 && !fullScreen) {
            container = R.id.content3;
        }
        // Pane visibility changes now, before the transaction is committed.
        hideInvisibleSections(navigationLevel);

        // No tag is given; getFragments finds these fragments by container id instead.
        transaction.replace(container, navigationFragment);
    }

    @Override
    public void hideInvisibleSections(NavigationLevel navigationLevel){
        int level = 0;
        boolean fullScreen = false;

        if ( navigationLevel==null ) {
            // Same count as in doNavigate, including −1 when nothing is visible.
            for (BaseFragment bf : getFragments()) {
                if (visibleToUser(bf)) {
                    level++;
                }
            }
            level--;
        } else {
            level = navigationLevel.getLevel();
            fullScreen = navigationLevel.isWithFullScreen();
        }

        ViewGroup content = (ViewGroup) context.findViewById(R.id.content);
        ViewGroup content2 = (ViewGroup) context.findViewById(R.id.content2);
        ViewGroup content3 = (ViewGroup) context.findViewById(R.id.content3);
        // Reset on each call, so the menu goes back to content unless the level 2 branch finds
        // content3.
        contentId = R.id.content;

        // Each pane is null-checked because a layout may lack some panes. At level 2 or more the
        // main pane hides and the two side panes show.
        if (level >= 2 && !fullScreen) {
            if (content != null) {
                content.setVisibility(View.GONE);
            }

            if (content2 != null) {
                content2.setVisibility(View.VISIBLE);
            }

            if (content3 != null) {
                content3.setVisibility(View.VISIBLE);
                contentId = R.id.content2;
            }
        } else if (level >= 1 && !fullScreen) {
            if (content != null) {
                content.setVisibility(View.VISIBLE);
            }

            if (content2 != null) {
                content2.setVisibility(View.VISIBLE);
            }

            if (content3 != null) {
                content3.setVisibility(View.GONE);
            }
        } else {
            if (content != null) {
                content.setVisibility(View.VISIBLE);
            }

            if (content2 != null) {
                content2.setVisibility(View.GONE);
            }

            if (content3 != null) {
                content3.setVisibility(View.GONE);
            }
        }

        // Rebuilds the options menu so it follows the new pane layout and menu container.
        context.supportInvalidateOptionsMenu();

    }

    @Override
    public void changeSectionsVisibility(boolean mainContent, boolean sideSectionOne, boolean sideSectionTwo) {
        View content = context.findViewById(R.id.content);
        View content2 = context.findViewById(R.id.content2);
        View content3 = context.findViewById(R.id.content3);

        // Unlike hideInvisibleSections, content2 and content3 are used without null checks, so the
        // layout must contain both. contentId is left unchanged here.
        if (sideSectionOne) {
            content2.setVisibility(View.VISIBLE);
        } else {
            content2.setVisibility(View.GONE);
        }

        if (sideSectionTwo) {
            content3.setVisibility(View.VISIBLE);
        } else {
            content3.setVisibility(View.GONE);
        }

        if (content != null) {
            if (mainContent) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        }

        context.supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every filled pane gets the back callback, in the order content, content2, content3.
        Integer[] ids = {R.id.content, R.id.content2, R.id.content3};
        for (Integer id : ids) {
            BaseFragment fragment = (BaseFragment) context.getSupportFragmentManager().findFragmentById(id);
            if(fragment != null) {
                fragment.onBackPressed();
            }
        }
    }

    @Override
    public List<BaseFragment> getFragments() {
        List<BaseFragment> list = new ArrayList<>();
        // Empty panes are skipped, so the list holds zero to three fragments in pane order.
        Integer[] ids = {R.id.content, R.id.content2, R.id.content3};
        for (Integer id : ids) {
            BaseFragment fragment = (BaseFragment) context.getSupportFragmentManager().findFragmentById(id);
            if(fragment != null) {
                list.add(fragment);
            }
        }
        return list;
    }

    @Override
    public int getMenuRendererContainerId(){
        return contentId;
    }
}
