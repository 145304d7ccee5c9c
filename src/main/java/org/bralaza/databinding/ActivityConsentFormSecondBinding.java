/*
 * Exposes the views of the activity_consent_form_second layout as final fields. These are two
 * EditTexts, two ImageViews, four RadioButtons, four LinearLayouts, eleven TextViews and one plain
 * View, plus nested bindings for the included header and footer layouts. Static factories inflate
 * the layout or attach to an existing view, using DataBindingUtil.getDefaultComponent() unless a
 * component is given. The deprecated overloads pass R.layout.activity_consent_form_second to
 * ViewDataBinding and cast the result to this abstract type.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class ActivityConsentFormSecondBinding extends ViewDataBinding {
  @NonNull
  public final EditText etReason;

  @NonNull
  public final EditText etRespondentName;

  @NonNull
  public final ImageView ivSign1;

  @NonNull
  public final ImageView ivSign2;

  /**
   * This is the binding of an included layout, not a View. Its widgets are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final LinearLayout llReason;

  @NonNull
  public final LinearLayout llShowOptions;

  @NonNull
  public final LinearLayout llSignature;

  /**
   * Each RadioButton is a separate field, so reading a choice means checking the buttons one by
   * one.
   */
  @NonNull
  public final RadioButton rbExplanationNo;

  @NonNull
  public final RadioButton rbExplanationYes;

  @NonNull
  public final RadioButton rbSignatureNo;

  @NonNull
  public final RadioButton rbSignatureYes;

  @NonNull
  public final TextView tvConsentDate;

  @NonNull
  public final TextView tvEnterReason;

  @NonNull
  public final TextView tvExplanation;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRespondent;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvSignatureTaken1;

  @NonNull
  public final TextView tvSignatureTaken2;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTakePic1;

  @NonNull
  public final TextView tvTakePic2;

  /**
   * Typed only as View, so the field offers no widget-specific methods without a cast.
   */
  @NonNull
  public final View viewSignature;

  /**
   * A subclass must pass all 26 views in this alphabetical order. Swapping two arguments of the
   * same type, such as two TextViews, would compile but point a field at the wrong view.
   */
  protected ActivityConsentFormSecondBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etReason, EditText etRespondentName, ImageView ivSign1,
      ImageView ivSign2, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMainView, LinearLayout llReason, LinearLayout llShowOptions,
      LinearLayout llSignature, RadioButton rbExplanationNo, RadioButton rbExplanationYes,
      RadioButton rbSignatureNo, RadioButton rbSignatureYes, TextView tvConsentDate,
      TextView tvEnterReason, TextView tvExplanation, TextView tvProjectName,
      TextView tvRespondent, TextView tvSignature, TextView tvSignatureTaken1,
      TextView tvSignatureTaken2, TextView tvSubmit, TextView tvTakePic1, TextView tvTakePic2,
      View viewSignature) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etReason = etReason;
    this.etRespondentName = etRespondentName;
    this.ivSign1 = ivSign1;
    this.ivSign2 = ivSign2;
    this.llFooter = llFooter;
    // setContainedBinding links each nested binding to this one as its container, right after it
    // is assigned.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    // The remaining assignments only store references. No view is read or changed here.
    this.llMainView = llMainView;
    this.llReason = llReason;
    this.llShowOptions = llShowOptions;
    this.llSignature = llSignature;
    this.rbExplanationNo = rbExplanationNo;
    this.rbExplanationYes = rbExplanationYes;
    this.rbSignatureNo = rbSignatureNo;
    this.rbSignatureYes = rbSignatureYes;
    this.tvConsentDate = tvConsentDate;
    this.tvEnterReason = tvEnterReason;
    this.tvExplanation = tvExplanation;
    this.tvProjectName = tvProjectName;
    this.tvRespondent = tvRespondent;
    this.tvSignature = tvSignature;
    this.tvSignatureTaken1 = tvSignatureTaken1;
    this.tvSignatureTaken2 = tvSignatureTaken2;
    this.tvSubmit = tvSubmit;
    this.tvTakePic1 = tvTakePic1;
    this.tvTakePic2 = tvTakePic2;
    this.viewSignature = viewSignature;
  }

  @NonNull
  public static ActivityConsentFormSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil.getDefaultComponent() as the component, so both public inflate overloads reach inflateInternal
    // through the deprecated ones.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConsentFormSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConsentFormSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params, and the caller must add the
    // returned view to a parent.
    return (ActivityConsentFormSecondBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_consent_form_second, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConsentFormSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root gets no parent layout params.
    return (ActivityConsentFormSecondBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_consent_form_second, null, false, component);
  }

  public static ActivityConsentFormSecondBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConsentFormSecondBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of an activity_consent_form_second hierarchy.
    return (ActivityConsentFormSecondBinding)bind(component, view, R.layout.activity_consent_form_second);
  }
}
