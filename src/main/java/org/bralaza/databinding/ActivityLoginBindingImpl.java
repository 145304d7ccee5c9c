/*
 * Concrete binding for the login layout: mapBindings fills twelve slots. The root LinearLayout
 * becomes llMainView, slot 1 holds the included header, and slots 2 to 11 hold the inputs,
 * checkbox and labels located by id. Changes are tracked in one dirty-flag word with a header bit
 * and a catch-all bit. executeBindings sets no view of its own, so each invalidate, pending check,
 * lifecycle change and bind pass covers this binding's flags and then llHeader.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

      // Twelve slots, the same count mapBindings receives: 0 is the root, 1 the header, and 2 to
      // 11 the ids below.
      sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[] {"layout_header"}, new int[] {1},
                new int[] {R.layout.layout_header});
        sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.tvUsername, 2);
      sViewsWithIds.put(R.id.etUserName, 3);
      sViewsWithIds.put(R.id.tvPassword, 4);
      sViewsWithIds.put(R.id.etPassword, 5);
      sViewsWithIds.put(R.id.checkBoxRememberMe, 6);
      sViewsWithIds.put(R.id.tvLogin, 7);
      sViewsWithIds.put(R.id.tvAppVersion, 8);
      sViewsWithIds.put(R.id.tvAppVersionName, 9);
      sViewsWithIds.put(R.id.tvServer, 10);
      sViewsWithIds.put(R.id.tvServerName, 11);
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order:
        // checkBoxRememberMe from slot 6 comes first and tvUsername from slot 2 last. Most are
        // TextViews, so a mixed-up slot here would still compile.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        // The root doubles as llMainView, so its tag is cleared through that field.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and requests the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag. Assigning it drops a pending 0x1 while still leaving
                // work pending.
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
        // Bindings are still pending when only the header has work left.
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
                    // Header field 0 sets 0x1. Any other field id returns false without marking
                    // anything.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and ignored; true is returned in all cases.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the header pass, so a change raised during it re-marks a bit rather
            // than being wiped.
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
