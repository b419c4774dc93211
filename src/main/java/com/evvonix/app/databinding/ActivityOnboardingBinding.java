/*
 * Holds typed references to the root LinearLayout of the activity_onboarding layout and to its two
 * Buttons and three TextViews. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or pass an already inflated root to bind directly. bind
 * resolves every child by id and either returns a fully populated instance or throws, so no field
 * is ever null.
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

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvStepDesc;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already been
   * checked non-null there.
   */
  private ActivityOnboardingBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnSkip, @NonNull TextView tvProgress, @NonNull TextView tvStep,
      @NonNull TextView tvStepDesc) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSkip = btnSkip;
    this.tvProgress = tvProgress;
    this.tvStep = tvStep;
    this.tvStepDesc = tvStepDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent LayoutParams and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so root is the inflated
    // LinearLayout itself rather than parent, which bind needs for its cast. With attachToParent
    // true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Ids are checked in alphabetical order of name. If tvStep is absent, id still holds
    // R.id.tvStep when the break runs, so the error names that view.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvStep;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tvStepDesc;
      TextView tvStepDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStepDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, and it runs
      // only after every child has been found.
      return new ActivityOnboardingBinding((LinearLayout) rootView, btnAction, btnSkip, tvProgress,
          tvStep, tvStepDesc);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, so the
    // message shows the view's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
