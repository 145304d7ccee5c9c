/*
 * Declares the 28 views that code can reach in fragment_hh_availability_status, and offers static
 * inflate and bind entry points for that layout. The views are one EditText, seven LinearLayouts,
 * six RadioButtons, three RadioGroups, two SpinnerWithHint views and nine TextViews. Each field is
 * final and set once by the protected constructor, which the concrete subclass calls with views
 * taken from its mapped slots. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_hh_availability_status, and the
 * result is cast to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentHhAvailabilityStatusBinding extends ViewDataBinding {
  /**
   * In the subclass this comes from slot 27, the view with id etWriteReason.
   */
  @NonNull
  public final EditText etWriteReason;

  /**
   * The seven LinearLayout fields start here. Each is filled from the view whose id matches its
   * name, except that llQS11, llQS12 and llQS13 match ids llQS1_1, llQS1_2 and llQS1_3.
   */
  @NonNull
  public final LinearLayout llDoesAnyMemberHasFever;

  @NonNull
  public final LinearLayout llDoesAnyMemberInPastMonth;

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
   * Each RadioButton name ends in Yes or No and shares its stem with a RadioGroup and a TextView.
   * For example, rbDoesAnyMemberHasFiverNo comes from slot 19 and its Yes partner comes from slot
   * 18.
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

  /**
   * The three RadioGroups come from slots 17, 12 and 22. In each case the group's slot is just
   * before its Yes and No buttons.
   */
  @NonNull
  public final RadioGroup rgDoesAnyMemberHasFiver;

  @NonNull
  public final RadioGroup rgDoesAnyMemberInPastMonth;

  @NonNull
  public final RadioGroup rgRecordTemp;

  /**
   * SpinnerWithHint is from org.bralaza.utils, and the mapped view is cast straight to it. The two
   * spinners come from slots 3 and 6.
   */
  @NonNull
  public final SpinnerWithHint spHHStatus;

  @NonNull
  public final SpinnerWithHint spRescheduleReason;

  /**
   * The TextView fields start here. tvQS11 to tvQS13 are filled from the ids tvQS1_1 to tvQS1_3.
   */
  @NonNull
  public final TextView tvDateOfVisit;

  @NonNull
  public final TextView tvDoesAnyMemberHasFiver;

  @NonNull
  public final TextView tvDoesAnyMemberInPastMonth;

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

  /**
   * Last in both field order and slot order, at slot 28.
   */
  @NonNull
  public final TextView tvSubmit;

  /**
   * The 28 view parameters arrive in alphabetical field order, which differs from slot order. They
   * are bound by position, so adding or removing a view means changing this list, the field list
   * and the subclass's argument list together.
   */
  protected FragmentHhAvailabilityStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etWriteReason, LinearLayout llDoesAnyMemberHasFever,
      LinearLayout llDoesAnyMemberInPastMonth, LinearLayout llQS1, LinearLayout llQS11,
      LinearLayout llQS12, LinearLayout llQS13, LinearLayout llRecordTemp,
      RadioButton rbDoesAnyMemberHasFiverNo, RadioButton rbDoesAnyMemberHasFiverYes,
      RadioButton rbDoesAnyMemberInPastMonthNo, RadioButton rbDoesAnyMemberInPastMonthYes,
      RadioButton rbRecordTempNo, RadioButton rbRecordTempYes, RadioGroup rgDoesAnyMemberHasFiver,
      RadioGroup rgDoesAnyMemberInPastMonth, RadioGroup rgRecordTemp,
      SpinnerWithHint spHHStatus, SpinnerWithHint spRescheduleReason, TextView tvDateOfVisit,
      TextView tvDoesAnyMemberHasFiver, TextView tvDoesAnyMemberInPastMonth, TextView tvQS1,
      TextView tvQS11, TextView tvQS12, TextView tvQS13, TextView tvRecordTemp,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etWriteReason = etWriteReason;
    this.llDoesAnyMemberHasFever = llDoesAnyMemberHasFever;
    this.llDoesAnyMemberInPastMonth = llDoesAnyMemberInPastMonth;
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
    this.tvQS1 = tvQS1;
    this.tvQS11 = tvQS11;
    this.tvQS12 = tvQS12;
    this.tvQS13 = tvQS13;
    this.tvRecordTemp = tvRecordTemp;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static FragmentHhAvailabilityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component from DataBindingUtil.getDefaultComponent(), as the other non-deprecated overloads do.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHhAvailabilityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root; root then only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentHhAvailabilityStatusBinding>inflateInternal(inflater, R.layout.fragment_hh_availability_status, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHhAvailabilityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHhAvailabilityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view starts out detached.
    return ViewDataBinding.<FragmentHhAvailabilityStatusBinding>inflateInternal(inflater, R.layout.fragment_hh_availability_status, null, false, component);
  }

  @NonNull
  public static FragmentHhAvailabilityStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHhAvailabilityStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind resolves a binding for the view using this layout id, and the result is cast to this
    // type.
    return (FragmentHhAvailabilityStatusBinding)bind(component, view, R.layout.fragment_hh_availability_status);
  }
}
