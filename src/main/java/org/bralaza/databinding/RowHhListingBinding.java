/*
 * Exposes the root LinearLayout and seven TextViews of row_hh_listing as public final fields.
 * Static factories inflate that layout or bind an existing view through ViewDataBinding. Factories
 * without a component pass DataBindingUtil's default one to the deprecated overloads. Whichever
 * concrete binding the library builds then fills these fields through the protected constructor.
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

public abstract class RowHhListingBinding extends ViewDataBinding {
  /**
   * llMainView is listed first; the other seven are all TextViews, so the constructor's parameter
   * order alone ties each view to its field.
   */
  public final LinearLayout llMainView;

  public final TextView tvContactInfo;

  public final TextView tvCount;

  public final TextView tvDays;

  public final TextView tvFill;

  public final TextView tvProjectName;

  public final TextView tvStakeholderId;

  public final TextView tvView;

  /**
   * Called by the concrete subclass; _localFieldCount is how many observable fields the base class
   * will track.
   */
  protected RowHhListingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMainView, TextView tvContactInfo, TextView tvCount, TextView tvDays,
      TextView tvFill, TextView tvProjectName, TextView tvStakeholderId, TextView tvView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
    this.tvContactInfo = tvContactInfo;
    this.tvCount = tvCount;
    this.tvDays = tvDays;
    this.tvFill = tvFill;
    this.tvProjectName = tvProjectName;
    this.tvStakeholderId = tvStakeholderId;
    this.tvView = tvView;
  }

  /**
   * Returns a detached row, with no parent and attachToRoot false.
   */
  public static RowHhListingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHhListingBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_hh_listing, null, false, bindingComponent);
  }


  /**
   * root lends its layout parameters; attachToRoot true also adds the new row to it.
   */
  public static RowHhListingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHhListingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<RowHhListingBinding>inflateInternal(inflater, R.layout.row_hh_listing, root, attachToRoot, bindingComponent);
  }


  public static RowHhListingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds the binding for a view already inflated from row_hh_listing, keyed by
   * R.layout.row_hh_listing.
   */
  @Deprecated
  public static RowHhListingBinding bind(View view, Object bindingComponent) {
    return (RowHhListingBinding)bind(bindingComponent, view, R.layout.row_hh_listing);
  }
}
