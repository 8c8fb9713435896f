/*
 * Scrolling panel that advertises sibling applications. It builds a vertical column holding a
 * title, set through TextUtils.setTextFormHtml, and one RecommendedItem for each entry of the
 * shared static list. The entry whose package id equals the running app's package name is left
 * out. Tapping a row starts the intent from NavigationUtils.getGooglePlayIntent for that entry's
 * package. All views are created in initializeView, called from the constructors;
 * setTextColorResource can later recolour the title and every row, while the background colours
 * stay fixed.
 */
package com.weldanor.libdrwidgetseries.recomended;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldanor.utils.TextUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendedListView extends ScrollView {

    private LinearLayout content = null;
    private TextView title;

    /**
     * Shared by every instance and filled once when the class loads. Its order is the display
     * order, and icons are taken from either the utils R or the libdrwidgetseries R.
     */
    public static final List<RecommendedItem.RecommendedItemData> recommendedApps = new ArrayList<>();
    static {
        recommendedApps.add(new RecommendedItem.RecommendedItemData(R.drawable.r_drwidget_icon, R.string.drugBaseAppName,
                R.string.drugBaseRecomm, UpdateUtils.Application.DRUG_BASE_POLPHARMA.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(R.drawable.r_ewus_icon, R.string.ewusAppName,
                R.string.ewusRecomm,  UpdateUtils.Application.EWUS.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(com.weldanor.libdrwidgetseries.R.drawable.r_interakcje_icon, R.string.interactionAppName,
                R.string.interactionsRecomm, UpdateUtils.Application.INTERACT.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(R.drawable.r_dawki_icon, R.string.calcMedAppName,
                R.string.calcMedRecomm,  UpdateUtils.Application.MED_CALC.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(com.weldanor.libdrwidgetseries.R.drawable.r_drwidget_icd10_icon, R.string.icd10AppName,
                R.string.icd10Recomm,  UpdateUtils.Application.ICD10.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(com.weldanor.libdrwidgetseries.R.drawable.r_nis_icon, R.string.standardAndScalesAppName,
                R.string.standardAndScallesRecomm,  UpdateUtils.Application.STANDARD_AND_SCALES.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(com.weldanor.libdrwidgetseries.R.drawable.r_icd9_icon, R.string.icd9AppName,
                R.string.icd9Recomm,  UpdateUtils.Application.ICD9.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(R.drawable.r_chpl_icon, R.string.chplAppName,
                R.string.chplRecomm,  UpdateUtils.Application.CHPL.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(com.weldanor.libdrwidgetseries.R.drawable.r_lep_icon, R.string.lepAppName,
                R.string.lepRecomm,  UpdateUtils.Application.LEP.getPackagePath()));
        recommendedApps.add(new RecommendedItem.RecommendedItemData(com.weldanor.libdrwidgetseries.R.drawable.r_pes_icon, R.string.pesAppName,
                R.string.pesRecomm,  UpdateUtils.Application.PES.getPackagePath()));
    }

    public RecommendedListView(final Context context) {
        super(context);
        initializeView(context);
    }

    public RecommendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public RecommendedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * Must run only once per view, because ScrollView accepts just one direct child and all rows
     * therefore go into the single content layout; a second call would try to add another one. The
     * title is added before the loop, so it stays the first child.
     */
    public void initializeView(final Context context) {
        TrackingApplication.trackScreen(context, this);

        content = new LinearLayout(this.getContext());
        content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);

        title = new TextView(this.getContext());
        String lookAtText = context.getString(R.string.lookAtOtherDrWidgetApps);
        TextUtils.setTextFormHtml(title, lookAtText);

        content.addView(title);
        // Padding values are raw pixels, not density-independent units.
        title.setPadding(15, 15, 15, 15);
        title.setTextColor(Color.WHITE);

        String packageName = context.getPackageName();

        // Example: of the ten entries, running inside the app whose package equals ICD10's path
        // shows nine rows, and a package matching no entry shows all ten.
        for (final RecommendedItem.RecommendedItemData data : recommendedApps) {
            // skip the app that is currently running
            if (packageName != null && packageName.equals(data.getPackageId())) {
                continue;
            }

            final RecommendedItem recommendedItem = new RecommendedItem(this.getContext());
            recommendedItem.setTextColor(Color.WHITE);
            recommendedItem.setData(context, data);
            content.addView(recommendedItem);
            // The lambda captures the constructor's context argument and launches the intent with
            // it.
            recommendedItem.setOnClickListener(view -> {
                Intent intent = NavigationUtils.getGooglePlayIntent(data.getPackageId());
                context.startActivity(intent);
            });
        }

        content.setBackgroundResource(android.R.color.transparent);
        // Only the ScrollView gets a fixed background colour; the transparent content layout lets
        // it show through behind the rows.
        setBackgroundColor(0xFF4D7BB2);

        invalidate();
    }

    /**
     * Takes a colour resource id, not a colour value. It is resolved against this view's context
     * and applied to the title and to every RecommendedItem child; the loop skips other children,
     * such as the title, which is handled separately.
     */
    public void setTextColorResource(int color) {
        int colorValue = ContextCompat.getColor(this.getContext(), color);
        title.setTextColor(colorValue);

        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof RecommendedItem) {
                RecommendedItem item = (RecommendedItem) child;
                item.setTextColor(colorValue);
            }
        }
    }
}
