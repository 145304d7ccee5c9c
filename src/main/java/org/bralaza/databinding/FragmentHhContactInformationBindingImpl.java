/*
 * Concrete binding for the contact information form. One pass of mapBindings over the view tree
 * collects the root and 38 id-tagged views into an array, and the private constructor casts each
 * slot into the parent's fields. sViewsWithIds is the only link between a view id and its slot. No
 * variables or observed fields exist, so the dirty flag only records whether a rebind is pending,
 * and executeBindings clears that mark without updating any view.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public class FragmentHhContactInformationBindingImpl extends FragmentHhContactInformationBinding {

  /**
   * Stays null because no included layouts with their own bindings are declared, so mapBindings
   * creates no nested bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Keys are view ids and values are indexes into the bindings array. Slot 0 is kept for the root,
   * which is why numbering starts at 1.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llIndividualInfo, 1);
    sViewsWithIds.put(R.id.tvIndividualInfo, 2);
    sViewsWithIds.put(R.id.tvHouseHoldId, 3);
    sViewsWithIds.put(R.id.tvHouseHoldIdValue, 4);
    sViewsWithIds.put(R.id.tvIndividualId, 5);
    sViewsWithIds.put(R.id.tvIndividualIdValue, 6);
    sViewsWithIds.put(R.id.tvPersonName, 7);
    sViewsWithIds.put(R.id.etPersonName, 8);
    sViewsWithIds.put(R.id.tvRespondentDetails, 9);
    sViewsWithIds.put(R.id.llNameOfRespondent, 10);
    sViewsWithIds.put(R.id.tvNameOfRespondent, 11);
    sViewsWithIds.put(R.id.spNameOfRespondent, 12);
    sViewsWithIds.put(R.id.etNameOfRespondent, 13);
    sViewsWithIds.put(R.id.tvRelationWithRespondent, 14);
    sViewsWithIds.put(R.id.spRelationWithRespondent, 15);
    sViewsWithIds.put(R.id.etRelationWithRespondent, 16);
    sViewsWithIds.put(R.id.tvContactInformation, 17);
    sViewsWithIds.put(R.id.llNameOfPrimaryContactPerson, 18);
    sViewsWithIds.put(R.id.tvNameOfPrimaryContactPerson, 19);
    sViewsWithIds.put(R.id.spNameOfPrimaryContactPerson, 20);
    sViewsWithIds.put(R.id.etNameOfPrimaryContactPerson, 21);
    sViewsWithIds.put(R.id.tvPrimaryContactLandLine, 22);
    sViewsWithIds.put(R.id.etPrimaryContactLandLine, 23);
    sViewsWithIds.put(R.id.tvPrimaryContactMobile, 24);
    sViewsWithIds.put(R.id.etPrimaryContactMobile, 25);
    sViewsWithIds.put(R.id.llNameOfSecondaryContactPerson, 26);
    sViewsWithIds.put(R.id.tvNameOfSecondaryContactPerson, 27);
    sViewsWithIds.put(R.id.spNameOfSecondaryContactPerson, 28);
    sViewsWithIds.put(R.id.etNameOfSecondaryContactPerson, 29);
    sViewsWithIds.put(R.id.tvSecondaryContactMobile, 30);
    sViewsWithIds.put(R.id.etSecondaryContactMobile, 31);
    sViewsWithIds.put(R.id.llNameOfTertiaryContactPerson, 32);
    sViewsWithIds.put(R.id.tvNameOfTertiaryContactPerson, 33);
    sViewsWithIds.put(R.id.spNameOfTertiaryContactPerson, 34);
    sViewsWithIds.put(R.id.etNameOfTertiaryContactPerson, 35);
    sViewsWithIds.put(R.id.tvTertiaryContactMobile, 36);
    sViewsWithIds.put(R.id.etTertiaryContactMobile, 37);
    // tvSubmit takes the highest index, 38, so the array needs 39 slots; that is the count passed
    // to mapBindings in the public constructor.
    sViewsWithIds.put(R.id.tvSubmit, 38);
  }

  /**
   * Taken from slot 0 of the bindings array and cast to the root LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1 (all bits set). The constructor's invalidateAll replaces it with 1, and
   * executeBindings resets it to 0; any nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1;

  /**
   * mapBindings runs before the private constructor so that the parent's final fields can be set
   * from its result. It walks the tree under root once and returns 39 entries, with the root at 0
   * and each view at its index from sViewsWithIds.
   */
  public FragmentHhContactInformationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
  }

  private FragmentHhContactInformationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast reads the slot assigned to that id in the static table. For example,
    // etNameOfPrimaryContactPerson comes from bindings[21] because
    // R.id.etNameOfPrimaryContactPerson maps to 21. The argument order must match the parent
    // constructor, and 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[21]
        , (android.widget.EditText) bindings[13]
        , (android.widget.EditText) bindings[29]
        , (android.widget.EditText) bindings[35]
        , (android.widget.EditText) bindings[8]
        , (android.widget.EditText) bindings[23]
        , (android.widget.EditText) bindings[25]
        , (android.widget.EditText) bindings[16]
        , (android.widget.EditText) bindings[31]
        , (android.widget.EditText) bindings[37]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[32]
        , (org.bralaza.utils.SpinnerWithHint) bindings[20]
        , (org.bralaza.utils.SpinnerWithHint) bindings[12]
        , (org.bralaza.utils.SpinnerWithHint) bindings[28]
        , (org.bralaza.utils.SpinnerWithHint) bindings[34]
        , (org.bralaza.utils.SpinnerWithHint) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[38]
        , (android.widget.TextView) bindings[36]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag, and setRootTag then records this binding on root so the view can be
    // traced back to this object.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the pending flag and schedules the first executeBindings.
    invalidateAll();
  }

  /**
   * The flag is written under the binding's own lock, and requestRebind is called after the lock
   * is released. requestRebind asks the base class to schedule executeBindings rather than run it
   * immediately.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  /**
   * Reads the flag under the same lock that invalidateAll and executeBindings use, so it reports
   * true from construction until the first executeBindings finishes.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Nothing is stored: the method ignores the value and returns true for every id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  /**
   * No fields are observed, so no change ever requests a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Only clears the pending flag. No bound expressions exist, so no view changes here.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
