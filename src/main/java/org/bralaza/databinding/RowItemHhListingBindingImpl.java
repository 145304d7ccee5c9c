/*
 * Connects the household-listing item's views to the fields of RowItemHhListingBinding and tracks
 * whether a rebind is pending. The constructor maps the root LinearLayout, two TextViews and a
 * divider by id, then passes them up. It tags the root with this binding and calls invalidateAll,
 * which sets a dirty bit and schedules a rebind. executeBindings only clears that bit, because no
 * expressions are bound. mDirtyFlags is shared state guarded by the instance lock.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowItemHhListingBindingImpl extends RowItemHhListingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each child id a bindings slot from 1 to 3, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.txtView, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }

    public RowItemHhListingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 counts the root plus three ids. Adding an id above requires raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowItemHhListingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order: divider from slot 3 first, then the
        // root from slot 0.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // llMainView is the root, so its tag is cleared before setRootTag stores the binding
        // there.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Swaps the all-ones start value for one bit; nonzero means pending.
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
    public boolean setVariable(int variableId, Object variable)  {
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
            // A pass only zeroes the flags, so hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
