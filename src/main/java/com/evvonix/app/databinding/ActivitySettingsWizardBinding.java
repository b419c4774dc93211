/*
 * Binds the activity_settings_wizard layout: a root LinearLayout with two navigation Buttons, two
 * TextViews and six included step containers, each wrapped in its own step binding class. bind
 * finds every direct child by id and, for each step container, immediately delegates to that step
 * class's bind so the nested views are checked too. Callers then reach both the wizard's own
 * controls and each step's views through one object, for example stepPerm.permCam. Any absent view
 * makes bind throw instead of returning a partial binding.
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

public final class ActivitySettingsWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  /**
   * Nested bindings are built from the step container views, so each one's getRoot returns the
   * same view that was found under the wizard root.
   */
  @NonNull
  public final StepDebugBinding stepDebug;

  @NonNull
  public final StepLangBinding stepLang;

  @NonNull
  public final StepMediaBinding stepMedia;

  @NonNull
  public final StepPermBinding stepPerm;

  @NonNull
  public final StepRuleBinding stepRule;

  @NonNull
  public final StepTapsBinding stepTaps;

  @NonNull
  public final TextView tvStepProgress;

  @NonNull
  public final TextView tvStepTitle;

  /**
   * Private; bind is the only caller, and it passes the six step bindings only after their own
   * bind calls have succeeded.
   */
  private ActivitySettingsWizardBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull Button btnPrev, @NonNull StepDebugBinding stepDebug,
      @NonNull StepLangBinding stepLang, @NonNull StepMediaBinding stepMedia,
      @NonNull StepPermBinding stepPerm, @NonNull StepRuleBinding stepRule,
      @NonNull StepTapsBinding stepTaps, @NonNull TextView tvStepProgress,
      @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.stepDebug = stepDebug;
    this.stepLang = stepLang;
    this.stepMedia = stepMedia;
    this.stepPerm = stepPerm;
    this.stepRule = stepRule;
    this.stepTaps = stepTaps;
    this.tvStepProgress = tvStepProgress;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root afterwards, so bind receives the LinearLayout
    // itself. A null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_settings_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsWizardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Outer ids are looked up in alphabetical order of name, and a missing outer view breaks out
    // here with its own id.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      Button btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.stepDebug;
      View stepDebug = ViewBindings.findChildViewById(rootView, id);
      if (stepDebug == null) {
        break missingId;
      }
      // Runs the step's own bind on the found container. A view missing inside step_debug
      // therefore throws from StepDebugBinding.bind with the inner id, bypassing this method's
      // break and message. Each step bind also casts its container to LinearLayout, so a step with
      // a different root type fails here with ClassCastException.
      StepDebugBinding binding_stepDebug = StepDebugBinding.bind(stepDebug);

      id = R.id.stepLang;
      View stepLang = ViewBindings.findChildViewById(rootView, id);
      if (stepLang == null) {
        break missingId;
      }
      // Nested binds run before later outer ids are checked. If both a stepLang child and
      // tvStepTitle are absent, the error names the stepLang child.
      StepLangBinding binding_stepLang = StepLangBinding.bind(stepLang);

      id = R.id.stepMedia;
      View stepMedia = ViewBindings.findChildViewById(rootView, id);
      if (stepMedia == null) {
        break missingId;
      }
      StepMediaBinding binding_stepMedia = StepMediaBinding.bind(stepMedia);

      id = R.id.stepPerm;
      View stepPerm = ViewBindings.findChildViewById(rootView, id);
      if (stepPerm == null) {
        break missingId;
      }
      StepPermBinding binding_stepPerm = StepPermBinding.bind(stepPerm);

      id = R.id.stepRule;
      View stepRule = ViewBindings.findChildViewById(rootView, id);
      if (stepRule == null) {
        break missingId;
      }
      StepRuleBinding binding_stepRule = StepRuleBinding.bind(stepRule);

      id = R.id.stepTaps;
      View stepTaps = ViewBindings.findChildViewById(rootView, id);
      if (stepTaps == null) {
        break missingId;
      }
      StepTapsBinding binding_stepTaps = StepTapsBinding.bind(stepTaps);

      id = R.id.tvStepProgress;
      TextView tvStepProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvStepProgress == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // The root cast happens last, after all ten lookups and all six nested binds have passed.
      return new ActivitySettingsWizardBinding((LinearLayout) rootView, btnNext, btnPrev,
          binding_stepDebug, binding_stepLang, binding_stepMedia, binding_stepPerm,
          binding_stepRule, binding_stepTaps, tvStepProgress, tvStepTitle);
    }
    // This message is reached only for the wizard's own ids. Nested step failures have already
    // thrown with their own message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
