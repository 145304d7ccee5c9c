/*
 * Holds typed references to the views of the activity_hh_listing layout: a ConstraintLayout, a
 * FrameLayout, the included header binding, a RecyclerView and a TextView.
 * ActivityHhListingBindingImpl finds the views and passes them to the protected constructor, which
 * stores them and links the header as a contained binding. The static inflate and bind overloads
 * pass the layout id to ViewDataBinding.inflateInternal or bind, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

/**
 * Abstract, so callers use this type while ActivityHhListingBindingImpl does the view lookup and
 * rebinding.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityHhListingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FrameLayout flHhContainer;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final RecyclerView rvHhListing;

  @NonNull
  public final TextView tvProjectName;

  /**
   * The Impl passes 1 as _localFieldCount, for the header include, and supplies the views in the
   * order of the fields.
   */
  protected ActivityHhListingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHeader, FrameLayout flHhContainer, LayoutHeaderBinding llHeader,
      RecyclerView rvHhListing, TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHeader = clHeader;
    this.flHhContainer = flHhContainer;
    this.llHeader = llHeader;
    // The header is the only contained binding, so it is rebound as part of this binding.
    setContainedBinding(this.llHeader);
    this.rvHhListing = rvHhListing;
    this.tvProjectName = tvProjectName;
  }

  @NonNull
  public static ActivityHhListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHhListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHhListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view built for activity_hh_listing is cast to this type; root and attachToRoot pass
    // through unchanged.
    return (ActivityHhListingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_listing, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityHhListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityHhListingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_listing, null, false, component);
  }

  /**
   * Binds an existing view tree instead of inflating a new one.
   */
  public static ActivityHhListingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhListingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view.
    return (ActivityHhListingBinding)bind(component, view, R.layout.activity_hh_listing);
  }
}
