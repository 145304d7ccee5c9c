/*
 * Exposes the views of the fragment_hh_sero_survey layout as public final fields so callers can
 * read and change them directly. The static factories either bind an existing root or inflate the
 * layout, passing its id to the ViewDataBinding helpers and casting the result. The overloads
 * without a component supply DataBindingUtil's default component and then delegate to the
 * overloads that take one. The protected constructor takes every view already resolved and stores
 * it, so each field refers to one view for the binding's whole life.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

/**
 * Abstract, so any instance comes from a subclass that resolves the views and hands them to the
 * protected constructor.
 */
public abstract class FragmentHhSeroSurveyBinding extends ViewDataBinding {
  /**
   * The only text-entry view in this binding; the remaining views are labels, containers and a
   * single spinner.
   */
  @NonNull
  public final EditText etRecordTemp;

  @NonNull
  public final LinearLayout llIndividualInfo;

  @NonNull
  public final LinearLayout llParticipantAvailability;

  @NonNull
  public final LinearLayout llQS11;

  @NonNull
  public final LinearLayout llRecordTemp;

  /**
   * SpinnerWithHint comes from org.bralaza.utils; no adapter or selection is set on it here.
   */
  @NonNull
  public final SpinnerWithHint spParticipantAvailability;

  @NonNull
  public final TextView tvDateOfSeroSurvey;

  @NonNull
  public final TextView tvDateOfVisit;

  @NonNull
  public final TextView tvHouseHoldId;

  @NonNull
  public final TextView tvHouseHoldIdValue;

  @NonNull
  public final TextView tvIndividualId;

  @NonNull
  public final TextView tvIndividualIdValue;

  @NonNull
  public final TextView tvIndividualInfo;

  @NonNull
  public final TextView tvQS11;

  @NonNull
  public final TextView tvRecordedTemp;

  @NonNull
  public final TextView tvSeroSurvey;

  @NonNull
  public final TextView tvStatusOfHH;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Views must arrive in the alphabetical order of the field names. With thirteen TextView
   * parameters in a row, passing two of them swapped would compile and silently wire the wrong
   * label.
   */
  protected FragmentHhSeroSurveyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etRecordTemp, LinearLayout llIndividualInfo,
      LinearLayout llParticipantAvailability, LinearLayout llQS11, LinearLayout llRecordTemp,
      SpinnerWithHint spParticipantAvailability, TextView tvDateOfSeroSurvey, TextView tvDateOfVisit,
      TextView tvHouseHoldId, TextView tvHouseHoldIdValue, TextView tvIndividualId,
      TextView tvIndividualIdValue, TextView tvIndividualInfo, TextView tvQS11,
      TextView tvRecordedTemp, TextView tvSeroSurvey, TextView tvStatusOfHH, TextView tvSubmit) {
    // ViewDataBinding takes the component, the root and the observed-field count before any view
    // is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.etRecordTemp = etRecordTemp;
    this.llIndividualInfo = llIndividualInfo;
    this.llParticipantAvailability = llParticipantAvailability;
    this.llQS11 = llQS11;
    this.llRecordTemp = llRecordTemp;
    this.spParticipantAvailability = spParticipantAvailability;
    this.tvDateOfSeroSurvey = tvDateOfSeroSurvey;
    this.tvDateOfVisit = tvDateOfVisit;
    this.tvHouseHoldId = tvHouseHoldId;
    this.tvHouseHoldIdValue = tvHouseHoldIdValue;
    this.tvIndividualId = tvIndividualId;
    this.tvIndividualIdValue = tvIndividualIdValue;
    this.tvIndividualInfo = tvIndividualInfo;
    this.tvQS11 = tvQS11;
    this.tvRecordedTemp = tvRecordedTemp;
    this.tvSeroSurvey = tvSeroSurvey;
    this.tvStatusOfHH = tvStatusOfHH;
    this.tvSubmit = tvSubmit;
  }

  /**
   * view must be the root of an already inflated fragment_hh_sero_survey tree.
   */
  public static FragmentHhSeroSurveyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHhSeroSurveyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the helper returning this binding type for this layout id.
    return (FragmentHhSeroSurveyBinding)bind(component, view, R.layout.fragment_hh_sero_survey);
  }

  @NonNull
  public static FragmentHhSeroSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent, so the root comes back detached and the caller
    // must attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * If attachToRoot is false, root only supplies layout parameters and the tree is not added to
   * it.
   */
  @NonNull
  public static FragmentHhSeroSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHhSeroSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both component-taking inflate overloads use the same layout id and differ only in parent and
    // attach flag.
    return (FragmentHhSeroSurveyBinding)inflateInternal(inflater, R.layout.fragment_hh_sero_survey, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHhSeroSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root's XML layout parameters are not resolved against any container.
    return (FragmentHhSeroSurveyBinding)inflateInternal(inflater, R.layout.fragment_hh_sero_survey, null, false, component);
  }
}
