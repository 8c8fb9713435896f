/*
 * Binds the f_explains layout, a LinearLayout root with two required TableLayouts and one
 * TextView, to typed public fields. The inflate overloads create the view tree and pass its root
 * to bind, and bind can also be called alone on a tree inflated elsewhere. bind looks the three
 * views up in a fixed order and constructs the binding only when all are found, so no field is
 * ever null.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
public final class FExplainsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout indicationList;

  @NonNull
  public final TableLayout paymentsList;

  @NonNull
  public final TextView tableOfContents;

  private FExplainsBinding(@NonNull LinearLayout rootView, @NonNull TableLayout indicationList,
      @NonNull TableLayout paymentsList, @NonNull TextView tableOfContents) {
    this.rootView = rootView;
    this.indicationList = indicationList;
    this.paymentsList = paymentsList;
    this.tableOfContents = tableOfContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FExplainsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FExplainsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_explains, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FExplainsBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by its resource name.
    int id;
    // The first lookup that fails breaks out of this block with id still holding that view's ID,
    // so only the earliest missing view is reported. For example, if paymentsList and
    // table_of_contents are both absent, the message names paymentsList.
    missingId: {
      id = R.id.indicationList;
      TableLayout indicationList = ViewBindings.findChildViewById(rootView, id);
      if (indicationList == null) {
        break missingId;
      }

      id = R.id.paymentsList;
      TableLayout paymentsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentsList == null) {
        break missingId;
      }

      id = R.id.table_of_contents;
      TextView tableOfContents = ViewBindings.findChildViewById(rootView, id);
      if (tableOfContents == null) {
        break missingId;
      }

      return new FExplainsBinding((LinearLayout) rootView, indicationList, paymentsList,
          tableOfContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
