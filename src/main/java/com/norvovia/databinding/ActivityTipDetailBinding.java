/*
 * Binds the tip detail screen, holding two LinearLayout containers, a toolbar and five text views
 * beside the LinearLayout root. inflate creates the tree from
 * AppResources.layout.activity_tip_detail without attaching it, optionally adds it to a parent,
 * and hands the root to bind. bind checks eight child ids one after another. It returns a fully
 * populated holder or throws NullPointerException naming the first absent id.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.AppResources;

public final class ActivityTipDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSteps;

  @NonNull
  public final LinearLayout layoutSuitable;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvTitle;

  public ActivityTipDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSteps, @NonNull LinearLayout layoutSuitable,
      @NonNull Toolbar toolbar, @NonNull TextView tvCategory, @NonNull TextView tvDifficulty,
      @NonNull TextView tvEmoji, @NonNull TextView tvNotes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutSteps = layoutSteps;
    this.layoutSuitable = layoutSuitable;
    this.toolbar = toolbar;
    this.tvCategory = tvCategory;
    this.tvDifficulty = tvDifficulty;
    this.tvEmoji = tvEmoji;
    this.tvNotes = tvNotes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and bound.
    // attachToParent true with a null parent fails with NullPointerException in addView.
    View root = inflater.inflate(AppResources.layout.activity_tip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTipDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failure. Each step stores its id before
    // searching, so a null result leaves id pointing at the missing view. Example: if
    // layout_suitable is absent, the block is left with id equal to
    // AppResources.id.layout_suitable, and the later seven lookups never run.
    missingId: {
      id = AppResources.id.layout_steps;
      LinearLayout layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }

      id = AppResources.id.layout_suitable;
      LinearLayout layoutSuitable = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuitable == null) {
        break missingId;
      }

      id = AppResources.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = AppResources.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = AppResources.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = AppResources.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout. Another root type raises ClassCastException here,
      // after all eight lookups have passed.
      return new ActivityTipDetailBinding((LinearLayout) rootView, layoutSteps, layoutSuitable,
          toolbar, tvCategory, tvDifficulty, tvEmoji, tvNotes, tvTitle);
    }
    // Turns the stored int id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
