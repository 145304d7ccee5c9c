/*
 * Wraps layout_textview, whose single bound view is exposed as textViewItem. Static factories
 * inflate that layout or bind an existing view via ViewDataBinding. Overloads without a component
 * pass DataBindingUtil's default component to the deprecated versions that do the work.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class LayoutTextviewBinding extends ViewDataBinding {
  /**
   * Set once by the constructor; in the concrete subclass this is the layout's root view itself.
   */
  public final TextView textViewItem;

  protected LayoutTextviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewItem = textViewItem;
  }

  /**
   * Returns a detached view, as no parent is given and attachToRoot is false.
   */
  public static LayoutTextviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTextviewBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_textview, null, false, bindingComponent);
  }


  /**
   * root provides the layout parameters; attachToRoot decides whether the new view is also added
   * to it.
   */
  public static LayoutTextviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTextviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<LayoutTextviewBinding>inflateInternal(inflater, R.layout.layout_textview, root, attachToRoot, bindingComponent);
  }


  /**
   * The layout id lets the library choose this layout's binding class for the view.
   */
  public static LayoutTextviewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTextviewBinding bind(View view, Object bindingComponent) {
    return (LayoutTextviewBinding)bind(bindingComponent, view, R.layout.layout_textview);
  }
}
