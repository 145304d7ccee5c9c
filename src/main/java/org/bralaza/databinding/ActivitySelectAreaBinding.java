/*
 * Declares the view fields of the area-selection screen, and static entry points that inflate or
 * bind that layout into a concrete binding. The constructor stores every view handed to it: a
 * header binding, a footer binding, the root LinearLayout, and the radio buttons, spinners and
 * labels for cluster, facility, state, district, block, village and subunit. The header and footer
 * are registered as contained bindings as soon as they are stored. Each inflate overload funnels
 * into inflateInternal with the activity_select_area layout, and both bind overloads resolve the
 * binding through the library's view-to-binding lookup.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public abstract class ActivitySelectAreaBinding extends ViewDataBinding {
  /**
   * Binding for the included footer layout; its changes are observed by the concrete subclass as
   * local field 0.
   */
  @NonNull
  public final LayoutFooterBinding llFooter;

  /**
   * Binding for the included header layout, observed as local field 1.
   */
  @NonNull
  public final LayoutHeaderBinding llHeader;

  /**
   * Root container of the layout; the subclass clears its tag after binding.
   */
  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final RadioButton rbBoth;

  @NonNull
  public final RadioButton rbFacility;

  @NonNull
  public final RadioButton rbLocation;

  @NonNull
  public final RadioGroup rgCluster;

  @NonNull
  public final Spinner spBlock;

  @NonNull
  public final Spinner spCluster;

  @NonNull
  public final Spinner spDistrict;

  @NonNull
  public final Spinner spFacility;

  @NonNull
  public final Spinner spState;

  @NonNull
  public final Spinner spSubunit;

  @NonNull
  public final Spinner spVillage;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvCluster;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvFacility;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvSubunit;

  @NonNull
  public final TextView tvVillage;

  /**
   * Arguments arrive already cast by the subclass. The parameter order is alphabetical by field
   * name, and the subclass argument list must follow it exactly.
   */
  protected ActivitySelectAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      RadioButton rbBoth, RadioButton rbFacility, RadioButton rbLocation, RadioGroup rgCluster,
      Spinner spBlock, Spinner spCluster, Spinner spDistrict, Spinner spFacility, Spinner spState,
      Spinner spSubunit, Spinner spVillage, TextView tvBlock, TextView tvCluster,
      TextView tvDistrict, TextView tvFacility, TextView tvProjectName, TextView tvState,
      TextView tvSubmit, TextView tvSubunit, TextView tvVillage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Marks the included binding as contained in this one, so its rebinding is coordinated by this
    // parent binding.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.rbBoth = rbBoth;
    this.rbFacility = rbFacility;
    this.rbLocation = rbLocation;
    this.rgCluster = rgCluster;
    this.spBlock = spBlock;
    this.spCluster = spCluster;
    this.spDistrict = spDistrict;
    this.spFacility = spFacility;
    this.spState = spState;
    this.spSubunit = spSubunit;
    this.spVillage = spVillage;
    this.tvBlock = tvBlock;
    this.tvCluster = tvCluster;
    this.tvDistrict = tvDistrict;
    this.tvFacility = tvFacility;
    this.tvProjectName = tvProjectName;
    this.tvState = tvState;
    this.tvSubmit = tvSubmit;
    this.tvSubunit = tvSubunit;
    this.tvVillage = tvVillage;
  }

  @NonNull
  public static ActivitySelectAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which may be null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout parameters and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_select_area and returns the binding created for it, cast
    // to this type.
    return ViewDataBinding.<ActivitySelectAreaBinding>inflateInternal(inflater, R.layout.activity_select_area, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated without a parent, so the root's layout parameters fall back to inflater
    // defaults.
    return ViewDataBinding.<ActivitySelectAreaBinding>inflateInternal(inflater, R.layout.activity_select_area, null, false, component);
  }

  public static ActivitySelectAreaBinding bind(@NonNull View view) {
    // Delegates with the default component, the same way the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_select_area layout, because the lookup is keyed by
    // that layout id.
    return (ActivitySelectAreaBinding)bind(component, view, R.layout.activity_select_area);
  }
}
