/*
 * Binds the settings layout: a LinearLayout root with an ImageView banner and a ListView, both
 * required. If either is missing, bind() throws a NullPointerException that names it.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused", "SpellCheckingInspection"})
public final class ActivitySettingsBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView banner;

	@NonNull
	public final ListView list;

	private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView banner,
			@NonNull ListView list) {
		this.rootView = rootView;
		this.banner = banner;
		this.list = list;
	}

	@Override
	public @NonNull LinearLayout getRoot() {
		return rootView;
	}

	public static @NonNull ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static @NonNull ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated unattached and added by hand, so bind() always receives the layout root; a null
		// parent with attachToParent true throws.
		View root = inflater.inflate(R.layout.activity_settings, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static @NonNull ActivitySettingsBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Views are checked in order, banner first, so when both are missing the message names
			// banner.
			id = R.id.banner;
			ImageView banner = ViewBindings.findChildViewById(rootView, id);
			if (banner == null) {
				break missingId;
			}

			// The list is found by the framework id android.R.id.list, not by an app id.
			id = android.R.id.list;
			ListView list = ViewBindings.findChildViewById(rootView, id);
			if (list == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or this cast throws ClassCastException.
			return new ActivitySettingsBinding((LinearLayout) rootView, banner, list);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
