/*
 * Binds the life butler fragment's layout: a FrameLayout container and a TabLayout under a
 * LinearLayout root. inflate builds the tree from AppResources.layout.fragment_life_butler and
 * delegates to bind, which looks up the two children by id. Both rootView and contentLayout end up
 * referring to the same root object.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norvovia.AppResources;

public final class FragmentLifeButlerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  public FragmentLifeButlerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout contentLayout,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeButlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifeButlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root. Attaching with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(AppResources.layout.fragment_life_butler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifeButlerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched first, so if both children are missing the error names fragment_container.
      id = AppResources.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root view itself is also bound as the content layout
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The root has already been cast to LinearLayout before this lookup. A root of another type
      // therefore fails with ClassCastException before tab_layout is checked.
      id = AppResources.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Passes the same root twice, as rootView and as contentLayout.
      return new FragmentLifeButlerBinding((LinearLayout) rootView, fragmentContainer, contentLayout,
          tabLayout);
    }
    // Only reached through a break. The resource name of the id recorded last is put into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
