/*
 * Holds typed references to the five child views of the testy layout under its LinearLayout root,
 * so callers reach them as fields instead of looking them up. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up each required view by ID in a fixed order and
 * builds the instance only when all five are found. The first missing view stops the lookup and is
 * reported by its resource name in a NullPointerException, so a layout that drops or renames one
 * of these IDs fails at bind time.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldanor.utils.R;

public final class TestyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so that view must be the
   * layout's top-level view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addresAddition;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final Button buttonProd;

  @NonNull
  public final Button buttonTest;

  @NonNull
  public final TextView oldAddressText;

  private TestyBinding(@NonNull LinearLayout rootView, @NonNull EditText addresAddition,
      @NonNull TextView addressText, @NonNull Button buttonProd, @NonNull Button buttonTest,
      @NonNull TextView oldAddressText) {
    this.rootView = rootView;
    this.addresAddition = addresAddition;
    this.addressText = addressText;
    this.buttonProd = buttonProd;
    this.buttonTest = buttonTest;
    this.oldAddressText = oldAddressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not resolve the XML root's layout parameters against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached and adds the view itself when asked, so the result is the
    // inflated layout rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.testy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestyBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the error message names the view
    // that was not found.
    int id;
    // A failed lookup breaks out of this block, and falling out of it is the only way to reach the
    // exception below; the return inside is the only success path.
    missingId: {
      id = R.id.addresAddition;
      EditText addresAddition = ViewBindings.findChildViewById(rootView, id);
      if (addresAddition == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.buttonProd;
      Button buttonProd = ViewBindings.findChildViewById(rootView, id);
      if (buttonProd == null) {
        break missingId;
      }

      id = R.id.buttonTest;
      Button buttonTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonTest == null) {
        break missingId;
      }

      id = R.id.oldAddressText;
      TextView oldAddressText = ViewBindings.findChildViewById(rootView, id);
      if (oldAddressText == null) {
        break missingId;
      }

      return new TestyBinding((LinearLayout) rootView, addresAddition, addressText, buttonProd,
          buttonTest, oldAddressText);
    }
    // Example: if buttonProd is absent, id still equals R.id.buttonProd here, and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
