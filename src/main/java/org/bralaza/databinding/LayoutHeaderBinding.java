/*
 * Holds the ImageView, LinearLayout and two TextViews of layout_header and offers static inflate
 * and bind factories. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and hand it to deprecated overloads, which call
 * ViewDataBinding either to inflate layout_header or to bind an existing tree of it.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class LayoutHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvPartiallySubmit;

  /**
   * Parameters follow field names alphabetically. In the subclass, llMainView receives the root
   * view and the other three receive its children.
   */
  protected LayoutHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, LinearLayout llMainView, TextView tvHeader, TextView tvPartiallySubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llMainView = llMainView;
    this.tvHeader = tvHeader;
    this.tvPartiallySubmit = tvPartiallySubmit;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_header. root is the parent only when attachToRoot is true; otherwise it just
    // supplies layout params.
    return ViewDataBinding.<LayoutHeaderBinding>inflateInternal(inflater, R.layout.layout_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated overload with a null parent, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutHeaderBinding>inflateInternal(inflater, R.layout.layout_header, null, false, component);
  }

  public static LayoutHeaderBinding bind(@NonNull View view) {
    // Wraps a layout_header tree that already exists instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for this layout id down to LayoutHeaderBinding.
    return (LayoutHeaderBinding)bind(component, view, R.layout.layout_header);
  }
}
