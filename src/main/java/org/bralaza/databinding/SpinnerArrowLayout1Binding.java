/*
 * Wraps the spinner_arrow_layout1 layout, whose one referenced view is a TextView stored in
 * llMainView. Static bind overloads attach to an existing view, and inflate overloads create the
 * layout. Each path ends in the base class's bind or inflateInternal with
 * R.layout.spinner_arrow_layout1, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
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

import org.bralaza.R;

public abstract class SpinnerArrowLayout1Binding extends ViewDataBinding {
  @NonNull
  public final TextView llMainView;

  /**
   * The single view is passed by the concrete subclass and stored once.
   */
  protected SpinnerArrowLayout1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView llMainView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the component.
   */
  public static SpinnerArrowLayout1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view expected to be the root of spinner_arrow_layout1 and casts the result to this
   * type.
   */
  @Deprecated
  public static SpinnerArrowLayout1Binding bind(@NonNull View view, @Nullable Object component) {
    return (SpinnerArrowLayout1Binding)bind(component, view, R.layout.spinner_arrow_layout1);
  }

  /**
   * Inflates with a null parent and no attaching.
   */
  public static SpinnerArrowLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether root receives the view or only provides its layout parameters.
   */
  public static SpinnerArrowLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpinnerArrowLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent-aware inflation ends here in inflateInternal.
    return (SpinnerArrowLayout1Binding)inflateInternal(inflater, R.layout.spinner_arrow_layout1, root, attachToRoot, component);
  }

  @Deprecated
  public static SpinnerArrowLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is fixed to null and attaching to false.
    return (SpinnerArrowLayout1Binding)inflateInternal(inflater, R.layout.spinner_arrow_layout1, null, false, component);
  }
}
