/*
 * Full-screen dialog fragment showing a caller-supplied advert view with a close button. At most
 * one is shown at a time, under a fixed tag. Closing it by the button or by dissmisAdvert sets
 * DISPLAY_ADERT to false in both the activity intent and shared preferences.
 */
package com.weldanor.utils.user_interface.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.databinding.AdvertViewBinding;
import com.weldanor.utils.user_interface.BaseActivity;

import java.util.HashMap;

public class AdvertDialog extends DialogFragment {
    private static final String DIALOG_TAG = AdvertDialog.class.getName();
    private View advert = null;
    private AdvertViewBinding binding;

    public static void displayAdvert(FragmentManager fragmentManager, View advert) {
        // Dismiss any currently showing advert before showing the new one.
        AdvertDialog prev = (AdvertDialog) fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            prev.dismiss();
        }

        // Create and show the dialog.
        AdvertDialog newFragment = AdvertDialog.newInstance(advert);
        newFragment.show(fragmentManager, DIALOG_TAG);
    }

    public static void dissmisAdvert(BaseActivity activity, FragmentManager fragmentManager) {
        AdvertDialog prev = (AdvertDialog) fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            prev.dismiss();
            // The false flag is written to the intent and to preferences only when a dialog was
            // actually found.
            activity.getIntent().putExtra(BaseActivity.DISPLAY_ADERT, false);
            SharedPreferencesUtils.setPreferencesBooleanValue(activity, BaseActivity.DISPLAY_ADERT, false);
        }
    }

    public static AdvertDialog newInstance(View advert) {
        AdvertDialog dialogFragment = new AdvertDialog();
        // The view is held only in this field, not in arguments, so an instance recreated by the
        // framework has no advert and shows an empty content area.
        dialogFragment.advert = advert;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setRetainInstance(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.advertDialogBackground);
        // Touches outside the window do not close the advert.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = AdvertViewBinding.inflate(inflater, container, false);

        // The close button writes the same false flag as dissmisAdvert before dismissing.
        binding.ibClose.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getIntent().putExtra(BaseActivity.DISPLAY_ADERT, false);
            }
            SharedPreferencesUtils.setPreferencesBooleanValue(getActivity(), BaseActivity.DISPLAY_ADERT, false);
            dismiss();
        });

        if (advert != null) {
            // A WebView gets a transparent background so the dialog background shows through, and
            // an explicit wrap-content size.
            if (advert instanceof WebView) {
                advert.setBackgroundColor(Color.TRANSPARENT);
                binding.llContent.addView(advert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                binding.llContent.addView(advert);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
            if (getActivity() != null) {
                getActivity().getIntent().putExtra(BaseActivity.DISPLAY_ADERT, false);
            }
            SharedPreferencesUtils.setPreferencesBooleanValue(getActivity(), BaseActivity.DISPLAY_ADERT, false);
        }
        super.onDestroyView();
        // Removing the views detaches the advert from this layout. A View can have only one
        // parent, so without this the same view could not be added to a new dialog later.
        binding.llContent.removeAllViews();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            HashMap<String, String> additionalData = new HashMap<String, String>();
            additionalData.put("tag", tag);
            SentryUtils.logSentryDefaultError(getActivity(), e, "Reklamy", "Błąd wyświetlania reklamy", additionalData);

            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }
}
