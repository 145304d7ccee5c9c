/*
 * Builds the project list binding from a root LinearLayout, an included footer layout and two
 * views found by id, and keeps the footer binding in step with this one. invalidateAll also
 * invalidates the footer, hasPendingBindings also asks the footer, and setLifecycleOwner passes
 * the owner on. executeBindings ends by running the footer's pass. A change event from the footer
 * binding sets bit 0 of the dirty flags.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.bralaza.R;

public class FragmentProjectListBindingImpl extends FragmentProjectListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include table covers 4 slots. The footer included inside the root (slot 0) gets slot
        // 1 and is built from R.layout.layout_footer, while slRefresh and rvProjectList take slots
        // 2 and 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_footer"},
                new int[] {1},
                new int[] {R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slRefresh, 2);
        sViewsWithIds.put(R.id.rvProjectList, 3);
    }

    public FragmentProjectListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentProjectListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the footer binding is observed as local field 0. llMainView
        // reads slot 0, so the root itself is that LinearLayout.
        super(bindingComponent, root, 1
                , (org.bralaza.databinding.LayoutFooterBinding) bindings[1]
                , (LinearLayout) bindings[0]
                , (RecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[2]
        );
        // llMainView is the root here, so its tag is cleared before setRootTag stores this binding
        // on it.
        llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1, the flag not tied to the footer, so this binding has a pass pending even
            // when the footer reports no change.
            mDirtyFlags = 0x2L;
        }
        // The footer is reset too, so both bindings run a full pass.
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the footer counts as pending here, even when this binding's own flags
        // are clear.
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The footer gets the same owner, so both bindings observe with one lifecycle.
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered; any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // fieldId 0 stands for a change of the footer binding as a whole and sets bit 0. Any other
        // field id returns false, so no rebind is requested for it.
        switch (fieldId) {
            // any change of the included footer binding
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the footer's pending pass after clearing this binding's flags, so the nested update
        // happens within the same pass.
        executeBindingsOn(llFooter);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFooter
        flag 1 (0x2L): null
    flag mapping end*/
}
