/*
 * Builds the concrete binding for the row_select_skakeholder_completed layout. The public
 * constructor has mapBindings walk the inflated view tree into an 11-slot array, and the private
 * constructor hands those slots to the parent's fields. No view values are set by this class, so
 * the rebind cycle tracks a single dirty bit: invalidateAll sets it, hasPendingBindings reports it
 * and executeBindings clears it. Each method here that reads or writes mDirtyFlags does so inside
 * synchronized(this).
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowSelectSkakeholderCompletedBindingImpl extends RowSelectSkakeholderCompletedBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so ids
        // start at 1. The highest slot, 10, plus one gives the count of 11 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_count, 1);
        sViewsWithIds.put(R.id.tv_stakeholder_id, 2);
        sViewsWithIds.put(R.id.tvProjectName, 3);
        sViewsWithIds.put(R.id.tvDays, 4);
        sViewsWithIds.put(R.id.ivMapPin, 5);
        sViewsWithIds.put(R.id.tvView, 6);
        sViewsWithIds.put(R.id.tvReject, 7);
        sViewsWithIds.put(R.id.tvAllowedDate, 8);
        sViewsWithIds.put(R.id.tvDueDate, 9);
        sViewsWithIds.put(R.id.tvGenerateFollowup, 10);
    }

    /**
     * mapBindings fills the array from the view tree using sViewsWithIds. Because sIncludes is
     * null, no included layouts are looked up.
     */
    public RowSelectSkakeholderCompletedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and passes the slots in the parent's parameter order. For
     * example, slot 5, mapped from R.id.ivMapPin, becomes ivMapPin, and slot 0, the root, becomes
     * llMainView. The local field count is 0, matching onFieldChange, which observes nothing.
     */
    private RowSelectSkakeholderCompletedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag left on the root by the layout now that mapping is done with it.
        this.llMainView.setTag(null);
        // Records this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind. This runs after the field
        // initializers, so it replaces the all-ones starting value of mDirtyFlags with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here because there is only one thing to rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial all-ones value.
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
            // Only clears the flags and updates no view, so hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll lowers it to 0x1 before the
     * constructor returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
