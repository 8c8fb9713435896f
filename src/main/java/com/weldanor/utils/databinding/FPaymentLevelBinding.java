/*
 * Wraps the f_payment_level layout, a ScrollView root with one required TableLayout, paymentsList.
 * inflate builds the tree and passes its root to bind. bind looks up the table and builds the
 * binding, or throws a NullPointerException naming the ID if the table is absent.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

/**
 * An implementation of {@link ViewBinding} that holds a reference to the root
 * {@link android.view.View}.
 */
public final class FPaymentLevelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TableLayout paymentsList;

  /**
   * Private so that instances come only from bind, after the null check on paymentsList.
   */
  private FPaymentLevelBinding(@NonNull ScrollView rootView, @NonNull TableLayout paymentsList) {
    this.rootView = rootView;
    this.paymentsList = paymentsList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FPaymentLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPaymentLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's own root view. With attachToParent
    // true the view is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.f_payment_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPaymentLevelBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.paymentsList;
      TableLayout paymentsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentsList == null) {
        break missingId;
      }

      return new FPaymentLevelBinding((ScrollView) rootView, paymentsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
