/*
 * Concrete binding for spinner_arrow_layout1, whose only mapped view is the root TextView. No ids
 * are listed, so mapBindings returns a single slot, and that slot becomes llMainView. No view
 * values are set. The dirty bit in mDirtyFlags is set by invalidateAll, read by hasPendingBindings
 * and cleared by executeBindings, each under synchronized(this).
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SpinnerArrowLayout1BindingImpl extends SpinnerArrowLayout1Binding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, only the root reaches the bindings array, so its size is 1.
        sViewsWithIds = null;
    }

    public SpinnerArrowLayout1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Both sIncludes and sViewsWithIds are null, so only slot 0 is filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SpinnerArrowLayout1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root view, cast to TextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // Clears the layout tag on the root TextView after mapping.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Overrides the all-ones initial flags with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones, is reported as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work a rebind does is reset the flags.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set, and the constructor's invalidateAll lowers this to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
