/*
 * Binds the empty layout: a LinearLayout root with one required LinearLayout child whose id is
 * content.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused", "SpellCheckingInspection"})
public final class EmptyBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout content;

	private EmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content) {
		this.rootView = rootView;
		this.content = content;
	}

	@Override
	public @NonNull LinearLayout getRoot() {
		return rootView;
	}

	public static @NonNull EmptyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static @NonNull EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated unattached and then added, so bind() receives the layout root; attachToParent
		// true needs a non-null parent.
		View root = inflater.inflate(R.layout.empty, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static @NonNull EmptyBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// If no view with id content exists under the root, the block is left and the
			// exception names that id.
			id = R.id.content;
			LinearLayout content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) {
				break missingId;
			}

			// The root must itself be a LinearLayout, or this cast throws ClassCastException.
			return new EmptyBinding((LinearLayout) rootView, content);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
