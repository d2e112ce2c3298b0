/*
 * Inflates fragment_life_tip and binds it, resolving both the layout and the RecyclerView id
 * through AppResources. The binding holds the root LinearLayout and that RecyclerView. Every
 * inflate route ends in bind, which is where a layout without the list fails.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.AppResources;

/**
 * Binding for fragment_life_tip, with a single RecyclerView.
 */
public final class FragmentLifeTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentLifeTipBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to size layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that addView below attaches it once; the LayoutParams still
    // come from parent when one is given.
    View root = inflater.inflate(AppResources.layout.fragment_life_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifeTipBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the error path after it can name the id that was not
    // found.
    int id;
    missingId: {
      id = AppResources.id.rv_life_tip;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        // Leaves the labelled block and falls through to the exception.
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another view type fails here
      // with ClassCastException.
      return new FragmentLifeTipBinding((LinearLayout) rootView, recyclerView);
    }
    // getResourceName gives the package:type/entry form, e.g. ...:id/rv_life_tip, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
