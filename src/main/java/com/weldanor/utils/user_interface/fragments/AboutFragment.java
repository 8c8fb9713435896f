/*
 * Fragment for an about screen showing the app version together with the database version, the
 * refund list version and an optional extra line. The factory methods put the three strings into
 * arguments, first converting a Unix-seconds timestamp to a yyyy-MM-dd string. onActivityCreated
 * reads them back, builds the text and shows it, reporting any failure to Sentry.
 */
package com.weldanor.utils.user_interface.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.utils.AppSeries;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.databinding.AboutLayoutBinding;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.user_interface.NavigateActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AboutFragment extends BaseFragment {

    private static final String DB_VERSION_KEY = "DB_VERSION_KEY";
    private static final String REFUND_KEY = "REFUND_KEY";
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private AboutLayoutBinding binding;

    public static AboutFragment newInstance(int dbVersionTimestamp, String refundVersion) {
        return newInstance(dbVersionTimestamp, refundVersion, null);
    }

    public static AboutFragment newInstance(String dbVersion, String refundVersion) {
        return newInstance(dbVersion, refundVersion, null);
    }

    public static AboutFragment newInstance(int dbVersionTimestamp, String refundVersion, String extra) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The timestamp is in seconds. Multiplying by the long 1000L keeps the product in long
        // range, so 86400 becomes 86400000 ms instead of overflowing int. Formatting uses the
        // default locale and time zone.
        String dbVersion = df.format(new Date(dbVersionTimestamp * 1000L));
        return newInstance(dbVersion, refundVersion, extra);
    }
    
    public static AboutFragment newInstance(String dbVersion, String refundVersion, String extra) {
        AboutFragment result = new AboutFragment();
        Bundle args = new Bundle();
        args.putString(DB_VERSION_KEY, dbVersion);
        args.putString(REFUND_KEY, refundVersion);
        args.putString(EXTRA_KEY, extra);

        result.setArguments(args);
        return result;
       
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigateActivity activity = (NavigateActivity) getActivity();
        // Applies only in the leaflets variant with an attached activity: phones show navigation
        // as an arrow, tablets do not.
        if (AppUtils.isDrugBaseLeaflets(getActivity()) && activity != null) {
            if (Utils.isTablet(getActivity())) {
                activity.showNavigationAsArrow(false);
            } else {
                activity.showNavigationAsArrow(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AboutLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Without the version key nothing is built, and the version view is left as inflated.
        if (args != null && args.containsKey(DB_VERSION_KEY)) {
            String dbVersionDate = args.getString(DB_VERSION_KEY);
            String refundVer = args.getString(REFUND_KEY);
            String extra = args.getString(EXTRA_KEY);

            UpdateUtils.Application application = UpdateUtils.Application.fromContext(getActivity());

            String dbVer;
            // Refund text is appended only when the refund version is non-blank, a date exists and
            // the application supports refunds. For example, date D and refund R give D, then the
            // compatibility phrase, a space and R.
            if (StringUtils.isNotBlank(refundVer) && dbVersionDate != null && application.hasRefund()) {
                dbVer = dbVersionDate.concat(getString(R.string.compatibleWithRefundListForDay)).concat(" ").concat(refundVer);
            } else {
                dbVer = dbVersionDate;
            }
            // The null check on the date keeps concat from running on a null dbVer, since dbVer
            // equals the date when no refund text was added.
            if (StringUtils.isNotBlank(extra) && dbVersionDate != null) {
                dbVer = dbVer.concat("\n").concat(extra);
            }

            try {
                String appVer;
                // This variant uses the short format with only the app version; the others also
                // include the database text.
                if (AppUtils.isCechaBobasa(getActivity())) {
                    appVer = getString(R.string.app_version_short, AppUtils.getAppVersion(getActivity()));
                } else {
                    appVer = getString(R.string.app_version, AppUtils.getAppVersion(getActivity()), dbVer);
                }
                // The view is made visible only here, and never for the DR_WIDGET series.
                if (StringUtils.isNotBlank(appVer) && application.getAppSeries() != AppSeries.DR_WIDGET) {
                    binding.tvAppVer.setText(appVer);
                    binding.tvAppVer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Failures are logged and sent to Sentry with whichever version values are
                // non-null as extra data, so the screen still opens without the version line.
                Log.e(AboutFragment.class.getName(), "version number exception", e);
                HashMap<String, String> additionalData = new HashMap<String, String>();
                if (dbVer != null) {
                    additionalData.put("wersja bazy", dbVer);
                }
                if (refundVer != null) {
                    additionalData.put("wersja refundacji", refundVer);
                }
                if (extra != null) {
                    additionalData.put("dodatkowy klucz", extra);
                }
                SentryUtils.logSentryDefaultError(getActivity(), e, "Błąd bazy danych", "Błąd wersji bazy", additionalData);
            }
        }
    }
}
