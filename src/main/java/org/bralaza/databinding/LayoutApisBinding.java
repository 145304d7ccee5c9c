/*
 * Gives access to the ImageView and the TextView with ids in layout_apis, and provides static
 * factories for that layout. The overloads without a component resolve
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated overloads. Those call
 * ViewDataBinding either to inflate the layout or to bind an existing view.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class LayoutApisBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final TextView tvTableName;

  /**
   * Parameters run ImageView then TextView in name order, while the subclass's table lists
   * tv_table_name first. As a result, ivDownload arrives from slot 2 and tvTableName from slot 1.
   */
  protected LayoutApisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDownload, TextView tvTableName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDownload = ivDownload;
    this.tvTableName = tvTableName;
  }

  @NonNull
  public static LayoutApisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutApisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_apis. root becomes the parent only when attachToRoot is true; otherwise it
    // just supplies layout params.
    return ViewDataBinding.<LayoutApisBinding>inflateInternal(inflater, R.layout.layout_apis, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutApisBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and attachToRoot false, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutApisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutApisBinding>inflateInternal(inflater, R.layout.layout_apis, null, false, component);
  }

  public static LayoutApisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutApisBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id to look up the binding for an existing view, and the result is cast to
    // this type.
    return (LayoutApisBinding)bind(component, view, R.layout.layout_apis);
  }
}
