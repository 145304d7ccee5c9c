/*
 * Holds typed references to every view of the household contact information form, so a caller
 * reaches the individual details, respondent details, three contact persons and submit view
 * without looking them up. The class is abstract; the static inflate overloads build views from
 * R.layout.fragment_hh_contact_information, bind wraps a view already inflated from that layout,
 * and both return an instance of a concrete subclass whose constructor fills these final fields
 * once. Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * component-taking forms, so every inflate path ends in the same library call.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

public abstract class FragmentHhContactInformationBinding extends ViewDataBinding {
  /**
   * Fields are grouped by type (EditText, LinearLayout, SpinnerWithHint, TextView) and sorted by
   * name within each group; the constructor parameters follow the same order, so a new view needs
   * a field and a parameter in the matching place.
   */
  @NonNull
  public final EditText etNameOfPrimaryContactPerson;

  @NonNull
  public final EditText etNameOfRespondent;

  @NonNull
  public final EditText etNameOfSecondaryContactPerson;

  @NonNull
  public final EditText etNameOfTertiaryContactPerson;

  @NonNull
  public final EditText etPersonName;

  @NonNull
  public final EditText etPrimaryContactLandLine;

  @NonNull
  public final EditText etPrimaryContactMobile;

  @NonNull
  public final EditText etRelationWithRespondent;

  @NonNull
  public final EditText etSecondaryContactMobile;

  @NonNull
  public final EditText etTertiaryContactMobile;

  @NonNull
  public final LinearLayout llIndividualInfo;

  @NonNull
  public final LinearLayout llNameOfPrimaryContactPerson;

  @NonNull
  public final LinearLayout llNameOfRespondent;

  @NonNull
  public final LinearLayout llNameOfSecondaryContactPerson;

  @NonNull
  public final LinearLayout llNameOfTertiaryContactPerson;

  /**
   * Respondent name, relation and each contact person name have both a SpinnerWithHint and an
   * EditText in this class; it only exposes both and sets no visibility or values on either.
   */
  @NonNull
  public final SpinnerWithHint spNameOfPrimaryContactPerson;

  @NonNull
  public final SpinnerWithHint spNameOfRespondent;

  @NonNull
  public final SpinnerWithHint spNameOfSecondaryContactPerson;

  @NonNull
  public final SpinnerWithHint spNameOfTertiaryContactPerson;

  @NonNull
  public final SpinnerWithHint spRelationWithRespondent;

  @NonNull
  public final TextView tvContactInformation;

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
  public final TextView tvNameOfPrimaryContactPerson;

  @NonNull
  public final TextView tvNameOfRespondent;

  @NonNull
  public final TextView tvNameOfSecondaryContactPerson;

  @NonNull
  public final TextView tvNameOfTertiaryContactPerson;

  @NonNull
  public final TextView tvPersonName;

  @NonNull
  public final TextView tvPrimaryContactLandLine;

  @NonNull
  public final TextView tvPrimaryContactMobile;

  @NonNull
  public final TextView tvRelationWithRespondent;

  @NonNull
  public final TextView tvRespondentDetails;

  @NonNull
  public final TextView tvSecondaryContactMobile;

  /**
   * A TextView, not a Button, and no click handling is attached here, so any submit action must be
   * wired by the caller.
   */
  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTertiaryContactMobile;

  /**
   * The base constructor has to run before any field is set. Fields are then assigned one by one
   * in parameter order, and because they are final each is set exactly once. _localFieldCount
   * tells the base class how many observable fields to track; the subclass passes 0.
   */
  protected FragmentHhContactInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etNameOfPrimaryContactPerson, EditText etNameOfRespondent,
      EditText etNameOfSecondaryContactPerson, EditText etNameOfTertiaryContactPerson,
      EditText etPersonName, EditText etPrimaryContactLandLine, EditText etPrimaryContactMobile,
      EditText etRelationWithRespondent, EditText etSecondaryContactMobile,
      EditText etTertiaryContactMobile, LinearLayout llIndividualInfo,
      LinearLayout llNameOfPrimaryContactPerson, LinearLayout llNameOfRespondent,
      LinearLayout llNameOfSecondaryContactPerson, LinearLayout llNameOfTertiaryContactPerson,
      SpinnerWithHint spNameOfPrimaryContactPerson, SpinnerWithHint spNameOfRespondent,
      SpinnerWithHint spNameOfSecondaryContactPerson,
      SpinnerWithHint spNameOfTertiaryContactPerson, SpinnerWithHint spRelationWithRespondent,
      TextView tvContactInformation, TextView tvHouseHoldId, TextView tvHouseHoldIdValue,
      TextView tvIndividualId, TextView tvIndividualIdValue, TextView tvIndividualInfo,
      TextView tvNameOfPrimaryContactPerson, TextView tvNameOfRespondent,
      TextView tvNameOfSecondaryContactPerson, TextView tvNameOfTertiaryContactPerson,
      TextView tvPersonName, TextView tvPrimaryContactLandLine, TextView tvPrimaryContactMobile,
      TextView tvRelationWithRespondent, TextView tvRespondentDetails,
      TextView tvSecondaryContactMobile, TextView tvSubmit, TextView tvTertiaryContactMobile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNameOfPrimaryContactPerson = etNameOfPrimaryContactPerson;
    this.etNameOfRespondent = etNameOfRespondent;
    this.etNameOfSecondaryContactPerson = etNameOfSecondaryContactPerson;
    this.etNameOfTertiaryContactPerson = etNameOfTertiaryContactPerson;
    this.etPersonName = etPersonName;
    this.etPrimaryContactLandLine = etPrimaryContactLandLine;
    this.etPrimaryContactMobile = etPrimaryContactMobile;
    this.etRelationWithRespondent = etRelationWithRespondent;
    this.etSecondaryContactMobile = etSecondaryContactMobile;
    this.etTertiaryContactMobile = etTertiaryContactMobile;
    this.llIndividualInfo = llIndividualInfo;
    this.llNameOfPrimaryContactPerson = llNameOfPrimaryContactPerson;
    this.llNameOfRespondent = llNameOfRespondent;
    this.llNameOfSecondaryContactPerson = llNameOfSecondaryContactPerson;
    this.llNameOfTertiaryContactPerson = llNameOfTertiaryContactPerson;
    this.spNameOfPrimaryContactPerson = spNameOfPrimaryContactPerson;
    this.spNameOfRespondent = spNameOfRespondent;
    this.spNameOfSecondaryContactPerson = spNameOfSecondaryContactPerson;
    this.spNameOfTertiaryContactPerson = spNameOfTertiaryContactPerson;
    this.spRelationWithRespondent = spRelationWithRespondent;
    this.tvContactInformation = tvContactInformation;
    this.tvHouseHoldId = tvHouseHoldId;
    this.tvHouseHoldIdValue = tvHouseHoldIdValue;
    this.tvIndividualId = tvIndividualId;
    this.tvIndividualIdValue = tvIndividualIdValue;
    this.tvIndividualInfo = tvIndividualInfo;
    this.tvNameOfPrimaryContactPerson = tvNameOfPrimaryContactPerson;
    this.tvNameOfRespondent = tvNameOfRespondent;
    this.tvNameOfSecondaryContactPerson = tvNameOfSecondaryContactPerson;
    this.tvNameOfTertiaryContactPerson = tvNameOfTertiaryContactPerson;
    this.tvPersonName = tvPersonName;
    this.tvPrimaryContactLandLine = tvPrimaryContactLandLine;
    this.tvPrimaryContactMobile = tvPrimaryContactMobile;
    this.tvRelationWithRespondent = tvRelationWithRespondent;
    this.tvRespondentDetails = tvRespondentDetails;
    this.tvSecondaryContactMobile = tvSecondaryContactMobile;
    this.tvSubmit = tvSubmit;
    this.tvTertiaryContactMobile = tvTertiaryContactMobile;
  }

  /**
   * Inflates using the default component. With attachToRoot false, the parent only supplies layout
   * parameters, and the caller must add the returned root view itself.
   */
  @NonNull
  public static FragmentHhContactInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent, so the root view gets no layout parameters from a container until something
   * adds it to one.
   */
  @NonNull
  public static FragmentHhContactInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. Passes null and false to inflateInternal, which makes it the
   * component-taking form of the single-argument overload.
   */
  @NonNull
  @Deprecated
  public static FragmentHhContactInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentHhContactInformationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hh_contact_information, null, false, component);
  }

  /**
   * Every inflate overload ends here. inflateInternal inflates the layout resource and returns the
   * binding for it, and the cast is valid because the layout id is this class's own.
   */
  @NonNull
  @Deprecated
  public static FragmentHhContactInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentHhContactInformationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hh_contact_information, root, attachToRoot, component);
  }

  /**
   * Wraps a view tree that already exists instead of inflating a new one, using the default
   * component.
   */
  public static FragmentHhContactInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. The layout id tells the base bind which binding to build, so the view must
   * come from that layout for the result to match this type.
   */
  @Deprecated
  public static FragmentHhContactInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentHhContactInformationBinding)bind(component, view, R.layout.fragment_hh_contact_information);
  }
}
