/*
 * Shows the search-filter menu: four rows each open the filter list for one category, and a fifth
 * row clears all filters. Tapping a category asks MainActivity to add the filters list fragment
 * and records the category number, 1 to 4, in DataSingleton's currentSettingsFragment. The reset
 * row calls DataSingleton.resetFilters and confirms with a toast. While resumed, the screen hides
 * four of the activity's menu items and shows navigation as a back arrow.
 */
package com.draralia.chpl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.draralia.chpl.R;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.objects.DataSingleton;

public class SearchFiltersFragment extends BaseFragment {

    private DataSingleton dataSingleton = DataSingleton.getInstance();

    /**
     * Factory that attaches the given bundle as the fragment's arguments before returning it.
     */
    public static SearchFiltersFragment newInstance(Bundle arguments) {
        SearchFiltersFragment fragment = new SearchFiltersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting the options menu here is what makes onCreateOptionsMenu below run and hide
        // items while this screen is showing.
        setHasOptionsMenu(true);
        // The cast assumes the host is a NavigateActivity; the null check covers a fragment that
        // is no longer attached.
        NavigateActivity activity = (NavigateActivity) getActivity();
        if (activity != null) {
            activity.showNavigationAsArrow(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // These items come from the menu the activity inflated; findItem results are used without
        // null checks, so all four ids must exist in that menu.
        MenuItem search_menu_item = menu.findItem(R.id.search_menu_item);
        MenuItem drugs_base_menu_item = menu.findItem(R.id.drugs_base_menu_item);
        MenuItem content_menu_item = menu.findItem(R.id.content_menu_item);
        MenuItem noDrugButt = menu.findItem(R.id.noDrugButt);
        search_menu_item.setVisible(false);
        drugs_base_menu_item.setVisible(false);
        content_menu_item.setVisible(false);
        noDrugButt.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_filters, container, false);
        TextView route_of_delivery_text_view = v.findViewById(R.id.route_of_delivery_text_view);
        TextView availability_text_view = v.findViewById(R.id.availability_text_view);
        TextView warnings_text_view = v.findViewById(R.id.warnings_text_view);
        TextView payment_level_text_view = v.findViewById(R.id.payment_level_text_view);
        TextView reset_all_text_view  = v.findViewById(R.id.reset_all_text_view);

        // Each category row opens the same list fragment and differs only in the number stored;
        // the number is written after addFiltersListFragment is called, and is written even when
        // no activity is attached.
        route_of_delivery_text_view.setOnClickListener(view -> {
            if(getActivity() != null)
                ((MainActivity)getActivity()).addFiltersListFragment();
            dataSingleton.setCurrentSettingsFragment(1);
        });
        availability_text_view.setOnClickListener(view -> {
            if(getActivity() != null)
                ((MainActivity)getActivity()).addFiltersListFragment();
            dataSingleton.setCurrentSettingsFragment(2);
        });
        warnings_text_view.setOnClickListener(view -> {
            if(getActivity() != null)
                ((MainActivity)getActivity()).addFiltersListFragment();
            dataSingleton.setCurrentSettingsFragment(3);
        });
        payment_level_text_view.setOnClickListener(view -> {
            if(getActivity() != null)
                ((MainActivity)getActivity()).addFiltersListFragment();
            dataSingleton.setCurrentSettingsFragment(4);
        });
        // Shared filter state is reset before the activity check, so filters are cleared even when
        // the fragment is detached and no toast can be shown.
        reset_all_text_view.setOnClickListener(view -> {
            dataSingleton.resetFilters();
            if(getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.filters_reset, Toast.LENGTH_SHORT).show();
            }
        });
      TrackingApplication.trackScreen(getActivity(), this);
        return v;
    }
}
