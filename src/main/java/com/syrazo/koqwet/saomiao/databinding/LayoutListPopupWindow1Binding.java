/*
 * Declares the typed view fields of the list popup layout that the data-binding runtime fills in:
 * a card, a recycler list and the root linear layout, which the generated subclass passes up
 * through this constructor.
 */
package com.syrazo.koqwet.saomiao.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutListPopupWindow1Binding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  protected LayoutListPopupWindow1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, RecyclerView recyclerView, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
  }
}
