/*
 * View binding for the add_new_item layout: it holds the root LinearLayout and three required
 * child views. inflate creates the layout unattached and adds it to the parent only on request,
 * then delegates to bind. bind looks up each id in turn and throws NullPointerException naming the
 * first one that is missing.
 */
package com.weldanor.libsendnoitem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.libsendnoitem.R;

public final class AddNewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newDrugButton;

  @NonNull
  public final EditText newDrugEmail;

  @NonNull
  public final EditText newDrugName;

  private AddNewItemBinding(@NonNull LinearLayout rootView, @NonNull Button newDrugButton,
      @NonNull EditText newDrugEmail, @NonNull EditText newDrugName) {
    this.rootView = rootView;
    this.newDrugButton = newDrugButton;
    this.newDrugEmail = newDrugEmail;
    this.newDrugName = newDrugName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so that bind receives the layout's own root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.add_new_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // break leaves this labelled block and skips the return; id then still holds the id that
    // failed, so the message below names that view.
    missingId: {
      id = R.id.newDrugButton;
      Button newDrugButton = ViewBindings.findChildViewById(rootView, id);
      if (newDrugButton == null) {
        break missingId;
      }

      id = R.id.newDrugEmail;
      EditText newDrugEmail = ViewBindings.findChildViewById(rootView, id);
      if (newDrugEmail == null) {
        break missingId;
      }

      id = R.id.newDrugName;
      EditText newDrugName = ViewBindings.findChildViewById(rootView, id);
      if (newDrugName == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new AddNewItemBinding((LinearLayout) rootView, newDrugButton, newDrugEmail, newDrugName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
