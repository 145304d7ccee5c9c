/*
 * Binds layout_question_selection. The constructor walks the inflated tree once, using the static
 * id-to-slot table to collect each view, and hands the views to the abstract parent. The layout
 * has no variables or observable fields. The dirty flag therefore only records that a rebind was
 * requested, and executeBindings simply clears it.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class LayoutQuestionSelectionBindingImpl extends LayoutQuestionSelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings; slot 0 is reserved for
        // the root, so the ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvGroupName, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.llMain, 3);
        sViewsWithIds.put(R.id.tvNextVisitCompleted, 4);
        sViewsWithIds.put(R.id.tvBackQuestion, 5);
        sViewsWithIds.put(R.id.tvLeft, 6);
        sViewsWithIds.put(R.id.tvNext, 7);
        sViewsWithIds.put(R.id.tvRight, 8);
    }
    // views
    private final LinearLayout mboundView0;

    public LayoutQuestionSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size is 9: the root plus the eight ids listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: tvGroupName
        // was put at slot 1, so bindings[1] fills the fourth view position. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (ScrollView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root view's plain tag once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initialisers have already run by this point, so this overwrites the all-ones
        // initial flag value with 0x1 and schedules the first pass.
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
        // Returns true from construction, or after any invalidateAll call, until executeBindings
        // runs and zeroes the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id without storing anything, since this binding has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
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
