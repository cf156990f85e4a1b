/*
 * Binds the business layout's views and tracks one dirty flag. The 10-slot array from mapBindings
 * holds the root in slot 0 and the ids from the static table in slots 1 to 9. The private
 * constructor casts each slot to the type the base constructor expects, for example slot 4 to the
 * RecyclerView called viewpager. The layout has no variables, so invalidateAll, hasPendingBindings
 * and executeBindings only set, read and clear mDirtyFlags under the object's lock.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybetro.a18.R;

public class ActivityBusinessBindingImpl extends ActivityBusinessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static
    {
        // There are no included layouts, so nothing is merged in from other layout files.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives each view id its slot, and slot 0 is the root.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.searchView, 2);
        sViewsWithIds.put(R.id.searchListview, 3);
        sViewsWithIds.put(R.id.viewpager, 4);
        sViewsWithIds.put(R.id.callwaiterContainer, 5);
        sViewsWithIds.put(R.id.progressCallWaiter, 6);
        sViewsWithIds.put(R.id.btnCallWaiter, 7);
        sViewsWithIds.put(R.id.buttonAction, 8);
        sViewsWithIds.put(R.id.buttonCart, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityBusinessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 10 is the highest slot, 9, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityBusinessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[8]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.ferfalk.simplesearchview.SimpleSearchView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty only after the root is set up, then calls requestRebind.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after construction until executeBindings clears the flag.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the all-ones initial value with the single flag bit.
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
        // There are no observable fields, so field changes never request a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
