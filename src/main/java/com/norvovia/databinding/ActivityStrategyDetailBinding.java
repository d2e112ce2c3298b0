/*
 * Gives typed access to the strategy detail screen: a toolbar and six text views under a
 * LinearLayout root. The inflate overloads create the tree from
 * AppResources.layout.activity_strategy_detail and delegate to bind. bind finds each required
 * child by id and builds the holder only when every lookup succeeds. Otherwise it throws with the
 * resource name of the first view it could not find.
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

public final class ActivityStrategyDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvExpectedSaving;

  @NonNull
  public final TextView tvTitle;

  public ActivityStrategyDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView tvCategory, @NonNull TextView tvContent, @NonNull TextView tvDifficulty,
      @NonNull TextView tvEmoji, @NonNull TextView tvExpectedSaving, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvCategory = tvCategory;
    this.tvContent = tvContent;
    this.tvDifficulty = tvDifficulty;
    this.tvEmoji = tvEmoji;
    this.tvExpectedSaving = tvExpectedSaving;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrategyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The returned root is detached, and its layout params come
    // only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrategyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, then attaches by hand if
    // asked. Passing attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_strategy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrategyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order from toolbar to tv_title, each recording its id first. If both
    // tv_content and tv_title are absent, the error names tv_content because the block is left at
    // the first null.
    missingId: {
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

      id = AppResources.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      id = AppResources.id.tv_expected_saving;
      TextView tvExpectedSaving = ViewBindings.findChildViewById(rootView, id);
      if (tvExpectedSaving == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and fails with ClassCastException
      // otherwise.
      return new ActivityStrategyDetailBinding((LinearLayout) rootView, toolbar, tvCategory,
          tvContent, tvDifficulty, tvEmoji, tvExpectedSaving, tvTitle);
    }
    // Reached only by a break. getResourceName converts the recorded int id into its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
