/*
 * Binds the step_perm layout, which repeats one pattern six times, for Alarm, Auto, Battery, Cam,
 * Noti and Overlay: a LinearLayout row plus a perm TextView and a help TextView. The fields are
 * grouped by kind rather than by row: the six help views come first, then the six perm views, then
 * the six rows. The field list, the constructor and bind all follow that same order. bind succeeds
 * only when all eighteen children are present under the root, and the settings wizard binding runs
 * it on its stepPerm container.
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

public final class StepPermBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the eighteen view fields is final and set once by the constructor. It keeps pointing
   * at the view found at bind time, so replacing that view in the hierarchy later does not update
   * the field.
   */
  @NonNull
  public final TextView helpAlarm;

  @NonNull
  public final TextView helpAuto;

  @NonNull
  public final TextView helpBattery;

  @NonNull
  public final TextView helpCam;

  @NonNull
  public final TextView helpNoti;

  @NonNull
  public final TextView helpOverlay;

  @NonNull
  public final TextView permAlarm;

  @NonNull
  public final TextView permAuto;

  @NonNull
  public final TextView permBattery;

  @NonNull
  public final TextView permCam;

  @NonNull
  public final TextView permNoti;

  @NonNull
  public final TextView permOverlay;

  /**
   * Rows are typed as LinearLayout. findChildViewById's result is cast on assignment in bind, so a
   * row declared as another view type throws ClassCastException there rather than breaking out.
   */
  @NonNull
  public final LinearLayout rowAlarm;

  @NonNull
  public final LinearLayout rowAuto;

  @NonNull
  public final LinearLayout rowBattery;

  @NonNull
  public final LinearLayout rowCam;

  @NonNull
  public final LinearLayout rowNoti;

  @NonNull
  public final LinearLayout rowOverlay;

  /**
   * There are nineteen parameters, and the eighteen views use just two types. The argument list in
   * bind must keep this exact order, since a transposed pair of TextViews or rows would still
   * compile.
   */
  private StepPermBinding(@NonNull LinearLayout rootView, @NonNull TextView helpAlarm,
      @NonNull TextView helpAuto, @NonNull TextView helpBattery, @NonNull TextView helpCam,
      @NonNull TextView helpNoti, @NonNull TextView helpOverlay, @NonNull TextView permAlarm,
      @NonNull TextView permAuto, @NonNull TextView permBattery, @NonNull TextView permCam,
      @NonNull TextView permNoti, @NonNull TextView permOverlay, @NonNull LinearLayout rowAlarm,
      @NonNull LinearLayout rowAuto, @NonNull LinearLayout rowBattery, @NonNull LinearLayout rowCam,
      @NonNull LinearLayout rowNoti, @NonNull LinearLayout rowOverlay) {
    this.rootView = rootView;
    this.helpAlarm = helpAlarm;
    this.helpAuto = helpAuto;
    this.helpBattery = helpBattery;
    this.helpCam = helpCam;
    this.helpNoti = helpNoti;
    this.helpOverlay = helpOverlay;
    this.permAlarm = permAlarm;
    this.permAuto = permAuto;
    this.permBattery = permBattery;
    this.permCam = permCam;
    this.permNoti = permNoti;
    this.permOverlay = permOverlay;
    this.rowAlarm = rowAlarm;
    this.rowAuto = rowAuto;
    this.rowBattery = rowBattery;
    this.rowCam = rowCam;
    this.rowNoti = rowNoti;
    this.rowOverlay = rowOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepPermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepPermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false and the view is added afterwards, so root is the inflated
    // LinearLayout, not parent. A null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.step_perm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepPermBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Lookups run through the help views, then the perm views, then the rows, each group in
    // alphabetical order. For a layout that lacks rowCam, all twelve TextViews and three rows are
    // found before the break, and the message names rowCam.
    missingId: {
      id = R.id.helpAlarm;
      TextView helpAlarm = ViewBindings.findChildViewById(rootView, id);
      if (helpAlarm == null) {
        break missingId;
      }

      id = R.id.helpAuto;
      TextView helpAuto = ViewBindings.findChildViewById(rootView, id);
      if (helpAuto == null) {
        break missingId;
      }

      id = R.id.helpBattery;
      TextView helpBattery = ViewBindings.findChildViewById(rootView, id);
      if (helpBattery == null) {
        break missingId;
      }

      id = R.id.helpCam;
      TextView helpCam = ViewBindings.findChildViewById(rootView, id);
      if (helpCam == null) {
        break missingId;
      }

      id = R.id.helpNoti;
      TextView helpNoti = ViewBindings.findChildViewById(rootView, id);
      if (helpNoti == null) {
        break missingId;
      }

      id = R.id.helpOverlay;
      TextView helpOverlay = ViewBindings.findChildViewById(rootView, id);
      if (helpOverlay == null) {
        break missingId;
      }

      id = R.id.permAlarm;
      TextView permAlarm = ViewBindings.findChildViewById(rootView, id);
      if (permAlarm == null) {
        break missingId;
      }

      id = R.id.permAuto;
      TextView permAuto = ViewBindings.findChildViewById(rootView, id);
      if (permAuto == null) {
        break missingId;
      }

      id = R.id.permBattery;
      TextView permBattery = ViewBindings.findChildViewById(rootView, id);
      if (permBattery == null) {
        break missingId;
      }

      id = R.id.permCam;
      TextView permCam = ViewBindings.findChildViewById(rootView, id);
      if (permCam == null) {
        break missingId;
      }

      id = R.id.permNoti;
      TextView permNoti = ViewBindings.findChildViewById(rootView, id);
      if (permNoti == null) {
        break missingId;
      }

      id = R.id.permOverlay;
      TextView permOverlay = ViewBindings.findChildViewById(rootView, id);
      if (permOverlay == null) {
        break missingId;
      }

      id = R.id.rowAlarm;
      LinearLayout rowAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rowAlarm == null) {
        break missingId;
      }

      id = R.id.rowAuto;
      LinearLayout rowAuto = ViewBindings.findChildViewById(rootView, id);
      if (rowAuto == null) {
        break missingId;
      }

      id = R.id.rowBattery;
      LinearLayout rowBattery = ViewBindings.findChildViewById(rootView, id);
      if (rowBattery == null) {
        break missingId;
      }

      id = R.id.rowCam;
      LinearLayout rowCam = ViewBindings.findChildViewById(rootView, id);
      if (rowCam == null) {
        break missingId;
      }

      id = R.id.rowNoti;
      LinearLayout rowNoti = ViewBindings.findChildViewById(rootView, id);
      if (rowNoti == null) {
        break missingId;
      }

      id = R.id.rowOverlay;
      LinearLayout rowOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rowOverlay == null) {
        break missingId;
      }

      // The root cast is the last check. It fails with ClassCastException if the root passed in is
      // not a LinearLayout, even when all eighteen children exist.
      return new StepPermBinding((LinearLayout) rootView, helpAlarm, helpAuto, helpBattery, helpCam,
          helpNoti, helpOverlay, permAlarm, permAuto, permBattery, permCam, permNoti, permOverlay,
          rowAlarm, rowAuto, rowBattery, rowCam, rowNoti, rowOverlay);
    }
    // getResourceName returns the package:type/entry form, ending in id/rowCam for the case above.
    // It throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
