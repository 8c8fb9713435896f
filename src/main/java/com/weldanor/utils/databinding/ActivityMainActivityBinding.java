/*
 * Binds the main activity layout, whose root is a DrawerLayout. Only the view with id content is
 * required. content2, the content_2and3_container view and content3 are looked up but may be null,
 * and drawerLayout is the root itself.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

@SuppressWarnings({"WeakerAccess", "RedundantSuppression", "unused", "SpellCheckingInspection"})
public final class ActivityMainActivityBinding implements ViewBinding {

	@NonNull
	private final androidx.drawerlayout.widget.DrawerLayout rootView;

	@NonNull
	public final View content;

	// Null when bind() finds no view with this id, so callers must check it before use; the same
	// holds for the next two fields.
	@Nullable
	public final FrameLayout content2;

	@Nullable
	public final LinearLayout content2and3Container;

	@Nullable
	public final FrameLayout content3;

	// Same object as the root returned by getRoot().
	@NonNull
	public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

	private ActivityMainActivityBinding(@NonNull androidx.drawerlayout.widget.DrawerLayout rootView,
			@NonNull View content, @Nullable FrameLayout content2, @Nullable LinearLayout content2and3Container,
			@Nullable FrameLayout content3, @NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout) {
		this.rootView = rootView;
		this.content = content;
		this.content2 = content2;
		this.content2and3Container = content2and3Container;
		this.content3 = content3;
		this.drawerLayout = drawerLayout;
	}

	@Override
	public @NonNull androidx.drawerlayout.widget.DrawerLayout getRoot() {
		return rootView;
	}

	public static @NonNull ActivityMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static @NonNull ActivityMainActivityBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated unattached so bind() receives the layout's own root. The addView step then
		// needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.activity_main_activity, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static @NonNull ActivityMainActivityBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.content;
			View content = ViewBindings.findChildViewById(rootView, id);
			// content is the only view whose absence aborts binding.
			if (content == null) {
				break missingId;
			}

			// these views are optional in the layout and may be null
			id = R.id.content2;
			FrameLayout content2 = ViewBindings.findChildViewById(rootView, id);

			id = R.id.content_2and3_container;
			LinearLayout content2and3Container = ViewBindings.findChildViewById(rootView, id);

			id = R.id.content3;
			FrameLayout content3 = ViewBindings.findChildViewById(rootView, id);

			// The root is cast again here; this throws ClassCastException if the layout root is
			// not a DrawerLayout.
			androidx.drawerlayout.widget.DrawerLayout drawerLayout =
			    (androidx.drawerlayout.widget.DrawerLayout) rootView;

			return new ActivityMainActivityBinding((androidx.drawerlayout.widget.DrawerLayout) rootView, content,
			    content2, content2and3Container, content3, drawerLayout);
		}
		// Only the content lookup can break out of the block, so the message always names that id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
