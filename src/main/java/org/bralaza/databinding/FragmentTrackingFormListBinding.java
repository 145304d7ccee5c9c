/*
 * Exposes the RecyclerView and the TextView that carry ids in fragment_tracking_form_list, plus
 * static factories that either inflate that layout or bind an existing tree of it. The overloads
 * without a component look up DataBindingUtil.getDefaultComponent() and pass it on to the
 * deprecated overloads. Those do the actual inflation or binding through ViewDataBinding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class FragmentTrackingFormListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvFollowUpForm;

  @NonNull
  public final TextView tvNoDataFound;

  /**
   * Stores the two views after ViewDataBinding has recorded the component, root and number of
   * observed local fields. The subclass decides which mapped view goes into each parameter.
   */
  protected FragmentTrackingFormListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvFollowUpForm, TextView tvNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFollowUpForm = rvFollowUpForm;
    this.tvNoDataFound = tvNoDataFound;
  }

  @NonNull
  public static FragmentTrackingFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent(); the overloads that take an explicit component are
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackingFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument on inflateInternal types the result, so no cast is needed. With
    // attachToRoot false, root only shapes layout params.
    return ViewDataBinding.<FragmentTrackingFormListBinding>inflateInternal(inflater, R.layout.fragment_tracking_form_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrackingFormListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes through to the deprecated overload, which inflates with a null parent and
    // attachToRoot false, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackingFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTrackingFormListBinding>inflateInternal(inflater, R.layout.fragment_tracking_form_list, null, false, component);
  }

  public static FragmentTrackingFormListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrackingFormListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view whose tree came from fragment_tracking_form_list, and casts the result down
    // to this type.
    return (FragmentTrackingFormListBinding)bind(component, view, R.layout.fragment_tracking_form_list);
  }
}
