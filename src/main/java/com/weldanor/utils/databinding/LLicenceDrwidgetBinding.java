/*
 * Wraps the l_licence_drwidget layout: a LinearLayout root with the TextViews appInfo and
 * table_of_contents, held as appInfo and tableOfContents. Both inflate overloads end in bind,
 * which is also the entry point for a view tree inflated elsewhere. bind checks the two IDs in
 * order. It either returns a binding holding both views or throws a NullPointerException naming
 * the missing one.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

/**
 * An implementation of {@link ViewBinding} that holds a reference to the root
 * {@link android.view.View}.
 */
public final class LLicenceDrwidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appInfo;

  @NonNull
  public final TextView tableOfContents;

  private LLicenceDrwidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView appInfo,
      @NonNull TextView tableOfContents) {
    this.rootView = rootView;
    this.appInfo = appInfo;
    this.tableOfContents = tableOfContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LLicenceDrwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LLicenceDrwidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the inflated layout root and not parent.
    // Attaching happens through addView when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.l_licence_drwidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LLicenceDrwidgetBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.appInfo;
      TextView appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.table_of_contents;
      TextView tableOfContents = ViewBindings.findChildViewById(rootView, id);
      if (tableOfContents == null) {
        break missingId;
      }

      return new LLicenceDrwidgetBinding((LinearLayout) rootView, appInfo, tableOfContents);
    }
    // Only the break path gets here, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
