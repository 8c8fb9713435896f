/*
 * Operations a navigation implementation offers its host: placing fragments at a level, showing or
 * hiding the main section and two side sections, going back one step or to a level, and listing
 * its fragments.
 */
package com.weldanor.utils.user_interface.interfaces;

import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import java.util.List;

public interface Navigable {

    /**
     * NavigateActivity always passes true for backstack.
     */
    void navigate(BaseFragment navigationFragment, NavigationLevel navigationLevel, boolean backstack);

    void hideInvisibleSections(NavigationLevel navigationLevel);

    void changeSectionsVisibility(boolean mainContent, boolean sideSectionOne, boolean sideSectionTwo);

    Integer getMainFragmentId();

    void backToLevel(NavigationLevel navigationLevel);

    void onBackPressed();

    int getMenuRendererContainerId();

    List<BaseFragment> getFragments();
}
