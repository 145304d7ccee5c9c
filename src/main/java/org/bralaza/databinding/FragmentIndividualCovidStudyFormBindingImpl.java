/*
 * Builds the covid study form binding over an inflated view tree. One pass collects the root
 * LinearLayout and 31 views by id into a 32-slot array, and the constructor hands them to
 * FragmentIndividualCovidStudyFormBinding in its field order. No data is bound, so the other
 * methods only manage one dirty-flag word. invalidateAll sets bit 0 and requests a rebind,
 * hasPendingBindings reports whether any bit is set, and executeBindings clears it.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

public class FragmentIndividualCovidStudyFormBindingImpl extends FragmentIndividualCovidStudyFormBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots follow the order the ids are listed here, 1 to 31, with slot 0 kept for the root.
        // Ids such as R.id.ll_cal_age and R.id.llQS1_1 reach the fields llCalAge and llQS11 only
        // through these slot numbers and the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_cal_age, 1);
        sViewsWithIds.put(R.id.tvAge, 2);
        sViewsWithIds.put(R.id.llQS1, 3);
        sViewsWithIds.put(R.id.tvQS1, 4);
        sViewsWithIds.put(R.id.spHHStatus, 5);
        sViewsWithIds.put(R.id.llQS1_1, 6);
        sViewsWithIds.put(R.id.tvQS1_1, 7);
        sViewsWithIds.put(R.id.tvDateOfVisit, 8);
        sViewsWithIds.put(R.id.llQS2, 9);
        sViewsWithIds.put(R.id.tvQS3, 10);
        sViewsWithIds.put(R.id.rgEligibility, 11);
        sViewsWithIds.put(R.id.rbEligibleYes, 12);
        sViewsWithIds.put(R.id.rbEligibleNo, 13);
        sViewsWithIds.put(R.id.tvQS4, 14);
        sViewsWithIds.put(R.id.rgIneligibilityReason, 15);
        sViewsWithIds.put(R.id.rbIneligibleOne, 16);
        sViewsWithIds.put(R.id.rbIneligibleTwo, 17);
        sViewsWithIds.put(R.id.tvQS2, 18);
        sViewsWithIds.put(R.id.rgSelectConsent, 19);
        sViewsWithIds.put(R.id.rbSigned, 20);
        sViewsWithIds.put(R.id.rbRefused, 21);
        sViewsWithIds.put(R.id.tvDateConsent, 22);
        sViewsWithIds.put(R.id.llQS2_1, 23);
        sViewsWithIds.put(R.id.tvQS2_1, 24);
        sViewsWithIds.put(R.id.tvSignatureTaken1, 25);
        sViewsWithIds.put(R.id.ivSign1, 26);
        sViewsWithIds.put(R.id.tvTakePic1, 27);
        sViewsWithIds.put(R.id.llQS2_2, 28);
        sViewsWithIds.put(R.id.tvQS2_2, 29);
        sViewsWithIds.put(R.id.spRescheduleReason, 30);
        sViewsWithIds.put(R.id.tvSubmit, 31);
    }

    @NonNull
    private final LinearLayout rootView;

    public FragmentIndividualCovidStudyFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 32 covers the root slot 0 plus the highest slot used, 31; any new id needs a
        // new slot and a larger size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private FragmentIndividualCovidStudyFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's declaration order. ivSign1 comes first yet reads slot 26,
        // and rbEligibleNo (slot 13) comes before rbEligibleYes (slot 12). Swapping two slots of
        // the same type would still compile but bind the wrong views.
        super(bindingComponent, root, 0
                , (ImageView) bindings[26]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[28]
                , (RadioButton) bindings[13]
                , (RadioButton) bindings[12]
                , (RadioButton) bindings[16]
                , (RadioButton) bindings[17]
                , (RadioButton) bindings[21]
                , (RadioButton) bindings[20]
                , (RadioGroup) bindings[11]
                , (RadioGroup) bindings[15]
                , (RadioGroup) bindings[19]
                , (SpinnerWithHint) bindings[5]
                , (SpinnerWithHint) bindings[30]
                , (TextView) bindings[2]
                , (TextView) bindings[22]
                , (TextView) bindings[8]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[18]
                , (TextView) bindings[24]
                , (TextView) bindings[29]
                , (TextView) bindings[10]
                , (TextView) bindings[14]
                , (TextView) bindings[25]
                , (TextView) bindings[31]
                , (TextView) bindings[27]
        );
        this.rootView = (LinearLayout) bindings[0];
        // Clearing the root tag and then calling setRootTag leaves the root view pointing at this
        // binding.
        this.rootView.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag used; any non-zero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, stores nothing and reports the variable as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so there is no change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; there are no expressions to write into views.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
