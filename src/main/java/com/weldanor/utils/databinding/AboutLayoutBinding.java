/*
 * Binds the about layout, a ScrollView root holding a TextView with id tvAppVer, and exposes that
 * view as a typed field.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused", "SpellCheckingInspection"})
public final class AboutLayoutBinding implements ViewBinding {

	@NonNull
	private final ScrollView rootView;

	@NonNull
	public final TextView tvAppVer;

	private AboutLayoutBinding(@NonNull ScrollView rootView, @NonNull TextView tvAppVer) {
		this.rootView = rootView;
		this.tvAppVer = tvAppVer;
	}

	@Override
	public @NonNull ScrollView getRoot() {
		return rootView;
	}

	public static @NonNull AboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	// Inflates without attaching so that bind() receives the layout's own root rather than the
	// parent, then adds it by hand. Passing attachToParent true with a null parent throws a
	// NullPointerException.
	public static @NonNull AboutLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.about_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static @NonNull AboutLayoutBinding bind(@NonNull View rootView) {
		int id;
		// Leaving the labelled block keeps id set to the view that was not found, so the exception
		// names it, here the tvAppVer resource.
		missingId:
		{
			id = R.id.tvAppVer;
			TextView tvAppVer = ViewBindings.findChildViewById(rootView, id);
			if (tvAppVer == null) {
				break missingId;
			}

			// Throws ClassCastException if the given root is not a ScrollView.
			return new AboutLayoutBinding((ScrollView) rootView, tvAppVer);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
