/*
 * Shows the first entry of DataSingleton's drugs-to-display list in a header with its name,
 * status, inn and company. It also attaches a prescription link for that entry and fills a list
 * through DrugVersionsListArrayAdapter. Tapping a list row opens that row's drug in the DrWidget
 * drug base, and a download dialog is shown when that navigation returns false. When the
 * drugs-to-display list is null or empty, only inflation happens: header texts stay unset, the
 * list gets no adapter and no screen view is tracked.
 */
package com.draralia.chpl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.libprescription.MakePrescription;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;
import com.draralia.chpl.R;
import com.draralia.chpl.adapters.DrugVersionsListArrayAdapter;
import com.draralia.chpl.objects.DataSingleton;
import com.draralia.chpl.objects.DrugToDisplay;

public class DrugVersionsFragment extends BaseFragment {

    private final DataSingleton dataSingleton = DataSingleton.getInstance();

    public static DrugVersionsFragment newInstance(Bundle bundle) {

        DrugVersionsFragment drugVersionsFragment = new DrugVersionsFragment();
        drugVersionsFragment.setArguments(bundle);

        return drugVersionsFragment;
    }

    @Override
    public void onResume(){
        super.onResume();
        setHasOptionsMenu(true);

        // The cast requires a NavigateActivity host, and the advert name requires a selected drug
        // in DataSingleton; the null check covers a detached fragment.
        NavigateActivity navigateActivity = (NavigateActivity)getActivity();

        if (navigateActivity!=null) {
            navigateActivity.showNavigationAsArrow(true);
            navigateActivity.setDrugForAdvert(dataSingleton.getSelectedDrug().getName());
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        super.onCreateOptionsMenu(menu, menuInflater);

        // Items are used without null checks, so the inflated menu must define all four IDs.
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

        View view = layoutInflater.inflate(R.layout.fragment_drug_versions, container, false);
        TextView drugNameTextView = view.findViewById(R.id.drug_name_text_view);
        TextView statusRightTextView = view.findViewById(R.id.status_right_text_view);
        TextView innRightTextView = view.findViewById(R.id.inn_right_text_view);
        TextView companyRightTextView = view.findViewById(R.id.company_right_text_view);
        ListView drugVersionsListView = view.findViewById(R.id.drug_versions_list_view);

        if (dataSingleton.getDrugsToDisplay() != null && !dataSingleton.getDrugsToDisplay().isEmpty()) {

            // Only element 0 fills the header; list rows are resolved separately through
            // getDrugToDisplayAt.
            DrugToDisplay drugFromDrWidget = dataSingleton.getDrugsToDisplay().get(0);

            drugNameTextView.setText(drugFromDrWidget.getName());
            statusRightTextView.setText(drugFromDrWidget.getStatus());
            innRightTextView.setText(drugFromDrWidget.getInn());
            companyRightTextView.setText(drugFromDrWidget.getCompany());

            LinearLayout ll = view.findViewById(R.id.makePrescriptionLL);

            final Integer finalGid = drugFromDrWidget.getGid();
            final Integer finalVid = drugFromDrWidget.getVid();

            // The overload follows which IDs exist. With gid 12 and vid 3 the versioned call runs;
            // with gid 12 and vid null the gid-only call runs; with gid null no prescription link
            // is set up.
            if (finalGid != null && finalVid != null) {
                MakePrescription.navigateToRecipesView(ll, getActivity(), finalGid, finalVid);
            } else if (finalGid != null) {
                MakePrescription.navigateToRecipesView(ll, getActivity(), finalGid);
            }

            // getActivity is used without a null check here, and the adapter receives the
            // application context.
            drugVersionsListView.setAdapter(new DrugVersionsListArrayAdapter(getActivity().getApplicationContext()));
            drugVersionsListView.setOnItemClickListener((adapterView, itemView, position, id) -> {
                // The row is looked up by position in DataSingleton, so the adapter's rows must be
                // in the same order as getDrugToDisplayAt's indexing.
                DrugToDisplay tapped = dataSingleton.getDrugToDisplayAt(position);
                // Uses the same gid and vid choice as the prescription link. A false result from
                // either navigation call brings up the download dialog, and a row with a null gid
                // navigates nowhere.
                if (tapped.getGid() != null && tapped.getVid() != null) {
                    if (!NavigationUtils.navigateToDrugBaseDrWidgetWithSelectedVid(getActivity(), tapped.getGid(), tapped.getVid())) {
                        NavigationUtils.displayDownloadDrWidgetDialog((AppCompatActivity) getActivity());
                    }
                } else if (tapped.getGid() != null) {
                    if (!NavigationUtils.navigateToDrugBaseDrWidget(getActivity(), tapped.getGid())) {
                        NavigationUtils.displayDownloadDrWidgetDialog((AppCompatActivity) getActivity());
                    }
                }

                // Sent on every tap, including taps on rows with a null gid where no navigation
                // was tried.
                TrackingApplication.trackerEvent("Przejście_Do_Baza", "Przejście_do_aplikacji");

            });
            // Tracked only inside the non-empty branch, so an empty drugs-to-display list records
            // no screen view.
            TrackingApplication.trackScreen(getActivity(), this);
        }

        return view;
    }
}
