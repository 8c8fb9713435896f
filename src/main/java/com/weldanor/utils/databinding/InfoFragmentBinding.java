/*
 * Binds the info_fragment layout to public final fields: a ScrollView root containing one required
 * TextView, appVersionA, and eight required Buttons. Either inflate overload inflates the layout
 * and hands the root to bind, the only caller of the private constructor. bind resolves the nine
 * IDs in a fixed order and stops at the first one that is not found. A binding object therefore
 * always carries all nine views and never a partial set.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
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
public final class InfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersionA;

  @NonNull
  public final Button bAbout;

  @NonNull
  public final Button bContact;

  @NonNull
  public final Button bDescr;

  @NonNull
  public final Button bExplains;

  @NonNull
  public final Button bLicense;

  @NonNull
  public final Button bRate;

  @NonNull
  public final Button bRecommended;

  @NonNull
  public final Button bUpdate;

  /**
   * Parameter order must match the argument order in bind's constructor call. Eight of the
   * parameters are Buttons, so two swapped Button arguments would still compile.
   */
  private InfoFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView appVersionA,
      @NonNull Button bAbout, @NonNull Button bContact, @NonNull Button bDescr,
      @NonNull Button bExplains, @NonNull Button bLicense, @NonNull Button bRate,
      @NonNull Button bRecommended, @NonNull Button bUpdate) {
    this.rootView = rootView;
    this.appVersionA = appVersionA;
    this.bAbout = bAbout;
    this.bContact = bContact;
    this.bDescr = bDescr;
    this.bExplains = bExplains;
    this.bLicense = bLicense;
    this.bRate = bRate;
    this.bRecommended = bRecommended;
    this.bUpdate = bUpdate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root and makes it return that root. The
    // addView call below then performs the optional attach, which requires a non-null parent.
    View root = inflater.inflate(R.layout.info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoFragmentBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by its resource name.
    int id;
    // Each step assigns id before its lookup, so a break leaves id pointing at the view that
    // failed. For example, if bRate and bUpdate were both absent, bind stops at bRate and the
    // exception names bRate, never reaching bRecommended or bUpdate.
    missingId: {
      id = R.id.appVersionA;
      TextView appVersionA = ViewBindings.findChildViewById(rootView, id);
      if (appVersionA == null) {
        break missingId;
      }

      id = R.id.bAbout;
      Button bAbout = ViewBindings.findChildViewById(rootView, id);
      if (bAbout == null) {
        break missingId;
      }

      id = R.id.bContact;
      Button bContact = ViewBindings.findChildViewById(rootView, id);
      if (bContact == null) {
        break missingId;
      }

      id = R.id.bDescr;
      Button bDescr = ViewBindings.findChildViewById(rootView, id);
      if (bDescr == null) {
        break missingId;
      }

      id = R.id.bExplains;
      Button bExplains = ViewBindings.findChildViewById(rootView, id);
      if (bExplains == null) {
        break missingId;
      }

      id = R.id.bLicense;
      Button bLicense = ViewBindings.findChildViewById(rootView, id);
      if (bLicense == null) {
        break missingId;
      }

      id = R.id.bRate;
      Button bRate = ViewBindings.findChildViewById(rootView, id);
      if (bRate == null) {
        break missingId;
      }

      id = R.id.bRecommended;
      Button bRecommended = ViewBindings.findChildViewById(rootView, id);
      if (bRecommended == null) {
        break missingId;
      }

      id = R.id.bUpdate;
      Button bUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bUpdate == null) {
        break missingId;
      }

      // The ScrollView cast fails with ClassCastException if bind is given a root of another type.
      return new InfoFragmentBinding((ScrollView) rootView, appVersionA, bAbout, bContact, bDescr,
          bExplains, bLicense, bRate, bRecommended, bUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
