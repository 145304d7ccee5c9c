/*
 * Fills the fields of ActivitySectionWiseFormBinding from the inflated section-wise form and keeps
 * its header and footer bindings in step with it. The static tables place each view into one of
 * twelve slots during mapBindings. The private constructor casts those slots into the base
 * constructor and calls invalidateAll for the first pass. A dirty-flag word under the instance
 * lock records what changed. The change callbacks set bits in it, executeBindings clears it, and
 * invalidation, pending checks and the lifecycle owner are passed on to the header and footer.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.bralaza.R;

public class ActivitySectionWiseFormBindingImpl extends ActivitySectionWiseFormBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are twelve slots: 0 is the root LinearLayout, 1 and 2 are the included header and
        // footer, and 3 to 11 are the views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
        // Each entry maps an id to a slot. For example, R.id.vpSelection goes to slot 8, which the
        // constructor casts to ViewPager as its last argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.tv_submit_partially, 6);
        sViewsWithIds.put(R.id.rvSelection, 7);
        sViewsWithIds.put(R.id.vpSelection, 8);
        sViewsWithIds.put(R.id.tvBackQuestion, 9);
        sViewsWithIds.put(R.id.tvNext, 10);
        sViewsWithIds.put(R.id.tvNextVisitCompleted, 11);
    }

    // bit 0x1: footer changed, bit 0x2: header changed, 0x4: full rebind pending
    private long mDirtyFlags = -1L;
    public ActivitySectionWiseFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 must match the IncludedLayouts size and exceed slot 11, the highest index read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySectionWiseFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives two observed local fields, footer 0 and header 1, as the onFieldChange
        // switch expects. The casts after it follow the base constructor's parameter order, such
        // as slot 7 to the RecyclerView.
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        // Clears the tag on the root LinearLayout once mapped. setRootTag then ties this binding
        // to the root, so bind on that view returns it.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Swaps the initial -1 flags for the full-rebind bit and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4, replacing any header or footer bits already set.
                mDirtyFlags = 0x4L;
        }
        // The header and footer track their own flags, so each is invalidated as well.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the lock; the included bindings are queried only after it
            // is released.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner to both included bindings so they follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 and 1 fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true; other ids return false and leave the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        // Field id 0 sets bit 0x2; any other id is ignored.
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
            // The flags reset to 0 without being read, because all the work this binding does is
            // running the header and footer bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
