/*
 * Gives typed access to the search-filters layout. inflate builds the view tree from
 * R.layout.fragment_search_filters and hands its root to bind. bind looks up the five required
 * TextViews and stores them with the root in final fields. Callers that already hold an inflated
 * view call bind directly, and a missing required view makes bind throw instead of returning a
 * partial binding.
 */
package com.draralia.chpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draralia.chpl.R;

public final class FragmentSearchFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availabilityTextView;

  @NonNull
  public final TextView paymentLevelTextView;

  @NonNull
  public final TextView resetAllTextView;

  @NonNull
  public final TextView routeOfDeliveryTextView;

  @NonNull
  public final TextView warningsTextView;

  private FragmentSearchFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availabilityTextView, @NonNull TextView paymentLevelTextView,
      @NonNull TextView resetAllTextView, @NonNull TextView routeOfDeliveryTextView,
      @NonNull TextView warningsTextView) {
    this.rootView = rootView;
    this.availabilityTextView = availabilityTextView;
    this.paymentLevelTextView = paymentLevelTextView;
    this.resetAllTextView = resetAllTextView;
    this.routeOfDeliveryTextView = routeOfDeliveryTextView;
    this.warningsTextView = warningsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here;
    // attaching, when asked for, is done by the addView below, and attachToParent true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchFiltersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break out of this block leaves the
    // failing ID behind. Lookups run in field order and only the first missing one is reported: if
    // payment_level and warnings are both absent, the message names only payment_level_text_view.
    missingId: {
      id = R.id.availability_text_view;
      TextView availabilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (availabilityTextView == null) {
        break missingId;
      }

      id = R.id.payment_level_text_view;
      TextView paymentLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentLevelTextView == null) {
        break missingId;
      }

      id = R.id.reset_all_text_view;
      TextView resetAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (resetAllTextView == null) {
        break missingId;
      }

      id = R.id.route_of_delivery_text_view;
      TextView routeOfDeliveryTextView = ViewBindings.findChildViewById(rootView, id);
      if (routeOfDeliveryTextView == null) {
        break missingId;
      }

      id = R.id.warnings_text_view;
      TextView warningsTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningsTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new FragmentSearchFiltersBinding((LinearLayout) rootView, availabilityTextView,
          paymentLevelTextView, resetAllTextView, routeOfDeliveryTextView, warningsTextView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
