/*
 * Holds typed references for the step_media layout, whose children pair up by name into photo and
 * video sets: a LinearLayout card, a Button, an ImageView and two TextViews each, ten child views
 * in all. bind fetches them by id under the root in a fixed order and stops at the first one that
 * is absent, throwing with that id's resource name. Only a root with all ten children becomes a
 * binding. The settings wizard binding builds one of these from its stepMedia container.
 */
package com.evvonix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvonix.app.R;

public final class StepMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPhoto;

  @NonNull
  public final Button btnVideo;

  @NonNull
  public final LinearLayout cardPhoto;

  @NonNull
  public final LinearLayout cardVideo;

  /**
   * The assignment in bind casts the found view to ImageView. A view with this id of another type
   * throws ClassCastException instead of reaching the missing-view message.
   */
  @NonNull
  public final ImageView ivPhotoThumb;

  @NonNull
  public final ImageView ivVideoThumb;

  @NonNull
  public final TextView selPhoto;

  @NonNull
  public final TextView selVideo;

  @NonNull
  public final TextView tvCardPhotoTitle;

  @NonNull
  public final TextView tvCardVideoTitle;

  /**
   * Parameter order must match the argument list in bind. Photo and video views of the same type
   * sit next to each other, so swapping two would still compile and bind the wrong view to a
   * field.
   */
  private StepMediaBinding(@NonNull LinearLayout rootView, @NonNull Button btnPhoto,
      @NonNull Button btnVideo, @NonNull LinearLayout cardPhoto, @NonNull LinearLayout cardVideo,
      @NonNull ImageView ivPhotoThumb, @NonNull ImageView ivVideoThumb, @NonNull TextView selPhoto,
      @NonNull TextView selVideo, @NonNull TextView tvCardPhotoTitle,
      @NonNull TextView tvCardVideoTitle) {
    this.rootView = rootView;
    this.btnPhoto = btnPhoto;
    this.btnVideo = btnVideo;
    this.cardPhoto = cardPhoto;
    this.cardVideo = cardVideo;
    this.ivPhotoThumb = ivPhotoThumb;
    this.ivVideoThumb = ivVideoThumb;
    this.selPhoto = selPhoto;
    this.selVideo = selVideo;
    this.tvCardPhotoTitle = tvCardPhotoTitle;
    this.tvCardVideoTitle = tvCardVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand, so bind always receives the
    // LinearLayout root. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.step_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Ids are checked alphabetically, buttons first and titles last. With ivVideoThumb and
    // selPhoto both absent, the break happens at ivVideoThumb, and selPhoto is never looked up.
    missingId: {
      id = R.id.btnPhoto;
      Button btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btnVideo;
      Button btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.cardPhoto;
      LinearLayout cardPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoto == null) {
        break missingId;
      }

      id = R.id.cardVideo;
      LinearLayout cardVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardVideo == null) {
        break missingId;
      }

      id = R.id.ivPhotoThumb;
      ImageView ivPhotoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoThumb == null) {
        break missingId;
      }

      id = R.id.ivVideoThumb;
      ImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = R.id.selPhoto;
      TextView selPhoto = ViewBindings.findChildViewById(rootView, id);
      if (selPhoto == null) {
        break missingId;
      }

      id = R.id.selVideo;
      TextView selVideo = ViewBindings.findChildViewById(rootView, id);
      if (selVideo == null) {
        break missingId;
      }

      id = R.id.tvCardPhotoTitle;
      TextView tvCardPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tvCardVideoTitle;
      TextView tvCardVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardVideoTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast is reached only when all ten lookups have
      // succeeded.
      return new StepMediaBinding((LinearLayout) rootView, btnPhoto, btnVideo, cardPhoto, cardVideo,
          ivPhotoThumb, ivVideoThumb, selPhoto, selVideo, tvCardPhotoTitle, tvCardVideoTitle);
    }
    // For the ivVideoThumb case above, the message ends with id/ivVideoThumb, because
    // getResourceName gives the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
