/*
 * Connects a row layout's views to the typed fields of RowHhListingBinding and tracks whether a
 * rebind is pending. The constructor finds the root LinearLayout and seven child views by id and
 * passes them to the superclass. It then stores this binding on the root and calls invalidateAll,
 * which sets a dirty bit and asks for a rebind. executeBindings applies no values and only clears
 * that bit. mDirtyFlags is the only state, and it is read and written under the instance lock.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowHhListingBindingImpl extends RowHhListingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings fills. Slot 0 is held for
     * the root LinearLayout, so these ids use slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_count, 1);
        sViewsWithIds.put(R.id.tv_stakeholder_id, 2);
        sViewsWithIds.put(R.id.tvProjectName, 3);
        sViewsWithIds.put(R.id.tvDays, 4);
        sViewsWithIds.put(R.id.tvContactInfo, 5);
        sViewsWithIds.put(R.id.tvView, 6);
        sViewsWithIds.put(R.id.tvFill, 7);
    }

    public RowHhListingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 8 is the array size: the root at index 0 plus the seven ids above. Adding an id
        // means raising this count, or its slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowHhListingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each cast reads the slot given in
        // sViewsWithIds; for example, tvContactInfo was put at 5, so bindings[5] is passed as the
        // second view.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Runs last, so every view field is set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one bit in place of the all-ones start value. Any nonzero value makes
                // hasPendingBindings report true.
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
        // No observables are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no view values to set, so a pass only clears the flags. hasPendingBindings
            // then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
