/*
 * Concrete binding for row_total_case. The view tree is mapped into an 8-slot array, and slots 1
 * to 7 fill the parent's seven TextView fields. The root LinearLayout in slot 0 is kept in a
 * private field, because the parent declares no field for it. The binding sets no view values. Its
 * rebind state is one dirty bit in mDirtyFlags, which invalidateAll sets, hasPendingBindings tests
 * and executeBindings clears, all under synchronized(this).
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowTotalCaseBindingImpl extends RowTotalCaseBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so these seven ids take slots 1 to 7 and the array size is 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_cases, 1);
        sViewsWithIds.put(R.id.tv_identity_cases, 2);
        sViewsWithIds.put(R.id.tv_enrolled_cases, 3);
        sViewsWithIds.put(R.id.tv_identity_last, 4);
        sViewsWithIds.put(R.id.tv_enrolled_last, 5);
        sViewsWithIds.put(R.id.tv_identity_current, 6);
        sViewsWithIds.put(R.id.tv_enrolled_current, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RowTotalCaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null, so no included layouts are expected in this tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowTotalCaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are not in slot order here; they follow the parent's parameters. For example,
        // slot 7, from R.id.tv_enrolled_current, is the third argument and becomes
        // tvEnrolledCurrent.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Keeps the root from slot 0 here, since the parent has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root once mapping has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and requests the first rebind. Field
        // initializers have already run at this point.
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
            // Any nonzero value, the initial all-ones value included, reports pending work.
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
            // No view is updated; clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    /**
     * Every bit starts set, and the constructor lowers this to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
