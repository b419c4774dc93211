/*
 * Wraps the views of the step_taps layout as typed fields: five TextViews and five LinearLayouts.
 * inflate builds the tree, optionally adds it to a parent, and then calls bind. bind resolves each
 * ID and only then calls the private constructor, so a binding never holds a null view.
 */
package com.evvonix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvonix.app.R;

public final class StepTapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selTap100;

  @NonNull
  public final TextView selTap200;

  @NonNull
  public final TextView selTap30;

  @NonNull
  public final TextView selTap50;

  @NonNull
  public final TextView selTap500;

  @NonNull
  public final LinearLayout tap100;

  @NonNull
  public final LinearLayout tap200;

  @NonNull
  public final LinearLayout tap30;

  @NonNull
  public final LinearLayout tap50;

  @NonNull
  public final LinearLayout tap500;

  /**
   * Reached only from bind, after all ten lookups have succeeded.
   */
  private StepTapsBinding(@NonNull LinearLayout rootView, @NonNull TextView selTap100,
      @NonNull TextView selTap200, @NonNull TextView selTap30, @NonNull TextView selTap50,
      @NonNull TextView selTap500, @NonNull LinearLayout tap100, @NonNull LinearLayout tap200,
      @NonNull LinearLayout tap30, @NonNull LinearLayout tap50, @NonNull LinearLayout tap500) {
    this.rootView = rootView;
    this.selTap100 = selTap100;
    this.selTap200 = selTap200;
    this.selTap30 = selTap30;
    this.selTap50 = selTap50;
    this.selTap500 = selTap500;
    this.tap100 = tap100;
    this.tap200 = tap200;
    this.tap30 = tap30;
    this.tap50 = tap50;
    this.tap500 = tap500;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, which is the root to place on screen.
    return rootView;
  }

  @NonNull
  public static StepTapsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepTapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout's own root; when attaching is requested, the
    // parent is still used for layout params and the child is added by hand next.
    View root = inflater.inflate(R.layout.step_taps, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepTapsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the written order, not in numeric order of the suffixes: all selTap IDs come
    // before any tap ID. If both selTap500 and tap30 are missing, id is left at R.id.selTap500, so
    // that is the name in the error.
    missingId: {
      id = R.id.selTap100;
      TextView selTap100 = ViewBindings.findChildViewById(rootView, id);
      if (selTap100 == null) {
        break missingId;
      }

      id = R.id.selTap200;
      TextView selTap200 = ViewBindings.findChildViewById(rootView, id);
      if (selTap200 == null) {
        break missingId;
      }

      id = R.id.selTap30;
      TextView selTap30 = ViewBindings.findChildViewById(rootView, id);
      if (selTap30 == null) {
        break missingId;
      }

      id = R.id.selTap50;
      TextView selTap50 = ViewBindings.findChildViewById(rootView, id);
      if (selTap50 == null) {
        break missingId;
      }

      id = R.id.selTap500;
      TextView selTap500 = ViewBindings.findChildViewById(rootView, id);
      if (selTap500 == null) {
        break missingId;
      }

      id = R.id.tap100;
      LinearLayout tap100 = ViewBindings.findChildViewById(rootView, id);
      if (tap100 == null) {
        break missingId;
      }

      id = R.id.tap200;
      LinearLayout tap200 = ViewBindings.findChildViewById(rootView, id);
      if (tap200 == null) {
        break missingId;
      }

      id = R.id.tap30;
      LinearLayout tap30 = ViewBindings.findChildViewById(rootView, id);
      if (tap30 == null) {
        break missingId;
      }

      id = R.id.tap50;
      LinearLayout tap50 = ViewBindings.findChildViewById(rootView, id);
      if (tap50 == null) {
        break missingId;
      }

      id = R.id.tap500;
      LinearLayout tap500 = ViewBindings.findChildViewById(rootView, id);
      if (tap500 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StepTapsBinding((LinearLayout) rootView, selTap100, selTap200, selTap30, selTap50,
          selTap500, tap100, tap200, tap30, tap50, tap500);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout that lacks a view fails at bind time without forcing callers to catch
    // anything.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
