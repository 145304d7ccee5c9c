/*
 * Exposes the views of one layout as final fields: an included header binding, a root LinearLayout
 * and six TextViews. Static inflate and bind factories create or attach a binding for that layout.
 * The constructor stores the views a subclass has already resolved and registers the header as a
 * contained binding. The factories without a component argument supply DataBindingUtil's default
 * component and delegate to the overloads that take one.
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

public abstract class ActivityServerAddressBinding extends ViewDataBinding {
  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout sampleMainLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvFor;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Subclasses pass views already pulled from the layout. _localFieldCount is forwarded untouched
   * to ViewDataBinding.
   */
  protected ActivityServerAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutHeaderBinding llHeader, LinearLayout sampleMainLayout, TextView tvContent,
      TextView tvEnter, TextView tvFor, TextView tvImport, TextView tvScan, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHeader = llHeader;
    // Registers the header binding as a child of this one. This must follow the assignment, since
    // it reads the field.
    setContainedBinding(this.llHeader);
    this.sampleMainLayout = sampleMainLayout;
    this.tvContent = tvContent;
    this.tvEnter = tvEnter;
    this.tvFor = tvFor;
    this.tvImport = tvImport;
    this.tvScan = tvScan;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityServerAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component. That overload inflates
    // with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServerAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the resulting binding as this type.
    return ViewDataBinding.<ActivityServerAddressBinding>inflateInternal(inflater, R.layout.activity_server_address, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServerAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityServerAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is never attached to a parent.
    return ViewDataBinding.<ActivityServerAddressBinding>inflateInternal(inflater, R.layout.activity_server_address, null, false, component);
  }

  @NonNull
  public static ActivityServerAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityServerAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The cast assumes the view came from this layout.
    return (ActivityServerAddressBinding)ViewDataBinding.bind(component, view, R.layout.activity_server_address);
  }
}
