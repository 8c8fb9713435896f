/*
 * Fragment that inflates a single layout whose resource id travels in its arguments, with factory
 * methods for the information and licence screens. Because the id is kept in the arguments, a
 * fragment the system recreates shows the same layout.
 */
package com.weldanor.utils.user_interface.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.utils.R;

/** Fragment wyświetlający jeden widok z zasobów */
public class SimpleViewFragment extends BaseFragment {
    private static final String LAYOUT_KEY = "LAYOUT_KEY";

    public static SimpleViewFragment infoFragment() {
        return newInstance(R.layout.l_information_drwidget);
    }

    public static SimpleViewFragment licenseFragment() {
        return newInstance(R.layout.l_licence_drwidget);
    }

    private static SimpleViewFragment newInstance(int layoutId) {
        SimpleViewFragment fragment = new SimpleViewFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_KEY, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must come from newInstance; without them getArguments is null here.
        return inflater.inflate(getArguments().getInt(LAYOUT_KEY), container, false);
    }
}
