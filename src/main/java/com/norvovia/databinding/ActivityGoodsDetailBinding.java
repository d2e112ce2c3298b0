/*
 * Wraps the goods detail screen's view tree so callers reach its toolbar, tag container and text
 * views through typed final fields instead of repeated lookups. Both inflate overloads build the
 * tree from AppResources.layout.activity_goods_detail and pass its root to bind. bind can also be
 * called on a tree inflated elsewhere. A missing child stops binding with an exception naming that
 * id, so no binding object is ever built with a null field.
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

public final class ActivityGoodsDetailBinding implements ViewBinding {
  /**
   * The exact view handed to bind, cast to LinearLayout. getRoot returns this object, so it is
   * what callers attach or display.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvSource;

  public ActivityGoodsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutTags, @NonNull Toolbar toolbar, @NonNull TextView tvCategory,
      @NonNull TextView tvDescription, @NonNull TextView tvEmoji, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvRating, @NonNull TextView tvSource) {
    this.rootView = rootView;
    this.layoutTags = layoutTags;
    this.toolbar = toolbar;
    this.tvCategory = tvCategory;
    this.tvDescription = tvDescription;
    this.tvEmoji = tvEmoji;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvRating = tvRating;
    this.tvSource = tvSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a parent and
    // the caller must place it in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than the parent, which is the view bind needs. A given parent still supplies layout params.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(AppResources.layout.activity_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodsDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search. A break out of this labeled block therefore leaves it holding
    // the first missing view in lookup order, and only that path reaches the code after the block.
    missingId: {
      id = AppResources.id.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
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

      id = AppResources.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = AppResources.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = AppResources.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = AppResources.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = AppResources.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = AppResources.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all nine children
      // were found.
      return new ActivityGoodsDetailBinding((LinearLayout) rootView, layoutTags, toolbar,
          tvCategory, tvDescription, tvEmoji, tvName, tvPrice, tvRating, tvSource);
    }
    // Example: with tv_price absent, id still holds AppResources.id.tv_price. getResourceName
    // gives a name of the form package:id/tv_price, and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
