/*
 * Concrete binding for the server-address layout. It resolves the root, the included header and
 * six text views into an eight-slot array and passes them to the superclass in its parameter
 * order. The dirty bits cover only the header include and a full-refresh bit. Invalidation,
 * pending-work checks, lifecycle owner changes and binding passes are all forwarded to the header.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ActivityServerAddressBindingImpl extends ActivityServerAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 is the header include, and 2 to 7 are the text views.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The header include hangs off the root (slot 0) and fills slot 1.
        sIncludes.setIncludes(
            0,
            new String[] {"layout_header"},
            new int[] {1},
            new int[] {org.bralaza.R.layout.layout_header});
        // For example, tvImport maps to slot 7, which the constructor casts into the tvImport
        // parameter.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tvFor, 2);
        sViewsWithIds.put(org.bralaza.R.id.tvEnter, 3);
        sViewsWithIds.put(org.bralaza.R.id.tv_content, 4);
        sViewsWithIds.put(org.bralaza.R.id.tvScan, 5);
        sViewsWithIds.put(org.bralaza.R.id.tvSubmit, 6);
        sViewsWithIds.put(org.bralaza.R.id.tvImport, 7);
    }

    public ActivityServerAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 must equal the size given to IncludedLayouts above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityServerAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single observed local field, the header as field 0. The casts follow the
        // superclass parameter order rather than slot order: tvContent comes from slot 4, tvEnter
        // from 3 and tvFor from 2.
        super(bindingComponent, root, 1
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the root's mapping tag before setRootTag stores this binding on the root.
        this.sampleMainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with bit 1 (0x2) alone. The header bit stays clear
                // because the header is invalidated on the next line.
                mDirtyFlags = 0x2L;
        }
        llHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if a local bit is set, or if the header still has its own pending
        // work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llHeader.hasPendingBindings()) {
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
        // Called after the superclass so the header observes the same owner as this binding.
        llHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed. Any other id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        // fieldId 0 means the header binding itself changed. Bit 0 (0x1) is set and true requests
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset under the lock before the header runs, so changes that arrive during
            // the pass set new bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
