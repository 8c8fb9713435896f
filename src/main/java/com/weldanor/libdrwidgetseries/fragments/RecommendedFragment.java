/*
 * Builds its view in code rather than from a layout. The view is a RecommendedListView for the
 * host activity, with the utils library's default text colour and a white background. That list
 * view is the fragment's entire view, with no container around it.
 */
package com.weldanor.libdrwidgetseries.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.libdrwidgetseries.recomended.RecommendedListView;
import com.weldanor.utils.R;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

public class RecommendedFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecommendedListView recommendedListView = new RecommendedListView(getActivity());
        recommendedListView.setTextColorResource(R.color.default_text_color);
        recommendedListView.setBackgroundResource(R.color.white);
        return recommendedListView;
    }
}
