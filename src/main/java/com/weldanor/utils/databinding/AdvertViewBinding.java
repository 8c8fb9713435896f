/*
 * Binds the advert view layout: a LinearLayout root with a close ImageButton and a content
 * LinearLayout, both required. inflate() builds the view from the advert_view layout, and bind()
 * either returns typed references or throws naming the first missing view.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused", "SpellCheckingInspection"})
public final class AdvertViewBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageButton ibClose;

	@NonNull
	public final LinearLayout llContent;

	private AdvertViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibClose,
			@NonNull LinearLayout llContent) {
		this.rootView = rootView;
		this.ibClose = ibClose;
		this.llContent = llContent;
	}

	@Override
	public @NonNull LinearLayout getRoot() {
		return rootView;
	}

	public static @NonNull AdvertViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static @NonNull AdvertViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated unattached, then added by hand, so bind() gets the layout root; a null parent
		// with attachToParent true throws.
		View root = inflater.inflate(R.layout.advert_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static @NonNull AdvertViewBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// ibClose is checked before llContent, so if both are absent the message names
			// ibClose.
			id = R.id.ibClose;
			ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
			if (ibClose == null) {
				break missingId;
			}

			id = R.id.llContent;
			LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
			if (llContent == null) {
				break missingId;
			}

			// A root that is not a LinearLayout throws ClassCastException here.
			return new AdvertViewBinding((LinearLayout) rootView, ibClose, llContent);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
