/*
 * Holds direct references to the views of the fragment_home_visit_form layout so a caller can wire
 * up the visit form without view lookups. bind attaches to a root that is already inflated, while
 * inflate builds the tree from the layout id through ViewDataBinding's inflateInternal. Every
 * overload without a component supplies DataBindingUtil's default one and delegates to the
 * overload that takes a component, which performs the cast to this type. The protected constructor
 * receives each resolved view and stores it in a public final field.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

/**
 * Abstract, so instances come only from a subclass that resolves these views and passes them to
 * the protected constructor.
 */
public abstract class FragmentHomeVisitFormBinding extends ViewDataBinding {
  /**
   * The only ConstraintLayout field; the other fields are inputs, radio controls, spinners and
   * labels.
   */
  @NonNull
  public final ConstraintLayout clReason;

  @NonNull
  public final EditText etWriteReason;

  /**
   * The Yes and No buttons and their RadioGroup are held separately, so a choice can be read from
   * the group's checked id or from each button.
   */
  @NonNull
  public final RadioButton rbAttemptedContactIndividualNo;

  @NonNull
  public final RadioButton rbAttemptedContactIndividualYes;

  @NonNull
  public final RadioGroup rgAttemptedContactIndividual;

  /**
   * All three spinners use the app's SpinnerWithHint type; this class sets no adapter or selection
   * on them.
   */
  @NonNull
  public final SpinnerWithHint spContactEstablished;

  @NonNull
  public final SpinnerWithHint spReasonRefusal;

  @NonNull
  public final SpinnerWithHint spResultHomeVisit;

  @NonNull
  public final TextView tvAttemptedContactIndividual;

  @NonNull
  public final TextView tvIfContactEstablished;

  @NonNull
  public final TextView tvNoStateReason;

  @NonNull
  public final TextView tvReasonRefusal;

  @NonNull
  public final TextView tvResultHomeVisit;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Parameters follow the alphabetical order of the field names. Several neighbours share a type,
   * such as three SpinnerWithHint and six TextView parameters, so a swapped pair would compile but
   * wire the wrong view.
   */
  protected FragmentHomeVisitFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clReason, EditText etWriteReason,
      RadioButton rbAttemptedContactIndividualNo, RadioButton rbAttemptedContactIndividualYes,
      RadioGroup rgAttemptedContactIndividual, SpinnerWithHint spContactEstablished,
      SpinnerWithHint spReasonRefusal, SpinnerWithHint spResultHomeVisit,
      TextView tvAttemptedContactIndividual, TextView tvIfContactEstablished,
      TextView tvNoStateReason, TextView tvReasonRefusal, TextView tvResultHomeVisit,
      TextView tvSubmit) {
    // The superclass is set up with the component, root and observed-field count before any view
    // is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.clReason = clReason;
    this.etWriteReason = etWriteReason;
    this.rbAttemptedContactIndividualNo = rbAttemptedContactIndividualNo;
    this.rbAttemptedContactIndividualYes = rbAttemptedContactIndividualYes;
    this.rgAttemptedContactIndividual = rgAttemptedContactIndividual;
    this.spContactEstablished = spContactEstablished;
    this.spReasonRefusal = spReasonRefusal;
    this.spResultHomeVisit = spResultHomeVisit;
    this.tvAttemptedContactIndividual = tvAttemptedContactIndividual;
    this.tvIfContactEstablished = tvIfContactEstablished;
    this.tvNoStateReason = tvNoStateReason;
    this.tvReasonRefusal = tvReasonRefusal;
    this.tvResultHomeVisit = tvResultHomeVisit;
    this.tvSubmit = tvSubmit;
  }

  /**
   * view must be the root of an already inflated fragment_home_visit_form tree.
   */
  public static FragmentHomeVisitFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeVisitFormBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the helper returns this binding type for this layout id.
    return (FragmentHomeVisitFormBinding)bind(component, view, R.layout.fragment_home_visit_form);
  }

  @NonNull
  public static FragmentHomeVisitFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Leads to inflateInternal with a null parent and attach false, so the caller receives a
    // detached root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeVisitFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the tree is added to root; otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeVisitFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload and the one below share the layout id and differ only in the parent and attach
    // arguments they pass.
    return (FragmentHomeVisitFormBinding)inflateInternal(inflater, R.layout.fragment_home_visit_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomeVisitFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent means the root's XML layout parameters are not resolved against any container.
    return (FragmentHomeVisitFormBinding)inflateInternal(inflater, R.layout.fragment_home_visit_form, null, false, component);
  }
}
