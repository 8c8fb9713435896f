/*
 * Binds the indication_list_item layout, whose root is a TableRow holding two required TextViews,
 * indicationItemDescr and indicationItemName. The inflate overloads produce a row and pass it to
 * bind, which checks both views and builds the instance. With a parent and attachToParent true,
 * the row is also added to that parent. Lookups run in the order descr then name, and the first
 * one missing is named in the thrown NullPointerException.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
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
public final class IndicationListItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView indicationItemDescr;

  @NonNull
  public final TextView indicationItemName;

  private IndicationListItemBinding(@NonNull TableRow rootView,
      @NonNull TextView indicationItemDescr, @NonNull TextView indicationItemName) {
    this.rootView = rootView;
    this.indicationItemDescr = indicationItemDescr;
    this.indicationItemName = indicationItemName;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params for the TableRow root here. Attaching is
    // done by addView below rather than by the inflater.
    View root = inflater.inflate(R.layout.indication_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicationListItemBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.indicationItemDescr;
      TextView indicationItemDescr = ViewBindings.findChildViewById(rootView, id);
      if (indicationItemDescr == null) {
        break missingId;
      }

      id = R.id.indicationItemName;
      TextView indicationItemName = ViewBindings.findChildViewById(rootView, id);
      if (indicationItemName == null) {
        break missingId;
      }

      // rootView must be a TableRow; any other view type fails this cast with ClassCastException.
      return new IndicationListItemBinding((TableRow) rootView, indicationItemDescr,
          indicationItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
