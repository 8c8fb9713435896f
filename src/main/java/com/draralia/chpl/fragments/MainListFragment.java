/*
 * Shows a list backed by a MainListArrayAdapter, with a search box above it. Tapping a row stores
 * its position in the shared DataSingleton and then asks MainActivity to open a page fragment.
 * Submitting a search passes the text to MainActivity.setupData and refreshes the adapter. When
 * the arguments carry DRUG_NAME, that search runs as soon as the view is created. onResume
 * requests the options menu and the back-arrow state, and onCreateOptionsMenu then hides three
 * items and shows one.
 */
package com.draralia.chpl.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.draralia.chpl.R;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.adapters.MainListArrayAdapter;
import com.draralia.chpl.objects.DataSingleton;

public class MainListFragment extends BaseFragment {

    /**
     * Argument key read in onCreateView; newInstance does not set it, so callers must put it in
     * the bundle themselves.
     */
    private static final String DRUG_NAME = "DRUG_NAME";

    private final DataSingleton dataSingleton = DataSingleton.getInstance();

    public static MainListFragment newInstance(Bundle bundle) {

        MainListFragment mainListFragment = new MainListFragment();
        mainListFragment.setArguments(bundle);

        return mainListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume so onCreateOptionsMenu runs again and re-applies the item
        // visibility below.
        setHasOptionsMenu(true);

        NavigateActivity navigateActivity = (NavigateActivity)getActivity();

        // getActivity is null when the fragment is detached; otherwise the cast needs the host to
        // be a NavigateActivity, or it throws ClassCastException.
        if (navigateActivity!=null)
            navigateActivity.showNavigationAsArrow(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // findItem returns null for an id missing from the menu, so these four ids must be in the
        // menu inflated before this runs.
        menu.findItem(R.id.search_menu_item).setVisible(false);
        menu.findItem(R.id.drugs_base_menu_item).setVisible(false);
        menu.findItem(R.id.content_menu_item).setVisible(false);
        menu.findItem(R.id.noDrugButt).setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_main_list, container, false);
        MainActivity mainActivity = (MainActivity) getActivity();

        ListView mainListView = view.findViewById(R.id.main_list);
        MainListArrayAdapter mainListArrayAdapter = new MainListArrayAdapter(mainActivity);
        mainListView.setAdapter(mainListArrayAdapter);
        mainListView.setOnItemClickListener((parent, row, position, id) -> {
            // The position must be stored before addPageFragment, which is called right after it.
            dataSingleton.selectedPosition = position;
            mainActivity.addPageFragment();
        });

        EditText searchEditText = view.findViewById(R.id.search_edit_text);
        searchEditText.setOnEditorActionListener((textView, actionId, event) -> {
            // Handles both the keyboard's search action and a hardware Enter key; event is null
            // for plain IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The text is trimmed, then spaces become %20, so "aspirin c " becomes
                // "aspirin%20c".
                mainActivity.setupData(textView.getText().toString().trim().replaceAll(" ", "%20"));
                mainListArrayAdapter.notifyDataSetChanged();
                Utils.hideKeyboard(textView, mainActivity);
                // Returning true consumes the action; other actions return false and keep their
                // default handling.
                return true;
            }
            return false;
        });

        if (getArguments() != null && getArguments().containsKey(DRUG_NAME)) {
            String drugName = getArguments().getString(DRUG_NAME);
            searchEditText.setText(drugName);
            // Unlike a typed search, this text is not trimmed and setupData gets true as a second
            // argument.
            mainActivity.setupData(drugName.replaceAll(" ", "%20"), true);
        }

        TrackingApplication.trackScreen(getActivity(), this);

        return view;
    }
}
