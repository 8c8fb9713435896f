/*
 * Shows the about screen for the running app: its name and version, the database date, the refund
 * date and, for ICD9, an extra text, along with a set of buttons. Which buttons become visible
 * depends on the Application resolved from the context, through a static map read in
 * onActivityCreated. A click is handled in one of three ways: it acts directly (update, rate), it
 * is forwarded to an optional listener (description, help), or it builds a fragment that is handed
 * to the Callback set through newInstance or setOnNavigateListener. The text fields are refreshed
 * on resume and whenever the version observable registered in onCreateView notifies.
 */
package com.weldanor.libdrwidgetseries.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.libdrwidgetseries.R;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.VersionUtils;
import com.weldanor.utils.db.UpdateUtils.Application;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.embeded.UpdateService.Callback;
import com.weldanor.utils.rate.RateUtils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.AboutFragment;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.ExplainsFragment;
import com.weldanor.utils.user_interface.fragments.SimpleViewFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AboutSectionFragment extends BaseFragment implements View.OnClickListener {

    private TextView dbText;
    private TextView refText;
    private View.OnClickListener onUnknownButtonListener = null;
    private Callback<BaseFragment> onButtonsListener = null;

    /**
     * Maps each application to the button ids made visible for it. Ids not listed keep the
     * visibility set by the layout, and an application missing from the map gets no button
     * changed.
     */
    private static final Map<Application, List<Integer>> availableButtonsMapping;

    static {
        availableButtonsMapping = new EnumMap<>(Application.class);
        availableButtonsMapping.put(Application.DRUG_BASE_POLPHARMA, Arrays.asList(R.id.bDescr, R.id.bDoUpdate, R.id.bExplains));
        availableButtonsMapping.put(Application.ICD10, Arrays.asList(R.id.bDoUpdate, R.id.bExplains));
        availableButtonsMapping.put(Application.INTERACT, Collections.singletonList(R.id.bDoUpdate));
        availableButtonsMapping.put(Application.MED_CALC, Arrays.asList(R.id.bDoUpdate, R.id.bExplains));
        availableButtonsMapping.put(Application.STANDARD_AND_SCALES, Collections.singletonList(R.id.bDoUpdate));
        availableButtonsMapping.put(Application.EWUS, Collections.singletonList(R.id.bHelp));
        availableButtonsMapping.put(Application.ICD9, Collections.singletonList(R.id.bDoUpdate));
        availableButtonsMapping.put(Application.LEP, Collections.singletonList(R.id.bDoUpdate));
        availableButtonsMapping.put(Application.PES, Collections.singletonList(R.id.bDoUpdate));
        availableButtonsMapping.put(Application.ANTIBIOTICS, Collections.singletonList(R.id.bDoUpdate));
    }

    public static AboutSectionFragment newInstance(Callback<BaseFragment> onButtonsListener) {
        AboutSectionFragment f = new AboutSectionFragment();
        f.setOnNavigateListener(onButtonsListener);
        return f;
    }

    public void setOnUnknownButtonListener(View.OnClickListener onUnknownButtonListener) {
        this.onUnknownButtonListener = onUnknownButtonListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For apps other than the three checked here, the toolbar logo is swapped while this
        // screen is shown, and onPause puts the dr_widget logo back.
        if (getActivity() != null && !AppUtils.isDr100Pacjent(getActivity()) && !AppUtils.isGabinetPacjent(getActivity()) && !AppUtils.isDr100(getActivity())) {
            ((NavigateActivity) getActivity()).changeLogo(com.weldanor.utils.R.drawable.pusty);
        }
    }

    @Override
    public void onResume() {
        // The swap is repeated here because onPause restores the default logo, so returning to
        // this screen must set it again.
        if (getActivity() != null && !AppUtils.isDr100Pacjent(getActivity()) && !AppUtils.isGabinetPacjent(getActivity()) && !AppUtils.isDr100(getActivity())) {
            ((NavigateActivity) getActivity()).changeLogo(com.weldanor.utils.R.drawable.pusty);
        }
        super.onResume();
        // Rereads the version and refund dates from the database on every resume, so they reflect
        // any update made in the meantime.
        updateFieldsAfterDbUpdate();
        // The back arrow is shown when an action bar exists and either the device is not a tablet
        // or the app matches isNormyISkale.
        if (((NavigateActivity) getActivity()).getSupportActionBar() != null && (!Utils.isTablet(getActivity()) || AppUtils.isNormyISkale(getActivity()))) {
            ((NavigateActivity) getActivity()).showNavigationAsArrow(true);
        }
        // Sections are hidden according to the activity's current navigation level.
        if (getActivity() != null) {
            ((NavigateActivity) this.getActivity()).hideInvisibleSections(((NavigateActivity) getActivity()).getCurrentLevel(false));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getActivity() != null) {
            ((NavigateActivity) getActivity()).changeLogo(com.weldanor.utils.R.drawable.dr_widget);
        }
    }

    /**
     * Registered on the shared version observable in onCreateView. Each notification rereads the
     * dates into the text fields.
     */
    public class VersionObserverForSettings implements Observer {
        @Override
        public void update(Observable observable, Object o) {
            updateFieldsAfterDbUpdate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_about_drwidget_section_new, container, false);
        TextView nameAndVersion = rootView.findViewById(R.id.appNameAndVersion);
        dbText = rootView.findViewById(R.id.dbText);
        refText = rootView.findViewById(R.id.refText);
        TextView extraText = rootView.findViewById(R.id.extraText);
        // Joins the app name and version with one space, so name "App" and version "2.1" give "App
        // 2.1".
        String nameAndVersionString = String.format("%s %s", getString(R.string.app_name), AppUtils.getAppVersion(this.getActivity()));
        nameAndVersion.setText(nameAndVersionString);
        DataBase db = DataBase.getInstance(getActivity());
        String date = db.getVersionDateAsString(getActivity());
        dbText.setText(date);
        // Replaces the static observable each time the view is created. Only the observer added
        // next is reachable through this field, and observers on an earlier instance no longer
        // are.
        VersionUtils.versionObservable = new VersionUtils.VersionObservableForSettings();
        VersionUtils.versionObservable.addObserver(new VersionObserverForSettings());
        // Apps without refunds hide both the refund title and its value. updateFieldsAfterDbUpdate
        // still writes into the hidden refText.
        if (Application.fromContext(getActivity()).hasRefund()) {
            String ref = db.getRefundDate(getActivity());
            refText.setText(ref);
        } else {
            TextView refTitle = rootView.findViewById(R.id.refTitle);
            refText.setVisibility(View.GONE);
            refTitle.setVisibility(View.GONE);
        }
        // Extra text is set only for ICD9 and only when the database returns a non-null value.
        // Otherwise the layout's own text stays.
        if (AppUtils.isICD9(this.getActivity())) {
            String extra = db.getExtraText(getActivity());
            if (extra != null) {
                extraText.setText(extra);
            }
        }
        // All nine buttons get this listener whether or not they end up visible. Visibility is
        // decided later, in onActivityCreated.
        rootView.findViewById(R.id.bDescr).setOnClickListener(this);
        rootView.findViewById(R.id.bHelp).setOnClickListener(this);
        rootView.findViewById(R.id.bDoUpdate).setOnClickListener(this);
        rootView.findViewById(R.id.bInfo).setOnClickListener(this);
        rootView.findViewById(R.id.bLicense).setOnClickListener(this);
        rootView.findViewById(R.id.bExplains).setOnClickListener(this);
        rootView.findViewById(R.id.bAbout).setOnClickListener(this);
        rootView.findViewById(R.id.bRate).setOnClickListener(this);
        rootView.findViewById(R.id.bRecommended).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Application application = Application.fromContext(getActivity());
        // For example, ICD10 maps to bDoUpdate and bExplains, so only those two are made visible
        // here. An unmapped application gets null, and nothing changes.
        List<Integer> ids = availableButtonsMapping.get(application);
        View v = getView();
        if(ids != null && v != null) {
            for(Integer id: ids) {
                View button = v.findViewById(id);
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        BaseFragment fragment = null;
        // Description and help are not handled here. They go to the listener set by
        // setOnUnknownButtonListener, or are ignored when none is set.
        if(id == R.id.bDescr || id == R.id.bHelp) {
            if(onUnknownButtonListener != null) {
                onUnknownButtonListener.onClick(v);
            }
        } else if(id == R.id.bDoUpdate) {
            // Starts the update directly. No fragment is built, so no navigation follows.
            Utils.doUpdate(getActivity());
        } else if(id == R.id.bInfo) {
            fragment = SimpleViewFragment.infoFragment();
        } else if(id == R.id.bLicense) {
            fragment = SimpleViewFragment.licenseFragment();
        } else if(id == R.id.bExplains) {
            fragment = ExplainsFragment.explainsDrWidgetFragment();
        } else if(id == R.id.bAbout) {
            DataBase db = DataBase.getInstance(getActivity());
            // For ICD9 the database extra text is left out of the about screen. onCreateView shows
            // it in extraText on this screen instead.
            if (AppUtils.isICD9(getActivity()))
                fragment = AboutFragment.newInstance(db.getVersion(getActivity()), db.getRefundDate(getActivity()), "");
            else {
                fragment = AboutFragment.newInstance(db.getVersion(getActivity()), db.getRefundDate(getActivity()), db.getExtraText(getActivity()));
            }
        } else if(id == R.id.bRate) {
            // The host is cast to AppCompatActivity for the rate dialog, which is given this
            // library's app_name string.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            RateUtils.showRateDialog(activity, activity.getString(R.string.app_name));
        } else if(id == R.id.bRecommended) {
            fragment = new RecommendedFragment();
        } else {
            // Any other view id is logged to Sentry, with the id as a custom parameter, and then
            // rejected with an exception. A newly added button therefore needs its own branch
            // above.
            HashMap<String, String> customParams = new HashMap<>();
            customParams.put("Brak elementu o id ", String.valueOf(id));
            SentryUtils.logSentryDefaultError(getActivity() ,"Brak pozycji o podanym id", "Brak elementu", "Brak elementu o podanym id", customParams);
            throw new IllegalArgumentException(String.format(Utils.PL, "Unknown operation id=%d", id));
        }
        // Only the branches that build a fragment lead to navigation, and only when a listener was
        // set. Otherwise the built fragment is discarded.
        if(fragment != null && onButtonsListener != null) {
            onButtonsListener.callback(fragment);
        }
    }

    public void setOnNavigateListener(Callback<BaseFragment> onButtonsListener) {
        this.onButtonsListener = onButtonsListener;
    }

    /**
     * The null checks let this run before onCreateView has bound the text views, for example from
     * an observer notification. The refund date is read even when refText is null.
     */
    public void updateFieldsAfterDbUpdate() {
        DataBase db = DataBase.getInstance(getActivity());
        if (null != dbText){
            dbText.setText(db.getVersionDateAsString(getActivity()));
        }
        String ref = db.getRefundDate(getActivity());
        if (null != refText){
            refText.setText(ref);
        }
    }
}
