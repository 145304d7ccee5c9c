/*
 * Connects the medical-form-type row's views to the fields of RowMedicalFormTypeBinding and tracks
 * pending rebinds. The constructor maps the root LinearLayout, two TextViews and a ProgressBar by
 * id, then passes them up. It stores this binding on the root and calls invalidateAll to set a
 * dirty bit and request a rebind. executeBindings only clears the bit, since no values are bound.
 * mDirtyFlags is accessed under the instance lock.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowMedicalFormTypeBindingImpl extends RowMedicalFormTypeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives child ids bindings slots 1 to 3; the root sits in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvrowSelectSubject, 1);
        sViewsWithIds.put(R.id.tvCount, 2);
        sViewsWithIds.put(R.id.pbItem, 3);
    }

    public RowMedicalFormTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 covers the root and the three ids, and it must equal the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowMedicalFormTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are given in the superclass parameter order. pbItem was put at 3 and is passed
        // second, while tvrowSelectSubject at 1 is passed last.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // llMainView is the root, so clearing its tag here precedes setRootTag storing the
        // binding.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit replaces the all-ones start value and still counts as pending.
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
            // There is nothing to apply, so the flags are simply reset to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
