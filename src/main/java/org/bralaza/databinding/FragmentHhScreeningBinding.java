/*
 * Holds direct references to the views of the fragment_hh_screening layout so callers can reach
 * them without findViewById lookups. The static bind and inflate methods pass this layout's id to
 * the ViewDataBinding helpers and cast the result to this type. Each overload without a component
 * fills in DataBindingUtil's default component and delegates to the overload that takes one. The
 * protected constructor receives every view already resolved and stores each one in a public final
 * field, so those references stay fixed for the life of the binding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

/**
 * Abstract, so an instance only comes from a subclass that resolves the views and calls the
 * protected constructor; the factories below return whatever binding the helpers produce for this
 * layout id.
 */
public abstract class FragmentHhScreeningBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never reassigned, like every view field in this class.
   */
  @NonNull
  public final EditText etWriteReason;

  @NonNull
  public final LinearLayout llDoesAnyMemberHasFever;

  @NonNull
  public final LinearLayout llDoesAnyMemberInPastMonth;

  @NonNull
  public final LinearLayout llIndividualInfo;

  @NonNull
  public final LinearLayout llQS1;

  @NonNull
  public final LinearLayout llQS11;

  @NonNull
  public final LinearLayout llQS12;

  @NonNull
  public final LinearLayout llQS13;

  @NonNull
  public final LinearLayout llRecordTemp;

  /**
   * Each Yes/No button and its RadioGroup are separate fields, so a choice can be read either from
   * the group's checked id or from each button's own checked state.
   */
  @NonNull
  public final RadioButton rbDoesAnyMemberHasFiverNo;

  @NonNull
  public final RadioButton rbDoesAnyMemberHasFiverYes;

  @NonNull
  public final RadioButton rbDoesAnyMemberInPastMonthNo;

  @NonNull
  public final RadioButton rbDoesAnyMemberInPastMonthYes;

  @NonNull
  public final RadioButton rbRecordTempNo;

  @NonNull
  public final RadioButton rbRecordTempYes;

  @NonNull
  public final RadioGroup rgDoesAnyMemberHasFiver;

  @NonNull
  public final RadioGroup rgDoesAnyMemberInPastMonth;

  @NonNull
  public final RadioGroup rgRecordTemp;

  /**
   * SpinnerWithHint is the app's own type from org.bralaza.utils; this binding only stores the
   * reference and sets no adapter or selection on it.
   */
  @NonNull
  public final SpinnerWithHint spHHStatus;

  @NonNull
  public final SpinnerWithHint spRescheduleReason;

  @NonNull
  public final TextView tvDateOfVisit;

  @NonNull
  public final TextView tvDoesAnyMemberHasFiver;

  @NonNull
  public final TextView tvDoesAnyMemberInPastMonth;

  @NonNull
  public final TextView tvHouseHoldId;

  @NonNull
  public final TextView tvHouseHoldIdValue;

  @NonNull
  public final TextView tvIndividualInfo;

  @NonNull
  public final TextView tvQS1;

  @NonNull
  public final TextView tvQS11;

  @NonNull
  public final TextView tvQS12;

  @NonNull
  public final TextView tvQS13;

  @NonNull
  public final TextView tvRecordTemp;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Parameters follow the alphabetical order of the field names, not their order in the layout. A
   * caller must pass views in exactly this order, and because many neighbours share a type,
   * swapping two TextViews would still compile but wire the wrong view to a field.
   */
  protected FragmentHhScreeningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etWriteReason, LinearLayout llDoesAnyMemberHasFever,
      LinearLayout llDoesAnyMemberInPastMonth, LinearLayout llIndividualInfo, LinearLayout llQS1,
      LinearLayout llQS11, LinearLayout llQS12, LinearLayout llQS13, LinearLayout llRecordTemp,
      RadioButton rbDoesAnyMemberHasFiverNo, RadioButton rbDoesAnyMemberHasFiverYes,
      RadioButton rbDoesAnyMemberInPastMonthNo, RadioButton rbDoesAnyMemberInPastMonthYes,
      RadioButton rbRecordTempNo, RadioButton rbRecordTempYes, RadioGroup rgDoesAnyMemberHasFiver,
      RadioGroup rgDoesAnyMemberInPastMonth, RadioGroup rgRecordTemp, SpinnerWithHint spHHStatus,
      SpinnerWithHint spRescheduleReason, TextView tvDateOfVisit, TextView tvDoesAnyMemberHasFiver,
      TextView tvDoesAnyMemberInPastMonth, TextView tvHouseHoldId, TextView tvHouseHoldIdValue,
      TextView tvIndividualInfo, TextView tvQS1, TextView tvQS11, TextView tvQS12, TextView tvQS13,
      TextView tvRecordTemp, TextView tvSubmit) {
    // The superclass must be set up before the fields; the assignments below do no null checks, so
    // the @NonNull promise rests on the caller passing resolved views.
    super(_bindingComponent, _root, _localFieldCount);
    this.etWriteReason = etWriteReason;
    this.llDoesAnyMemberHasFever = llDoesAnyMemberHasFever;
    this.llDoesAnyMemberInPastMonth = llDoesAnyMemberInPastMonth;
    this.llIndividualInfo = llIndividualInfo;
    this.llQS1 = llQS1;
    this.llQS11 = llQS11;
    this.llQS12 = llQS12;
    this.llQS13 = llQS13;
    this.llRecordTemp = llRecordTemp;
    this.rbDoesAnyMemberHasFiverNo = rbDoesAnyMemberHasFiverNo;
    this.rbDoesAnyMemberHasFiverYes = rbDoesAnyMemberHasFiverYes;
    this.rbDoesAnyMemberInPastMonthNo = rbDoesAnyMemberInPastMonthNo;
    this.rbDoesAnyMemberInPastMonthYes = rbDoesAnyMemberInPastMonthYes;
    this.rbRecordTempNo = rbRecordTempNo;
    this.rbRecordTempYes = rbRecordTempYes;
    this.rgDoesAnyMemberHasFiver = rgDoesAnyMemberHasFiver;
    this.rgDoesAnyMemberInPastMonth = rgDoesAnyMemberInPastMonth;
    this.rgRecordTemp = rgRecordTemp;
    this.spHHStatus = spHHStatus;
    this.spRescheduleReason = spRescheduleReason;
    this.tvDateOfVisit = tvDateOfVisit;
    this.tvDoesAnyMemberHasFiver = tvDoesAnyMemberHasFiver;
    this.tvDoesAnyMemberInPastMonth = tvDoesAnyMemberInPastMonth;
    this.tvHouseHoldId = tvHouseHoldId;
    this.tvHouseHoldIdValue = tvHouseHoldIdValue;
    this.tvIndividualInfo = tvIndividualInfo;
    this.tvQS1 = tvQS1;
    this.tvQS11 = tvQS11;
    this.tvQS12 = tvQS12;
    this.tvQS13 = tvQS13;
    this.tvRecordTemp = tvRecordTemp;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Expects view to be the root of an already inflated fragment_hh_screening tree and uses the
   * default component.
   */
  public static FragmentHhScreeningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHhScreeningBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding the helper returns for this layout id is a
    // FragmentHhScreeningBinding.
    return (FragmentHhScreeningBinding)bind(component, view, R.layout.fragment_hh_screening);
  }

  /**
   * Inflates with no parent, so the returned root is detached and the caller must add it to a
   * container.
   */
  @NonNull
  public static FragmentHhScreeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * parameters, following LayoutInflater's rules.
   */
  @NonNull
  public static FragmentHhScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHhScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both component-taking inflate overloads reach inflateInternal with the same layout id; only
    // the parent and the attach flag differ.
    return (FragmentHhScreeningBinding)inflateInternal(inflater, R.layout.fragment_hh_screening, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHhScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the root's XML layout parameters are not resolved
    // against any container.
    return (FragmentHhScreeningBinding)inflateInternal(inflater, R.layout.fragment_hh_screening, null, false, component);
  }
}
