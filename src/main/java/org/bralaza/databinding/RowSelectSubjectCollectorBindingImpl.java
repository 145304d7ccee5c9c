/*
 * Concrete binding for row_select_subject_collector. The public constructor maps the view tree
 * into a 3-slot array, and the private one passes the slots up as ivSetting, llMainView and
 * tvrowSelectSubject. No variable or observed field drives any view here, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear the one dirty bit in mDirtyFlags
 * under synchronized(this).
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowSelectSubjectCollectorBindingImpl extends RowSelectSubjectCollectorBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the two ids take slots 1 and 2. That makes the count passed to
        // mapBindings 3.
        sViewsWithIds.put(R.id.tvrowSelectSubject, 1);
        sViewsWithIds.put(R.id.ivSetting, 2);
    }

    public RowSelectSubjectCollectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null, so mapBindings looks up no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowSelectSubjectCollectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 2, mapped from R.id.ivSetting, is cast to ImageButton and becomes
        // ivSetting. Slot 0, the root, becomes llMainView.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Removes the layout tag from the root after mapping.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Runs after field initializers, turning the all-ones starting flags into 1 and requesting
        // the first rebind.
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
            // Any nonzero value, including the initial all-ones value, means a rebind is pending.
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
            // Clearing is all that executeBindings does; no view is written.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set; the constructor's invalidateAll replaces this with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
