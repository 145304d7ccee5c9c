/*
 * Exposes the LinearLayout root and one TextView of row_collectors_activity as public fields.
 * Static factories inflate that layout or bind an existing view through ViewDataBinding. Each
 * overload without a component supplies DataBindingUtil's default component and delegates to its
 * deprecated counterpart.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowCollectorsActivityBinding extends ViewDataBinding {
  /**
   * In the concrete subclass llMainView is the layout's root, so it is the same view as getRoot().
   */
  public final LinearLayout llMainView;

  public final TextView tvrowCollector;

  protected RowCollectorsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMainView, TextView tvrowCollector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
    this.tvrowCollector = tvrowCollector;
  }

  /**
   * No parent is given and attachToRoot is false, so the row comes back detached for the caller to
   * add.
   */
  public static RowCollectorsActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCollectorsActivityBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_collectors_activity, null, false, bindingComponent);
  }


  /**
   * root lends its layout parameters; attachToRoot true also adds the new row to it.
   */
  public static RowCollectorsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCollectorsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<RowCollectorsActivityBinding>inflateInternal(inflater, R.layout.row_collectors_activity, root, attachToRoot, bindingComponent);
  }


  /**
   * Binds a view already inflated from row_collectors_activity; the layout id tells the library
   * which binding class to create.
   */
  public static RowCollectorsActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCollectorsActivityBinding bind(View view,
      Object bindingComponent) {
    return (RowCollectorsActivityBinding)bind(bindingComponent, view, R.layout.row_collectors_activity);
  }
}
