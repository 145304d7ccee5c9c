/*
 * Concrete binding for fragment_hh_screening: it turns the inflated tree into an indexed array of
 * views and feeds that array into the abstract parent's constructor. A static table maps each view
 * id to a slot, mapBindings fills a 33-slot array from it, and the private constructor casts each
 * slot to its field's type. This binding declares no variables and observes no fields, so its
 * dirty flag only marks whether a binding pass is pending: invalidateAll sets one bit,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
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

public class FragmentHhScreeningBindingImpl extends FragmentHhScreeningBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root; ids map to slots 1 to 32, and each slot number must match
        // the index the private constructor reads for that field. Ids with underscores land in
        // fields without them, for example R.id.llQS1_1 goes to slot 8, which becomes llQS11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llIndividualInfo, 1);
        sViewsWithIds.put(R.id.tvIndividualInfo, 2);
        sViewsWithIds.put(R.id.tvHouseHoldId, 3);
        sViewsWithIds.put(R.id.tvHouseHoldIdValue, 4);
        sViewsWithIds.put(R.id.llQS1, 5);
        sViewsWithIds.put(R.id.tvQS1, 6);
        sViewsWithIds.put(R.id.spHHStatus, 7);
        sViewsWithIds.put(R.id.llQS1_1, 8);
        sViewsWithIds.put(R.id.tvQS1_1, 9);
        sViewsWithIds.put(R.id.spRescheduleReason, 10);
        sViewsWithIds.put(R.id.llQS1_2, 11);
        sViewsWithIds.put(R.id.tvQS1_2, 12);
        sViewsWithIds.put(R.id.tvDateOfVisit, 13);
        sViewsWithIds.put(R.id.llDoesAnyMemberInPastMonth, 14);
        sViewsWithIds.put(R.id.tvDoesAnyMemberInPastMonth, 15);
        sViewsWithIds.put(R.id.rgDoesAnyMemberInPastMonth, 16);
        sViewsWithIds.put(R.id.rbDoesAnyMemberInPastMonthYes, 17);
        sViewsWithIds.put(R.id.rbDoesAnyMemberInPastMonthNo, 18);
        sViewsWithIds.put(R.id.llDoesAnyMemberHasFever, 19);
        sViewsWithIds.put(R.id.tvDoesAnyMemberHasFiver, 20);
        sViewsWithIds.put(R.id.rgDoesAnyMemberHasFiver, 21);
        sViewsWithIds.put(R.id.rbDoesAnyMemberHasFiverYes, 22);
        sViewsWithIds.put(R.id.rbDoesAnyMemberHasFiverNo, 23);
        sViewsWithIds.put(R.id.llRecordTemp, 24);
        sViewsWithIds.put(R.id.tvRecordTemp, 25);
        sViewsWithIds.put(R.id.rgRecordTemp, 26);
        sViewsWithIds.put(R.id.rbRecordTempYes, 27);
        sViewsWithIds.put(R.id.rbRecordTempNo, 28);
        sViewsWithIds.put(R.id.llQS1_3, 29);
        sViewsWithIds.put(R.id.tvQS1_3, 30);
        sViewsWithIds.put(R.id.etWriteReason, 31);
        sViewsWithIds.put(R.id.tvSubmit, 32);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentHhScreeningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 33 is one more than the highest slot, 32 for tvSubmit; a new id with a
        // higher slot would need this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentHhScreeningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (EditText) bindings[31]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[24]
            , (RadioButton) bindings[23]
            , (RadioButton) bindings[22]
            , (RadioButton) bindings[18]
            , (RadioButton) bindings[17]
            , (RadioButton) bindings[28]
            , (RadioButton) bindings[27]
            , (RadioGroup) bindings[21]
            , (RadioGroup) bindings[16]
            , (RadioGroup) bindings[26]
            , (SpinnerWithHint) bindings[7]
            , (SpinnerWithHint) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[20]
            , (TextView) bindings[15]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[30]
            , (TextView) bindings[25]
            , (TextView) bindings[32]
            );
        // bindings[0] is the root LinearLayout itself, kept privately because no public field
        // refers to it.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then ties root to this binding so a later lookup from
        // the view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the starting all-ones value of mDirtyFlags is
        // replaced by 0x1 and a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is a long, and Java does not guarantee atomic long writes, so every read and
        // write of it goes through this lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because invalidateAll leaves
            // bit 1 set; with no included layouts there are no child bindings to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored, yet every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass: no view receives a bound value, so each keeps
            // whatever the layout or other code gives it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
