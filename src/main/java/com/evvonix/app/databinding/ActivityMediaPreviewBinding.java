/*
 * Gives typed access to the full-screen media preview layout: a FrameLayout root over a close
 * ImageButton, an ImageView and a VideoView for photo or video, and a ProgressBar for loading.
 * Callers either inflate it or pass an existing root to bind. bind finds the four children in
 * order and either constructs the binding or throws with the resource name of the first one
 * absent.
 */
package com.evvonix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvonix.app.R;

public final class ActivityMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView ivFull;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final VideoView vvFull;

  private ActivityMediaPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageView ivFull, @NonNull ProgressBar pbLoading,
      @NonNull VideoView vvFull) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivFull = ivFull;
    this.pbLoading = pbLoading;
    this.vvFull = vvFull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_ attributes are not turned into
    // layout params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false resolves layout params against it. The addView below then
    // does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPreviewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivFull;
      ImageView ivFull = ViewBindings.findChildViewById(rootView, id);
      if (ivFull == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.vvFull;
      VideoView vvFull = ViewBindings.findChildViewById(rootView, id);
      if (vvFull == null) {
        break missingId;
      }

      // Every lookup has succeeded by here; the cast requires the layout root to be a FrameLayout.
      return new ActivityMediaPreviewBinding((FrameLayout) rootView, btnClose, ivFull, pbLoading,
          vvFull);
    }
    // Reached only through a break, with id set to the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
