/*
 * Concrete binding for fragment_hh_sero_survey that resolves all its views in one pass and hands
 * them to the abstract parent. mapBindings uses a static id-to-slot table to fill a 19-entry
 * array, the private constructor casts each entry to its field type, and the root is tagged with
 * this binding. Nothing is bound from data: there are no variables or observed fields, so the
 * dirty flag only records that one binding pass is pending until executeBindings clears it.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

public class FragmentHhSeroSurveyBindingImpl extends FragmentHhSeroSurveyBinding  {

    /**
     * This layout includes no other layouts, so no nested bindings are made.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root and ids take slots 1 to 18; each number must match the index
        // the private constructor reads. R.id.llQS1_1 and R.id.tvQS1_1 take slots 12 and 13 and
        // end up in llQS11 and tvQS11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llIndividualInfo, 1);
        sViewsWithIds.put(R.id.tvIndividualInfo, 2);
        sViewsWithIds.put(R.id.tvSeroSurvey, 3);
        sViewsWithIds.put(R.id.tvDateOfSeroSurvey, 4);
        sViewsWithIds.put(R.id.tvHouseHoldId, 5);
        sViewsWithIds.put(R.id.tvHouseHoldIdValue, 6);
        sViewsWithIds.put(R.id.tvIndividualId, 7);
        sViewsWithIds.put(R.id.tvIndividualIdValue, 8);
        sViewsWithIds.put(R.id.tvStatusOfHH, 9);
        sViewsWithIds.put(R.id.llParticipantAvailability, 10);
        sViewsWithIds.put(R.id.spParticipantAvailability, 11);
        sViewsWithIds.put(R.id.llQS1_1, 12);
        sViewsWithIds.put(R.id.tvQS1_1, 13);
        sViewsWithIds.put(R.id.tvDateOfVisit, 14);
        sViewsWithIds.put(R.id.llRecordTemp, 15);
        sViewsWithIds.put(R.id.tvRecordedTemp, 16);
        sViewsWithIds.put(R.id.etRecordTemp, 17);
        sViewsWithIds.put(R.id.tvSubmit, 18);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentHhSeroSurveyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the highest slot, 18 for tvSubmit, plus one for the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentHhSeroSurveyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[17]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[15]
            , (SpinnerWithHint) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (TextView) bindings[16]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[18]
            );
        // Index 0 is the root LinearLayout, held privately because no public field exposes it.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the field initializer's all-ones value with 0x1 and requests a rebind, so
        // hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Updated under the instance lock because Java does not guarantee that a long is
                // written atomically.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // With no included layouts, this flag is the only pending state to check.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id, yet the call still reports the variable as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only resets the flag; no view is given a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
