/*
 * Holds direct references to the twenty-one views of fragment_status that carry ids (one
 * LinearLayout, one RecyclerView and nineteen TextViews) and offers static ways to obtain an
 * instance. The inflate overloads build a new view tree from the layout resource, while bind wraps
 * a tree that already exists. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin, and only those twins
 * call into ViewDataBinding. Every field is final and set once by the constructor, so a subclass
 * must supply each view there.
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
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class FragmentStatusBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final RecyclerView rvTotalCase;

  @NonNull
  public final TextView tvCases;

  @NonNull
  public final TextView tvCurrentWeek;

  @NonNull
  public final TextView tvEnrolledCases;

  @NonNull
  public final TextView tvEnrolledCurrent;

  @NonNull
  public final TextView tvEnrolledCurrentTotal;

  @NonNull
  public final TextView tvEnrolledLast;

  @NonNull
  public final TextView tvEnrolledLastTotal;

  @NonNull
  public final TextView tvEnrolledTotal;

  @NonNull
  public final TextView tvIdentityCases;

  @NonNull
  public final TextView tvIdentityCurrent;

  @NonNull
  public final TextView tvIdentityCurrentTotal;

  @NonNull
  public final TextView tvIdentityLast;

  @NonNull
  public final TextView tvIdentityLastTotal;

  @NonNull
  public final TextView tvIdentityTotal;

  @NonNull
  public final TextView tvLastWeek;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalCases;

  @NonNull
  public final TextView tvTotalLast;

  /**
   * Hands the component, root and count of observed local fields to ViewDataBinding, then stores
   * each view. Parameters follow the field names in alphabetical order, not their position in the
   * layout, so a caller must match arguments by name.
   */
  protected FragmentStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMain, RecyclerView rvTotalCase, TextView tvCases, TextView tvCurrentWeek,
      TextView tvEnrolledCases, TextView tvEnrolledCurrent, TextView tvEnrolledCurrentTotal,
      TextView tvEnrolledLast, TextView tvEnrolledLastTotal, TextView tvEnrolledTotal,
      TextView tvIdentityCases, TextView tvIdentityCurrent, TextView tvIdentityCurrentTotal,
      TextView tvIdentityLast, TextView tvIdentityLastTotal, TextView tvIdentityTotal,
      TextView tvLastWeek, TextView tvNote, TextView tvTotal, TextView tvTotalCases,
      TextView tvTotalLast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMain = llMain;
    this.rvTotalCase = rvTotalCase;
    this.tvCases = tvCases;
    this.tvCurrentWeek = tvCurrentWeek;
    this.tvEnrolledCases = tvEnrolledCases;
    this.tvEnrolledCurrent = tvEnrolledCurrent;
    this.tvEnrolledCurrentTotal = tvEnrolledCurrentTotal;
    this.tvEnrolledLast = tvEnrolledLast;
    this.tvEnrolledLastTotal = tvEnrolledLastTotal;
    this.tvEnrolledTotal = tvEnrolledTotal;
    this.tvIdentityCases = tvIdentityCases;
    this.tvIdentityCurrent = tvIdentityCurrent;
    this.tvIdentityCurrentTotal = tvIdentityCurrentTotal;
    this.tvIdentityLast = tvIdentityLast;
    this.tvIdentityLastTotal = tvIdentityLastTotal;
    this.tvIdentityTotal = tvIdentityTotal;
    this.tvLastWeek = tvLastWeek;
    this.tvNote = tvNote;
    this.tvTotal = tvTotal;
    this.tvTotalCases = tvTotalCases;
    this.tvTotalLast = tvTotalLast;
  }

  /**
   * Inflates fragment_status under root, attaching only when attachToRoot is true. It uses the
   * component returned by DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding typed as ViewDataBinding, hence the cast. When
    // attachToRoot is false, root only supplies layout params and the new tree stays detached.
    return (FragmentStatusBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_status, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in a call with a null parent and attachToRoot false, so the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentStatusBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_status, null, false, component);
  }

  public static FragmentStatusBinding bind(@NonNull View view) {
    // Wraps a view tree that was already inflated from fragment_status instead of creating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind does the lookup for this layout id, and its result is cast
    // down to this type.
    return (FragmentStatusBinding)bind(component, view, R.layout.fragment_status);
  }
}
