/*
 * Wraps the views of the step_rule layout as typed fields so callers need not call findViewById.
 * inflate builds the tree from that layout, attaches it to a parent if asked, and hands the root
 * to bind. bind looks up every required ID, casts the root, and passes everything to the private
 * constructor. Callers that already hold an inflated tree can call bind directly.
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

public final class StepRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardClock;

  @NonNull
  public final LinearLayout cardDuration;

  @NonNull
  public final TextView dur1;

  @NonNull
  public final TextView dur2;

  @NonNull
  public final TextView dur3;

  @NonNull
  public final TextView dur4;

  @NonNull
  public final TextView dur6;

  @NonNull
  public final TextView dur8;

  @NonNull
  public final LinearLayout durChips;

  @NonNull
  public final LinearLayout rowClock;

  @NonNull
  public final LinearLayout rowTrigger;

  @NonNull
  public final TextView selClock;

  @NonNull
  public final TextView selDur;

  @NonNull
  public final TextView tvCardClockTitle;

  @NonNull
  public final TextView tvCardDurTitle;

  @NonNull
  public final TextView tvTrigger;

  @NonNull
  public final TextView tvUnlock;

  /**
   * Private so that bind is the only way to build a binding; bind calls it only after all
   * seventeen lookups return non-null, which is why every field can be marked non-null.
   */
  private StepRuleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardClock,
      @NonNull LinearLayout cardDuration, @NonNull TextView dur1, @NonNull TextView dur2,
      @NonNull TextView dur3, @NonNull TextView dur4, @NonNull TextView dur6, @NonNull TextView dur8,
      @NonNull LinearLayout durChips, @NonNull LinearLayout rowClock,
      @NonNull LinearLayout rowTrigger, @NonNull TextView selClock, @NonNull TextView selDur,
      @NonNull TextView tvCardClockTitle, @NonNull TextView tvCardDurTitle,
      @NonNull TextView tvTrigger, @NonNull TextView tvUnlock) {
    this.rootView = rootView;
    this.cardClock = cardClock;
    this.cardDuration = cardDuration;
    this.dur1 = dur1;
    this.dur2 = dur2;
    this.dur3 = dur3;
    this.dur4 = dur4;
    this.dur6 = dur6;
    this.dur8 = dur8;
    this.durChips = durChips;
    this.rowClock = rowClock;
    this.rowTrigger = rowTrigger;
    this.selClock = selClock;
    this.selDur = selDur;
    this.tvCardClockTitle = tvCardClockTitle;
    this.tvCardDurTitle = tvCardDurTitle;
    this.tvTrigger = tvTrigger;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same view that was passed to bind, so it is the top of the bound tree and the one to add
    // to a window or parent.
    return rootView;
  }

  @NonNull
  public static StepRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching was asked for, so the parent only resolves layout params
    // and the returned view is the layout's own root rather than the parent; attaching happens by
    // hand below.
    View root = inflater.inflate(R.layout.step_rule, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after the attach, so a missing view is reported only once the tree is already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static StepRuleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that failed. For
    // example, if dur3 is absent, id equals R.id.dur3 and the message names that view. If dur3 and
    // tvUnlock are both absent, only dur3 is reported, since the lookups stop at the first miss.
    missingId: {
      id = R.id.cardClock;
      LinearLayout cardClock = ViewBindings.findChildViewById(rootView, id);
      if (cardClock == null) {
        break missingId;
      }

      id = R.id.cardDuration;
      LinearLayout cardDuration = ViewBindings.findChildViewById(rootView, id);
      if (cardDuration == null) {
        break missingId;
      }

      id = R.id.dur1;
      TextView dur1 = ViewBindings.findChildViewById(rootView, id);
      if (dur1 == null) {
        break missingId;
      }

      id = R.id.dur2;
      TextView dur2 = ViewBindings.findChildViewById(rootView, id);
      if (dur2 == null) {
        break missingId;
      }

      id = R.id.dur3;
      TextView dur3 = ViewBindings.findChildViewById(rootView, id);
      if (dur3 == null) {
        break missingId;
      }

      id = R.id.dur4;
      TextView dur4 = ViewBindings.findChildViewById(rootView, id);
      if (dur4 == null) {
        break missingId;
      }

      id = R.id.dur6;
      TextView dur6 = ViewBindings.findChildViewById(rootView, id);
      if (dur6 == null) {
        break missingId;
      }

      id = R.id.dur8;
      TextView dur8 = ViewBindings.findChildViewById(rootView, id);
      if (dur8 == null) {
        break missingId;
      }

      id = R.id.durChips;
      LinearLayout durChips = ViewBindings.findChildViewById(rootView, id);
      if (durChips == null) {
        break missingId;
      }

      id = R.id.rowClock;
      LinearLayout rowClock = ViewBindings.findChildViewById(rootView, id);
      if (rowClock == null) {
        break missingId;
      }

      id = R.id.rowTrigger;
      LinearLayout rowTrigger = ViewBindings.findChildViewById(rootView, id);
      if (rowTrigger == null) {
        break missingId;
      }

      id = R.id.selClock;
      TextView selClock = ViewBindings.findChildViewById(rootView, id);
      if (selClock == null) {
        break missingId;
      }

      id = R.id.selDur;
      TextView selDur = ViewBindings.findChildViewById(rootView, id);
      if (selDur == null) {
        break missingId;
      }

      id = R.id.tvCardClockTitle;
      TextView tvCardClockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardClockTitle == null) {
        break missingId;
      }

      id = R.id.tvCardDurTitle;
      TextView tvCardDurTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDurTitle == null) {
        break missingId;
      }

      id = R.id.tvTrigger;
      TextView tvTrigger = ViewBindings.findChildViewById(rootView, id);
      if (tvTrigger == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after every child
      // was found.
      return new StepRuleBinding((LinearLayout) rootView, cardClock, cardDuration, dur1, dur2, dur3,
          dur4, dur6, dur8, durChips, rowClock, rowTrigger, selClock, selDur, tvCardClockTitle,
          tvCardDurTitle, tvTrigger, tvUnlock);
    }
    // Turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
