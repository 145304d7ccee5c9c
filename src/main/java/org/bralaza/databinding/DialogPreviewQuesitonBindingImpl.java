/*
 * Maps the inflated dialog_preview_quesiton tree into the three fields of its parent type and
 * keeps the root LinearLayout privately. The constructor fills a 4-entry array through
 * mapBindings, with the root at slot 0 and the id'd views at slots 1 to 3, then casts each slot. A
 * single dirty bit marks a pending rebind; executeBindings only clears it, since no observable
 * fields or variables are held.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public class DialogPreviewQuesitonBindingImpl extends DialogPreviewQuesitonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts below. For example, R.id.rv_previous_question is put
        // at 3, so bindings[3] becomes rvPreviousQuestion.
        sViewsWithIds.put(R.id.tv_form_name, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.rv_previous_question, 3);
    }
    /**
     * The root LinearLayout, taken from slot 0. It is held here because the parent type declares
     * no field for it.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public DialogPreviewQuesitonBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: the root plus three id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogPreviewQuesitonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means no observable fields are watched, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapping has used it, before this binding is
        // recorded on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag, 0x1, marks that a rebind is pending.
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
        // Every id is ignored and true is returned, because no variables are held.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind, since no view values are computed.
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
