/*
 * Holds the flag image and the form-name text of layout_tab_form as public final fields. Static
 * factories inflate the layout or bind an existing view through ViewDataBinding. The overloads
 * without a component forward to the deprecated ones, passing DataBindingUtil's default component.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class LayoutTabFormBinding extends ViewDataBinding {
  public final ImageView ivFlag;

  public final TextView tvFormName;

  /**
   * Called by the concrete subclass, which supplies both views already cast from its mapped array.
   */
  protected LayoutTabFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFlag, TextView tvFormName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFlag = ivFlag;
    this.tvFormName = tvFormName;
  }

  /**
   * Produces a detached view, because there is no parent and attachToRoot is false.
   */
  public static LayoutTabFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTabFormBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_tab_form, null, false, bindingComponent);
  }


  /**
   * root lends its layout parameters; with attachToRoot true, the new view is also added to it.
   */
  public static LayoutTabFormBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTabFormBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<LayoutTabFormBinding>inflateInternal(inflater, R.layout.layout_tab_form, root, attachToRoot, bindingComponent);
  }


  /**
   * The layout id passed along selects this layout's binding class for the given view.
   */
  public static LayoutTabFormBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTabFormBinding bind(View view, Object bindingComponent) {
    return (LayoutTabFormBinding)bind(bindingComponent, view, R.layout.layout_tab_form);
  }
}
