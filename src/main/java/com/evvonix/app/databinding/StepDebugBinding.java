/*
 * Gives typed access to the step_debug layout: its root LinearLayout, one Button and one TextView.
 * It is used on its own through inflate, or, as the settings wizard binding does, by passing an
 * included step container to bind, which checks both children before building the instance.
 */
package com.evvonix.app.databinding;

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

import com.evvonix.app.R;

public final class StepDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final TextView tvDiag;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private StepDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnTest,
      @NonNull TextView tvDiag) {
    this.rootView = rootView;
    this.btnTest = btnTest;
    this.tvDiag = tvDiag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand, so bind gets the inflated root
    // rather than parent. A null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.step_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepDebugBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // btnTest is checked first, so if both views are missing, the error names btnTest and tvDiag
    // is never looked up.
    missingId: {
      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.tvDiag;
      TextView tvDiag = ViewBindings.findChildViewById(rootView, id);
      if (tvDiag == null) {
        break missingId;
      }

      // The cast requires step_debug's root, or the container passed in, to be a LinearLayout.
      // Otherwise ClassCastException is thrown.
      return new StepDebugBinding((LinearLayout) rootView, btnTest, tvDiag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
