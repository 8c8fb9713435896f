/*
 * Shows a list of filters through FiltersListArrayAdapter, built from the value DataSingleton
 * returns from getCurrentSettingsFragment. onResume turns on the options menu and arrow
 * navigation. onCreateOptionsMenu hides the search, drugs base, content and no-drug items. Unlike
 * the contents and drug versions screens, it sets no advert drug, so it does not need a selected
 * drug in DataSingleton.
 */
package com.draralia.chpl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.draralia.chpl.R;
import com.draralia.chpl.adapters.FiltersListArrayAdapter;
import com.draralia.chpl.objects.DataSingleton;

public class FiltersListFragment extends BaseFragment {

    private DataSingleton dataSingleton = DataSingleton.getInstance();

    public static FiltersListFragment newInstance(Bundle bundle) {

        FiltersListFragment filtersListFragment = new FiltersListFragment();
        filtersListFragment.setArguments(bundle);

        return filtersListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);

        // The cast requires a NavigateActivity host; getActivity returns null when detached, which
        // the check covers.
        NavigateActivity navigateActivity = (NavigateActivity)getActivity();

        if (navigateActivity!=null)
            navigateActivity.showNavigationAsArrow(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // findItem results are used directly, so the menu must define all four IDs.
        MenuItem searchMenu = menu.findItem(R.id.search_menu_item);
        MenuItem drugsBaseMenu = menu.findItem(R.id.drugs_base_menu_item);
        MenuItem contentMenu = menu.findItem(R.id.content_menu_item);
        MenuItem noDrugMenu = menu.findItem(R.id.noDrugButt);

        searchMenu.setVisible(false);
        drugsBaseMenu.setVisible(false);
        contentMenu.setVisible(false);
        noDrugMenu.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_filters_list, container, false);

        ListView filtersListView = view.findViewById(R.id.filters_list_view);
        // getActivity is used without a null check, so the fragment must be attached when its view
        // is created. The adapter gets the application context and the current settings value as
        // read at this moment.
        FiltersListArrayAdapter filtersListArrayAdapter = new FiltersListArrayAdapter(getActivity().getApplicationContext(), dataSingleton.getCurrentSettingsFragment());
        filtersListView.setAdapter(filtersListArrayAdapter);

        // Records a screen view each time the view is created.
        TrackingApplication.trackScreen(getActivity(), this);

        return view;
    }
}
