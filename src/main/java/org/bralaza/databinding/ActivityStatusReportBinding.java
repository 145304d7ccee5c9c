/*
 * Holds typed references to the views of the activity_status_report layout, and the static entry
 * points that produce them. It has seven LinearLayout fields with the suffixes Cm, Lw, Nd, Ni, Pb,
 * Sb and Sg. For each suffix there are serial number, outcome, total recruitment, already and
 * pending TextViews, plus a report time label, a details total label and an included header
 * binding. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and
 * both bind overloads wrap a view that is already inflated. The protected constructor only stores
 * references, so a subclass must pass the views in exactly its parameter order.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

/**
 * Callers hold this abstract type. The instance they get from inflate or bind is a concrete
 * subclass chosen by the data binding runtime for this layout, which supplies the dirty-flag and
 * rebinding logic.
 */
public abstract class ActivityStatusReportBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCm;

  /**
   * A nested binding rather than a view; the constructor registers it as a contained binding so it
   * follows this binding's lifecycle.
   */
  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llLw;

  @NonNull
  public final LinearLayout llNd;

  @NonNull
  public final LinearLayout llNi;

  @NonNull
  public final LinearLayout llPb;

  @NonNull
  public final LinearLayout llSb;

  @NonNull
  public final LinearLayout llSg;

  @NonNull
  public final TextView tvAlreadyCm;

  @NonNull
  public final TextView tvAlreadyLw;

  @NonNull
  public final TextView tvAlreadyNd;

  @NonNull
  public final TextView tvAlreadyNi;

  @NonNull
  public final TextView tvAlreadyPb;

  @NonNull
  public final TextView tvAlreadySb;

  @NonNull
  public final TextView tvAlreadySg;

  @NonNull
  public final TextView tvDetailsTotal;

  /**
   * The outcome field that goes with the Pb row; its name carries the suffix Bp.
   */
  @NonNull
  public final TextView tvOutcomeBp;

  @NonNull
  public final TextView tvOutcomeCm;

  @NonNull
  public final TextView tvOutcomeLw;

  @NonNull
  public final TextView tvOutcomeNd;

  @NonNull
  public final TextView tvOutcomeNi;

  @NonNull
  public final TextView tvOutcomeSb;

  @NonNull
  public final TextView tvOutcomeSg;

  @NonNull
  public final TextView tvPendingCm;

  @NonNull
  public final TextView tvPendingLw;

  @NonNull
  public final TextView tvPendingNd;

  @NonNull
  public final TextView tvPendingNi;

  @NonNull
  public final TextView tvPendingPb;

  @NonNull
  public final TextView tvPendingSb;

  @NonNull
  public final TextView tvPendingSg;

  @NonNull
  public final TextView tvReportTime;

  @NonNull
  public final TextView tvSerialNoCm;

  @NonNull
  public final TextView tvSerialNoLw;

  @NonNull
  public final TextView tvSerialNoNd;

  @NonNull
  public final TextView tvSerialNoNi;

  @NonNull
  public final TextView tvSerialNoPb;

  @NonNull
  public final TextView tvSerialNoSb;

  @NonNull
  public final TextView tvSerialNoSg;

  @NonNull
  public final TextView tvTotalRecruitmentCm;

  @NonNull
  public final TextView tvTotalRecruitmentLw;

  @NonNull
  public final TextView tvTotalRecruitmentNd;

  @NonNull
  public final TextView tvTotalRecruitmentNi;

  @NonNull
  public final TextView tvTotalRecruitmentPb;

  @NonNull
  public final TextView tvTotalRecruitmentSb;

  @NonNull
  public final TextView tvTotalRecruitmentSg;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of views in the
   * layout. A subclass must cast each argument to the matching type and position, or the wrong
   * view lands in a field. _localFieldCount is the number of observable slots ViewDataBinding
   * reserves for this binding.
   */
  protected ActivityStatusReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCm, LayoutHeaderBinding llHeader, LinearLayout llLw, LinearLayout llNd,
      LinearLayout llNi, LinearLayout llPb, LinearLayout llSb, LinearLayout llSg,
      TextView tvAlreadyCm, TextView tvAlreadyLw, TextView tvAlreadyNd, TextView tvAlreadyNi,
      TextView tvAlreadyPb, TextView tvAlreadySb, TextView tvAlreadySg, TextView tvDetailsTotal,
      TextView tvOutcomeBp, TextView tvOutcomeCm, TextView tvOutcomeLw, TextView tvOutcomeNd,
      TextView tvOutcomeNi, TextView tvOutcomeSb, TextView tvOutcomeSg, TextView tvPendingCm,
      TextView tvPendingLw, TextView tvPendingNd, TextView tvPendingNi, TextView tvPendingPb,
      TextView tvPendingSb, TextView tvPendingSg, TextView tvReportTime, TextView tvSerialNoCm,
      TextView tvSerialNoLw, TextView tvSerialNoNd, TextView tvSerialNoNi, TextView tvSerialNoPb,
      TextView tvSerialNoSb, TextView tvSerialNoSg, TextView tvTotalRecruitmentCm,
      TextView tvTotalRecruitmentLw, TextView tvTotalRecruitmentNd, TextView tvTotalRecruitmentNi,
      TextView tvTotalRecruitmentPb, TextView tvTotalRecruitmentSb, TextView tvTotalRecruitmentSg) {
    // Java requires the super call first; it records the root view and sizes the observer slots
    // before any field is used.
    super(_bindingComponent, _root, _localFieldCount);
    this.llCm = llCm;
    this.llHeader = llHeader;
    // Reads this.llHeader, so it must come after the assignment above; it links the header to this
    // binding so lifecycle and rebinding reach it.
    setContainedBinding(this.llHeader);
    this.llLw = llLw;
    this.llNd = llNd;
    this.llNi = llNi;
    this.llPb = llPb;
    this.llSb = llSb;
    this.llSg = llSg;
    this.tvAlreadyCm = tvAlreadyCm;
    this.tvAlreadyLw = tvAlreadyLw;
    this.tvAlreadyNd = tvAlreadyNd;
    this.tvAlreadyNi = tvAlreadyNi;
    this.tvAlreadyPb = tvAlreadyPb;
    this.tvAlreadySb = tvAlreadySb;
    this.tvAlreadySg = tvAlreadySg;
    this.tvDetailsTotal = tvDetailsTotal;
    this.tvOutcomeBp = tvOutcomeBp;
    this.tvOutcomeCm = tvOutcomeCm;
    this.tvOutcomeLw = tvOutcomeLw;
    this.tvOutcomeNd = tvOutcomeNd;
    this.tvOutcomeNi = tvOutcomeNi;
    this.tvOutcomeSb = tvOutcomeSb;
    this.tvOutcomeSg = tvOutcomeSg;
    this.tvPendingCm = tvPendingCm;
    this.tvPendingLw = tvPendingLw;
    this.tvPendingNd = tvPendingNd;
    this.tvPendingNi = tvPendingNi;
    this.tvPendingPb = tvPendingPb;
    this.tvPendingSb = tvPendingSb;
    this.tvPendingSg = tvPendingSg;
    this.tvReportTime = tvReportTime;
    this.tvSerialNoCm = tvSerialNoCm;
    this.tvSerialNoLw = tvSerialNoLw;
    this.tvSerialNoNd = tvSerialNoNd;
    this.tvSerialNoNi = tvSerialNoNi;
    this.tvSerialNoPb = tvSerialNoPb;
    this.tvSerialNoSb = tvSerialNoSb;
    this.tvSerialNoSg = tvSerialNoSg;
    this.tvTotalRecruitmentCm = tvTotalRecruitmentCm;
    this.tvTotalRecruitmentLw = tvTotalRecruitmentLw;
    this.tvTotalRecruitmentNd = tvTotalRecruitmentNd;
    this.tvTotalRecruitmentNi = tvTotalRecruitmentNi;
    this.tvTotalRecruitmentPb = tvTotalRecruitmentPb;
    this.tvTotalRecruitmentSb = tvTotalRecruitmentSb;
    this.tvTotalRecruitmentSg = tvTotalRecruitmentSg;
  }

  /**
   * Uses the default DataBindingComponent, which may be null if none was set, and goes through the
   * two-argument overload, so the view is inflated with no parent and not attached.
   */
  @NonNull
  public static ActivityStatusReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a parent with attachToRoot false lets the layout's root layout parameters be resolved
   * against that parent without adding the view to it.
   */
  @NonNull
  public static ActivityStatusReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads reach this one or its sibling below; the component may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityStatusReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStatusReportBinding>inflateInternal(inflater, R.layout.activity_status_report, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the LayoutInflater does not apply the
   * root's XML layout parameters until the view is added somewhere.
   */
  @NonNull
  @Deprecated
  public static ActivityStatusReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStatusReportBinding>inflateInternal(inflater, R.layout.activity_status_report, null, false, component);
  }

  /**
   * Expects the root view of an activity_status_report inflation, and uses the default component.
   */
  public static ActivityStatusReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStatusReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding tied to this layout id, so the cast narrows
    // it to this type.
    return (ActivityStatusReportBinding)bind(component, view, R.layout.activity_status_report);
  }
}
