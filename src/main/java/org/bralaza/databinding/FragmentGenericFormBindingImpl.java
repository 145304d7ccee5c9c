/*
 * Connects the views of fragment_generic_form to the abstract binding's fields, using a single
 * dirty bit. mapBindings fills a five-slot array with the root LinearLayout at 0 and four views
 * found by id at 1 to 4. The private constructor reorders these slots to match the parent's
 * parameter list. There is no observed field or variable, so executeBindings only clears the flag
 * that invalidateAll set.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public class FragmentGenericFormBindingImpl extends FragmentGenericFormBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of these put calls. The parent takes its views in
        // field-name order, so the indexes passed below are not in sequence.
        sViewsWithIds.put(R.id.rvGenericForm, 1);
        sViewsWithIds.put(R.id.tvNoDataFound, 2);
        sViewsWithIds.put(R.id.tvHousehold, 3);
        sViewsWithIds.put(R.id.tvRefused, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentGenericFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentGenericFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvHousehold is the second view argument but comes from slot 3. tvNoDataFound, the third
        // view argument, comes from slot 2.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        // Slot 0 is the root view, which is kept here rather than in the parent.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapping used on the root; setRootTag then ties root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with 0x1, the only flag this class uses,
                // then schedules a rebind.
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
        // Stores nothing and returns true for every id and value.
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
            // Clearing to 0 is the whole of the work; after this, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
