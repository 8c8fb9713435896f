/*
 * Builds legend screens that explain payment levels and indications. The fragment inflates the
 * layout id stored in its arguments and fills that layout's TableLayouts, and the static helpers
 * fill the same tables inside views owned by other screens. Payment rows come from the database's
 * price descriptions, each given a color through PaymentsLevel, and indication rows come from the
 * database's loaded indications. Rows are built by IndicationAdapter.getView and appended straight
 * to the table. onResume sets the activity's navigation arrow in leaflet mode.
 */
package com.weldanor.utils.user_interface.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.weldanor.utils.AppUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.PaymentsLevel;
import com.weldanor.utils.user_interface.simple_adapters.IndicationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExplainsFragment extends SimpleViewFragment {
    public static final String VIEW_KEY = "VIEW_KEY";

    public static ExplainsFragment explainsDrWidgetFragment() {
        return newInstance(R.layout.f_explains);
    }

    public static ExplainsFragment explainsDraraliaFragment() {
        return newInstance(R.layout.f_explains_draralia);
    }

    public static void availabilityCategoriesAptekarzFragment(Activity activity, View v) {
        createIndicationList(v, activity);
    }
    public static void paymentCategoriesAptekarzFragment(Activity activity, View v) {
        createPaymentsList(v, activity, false);
    }

    /**
     * The key is put after setArguments; it still reaches onCreateView because the fragment keeps
     * this same Bundle object.
     */
    public static ExplainsFragment newInstance(int viewId) {
        ExplainsFragment fragment = new ExplainsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(VIEW_KEY, viewId);//resource key
        return fragment;
    }

    /**
     * Does nothing if the view has no indicationList table. On a tablet in leaflet mode the
     * activity must be a NavigateActivity, or the cast fails.
     */
    private static void createIndicationList(View v, Activity activity) {
        TableLayout availabilityList = v.findViewById(R.id.indicationList);
        if (availabilityList != null) {
            ArrayList<HashMap<String, String>> indicationsValues = DB.getInstance(activity).loadIndications(activity);
            IndicationAdapter indicationAdapter = new IndicationAdapter(activity, indicationsValues);
            if(activity != null && Utils.isTablet(activity) && AppUtils.isDrugBaseLeaflets(activity)){
                ((NavigateActivity)activity).showNavigationAsArrow(false);
            }
            // Each row is requested with no convertView and no parent, so every row is a new view,
            // appended in adapter order.
            for (int i = 0; i < indicationAdapter.getCount(); i++) {
                availabilityList.addView(indicationAdapter.getView(i,null,null));
            }
        }
    }
    /**
     * onlyBorder is stored in every row map as the text "true" or "false". Rows follow HashMap
     * iteration order, so their order is not fixed.
     */
    private static void createPaymentsList(View v, Activity activity, boolean onlyBorder) {
        TableLayout paymentsList = v.findViewById(R.id.paymentsList);
        if (paymentsList != null) {
            HashMap<String, String> allPriceDescriptions = DB.getAllPriceDescriptions();
            ArrayList<HashMap<String, String>> paymentsValues = new ArrayList<>();
            for (Map.Entry<String, String> entry : allPriceDescriptions.entrySet()) {
                HashMap<String, String> priceMap = new HashMap<>();
                priceMap.put(IndicationAdapter.INDIC_NAME, entry.getKey());
                priceMap.put(IndicationAdapter.INDIC_DESCR, entry.getValue());
                // The row color is found by looking up the payment level named by the
                // description's key.
                int colorId = PaymentsLevel.getPaymentLevelByName(entry.getKey()).getColorId();
                priceMap.put(IndicationAdapter.INDIC_COLOR_ID, String.valueOf(colorId));
                priceMap.put(IndicationAdapter.INDIC_ONLY_BORDER, String.valueOf(onlyBorder));
                paymentsValues.add(priceMap);
            }
            IndicationAdapter indicationAdapter = new IndicationAdapter(activity, paymentsValues);
            for (int i = 0; i < indicationAdapter.getCount(); i++) {
                paymentsList.addView(indicationAdapter.getView(i,null,null));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity() is null while detached, and the cast needs the host to be a
        // NavigateActivity.
        NavigateActivity activity = (NavigateActivity) getActivity();
        if(AppUtils.isDrugBaseLeaflets(getActivity()) && activity != null){
            // The arrow is shown on phones (true) and hidden on tablets (false).
            activity.showNavigationAsArrow(!Utils.isTablet(activity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getArguments() != null) {
            // getInt without a default gives 0 when the key is absent, so the next line always
            // yields this same value.
            int defaultResource = getArguments().getInt(VIEW_KEY);
            int resourceId = getArguments().getInt(VIEW_KEY, defaultResource);//resource key
            view = inflater.inflate(resourceId, container, false);
            // f_explains and f_availability_categories get both tables with solid rows.
            // f_explains_draralia gets only border-style payment rows. Any other layout is
            // inflated but left unfilled.
            if(resourceId == R.layout.f_explains || resourceId == R.layout.f_availability_categories){
                createPaymentsList(view, getActivity(), false);
                createIndicationList(view, getActivity());
            }else if(resourceId == R.layout.f_explains_draralia){
                createPaymentsList(view, getActivity(), true);

            }
        }else{
            // Without arguments the fragment has no view, and the keyboard is not hidden.
            return null;
        }
        Utils.hideKeyboard(view, getActivity());
        return view;
    }
}
