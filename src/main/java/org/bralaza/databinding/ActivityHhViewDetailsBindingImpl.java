/*
 * Maps the inflated view details layout into its parent's fields and tracks pending rebinds for
 * its two included layouts. mapBindings fills a nine-slot array: 0 is the root ConstraintLayout, 1
 * and 2 are the header and footer containers, 3 and 4 are the included header and footer bindings
 * inside them, and 5 to 8 are the views found by id. mDirtyFlags, guarded by synchronizing on
 * this, uses 0x1 for a footer change, 0x2 for a header change and 0x4 for a full invalidation.
 * executeBindings clears the flags and forwards to both children.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityHhViewDetailsBindingImpl extends ActivityHhViewDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // There are two separate include entries because the header and footer sit in different
        // parents: index 1 (clHeader) holds the header at slot 3, and index 2 (clFooter) holds the
        // footer at slot 4.
        sIncludes.setIncludes(
            1, new String[] {"layout_header"},
            new int[] {3},
            new int[] {R.layout.layout_header});
        sIncludes.setIncludes(
            2, new String[] {"layout_footer"},
            new int[] {4},
            new int[] {R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 5);
        sViewsWithIds.put(R.id.tvId, 6);
        sViewsWithIds.put(R.id.tvProjectName, 7);
        sViewsWithIds.put(R.id.lvList, 8);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public ActivityHhViewDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityHhViewDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order, so clFooter comes first
        // although it is bindings[2]; the 2 is the local field count for the footer (0) and the
        // header (1).
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[4]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // The root and both containers are mapped by tag rather than by id, so their tags are
        // cleared here.
        this.clFooter.setTag(null);
        this.clHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs 0x4, replacing any pending child bits with one full
                // invalidation.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any bit set; otherwise the header is asked, then the footer.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A footer change arrives as field 0 and a header change as field 1; for example, a header
        // change with fieldId 0 sets bit 0x2 below.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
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
            // The flags are cleared first, so a change raised while the children rebind sets a new
            // bit and leads to another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
