/*
 * Declares the four views that code can reach in fragment_generic_form: one RecyclerView and three
 * TextViews. It also offers static inflate and bind entry points. Each overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_generic_form, and the result is
 * cast to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The fields are final and are filled once by the protected
 * constructor, which the concrete subclass calls with views from its mapped slots.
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

public abstract class FragmentGenericFormBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvGenericForm;

  @NonNull
  public final TextView tvHousehold;

  @NonNull
  public final TextView tvNoDataFound;

  @NonNull
  public final TextView tvRefused;

  /**
   * Parameters come in field-name order, not in slot order, so the subclass must pass each view by
   * position to match. Reordering these parameters would silently swap the TextViews.
   */
  protected FragmentGenericFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvGenericForm, TextView tvHousehold, TextView tvNoDataFound, TextView tvRefused) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvGenericForm = rvGenericForm;
    this.tvHousehold = tvHousehold;
    this.tvNoDataFound = tvNoDataFound;
    this.tvRefused = tvRefused;
  }

  @NonNull
  public static FragmentGenericFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component from DataBindingUtil.getDefaultComponent(), as the other non-deprecated overloads do.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGenericFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root; root then only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentGenericFormBinding>inflateInternal(inflater, R.layout.fragment_generic_form, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGenericFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGenericFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view starts out detached.
    return ViewDataBinding.<FragmentGenericFormBinding>inflateInternal(inflater, R.layout.fragment_generic_form, null, false, component);
  }

  @NonNull
  public static FragmentGenericFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGenericFormBinding bind(@NonNull View view, @Nullable Object component) {
    // bind resolves a binding for the view using this layout id, and the result is cast to this
    // type.
    return (FragmentGenericFormBinding)bind(component, view, R.layout.fragment_generic_form);
  }
}
