/*
 * Shows the selected drug's table of contents as an expandable list. When an entry is picked, it
 * asks MainActivity to jump to that entry's first page and then leaves the screen with a back
 * press. The contents map comes from DataSingleton: its keys, ordered by sortHeaders, are the
 * groups, and each value list holds that group's children. onResume turns on the options menu and
 * arrow navigation, and onCreateOptionsMenu hides four menu items while this screen is shown.
 */
package com.draralia.chpl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.draralia.chpl.R;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.adapters.ContentsArrayAdapter;
import com.draralia.chpl.objects.ContentsElement;
import com.draralia.chpl.objects.DataSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentsFragment extends BaseFragment {

    private DataSingleton dataSingleton = DataSingleton.getInstance();
    private HashMap<ContentsElement, List<ContentsElement>> contentsList;
    private ArrayList<ContentsElement> headers = new ArrayList<>();

    public static ContentsFragment newInstance(Bundle bundle) {

        ContentsFragment contentsFragment = new ContentsFragment();
        contentsFragment.setArguments(bundle);

        return contentsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);

        // The cast requires a NavigateActivity host; getActivity is null once detached, hence the
        // check, and setDrugForAdvert needs DataSingleton to hold a selected drug.
        NavigateActivity navigateActivity = (NavigateActivity)getActivity();

        if (navigateActivity!=null) {
            navigateActivity.showNavigationAsArrow(true);
            navigateActivity.setDrugForAdvert(dataSingleton.getSelectedDrug().getName());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // Each findItem result is used without a null check, so the menu must contain all four
        // IDs.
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

        View view = layoutInflater.inflate(R.layout.fragment_contents, container, false);

        ExpandableListView contentsListView = view.findViewById(R.id.contents_list_view);
        ContentsArrayAdapter contentsArrayAdapter = new ContentsArrayAdapter(getActivity(), dataSingleton.getContents());
        contentsListView.setAdapter(contentsArrayAdapter);
        contentsList = dataSingleton.getContents();
        // headers is rebuilt on every onCreateView, and clearing it first keeps a recreated view
        // from collecting duplicate keys. Both listeners map a group position to a key through
        // this sorted list, so its order must match the order in which the adapter shows groups.
        headers.clear();
        headers.addAll(contentsList.keySet());
        headers = dataSingleton.sortHeaders(headers);

        contentsListView.setOnChildClickListener((expandableListView, childView, groupPosition, childPosition, id) -> {
            ContentsElement contentsChild = contentsList.get(headers.get(groupPosition)).get(childPosition);

            // The first page is parsed with Integer.valueOf, which throws NumberFormatException if
            // getFirst_page is not a decimal integer string. The back press then takes the user
            // off this screen.
            if (getActivity() != null) {
                ((MainActivity)getActivity()).callResetToPage(Integer.valueOf(contentsChild.getFirst_page()), contentsChild);
                getActivity().onBackPressed();
            }
            // Returning false marks the click as not consumed by this listener.
            return false;
        });

        contentsListView.setOnGroupClickListener((expandableListView, groupView, groupPosition, id) -> {
            ContentsElement contentsChild = headers.get(groupPosition);
            // A missing map or a key without a list ends the handler with no navigation. Every
            // path returns false, so the list still expands or collapses the group as usual.
            if (contentsList == null || contentsList.get(contentsChild) == null) return false;

            // Groups without children jump straight to their page
            if (contentsList.get(contentsChild).isEmpty() && getActivity() != null) {
                ((MainActivity)getActivity()).callResetToPage(Integer.valueOf(contentsChild.getFirst_page()), contentsChild);

                getActivity().onBackPressed();
            }
            return false;
        });

        TrackingApplication.trackScreen(getActivity(), this);

        return view;
    }
}
