/*
 * Concrete binding for the internet speed check layout: it maps the inflated tree into seven
 * slots, hands the header binding and five views to ActivityInternetSpeedCheckBinding, and keeps
 * the root LinearLayout for itself. One dirty-flag word records pending work. Because
 * executeBindings sets no view of its own, each invalidate, pending check, lifecycle change and
 * bind pass covers this binding's flags and then llHeader. The constructor finishes with
 * invalidateAll, which replaces the all-ones initial flags with 0x2 and schedules the first bind.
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

import org.bralaza.R;

public class ActivityInternetSpeedCheckBindingImpl extends ActivityInternetSpeedCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

      // Seven slots: 0 is the root, 1 the header, and 2 to 6 the id-mapped views below.
      // mapBindings gets the same count.
      sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"layout_header"}, new int[] {1},
                new int[] {R.layout.layout_header});
        sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.tvStatus, 2);
      sViewsWithIds.put(R.id.runningBar, 3);
      sViewsWithIds.put(R.id.connection_class, 4);
      sViewsWithIds.put(R.id.test_btn, 5);
      sViewsWithIds.put(R.id.tvInstruction, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityInternetSpeedCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityInternetSpeedCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: slot 4
        // (connection_class) comes first, the header from slot 1 second, and tvStatus from slot 2
        // last.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the root LinearLayout now that mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 with the catch-all flag 1, so a full rebind is
                // requested either way.
                mDirtyFlags = 0x2L;
        }
        llHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are also pending when only the header has work, even if this binding's flags
        // are zero.
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader(((org.bralaza.databinding.LayoutHeaderBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Header field 0 marks flag 0 (0x1). Other field ids change nothing and return
                    // false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and ignored; the result is true in every case.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the header pass, so a change raised during it sets a bit again
            // instead of being wiped.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(llHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
