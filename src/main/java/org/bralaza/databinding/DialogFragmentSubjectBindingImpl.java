/*
 * Maps the inflated dialog_fragment_subject tree into the fields of its parent type. A static
 * table assigns each id'd view a slot from 1 to 9 of a 10-entry array, with the root at slot 0.
 * The constructor fills the array through mapBindings and casts each slot to its field. No
 * observable fields are tracked, so the single dirty bit only records that a rebind is pending;
 * executeBindings clears it and changes no view.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

public class DialogFragmentSubjectBindingImpl extends DialogFragmentSubjectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so mapBindings resolves only plain views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sp_subject, 1);
        sViewsWithIds.put(R.id.sp_type, 2);
        sViewsWithIds.put(R.id.tv_sort, 3);
        sViewsWithIds.put(R.id.ll_search, 4);
        sViewsWithIds.put(R.id.searchView, 5);
        sViewsWithIds.put(R.id.iv_done, 6);
        sViewsWithIds.put(R.id.rv_pending_case, 7);
        sViewsWithIds.put(R.id.tvNoDataFound, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
    }

    public DialogFragmentSubjectBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 10 slots: the root RelativeLayout at 0 and nine id'd views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogFragmentSubjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means nothing observable is tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[4]
            , (ProgressBar) bindings[9]
            , (RelativeLayout) bindings[0]
            , (RecyclerView) bindings[7]
            , (SearchView) bindings[5]
            , (SpinnerWithHint) bindings[1]
            , (SpinnerWithHint) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            );
        // The root's layout tag is cleared after mapping, this binding is recorded on the root,
        // and a first bind is scheduled.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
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
        // This binding holds no variables, so every id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared and nothing else happens, because there are no expressions to apply.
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
