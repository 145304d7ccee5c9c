/*
 * Holds the three views of the activity_base_stakeholder layout (a RecyclerView, a ProgressBar and
 * a ViewPager) as final fields. It offers static factories that either inflate that layout or
 * attach to a view hierarchy that already exists. Each public overload fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated one. The deprecated overloads
 * hand R.layout.activity_base_stakeholder to ViewDataBinding and cast the result down to this
 * abstract type.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.bralaza.R;

public abstract class ActivityBaseStakeholderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final ProgressBar pbBaseStake;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only subclasses call this, passing views they have already looked up in the inflated
   * hierarchy. _localFieldCount is the number of observable slots ViewDataBinding reserves for
   * this binding.
   */
  protected ActivityBaseStakeholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView horizontalRecyclerView, ProgressBar pbBaseStake, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.pbBaseStake = pbBaseStake;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ActivityBaseStakeholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil.getDefaultComponent() as the component, so every inflate path ends in inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseStakeholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaseStakeholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params, and the caller must add the
    // returned root view to a parent itself.
    return (ActivityBaseStakeholderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_base_stakeholder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityBaseStakeholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and no attaching, so the root view
    // gets no layout params from a parent.
    return (ActivityBaseStakeholderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_base_stakeholder, null, false, component);
  }

  public static ActivityBaseStakeholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseStakeholderBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's protected static bind with this layout's id. The cast holds only if
    // view is the root of an activity_base_stakeholder hierarchy.
    return (ActivityBaseStakeholderBinding)bind(component, view, R.layout.activity_base_stakeholder);
  }
}
