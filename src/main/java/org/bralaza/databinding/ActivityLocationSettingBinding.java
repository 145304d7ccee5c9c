/*
 * Declares the view handles for the location setting screen and the static factories that inflate
 * or bind activity_location_setting into them. Two included layouts, a footer and a header, are
 * held as nested bindings, and the constructor links each one to this binding. The remaining
 * fields are plain views stored as passed in. ActivityLocationSettingBindingImpl supplies the
 * values from its mapped slots, with llMainView being the root view itself. Non-deprecated
 * factories supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

    public abstract class ActivityLocationSettingBinding extends ViewDataBinding {

        @NonNull
        public final TextView btnAllClear;
        /**
         * Nested binding of the included footer layout; llHeader below plays the same role for the
         * header.
         */
        @NonNull
        public final org.bralaza.databinding.LayoutFooterBinding llFooter;
        @NonNull
        public final org.bralaza.databinding.LayoutHeaderBinding llHeader;
        @NonNull
        public final LinearLayout llMainView;
        @NonNull
        public final RadioGroup rgLocation;
        @NonNull
        public final TextView tvProjectName;
    /**
     * ActivityLocationSettingBindingImpl passes 2 here, one observed field per included layout.
     */
    protected ActivityLocationSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnAllClear
        , org.bralaza.databinding.LayoutFooterBinding llFooter
        , org.bralaza.databinding.LayoutHeaderBinding llHeader
        , LinearLayout llMainView
        , RadioGroup rgLocation
        , TextView tvProjectName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAllClear = btnAllClear;
        this.llFooter = llFooter;
        // Each include is made a child of this binding. Both calls must follow their field
        // assignments, because they pass the stored field.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.rgLocation = rgLocation;
        this.tvProjectName = tvProjectName;
    }

  @NonNull
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes DataBindingUtil.getDefaultComponent() as the component instead of using the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, root only lends layout parameters.
    return (ActivityLocationSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_location_setting, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the view is not attached and gets no parent-derived layout
    // parameters.
    return (ActivityLocationSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_location_setting, null, false, component);
  }
  @NonNull
  public static ActivityLocationSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityLocationSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view through its layout id and casts the result to this type.
    return (ActivityLocationSettingBinding)bind(component, view, R.layout.activity_location_setting);
  }

}
