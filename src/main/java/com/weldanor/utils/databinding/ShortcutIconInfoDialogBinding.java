/*
 * Binds the shortcut_icon_info_dialog layout, a LinearLayout root with a required Button,
 * buttonOk, and two TextViews, shortcutTipInfo and shortcutTipTitle. inflate builds the tree and
 * passes its root to bind, which resolves buttonOk, shortcutTipInfo and shortcutTipTitle in that
 * order. The binding is built only if all three are found. Otherwise the earliest missing ID is
 * reported by name in a NullPointerException.
 */
package com.weldanor.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
public final class ShortcutIconInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final TextView shortcutTipInfo;

  @NonNull
  public final TextView shortcutTipTitle;

  private ShortcutIconInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull TextView shortcutTipInfo, @NonNull TextView shortcutTipTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.shortcutTipInfo = shortcutTipInfo;
    this.shortcutTipTitle = shortcutTipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutIconInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutIconInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the returned view is always the layout
    // root. A non-null parent only contributes layout params unless the addView below attaches the
    // root to it.
    View root = inflater.inflate(R.layout.shortcut_icon_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutIconInfoDialogBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by its resource name.
    int id;
    // A break jumps past the return to the error path with id holding the failed lookup. For
    // example, a layout lacking shortcutTipTitle passes the first two checks, and the message then
    // names shortcutTipTitle.
    missingId: {
      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.shortcutTipInfo;
      TextView shortcutTipInfo = ViewBindings.findChildViewById(rootView, id);
      if (shortcutTipInfo == null) {
        break missingId;
      }

      id = R.id.shortcutTipTitle;
      TextView shortcutTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (shortcutTipTitle == null) {
        break missingId;
      }

      return new ShortcutIconInfoDialogBinding((LinearLayout) rootView, buttonOk, shortcutTipInfo,
          shortcutTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
