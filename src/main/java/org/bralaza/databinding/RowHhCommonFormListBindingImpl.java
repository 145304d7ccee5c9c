/*
 * Binds row_hh_common_form_list. mapBindings gathers a ConstraintLayout root and seven id'd
 * TextViews into an eight-slot array, and the constructor hands them to the parent. No variables
 * or observable fields exist. The dirty flag therefore only marks a pending rebind: it is set at
 * construction and by invalidateAll, and cleared by executeBindings.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowHhCommonFormListBindingImpl extends RowHhCommonFormListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 follow the order in which the ids are listed; slot 0 is the root.
        sViewsWithIds.put(R.id.tv_form_name, 1);
        sViewsWithIds.put(R.id.tv_form_status, 2);
        sViewsWithIds.put(R.id.tv_fill, 3);
        sViewsWithIds.put(R.id.tv_start_txt, 4);
        sViewsWithIds.put(R.id.tv_start_date, 5);
        sViewsWithIds.put(R.id.tv_end_txt, 6);
        sViewsWithIds.put(R.id.tv_end_date, 7);
    }
    // views
    private final ConstraintLayout mboundView0;

    public RowHhCommonFormListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 8 slots: the root plus seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowHhCommonFormListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches the parent's alphabetical parameters. tvEndDate comes first and
        // R.id.tv_end_date was given slot 7, so bindings[7] leads; tvStartTxt is last and takes
        // slot 4.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // The root is kept here because, unlike the text views, the parent exposes no field for
        // it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 over the all-ones initial value and schedules the first pass.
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
            // Reads under the same lock as the writers, so a flag set on another thread is seen.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
