/*
 * Wires the activity_status_report layout into its binding. Static tables map view ids and the
 * header include to slots in a 46-element array, and the constructor moves each slot into the
 * matching base-class field. A dirty-flag word, guarded by synchronized(this), records whether a
 * rebind is needed. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * act on this binding and then forward to llHeader, so the header is refreshed along with its
 * parent. The layout declares no variables: setVariable keeps nothing, and executeBindings only
 * clears flags and rebinds the header.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityStatusReportBindingImpl extends ActivityStatusReportBinding {

    /**
     * Describes the single include: the view in slot 0 (the root) contains layout_header, whose
     * binding is stored in slot 1.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 46 slots cover the root (0), the header include (1) and the 44 id-mapped views in slots
        // 2 through 45, since 1 + 1 + 44 = 46.
        sIncludes = new IncludedLayouts(46);
        // The three arrays run in parallel: the include tag "layout_header", its slot 1, and the
        // layout resource to bind it with.
        sIncludes.setIncludes(0, 
            new String[] {"layout_header"},
            new int[] {1},
            new int[] {org.bralaza.R.layout.layout_header});
        // Maps each view id to its array slot in layout order. The report time comes first, then
        // each row's LinearLayout followed by its serial number, outcome, total recruitment,
        // already and pending views. The rows run Sb, Lw, Pb, Sg, Cm, Nd, Ni, and the details
        // total comes last.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tv_report_time, 2);
        sViewsWithIds.put(org.bralaza.R.id.ll_sb, 3);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_sb, 4);
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_sb, 5);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_sb, 6);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_sb, 7);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_sb, 8);
        sViewsWithIds.put(org.bralaza.R.id.ll_lw, 9);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_lw, 10);
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_lw, 11);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_lw, 12);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_lw, 13);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_lw, 14);
        sViewsWithIds.put(org.bralaza.R.id.ll_pb, 15);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_pb, 16);
        // Slot 17 falls inside the Pb block (15 to 20) and is passed to the constructor as
        // tvOutcomeBp.
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_bp, 17);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_pb, 18);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_pb, 19);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_pb, 20);
        sViewsWithIds.put(org.bralaza.R.id.ll_sg, 21);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_sg, 22);
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_sg, 23);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_sg, 24);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_sg, 25);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_sg, 26);
        sViewsWithIds.put(org.bralaza.R.id.ll_cm, 27);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_cm, 28);
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_cm, 29);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_cm, 30);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_cm, 31);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_cm, 32);
        sViewsWithIds.put(org.bralaza.R.id.ll_nd, 33);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_nd, 34);
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_nd, 35);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_nd, 36);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_nd, 37);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_nd, 38);
        sViewsWithIds.put(org.bralaza.R.id.ll_ni, 39);
        sViewsWithIds.put(org.bralaza.R.id.tv_serial_no_ni, 40);
        sViewsWithIds.put(org.bralaza.R.id.tv_outcome_ni, 41);
        sViewsWithIds.put(org.bralaza.R.id.tv_total_recruitment_ni, 42);
        sViewsWithIds.put(org.bralaza.R.id.tv_already_ni, 43);
        sViewsWithIds.put(org.bralaza.R.id.tv_pending_ni, 44);
        sViewsWithIds.put(org.bralaza.R.id.tv_details_total, 45);
    }
    /**
     * The root LinearLayout from slot 0 has no public field; it is kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and fills a 46-slot array using sIncludes and
     * sViewsWithIds; any slot with no matching view stays null.
     */
    public ActivityStatusReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must agree with sViewsWithIds; for example, bindings[27] is ll_cm and fills
     * llCm, the first view parameter. The local field count of 1 gives the header observer slot 0,
     * which onFieldChange handles.
     */
    private ActivityStatusReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[27]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, before setRootTag stores this
        // binding on the root so later lookups from the view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so that every field, including llHeader, is assigned before the first rebind
        // is scheduled.
        invalidateAll();
    }

    /**
     * Sets the flags to 0x2, the bit with no variable behind it, rather than 0, so
     * hasPendingBindings reports true until executeBindings runs. It invalidates the header as
     * well, then requestRebind schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        llHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own flags under the lock first; the header is asked only when those
     * flags are zero.
     */
    @Override
    public boolean hasPendingBindings() {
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

    /**
     * Passes the same owner to the header so both bindings observe the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns true for any variableId and stores nothing, since this layout has no variables to
     * set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Local field 0 is the header slot reserved by the constructor's count of 1; any other id
     * reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1 and returns true, which asks the runtime to rebind; any other
     * field id is ignored.
     */
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears every flag under the lock before doing the work, so a change that arrives during the
     * pass sets a fresh bit and triggers another rebind. Then it rebinds the header.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x2. Bit
     * 0x1 is the header and bit 0x2 is the invalidate-all marker, and every access holds the lock
     * on this.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
