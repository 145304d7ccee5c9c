/*
 * Maps the inflated dialog_selection_sero_followup tree into its parent's two text fields and
 * keeps the root ConstraintLayout privately. The constructor resolves a 3-entry array through
 * mapBindings (root at 0, tv_sero at 1, tv_followup at 2) and casts each slot. One dirty bit marks
 * a pending rebind; executeBindings clears it without touching any view.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class DialogSelectionSeroFollowupBindingImpl extends DialogSelectionSeroFollowupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers drive the casts in the private constructor, where bindings[1] becomes
        // tvSero and bindings[2] becomes tvFollowup.
        sViewsWithIds.put(R.id.tv_sero, 1);
        sViewsWithIds.put(R.id.tv_followup, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public DialogSelectionSeroFollowupBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots, the root plus the two id'd text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogSelectionSeroFollowupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means no observable fields are tracked, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared after mapping, then this binding is recorded on the
        // root and a first bind is scheduled.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag this binding uses.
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
        // No variables are held, so every id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared, because there is nothing to apply to views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
