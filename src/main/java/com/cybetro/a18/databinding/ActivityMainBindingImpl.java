/*
 * Binds the main screen's layout, which declares no variables. The constructor collects ten views
 * by id, hands them to ActivityMainBinding in declared order, and keeps the root CoordinatorLayout
 * itself. Dirty tracking is a single bit: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports it. All three read or write
 * mDirtyFlags under the instance lock.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybetro.a18.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the field order; slot 0 is reserved for the root, so the highest
        // slot here is 10.
        sViewsWithIds.put(R.id.btnScanCode, 1);
        sViewsWithIds.put(R.id.businessList, 2);
        sViewsWithIds.put(R.id.businessListTitle, 3);
        sViewsWithIds.put(R.id.categoryFilters, 4);
        sViewsWithIds.put(R.id.categoryList, 5);
        sViewsWithIds.put(R.id.headerAvatarView, 6);
        sViewsWithIds.put(R.id.headerTextView, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.searchView, 9);
        sViewsWithIds.put(R.id.swipelayout, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 11 is the ten id'd views plus the root; mapBindings places each view at the
        // slot its id maps to.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.ViewGroup) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            );
        // The root view is in slot 0; this cast fails if the layout's top element is not a
        // CoordinatorLayout.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 1 instead of OR-ing into the flag, so only the one defined bit is ever set;
            // any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so no id is set.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Always false, because the local field count passed to the superclass is 0.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flag under the lock is all it takes to mark the
            // binding as current.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
