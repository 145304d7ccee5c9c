/*
 * Connects the stakeholder row's views to the fields of RowItemBaseStakeholderBinding and tracks
 * pending rebinds. The constructor maps the root LinearLayout, a title, a text view and a divider
 * by id, then passes them up. It then stores this binding on the root and calls invalidateAll to
 * set a dirty bit and request a rebind. executeBindings only clears the flag, since no values are
 * bound. mDirtyFlags is read and written under the instance lock.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowItemBaseStakeholderBindingImpl extends RowItemBaseStakeholderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps child ids to bindings slots 1 to 3; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.txtView, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }

    public RowItemBaseStakeholderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 is the root plus three ids, and it must match the largest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowItemBaseStakeholderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The divider in slot 3 is passed first and the root in slot 0 second, matching the
        // superclass parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // llMainView is the root itself, so this clears the root's tag before setRootTag stores
        // the binding.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value, here one bit, makes hasPendingBindings return true.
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
            // With nothing to bind, a pass only resets the flags to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
