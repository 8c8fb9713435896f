/*
 * Hosts the about section. The start fragment is an AboutSectionFragment that reports button
 * choices back through callback, which navigates to the returned fragment at the second navigation
 * level. The small advert is built from a banner read from the embedded database, and no menu view
 * is supplied.
 */
package com.weldanor.libdrwidgetseries.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.libdrwidgetseries.fragments.AboutSectionFragment;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

public class AboutDrWidgetActivity extends NavigateActivity implements UpdateService.Callback<BaseFragment>, View.OnClickListener {

    private AboutSectionFragment aboutSectionFragment;

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, AboutDrWidgetActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is attached only if getStartFragment has already assigned the field by this
        // point. Because onClick below is empty, description and help clicks forwarded here have
        // no effect.
        if (this.aboutSectionFragment != null) {
            aboutSectionFragment.setOnUnknownButtonListener(this);
        }
    }

    @Override
    protected BaseFragment getStartFragment() {
        aboutSectionFragment = AboutSectionFragment.newInstance(this);
        return aboutSectionFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        showNavigationAsArrow(true);
    }

    @Override
    protected View getSmallAdvert() {
        Banner banner = DB.getInstance(this).getSmallAdvert(this);
        return advertFromBitmap(banner);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View getMenuView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return null;
    }

    @Override
    public void callback(BaseFragment data) {
        // Receives the fragments built in AboutSectionFragment.onClick, for example the licence
        // screen from bLicense.
        navigate(data, NavigationLevel.SECOND);
    }

    @Override
    public void onClick(View view) {
    }
}
