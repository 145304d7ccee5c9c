/*
 * Declares the view handles for the activity_pending_for_qc layout and the static factories that
 * inflate or bind that layout into them. It holds two included layouts, a footer and a header, as
 * nested bindings that the constructor links to this binding. It also holds a LinearLayout, a
 * RecyclerView and a SwipeRefreshLayout, stored as passed in. Non-deprecated factories supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.bralaza.R;

    public abstract class ActivityPendingForQcBinding extends ViewDataBinding {

        /**
         * Nested binding for the included footer; llHeader below plays the same role for the
         * header.
         */
        @NonNull
        public final org.bralaza.databinding.LayoutFooterBinding llFooter;
        @NonNull
        public final org.bralaza.databinding.LayoutHeaderBinding llHeader;
        @NonNull
        public final LinearLayout llMainView;
        @NonNull
        public final RecyclerView rvPending;
        @NonNull
        public final SwipeRefreshLayout slRefresh;
    /**
     * _localFieldCount goes straight to ViewDataBinding, where it sizes the observed local fields
     * a subclass uses.
     */
    protected ActivityPendingForQcBinding(Object _bindingComponent, View _root, int _localFieldCount
        , org.bralaza.databinding.LayoutFooterBinding llFooter
        , org.bralaza.databinding.LayoutHeaderBinding llHeader
        , LinearLayout llMainView
        , RecyclerView rvPending
        , SwipeRefreshLayout slRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFooter = llFooter;
        // Each include is linked after its field is assigned, because the call passes the stored
        // field.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.rvPending = rvPending;
        this.slRefresh = slRefresh;
    }

  @NonNull
  public static ActivityPendingForQcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes DataBindingUtil.getDefaultComponent() as the component in place of the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityPendingForQcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, root only lends layout parameters.
    return (ActivityPendingForQcBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_pending_for_qc, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityPendingForQcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityPendingForQcBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is not attached and gets no parent-derived layout
    // parameters.
    return (ActivityPendingForQcBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_pending_for_qc, null, false, component);
  }
  @NonNull
  public static ActivityPendingForQcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityPendingForQcBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view through this layout id and casts the result to this type.
    return (ActivityPendingForQcBinding)bind(component, view, R.layout.activity_pending_for_qc);
  }

}
