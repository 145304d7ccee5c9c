/*
 * Connects the previous-question row's views to the fields of RowPreviousQuestionBinding and
 * tracks pending rebinds. The constructor maps the root LinearLayout and three child views by id.
 * It passes the child views up, keeps the root in its own field, tags the root with this binding
 * and calls invalidateAll. executeBindings then only clears the dirty bit, because nothing is
 * bound. mDirtyFlags is guarded by the instance lock.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class RowPreviousQuestionBindingImpl extends RowPreviousQuestionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the child ids to slots 1 to 3; the root always takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_answer, 2);
        sViewsWithIds.put(R.id.tv_answer, 3);
    }
    /**
     * Holds the root LinearLayout, which the superclass has no field for.
     */
    private final LinearLayout rootLayout;

    public RowPreviousQuestionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 is the root plus three ids, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowPreviousQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only child views go up: iv_answer at 2, tv_answer at 3 and tv_title at 1, in the
        // superclass parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit replaces the all-ones start value and counts as pending.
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
            // With nothing to bind, a pass only resets the flags, so hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
