/*
 * Holds typed references to the lock layout's views: a FrameLayout root with a tap button, an
 * ImageView and a TextureView for still or moving media, a ProgressBar, and two labels for the
 * counter and the auto-unlock text. inflate builds the view tree from R.layout.activity_lock and
 * hands it to bind. bind checks each of the six children before the private constructor stores
 * them, so a returned binding has every field set.
 */
package com.evvonix.app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvonix.app.R;

public final class ActivityLockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTap;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final TextureView lockVideo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvAutoUnlock;

  @NonNull
  public final TextView tvCounter;

  private ActivityLockBinding(@NonNull FrameLayout rootView, @NonNull Button btnTap,
      @NonNull ImageView lockImage, @NonNull TextureView lockVideo,
      @NonNull ProgressBar progress, @NonNull TextView tvAutoUnlock,
      @NonNull TextView tvCounter) {
    this.rootView = rootView;
    this.btnTap = btnTap;
    this.lockImage = lockImage;
    this.lockVideo = lockVideo;
    this.progress = progress;
    this.tvAutoUnlock = tvAutoUnlock;
    this.tvCounter = tvCounter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves the root detached, so the caller
    // must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it. The
    // manual addView then attaches it, which needs parent non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Checks run in field order and id keeps the last id tried, so when lockVideo and tvCounter
    // are both missing, only lockVideo is reported.
    missingId: {
      id = R.id.btnTap;
      Button btnTap = ViewBindings.findChildViewById(rootView, id);
      if (btnTap == null) {
        break missingId;
      }

      id = R.id.lockImage;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.lockVideo;
      TextureView lockVideo = ViewBindings.findChildViewById(rootView, id);
      if (lockVideo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvAutoUnlock;
      TextView tvAutoUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoUnlock == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLockBinding((FrameLayout) rootView, btnTap, lockImage, lockVideo,
          progress, tvAutoUnlock, tvCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
