/*
 * Generated binding for the list popup layout with no variables or expressions. It only maps views
 * by ID and tracks one dirty flag so the runtime knows whether a rebind is pending.
 */
package com.syrazo.koqwet.saomiao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syrazo.koqwet.saomiao.R;

public class LayoutListPopupWindow1BindingImpl extends LayoutListPopupWindow1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array: the card goes to 1 and the recycler
        // to 2, while slot 0 is the root and needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    /**
     * Starts at -1 so a freshly built binding reports pending bindings; invalidateAll sets bit 1
     * and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    public LayoutListPopupWindow1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots match the root plus the two ID-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutListPopupWindow1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Clears the layout tag on the root view once it is bound.
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
