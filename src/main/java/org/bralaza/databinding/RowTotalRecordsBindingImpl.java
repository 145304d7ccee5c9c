/*
 * Concrete binding for row_total_records. mapBindings turns the view tree into a 3-slot array.
 * Slots 1 and 2 become the parent's two TextViews, and the root LinearLayout in slot 0 is held
 * privately. No view values are set. The single dirty bit in mDirtyFlags is set by invalidateAll,
 * tested by hasPendingBindings and cleared by executeBindings under synchronized(this).
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowTotalRecordsBindingImpl extends RowTotalRecordsBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root, so the ids take 1 and 2 and mapBindings gets a size of
        // 3.
        sViewsWithIds.put(R.id.tv_table_name, 1);
        sViewsWithIds.put(R.id.tv_total_records, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RowTotalRecordsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With sIncludes null, mapBindings resolves no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowTotalRecordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, from R.id.tv_table_name, becomes tvTableName, and slot 2 becomes tvTotalRecords.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The parent declares no field for the root, so the root is kept here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be found from that view later.
        setRootTag(root);
        // Sets the flags to 1 over the all-ones initial value and requests the first rebind.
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
            // Nonzero, including the all-ones start value, means pending.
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
            // Nothing is bound to a view; only the flags are reset.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts fully set; the constructor's invalidateAll makes it 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
