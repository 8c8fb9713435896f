/*
 * Binds one row of the main list: a RelativeLayout root with drugName and snippet TextViews, plus
 * four groups named atc, company, inn and status. Each group has a left TextView, a LinearLayout
 * and a right TextView. inflate creates the row from R.layout.main_list_row without attaching it
 * unless asked, and bind resolves all fourteen children by ID into final public fields. A binding
 * therefore exists only when every one of them was found. Holding the binding lets a list adapter
 * fill a row without repeating findViewById calls each time the row is shown.
 */
package com.draralia.chpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draralia.chpl.R;

public final class MainListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView atcLeftTextView;

  @NonNull
  public final LinearLayout atcLinearLayout;

  @NonNull
  public final TextView atcRightTextView;

  @NonNull
  public final TextView companyLeftTextView;

  @NonNull
  public final LinearLayout companyLinearLayout;

  @NonNull
  public final TextView companyRightTextView;

  @NonNull
  public final TextView drugNameTextView;

  @NonNull
  public final TextView innLeftTextView;

  @NonNull
  public final LinearLayout innLinearLayout;

  @NonNull
  public final TextView innRightTextView;

  @NonNull
  public final TextView snippetTextView;

  @NonNull
  public final TextView statusLeftTextView;

  @NonNull
  public final LinearLayout statusLinearLayout;

  @NonNull
  public final TextView statusRightTextView;

  /**
   * Reached only from bind after every lookup succeeded, so each field refers to a view that
   * exists under the same root.
   */
  private MainListRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView atcLeftTextView,
      @NonNull LinearLayout atcLinearLayout, @NonNull TextView atcRightTextView,
      @NonNull TextView companyLeftTextView, @NonNull LinearLayout companyLinearLayout,
      @NonNull TextView companyRightTextView, @NonNull TextView drugNameTextView,
      @NonNull TextView innLeftTextView, @NonNull LinearLayout innLinearLayout,
      @NonNull TextView innRightTextView, @NonNull TextView snippetTextView,
      @NonNull TextView statusLeftTextView, @NonNull LinearLayout statusLinearLayout,
      @NonNull TextView statusRightTextView) {
    this.rootView = rootView;
    this.atcLeftTextView = atcLeftTextView;
    this.atcLinearLayout = atcLinearLayout;
    this.atcRightTextView = atcRightTextView;
    this.companyLeftTextView = companyLeftTextView;
    this.companyLinearLayout = companyLinearLayout;
    this.companyRightTextView = companyRightTextView;
    this.drugNameTextView = drugNameTextView;
    this.innLeftTextView = innLeftTextView;
    this.innLinearLayout = innLinearLayout;
    this.innRightTextView = innRightTextView;
    this.snippetTextView = snippetTextView;
    this.statusLeftTextView = statusLeftTextView;
    this.statusLinearLayout = statusLinearLayout;
    this.statusRightTextView = statusRightTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; with attachToParent true the explicit addView adds
    // the row, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.main_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block is left by break at the first missing view, with id naming that view; falling
    // through to the code after the block happens only on failure. For example, if the row lacks
    // company_linear_layout, the three atc lookups and company_left succeed, then the break skips
    // all later lookups and the message names company_linear_layout.
    missingId: {
      id = R.id.atc_left_text_view;
      TextView atcLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (atcLeftTextView == null) {
        break missingId;
      }

      id = R.id.atc_linear_layout;
      // findChildViewById returns the type the variable asks for, so a view with this ID that is
      // not a LinearLayout fails with a ClassCastException instead of a null.
      LinearLayout atcLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (atcLinearLayout == null) {
        break missingId;
      }

      id = R.id.atc_right_text_view;
      TextView atcRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (atcRightTextView == null) {
        break missingId;
      }

      id = R.id.company_left_text_view;
      TextView companyLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyLeftTextView == null) {
        break missingId;
      }

      id = R.id.company_linear_layout;
      LinearLayout companyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLinearLayout == null) {
        break missingId;
      }

      id = R.id.company_right_text_view;
      TextView companyRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyRightTextView == null) {
        break missingId;
      }

      id = R.id.drug_name_text_view;
      TextView drugNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (drugNameTextView == null) {
        break missingId;
      }

      id = R.id.inn_left_text_view;
      TextView innLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (innLeftTextView == null) {
        break missingId;
      }

      id = R.id.inn_linear_layout;
      LinearLayout innLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (innLinearLayout == null) {
        break missingId;
      }

      id = R.id.inn_right_text_view;
      TextView innRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (innRightTextView == null) {
        break missingId;
      }

      id = R.id.snippet_text_view;
      TextView snippetTextView = ViewBindings.findChildViewById(rootView, id);
      if (snippetTextView == null) {
        break missingId;
      }

      id = R.id.status_left_text_view;
      TextView statusLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusLeftTextView == null) {
        break missingId;
      }

      id = R.id.status_linear_layout;
      LinearLayout statusLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLinearLayout == null) {
        break missingId;
      }

      id = R.id.status_right_text_view;
      TextView statusRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusRightTextView == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout, matching the return type of
      // getRoot.
      return new MainListRowBinding((RelativeLayout) rootView, atcLeftTextView, atcLinearLayout,
          atcRightTextView, companyLeftTextView, companyLinearLayout, companyRightTextView,
          drugNameTextView, innLeftTextView, innLinearLayout, innRightTextView, snippetTextView,
          statusLeftTextView, statusLinearLayout, statusRightTextView);
    }
    // Converts the last attempted ID into a resource name so the exception names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
