/*
 * Binds the home visit form layout by walking the inflated view tree once, collecting the root
 * NestedScrollView and fourteen id-tagged views into one array and handing them to the parent
 * constructor. After that its only state is the dirty-flag word. invalidateAll sets it and asks
 * for a rebind, hasPendingBindings reads it, and executeBindings clears it without writing to any
 * view, since nothing here is bound to data.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

public class FragmentHomeVisitFormBindingImpl extends FragmentHomeVisitFormBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // these run 1 to 14 and the array given to mapBindings needs 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAttemptedContactIndividual, 1);
        sViewsWithIds.put(R.id.rgAttemptedContactIndividual, 2);
        sViewsWithIds.put(R.id.rbAttemptedContactIndividualYes, 3);
        sViewsWithIds.put(R.id.rbAttemptedContactIndividualNo, 4);
        sViewsWithIds.put(R.id.tvNoStateReason, 5);
        sViewsWithIds.put(R.id.clReason, 6);
        sViewsWithIds.put(R.id.etWriteReason, 7);
        sViewsWithIds.put(R.id.tvResultHomeVisit, 8);
        sViewsWithIds.put(R.id.spResultHomeVisit, 9);
        sViewsWithIds.put(R.id.tvIfContactEstablished, 10);
        sViewsWithIds.put(R.id.spContactEstablished, 11);
        sViewsWithIds.put(R.id.tvReasonRefusal, 12);
        sViewsWithIds.put(R.id.spReasonRefusal, 13);
        sViewsWithIds.put(R.id.tvSubmit, 14);
    }

    @NonNull
    private final NestedScrollView rootView;

    public FragmentHomeVisitFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all 15 slots in a single pass over the tree, and the null sIncludes
        // means no included layouts are looked up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentHomeVisitFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast and passed in the parent's parameter order, not in slot order. For
        // example, rbAttemptedContactIndividualNo sits in slot 4 but is the third view argument. A
        // localFieldCount of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[6]
                , (EditText) bindings[7]
                , (RadioButton) bindings[4]
                , (RadioButton) bindings[3]
                , (RadioGroup) bindings[2]
                , (SpinnerWithHint) bindings[11]
                , (SpinnerWithHint) bindings[13]
                , (SpinnerWithHint) bindings[9]
                , (TextView) bindings[1]
                , (TextView) bindings[10]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[14]
        );
        this.rootView = (NestedScrollView) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root view, so
        // the binding can later be found from that view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Leaves bit 0 set and schedules a rebind, so hasPendingBindings reports true until the
        // first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read or write of mDirtyFlags is locked on this object, so the flag and the rebind
        // pass stay consistent across threads.
        synchronized (this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; there are no expressions to write into views.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
