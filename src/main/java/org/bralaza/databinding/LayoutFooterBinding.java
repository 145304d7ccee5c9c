/*
 * Holds the LinearLayout and three TextViews of layout_footer and offers inflate and bind
 * factories for it. The overloads without a component read DataBindingUtil.getDefaultComponent()
 * and forward to deprecated overloads that call ViewDataBinding. There, inflation creates a new
 * tree and bind wraps an existing one.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class LayoutFooterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvLastSync;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores the four views once; they are final. In the subclass, llMainView is the root view
   * itself, not a child of it.
   */
  protected LayoutFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMainView, TextView tvLastSync, TextView tvLogin, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
    this.tvLastSync = tvLastSync;
    this.tvLogin = tvLogin;
    this.tvTime = tvTime;
  }

  @NonNull
  public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_footer. With attachToRoot false, root only lends layout params and the tree
    // is returned detached.
    return ViewDataBinding.<LayoutFooterBinding>inflateInternal(inflater, R.layout.layout_footer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in an inflation with a null parent, so the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutFooterBinding>inflateInternal(inflater, R.layout.layout_footer, null, false, component);
  }

  public static LayoutFooterBinding bind(@NonNull View view) {
    // Wraps an existing layout_footer tree through the deprecated overload, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding returned for this layout id down to LayoutFooterBinding.
    return (LayoutFooterBinding)bind(component, view, R.layout.layout_footer);
  }
}
