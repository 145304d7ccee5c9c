/*
 * Declares the view handles for the individual covid study form layout and the static entry points
 * that create them. The protected constructor fills the public final fields once from views a
 * subclass has already found, so callers read them directly after inflate or bind. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_individual_covid_study_form, and each bind overload ends in the protected bind
 * lookup for the same layout. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() along.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Abstract because the tree lookup and rebinding live in
 * FragmentIndividualCovidStudyFormBindingImpl; this type only holds the views and the factory
 * methods.
 */
public abstract class FragmentIndividualCovidStudyFormBinding extends ViewDataBinding {

    public final ImageView ivSign1;
    public final LinearLayout llCalAge;
    public final LinearLayout llQS1;
    public final LinearLayout llQS11;
    public final LinearLayout llQS2;
    public final LinearLayout llQS21;
    public final LinearLayout llQS22;
    public final RadioButton rbEligibleNo;
    public final RadioButton rbEligibleYes;
    public final RadioButton rbIneligibleOne;
    public final RadioButton rbIneligibleTwo;
    public final RadioButton rbRefused;
    public final RadioButton rbSigned;
    public final RadioGroup rgEligibility;
    public final RadioGroup rgIneligibilityReason;
    public final RadioGroup rgSelectConsent;
    public final SpinnerWithHint spHHStatus;
    public final SpinnerWithHint spRescheduleReason;
    public final TextView tvAge;
    public final TextView tvDateConsent;
    public final TextView tvDateOfVisit;
    public final TextView tvQS1;
    public final TextView tvQS11;
    public final TextView tvQS2;
    public final TextView tvQS21;
    public final TextView tvQS22;
    public final TextView tvQS3;
    public final TextView tvQS4;
    public final TextView tvSignatureTaken1;
    public final TextView tvSubmit;
    public final TextView tvTakePic1;

    /**
     * localFieldCount goes to ViewDataBinding, where it sizes the table of observed fields. The
     * view arguments arrive in the same order as the fields are declared, and a subclass must
     * match that order exactly.
     */
    protected FragmentIndividualCovidStudyFormBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivSign1
        , LinearLayout llCalAge
        , LinearLayout llQS1
        , LinearLayout llQS11
        , LinearLayout llQS2
        , LinearLayout llQS21
        , LinearLayout llQS22
        , RadioButton rbEligibleNo
        , RadioButton rbEligibleYes
        , RadioButton rbIneligibleOne
        , RadioButton rbIneligibleTwo
        , RadioButton rbRefused
        , RadioButton rbSigned
        , RadioGroup rgEligibility
        , RadioGroup rgIneligibilityReason
        , RadioGroup rgSelectConsent
        , SpinnerWithHint spHHStatus
        , SpinnerWithHint spRescheduleReason
        , TextView tvAge
        , TextView tvDateConsent
        , TextView tvDateOfVisit
        , TextView tvQS1
        , TextView tvQS11
        , TextView tvQS2
        , TextView tvQS21
        , TextView tvQS22
        , TextView tvQS3
        , TextView tvQS4
        , TextView tvSignatureTaken1
        , TextView tvSubmit
        , TextView tvTakePic1
    ) {
        // The super call comes first, so ViewDataBinding has recorded the root view before any
        // field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.ivSign1 = ivSign1;
        this.llCalAge = llCalAge;
        this.llQS1 = llQS1;
        this.llQS11 = llQS11;
        this.llQS2 = llQS2;
        this.llQS21 = llQS21;
        this.llQS22 = llQS22;
        this.rbEligibleNo = rbEligibleNo;
        this.rbEligibleYes = rbEligibleYes;
        this.rbIneligibleOne = rbIneligibleOne;
        this.rbIneligibleTwo = rbIneligibleTwo;
        this.rbRefused = rbRefused;
        this.rbSigned = rbSigned;
        this.rgEligibility = rgEligibility;
        this.rgIneligibilityReason = rgIneligibilityReason;
        this.rgSelectConsent = rgSelectConsent;
        this.spHHStatus = spHHStatus;
        this.spRescheduleReason = spRescheduleReason;
        this.tvAge = tvAge;
        this.tvDateConsent = tvDateConsent;
        this.tvDateOfVisit = tvDateOfVisit;
        this.tvQS1 = tvQS1;
        this.tvQS11 = tvQS11;
        this.tvQS2 = tvQS2;
        this.tvQS21 = tvQS21;
        this.tvQS22 = tvQS22;
        this.tvQS3 = tvQS3;
        this.tvQS4 = tvQS4;
        this.tvSignatureTaken1 = tvSignatureTaken1;
        this.tvSubmit = tvSubmit;
        this.tvTakePic1 = tvTakePic1;
    }

    @NonNull
    public static FragmentIndividualCovidStudyFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentIndividualCovidStudyFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentIndividualCovidStudyFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a ViewDataBinding for this layout id, which is cast down to this
        // layout's own type.
        return (FragmentIndividualCovidStudyFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_individual_covid_study_form, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentIndividualCovidStudyFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument overload with no parent and no attaching.
        return (FragmentIndividualCovidStudyFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_individual_covid_study_form, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_individual_covid_study_form, using the default
     * component.
     */
    public static FragmentIndividualCovidStudyFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentIndividualCovidStudyFormBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing the layout id tells the lookup which binding to build over the given view.
        return (FragmentIndividualCovidStudyFormBinding)bind(component, view, R.layout.fragment_individual_covid_study_form);
    }
}
