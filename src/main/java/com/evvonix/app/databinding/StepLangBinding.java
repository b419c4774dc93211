/*
 * Wraps the step_lang layout, which holds two LinearLayout cards and two TextViews, one En and one
 * Zh of each. bind resolves all four by id under the given root and returns them together with the
 * root. The settings wizard binding calls bind on its stepLang container, so a view dropped from
 * step_lang makes both this class and the wizard binding throw.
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

public final class StepLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so assigning its result to a LinearLayout in bind inserts a
   * cast. A card declared as another view type throws ClassCastException there rather than
   * breaking out with the missing-view message.
   */
  @NonNull
  public final LinearLayout cardLangEn;

  @NonNull
  public final LinearLayout cardLangZh;

  @NonNull
  public final TextView selLangEn;

  @NonNull
  public final TextView selLangZh;

  /**
   * Private; bind passes the four views in the same order they are looked up.
   */
  private StepLangBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardLangEn,
      @NonNull LinearLayout cardLangZh, @NonNull TextView selLangEn, @NonNull TextView selLangZh) {
    this.rootView = rootView;
    this.cardLangEn = cardLangEn;
    this.cardLangZh = cardLangZh;
    this.selLangEn = selLangEn;
    this.selLangZh = selLangZh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false and the view is added afterwards, so root is the inflated
    // LinearLayout. A null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.step_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepLangBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Cards are checked before the sel views, each pair En before Zh. With only selLangZh missing,
    // three lookups succeed and the error names selLangZh.
    missingId: {
      id = R.id.cardLangEn;
      LinearLayout cardLangEn = ViewBindings.findChildViewById(rootView, id);
      if (cardLangEn == null) {
        break missingId;
      }

      id = R.id.cardLangZh;
      LinearLayout cardLangZh = ViewBindings.findChildViewById(rootView, id);
      if (cardLangZh == null) {
        break missingId;
      }

      id = R.id.selLangEn;
      TextView selLangEn = ViewBindings.findChildViewById(rootView, id);
      if (selLangEn == null) {
        break missingId;
      }

      id = R.id.selLangZh;
      TextView selLangZh = ViewBindings.findChildViewById(rootView, id);
      if (selLangZh == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found, and it fails if the root is not
      // a LinearLayout.
      return new StepLangBinding((LinearLayout) rootView, cardLangEn, cardLangZh, selLangEn,
          selLangZh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
