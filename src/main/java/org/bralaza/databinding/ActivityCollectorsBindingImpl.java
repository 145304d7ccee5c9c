/*
 * Concrete binding for activity_collectors. It maps the root, the two included layouts and three
 * views with ids into one array and passes them to the abstract parent. It then coordinates the
 * header and footer bindings with its own dirty bitmask. Invalidation, pending checks, lifecycle
 * owner and execution are each forwarded to both includes. Changes reported by either include are
 * recorded as separate bits, so the next executeBindings runs them again.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ActivityCollectorsBindingImpl extends ActivityCollectorsBinding {

    @androidx.annotation.Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 6 matches the length of the bindings array. setIncludes says the root (index 0)
        // holds layout_header and layout_footer, whose bindings go into slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0, new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // The views with ids take slots 3 to 5, after the root and the two includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 3);
        sViewsWithIds.put(org.bralaza.R.id.tv_daily_report, 4);
        sViewsWithIds.put(org.bralaza.R.id.rvCollectorsActivity, 5);
    }

    public ActivityCollectorsBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings returns an Object[6]: [0] the root LinearLayout, [1] the header binding, [2]
        // the footer binding, [3] tvProjectName, [4] tv_daily_report and [5] the RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCollectorsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves listener slots 0 and 1, which onFieldChange maps to
        // the footer and the header.
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit for this binding itself. The two includes keep their own flags
                // and are invalidated on the next lines.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The includes keep their own dirty state, so a change pending in the header or footer
        // counts even when this mask is 0.
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to both includes.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the footer and slot 1 is the header. Any other slot returns false, so
                // it asks for no rebind.
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only fieldId 0 dirties this binding; other ids return false. For example, a footer
        // change sets 0x1, so the mask becomes 0x1 and hasPendingBindings turns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The mask is cleared before the includes execute, so a change reported while they run
        // sets a new bit instead of being wiped. Header runs before footer.
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFooter
        flag 1 (0x2L): llHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
