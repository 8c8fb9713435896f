/*
 * Binds the advert layout, a LinearLayout root with a toolbar (logo, text, shadow) and advert
 * containers. bind() checks seven required child views in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root is stored twice: as the
 * private root returned by getRoot() and as the public rootView field.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused", "SpellCheckingInspection"})
public final class AdvertLayoutBinding implements ViewBinding {

	// Backs getRoot(); it is the same object as rootView below.
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final LinearLayout adMobAdvert;

	@NonNull
	public final FrameLayout flAdvertContent;

	@NonNull
	public final LinearLayout llAdvert;

	@NonNull
	public final Toolbar myAwesomeToolbar;

	// Not filled by a child lookup: bind() sets it to the root view itself.
	@NonNull
	public final LinearLayout rootView;

	@NonNull
	public final ImageView toolbarLogo;

	@NonNull
	public final View toolbarShadow;

	@NonNull
	public final TextView toolbarText;

	private AdvertLayoutBinding(@NonNull LinearLayout root, @NonNull LinearLayout adMobAdvert,
			@NonNull FrameLayout flAdvertContent, @NonNull LinearLayout llAdvert, @NonNull Toolbar myAwesomeToolbar,
			@NonNull LinearLayout rootView, @NonNull ImageView toolbarLogo, @NonNull View toolbarShadow,
			@NonNull TextView toolbarText) {
		this.root = root;
		this.adMobAdvert = adMobAdvert;
		this.flAdvertContent = flAdvertContent;
		this.llAdvert = llAdvert;
		this.myAwesomeToolbar = myAwesomeToolbar;
		this.rootView = rootView;
		this.toolbarLogo = toolbarLogo;
		this.toolbarShadow = toolbarShadow;
		this.toolbarText = toolbarText;
	}

	@Override
	public @NonNull LinearLayout getRoot() {
		return root;
	}

	public static @NonNull AdvertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static @NonNull AdvertLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated unattached so bind() receives the layout root rather than the parent; when
		// attachToParent is true the parent must be non-null.
		View root = inflater.inflate(R.layout.advert_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static @NonNull AdvertLayoutBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// The lookup order is adMobAdvert, flAdvertContent, llAdvert, my_awesome_toolbar,
			// toolbar_logo, toolbar_shadow, toolbarText. For example, if llAdvert and toolbarText
			// are both absent, the message names llAdvert.
			id = R.id.adMobAdvert;
			LinearLayout adMobAdvert = ViewBindings.findChildViewById(rootView, id);
			if (adMobAdvert == null) {
				break missingId;
			}

			id = R.id.flAdvertContent;
			FrameLayout flAdvertContent = ViewBindings.findChildViewById(rootView, id);
			if (flAdvertContent == null) {
				break missingId;
			}

			id = R.id.llAdvert;
			LinearLayout llAdvert = ViewBindings.findChildViewById(rootView, id);
			if (llAdvert == null) {
				break missingId;
			}

			id = R.id.my_awesome_toolbar;
			Toolbar myAwesomeToolbar = ViewBindings.findChildViewById(rootView, id);
			if (myAwesomeToolbar == null) {
				break missingId;
			}

			// This cast runs before the last three lookups, so a root that is not a LinearLayout
			// throws ClassCastException even when toolbar_logo is missing.
			LinearLayout rootView2 = (LinearLayout) rootView;

			id = R.id.toolbar_logo;
			ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
			if (toolbarLogo == null) {
				break missingId;
			}

			id = R.id.toolbar_shadow;
			View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
			if (toolbarShadow == null) {
				break missingId;
			}

			id = R.id.toolbarText;
			TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
			if (toolbarText == null) {
				break missingId;
			}

			// The root is passed twice: once as the private root, and through rootView2 as the
			// public rootView field.
			return new AdvertLayoutBinding((LinearLayout) rootView, adMobAdvert, flAdvertContent, llAdvert,
			    myAwesomeToolbar, rootView2, toolbarLogo, toolbarShadow, toolbarText);
		}
		// id still holds the last lookup tried, which is the missing view.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
