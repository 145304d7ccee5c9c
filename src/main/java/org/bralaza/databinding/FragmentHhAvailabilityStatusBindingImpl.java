/*
 * Locates the 28 views of fragment_hh_availability_status and hands them to the abstract binding;
 * there are no bound expressions to evaluate. The static id table gives each view a fixed slot
 * from 1 to 28, and mapBindings fills a 29-slot array with the root LinearLayout at 0. The private
 * constructor then casts each slot into the parent's parameters, which are in alphabetical order.
 * The dirty flag only records whether invalidateAll has run since the last executeBindings, and
 * executeBindings does nothing but clear it.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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

public class FragmentHhAvailabilityStatusBindingImpl extends FragmentHhAvailabilityStatusBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null here because this layout has no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are fixed by these calls, and the constructor below must use the same
        // numbers. Changing one therefore means changing both.
        sViewsWithIds.put(R.id.llQS1, 1);
        sViewsWithIds.put(R.id.tvQS1, 2);
        sViewsWithIds.put(R.id.spHHStatus, 3);
        // Ids that contain an underscore, such as llQS1_1, fill fields named without it, such as
        // llQS11.
        sViewsWithIds.put(R.id.llQS1_1, 4);
        sViewsWithIds.put(R.id.tvQS1_1, 5);
        sViewsWithIds.put(R.id.spRescheduleReason, 6);
        sViewsWithIds.put(R.id.llQS1_2, 7);
        sViewsWithIds.put(R.id.tvQS1_2, 8);
        sViewsWithIds.put(R.id.tvDateOfVisit, 9);
        sViewsWithIds.put(R.id.llDoesAnyMemberInPastMonth, 10);
        sViewsWithIds.put(R.id.tvDoesAnyMemberInPastMonth, 11);
        sViewsWithIds.put(R.id.rgDoesAnyMemberInPastMonth, 12);
        sViewsWithIds.put(R.id.rbDoesAnyMemberInPastMonthYes, 13);
        sViewsWithIds.put(R.id.rbDoesAnyMemberInPastMonthNo, 14);
        sViewsWithIds.put(R.id.llDoesAnyMemberHasFever, 15);
        sViewsWithIds.put(R.id.tvDoesAnyMemberHasFiver, 16);
        sViewsWithIds.put(R.id.rgDoesAnyMemberHasFiver, 17);
        sViewsWithIds.put(R.id.rbDoesAnyMemberHasFiverYes, 18);
        sViewsWithIds.put(R.id.rbDoesAnyMemberHasFiverNo, 19);
        sViewsWithIds.put(R.id.llRecordTemp, 20);
        sViewsWithIds.put(R.id.tvRecordTemp, 21);
        sViewsWithIds.put(R.id.rgRecordTemp, 22);
        sViewsWithIds.put(R.id.rbRecordTempYes, 23);
        sViewsWithIds.put(R.id.rbRecordTempNo, 24);
        // llQS1_3, tvQS1_3 and etWriteReason take slots 25 to 27, after the three radio sections
        // and before tvSubmit.
        sViewsWithIds.put(R.id.llQS1_3, 25);
        sViewsWithIds.put(R.id.tvQS1_3, 26);
        sViewsWithIds.put(R.id.etWriteReason, 27);
        sViewsWithIds.put(R.id.tvSubmit, 28);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentHhAvailabilityStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the root plus the 28 views with ids. The array needs one more slot than the
        // highest index, which is 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentHhAvailabilityStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. Arguments follow the parent's alphabetical order, so the slot
        // numbers jump: etWriteReason is first but comes from slot 27, and llDoesAnyMemberHasFever
        // comes next from slot 15.
        super(bindingComponent, root, 0
            , (EditText) bindings[27]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[20]
            , (RadioButton) bindings[19]
            , (RadioButton) bindings[18]
            , (RadioButton) bindings[14]
            , (RadioButton) bindings[13]
            , (RadioButton) bindings[24]
            , (RadioButton) bindings[23]
            , (RadioGroup) bindings[17]
            , (RadioGroup) bindings[12]
            , (RadioGroup) bindings[22]
            , (SpinnerWithHint) bindings[3]
            , (SpinnerWithHint) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[16]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[26]
            , (TextView) bindings[21]
            , (TextView) bindings[28]
            );
        // Slot 0 is the root view, which is kept here rather than in the parent.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapping used on the root; setRootTag then ties root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with 0x1, the only flag this class uses,
                // then schedules a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is no change to handle and this returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole of the work; after this, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
