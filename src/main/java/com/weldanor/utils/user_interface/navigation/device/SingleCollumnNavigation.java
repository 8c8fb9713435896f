/*
 * One-column strategy: each navigation replaces the fragment in R.id.content and tags it with the
 * level's text. getFragments finds fragments by those tags, and onBackPressed forwards the back
 * press to each of them.
 */
package com.weldanor.utils.user_interface.navigation.device;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldanor.utils.R;
import com.weldanor.utils.user_interface.BaseActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SingleCollumnNavigation extends AbstractNavigation {
    private static final int viewId = R.id.content;

    public SingleCollumnNavigation(BaseActivity context) {
        super(context);
    }

    @Override
    protected void doNavigate(BaseFragment navigationFragment, FragmentTransaction transaction, NavigationLevel navigationLevel) {

        // A null transaction makes this a no-op.
        if (transaction != null) {
            if (navigationLevel != null) {
                transaction.replace(viewId, navigationFragment, navigationLevel.toString());
            } else {
                // A null level is tagged as FIRST, so getFragments still finds the fragment.
                transaction.replace(viewId, navigationFragment, NavigationLevel.FIRST.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for(BaseFragment fragment: getFragments()) {
            fragment.onBackPressed();
        }
    }

    @Override
    public List<BaseFragment> getFragments() {
        List<BaseFragment> list = new ArrayList<>();
        FragmentManager manager = context.getSupportFragmentManager();

        // Looks up one tag per level in enum declaration order and skips tags with no fragment.
        for (NavigationLevel navigationLevel: NavigationLevel.values()) {
            BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(navigationLevel.toString());
            if(fragment != null) {
                list.add(fragment);
            }
        }
        return list;
    }
}
