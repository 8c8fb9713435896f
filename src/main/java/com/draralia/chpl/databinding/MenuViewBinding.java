/*
 * Binds the menu layout: a LinearLayout root holding four Buttons found by IDs bClose, bDrugs,
 * bInfo and bSettings. inflate creates the view from R.layout.menu_view, and bind resolves the
 * buttons by ID. bind returns a binding only when all four buttons exist, and throws otherwise.
 */
package com.draralia.chpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draralia.chpl.R;

public final class MenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bClose;

  @NonNull
  public final Button bDrugs;

  @NonNull
  public final Button bInfo;

  @NonNull
  public final Button bSettings;

  private MenuViewBinding(@NonNull LinearLayout rootView, @NonNull Button bClose,
      @NonNull Button bDrugs, @NonNull Button bInfo, @NonNull Button bSettings) {
    this.rootView = rootView;
    this.bClose = bClose;
    this.bDrugs = bDrugs;
    this.bInfo = bInfo;
    this.bSettings = bSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters; attachToParent true requires a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Buttons are looked up in the order bClose, bDrugs, bInfo, bSettings, and the first null
    // breaks out with id still set to that button's ID.
    missingId: {
      id = R.id.bClose;
      Button bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.bDrugs;
      Button bDrugs = ViewBindings.findChildViewById(rootView, id);
      if (bDrugs == null) {
        break missingId;
      }

      id = R.id.bInfo;
      Button bInfo = ViewBindings.findChildViewById(rootView, id);
      if (bInfo == null) {
        break missingId;
      }

      id = R.id.bSettings;
      Button bSettings = ViewBindings.findChildViewById(rootView, id);
      if (bSettings == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws a ClassCastException.
      return new MenuViewBinding((LinearLayout) rootView, bClose, bDrugs, bInfo, bSettings);
    }
    // Reached only after a break; the resource name of the missing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
