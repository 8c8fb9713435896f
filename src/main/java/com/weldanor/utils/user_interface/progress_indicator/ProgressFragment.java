/*
 * A fragment that shows the progress_indicator layout and starts hidden once its activity is
 * created. Callers then show or hide it through setVisibility.
 */
package com.weldanor.utils.user_interface.progress_indicator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weldanor.utils.R;

public class ProgressFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same fragment instance when the activity is recreated, for example on
        // rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_indicator, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setVisibility(false);
    }

    /**
     * Does nothing until the view exists. Passing false uses GONE, so the indicator also stops
     * taking layout space.
     */
    public void setVisibility(boolean visible) {
        final View v = getView();
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
