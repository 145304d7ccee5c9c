/*
 * Wraps the spinner_text_layout layout and exposes one TextView as llMainView. Static bind
 * overloads attach to an existing view, and inflate overloads create the layout. Each path ends in
 * the base class's bind or inflateInternal with R.layout.spinner_text_layout and casts the result
 * to this type. DataBindingUtil.getDefaultComponent() is used when no component is supplied.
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

public abstract class SpinnerTextLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView llMainView;

  /**
   * Stores the one TextView the subclass passes; it cannot change afterwards.
   */
  protected SpinnerTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView llMainView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the component.
   */
  public static SpinnerTextLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view expected to be the root of spinner_text_layout and casts the result to this type.
   */
  @Deprecated
  public static SpinnerTextLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (SpinnerTextLayoutBinding)bind(component, view, R.layout.spinner_text_layout);
  }

  /**
   * Inflates with a null parent and attachToRoot false, using the default component.
   */
  public static SpinnerTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the view to root. False uses a non-null root only for layout
   * parameters.
   */
  public static SpinnerTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpinnerTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent-aware inflation reaches inflateInternal through here.
    return (SpinnerTextLayoutBinding)inflateInternal(inflater, R.layout.spinner_text_layout, root, attachToRoot, component);
  }

  @Deprecated
  public static SpinnerTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false to inflateInternal.
    return (SpinnerTextLayoutBinding)inflateInternal(inflater, R.layout.spinner_text_layout, null, false, component);
  }
}
