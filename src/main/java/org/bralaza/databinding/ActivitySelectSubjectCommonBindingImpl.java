/*
 * Builds the binding for a layout whose root LinearLayout holds an included header and footer, a
 * switch, three text views, a RecyclerView, a button and a progress bar. mapBindings resolves each
 * of these views into a slot of a ten-entry array, and the private constructor hands the slots to
 * the superclass in a fixed order. The binding has no variables of its own. Its dirty bits track
 * only the two included bindings plus one full-refresh bit. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each fan out to the header and then the footer, so the
 * includes stay in step with this binding.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ActivitySelectSubjectCommonBindingImpl extends ActivitySelectSubjectCommonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 and 2 are the includes, and 3 to 9 are the views with ids.
        // This size must match the count passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Both includes hang off slot 0, the root. The header goes to slot 1 and the footer to
        // slot 2, which are the slots the constructor casts them from.
        sIncludes.setIncludes(
            0,
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // Maps each view id to its slot. For example, btnSave lands in slot 8, and the constructor
        // casts bindings[8] to Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 3);
        sViewsWithIds.put(org.bralaza.R.id.ascdesc_switch, 4);
        sViewsWithIds.put(org.bralaza.R.id.tv_text_ascending, 5);
        sViewsWithIds.put(org.bralaza.R.id.tv_text_descending, 6);
        sViewsWithIds.put(org.bralaza.R.id.rvSelectSubjectCollector, 7);
        sViewsWithIds.put(org.bralaza.R.id.btnSave, 8);
        sViewsWithIds.put(org.bralaza.R.id.progressBar, 9);
    }

    public ActivitySelectSubjectCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the filled array before the
        // private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySelectSubjectCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: the footer is field 0 and the header field
        // 1, matching the cases in onFieldChange. Each cast must agree with the slot assigned in
        // the static block.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.Button) bindings[8]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag mapBindings read from the root view, before setRootTag stores this
        // binding on it.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so the included bindings get populated.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with only bit 2 (0x4), the full-refresh bit. The
                // header and footer bits stay clear because each include is invalidated directly
                // below.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any local bit is set, or if either include reports its own
            // pending work.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the footer and 1 is the header. Any other id returns false, meaning no
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // fieldId 0 means the included binding itself changed, so bit 0 (0x1) is set and true
        // requests a rebind. Any other fieldId is ignored.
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
            // Clearing the flags under the lock before the includes run means a change arriving
            // during the pass sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        // Header first, then footer, the same order invalidateAll uses.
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
