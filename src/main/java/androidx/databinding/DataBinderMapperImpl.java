package androidx.databinding;

import android.view.View;

import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.databinding.LayoutListPopupWindow1BindingImpl;

/**
 * What the data-binding compiler would generate for this app: DataBindingUtil looks the layouts
 * up here. The one binding layout is layout_list_popup_window1 (its root carries the tag below).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_LIST_POPUP = "layout/layout_list_popup_window1_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id answers null, so DataBindingUtil treats that layout as having no
        // binding.
        if (layoutId != R.layout.layout_list_popup_window1) return null;
        // The root's tag must match exactly; a view without it is rejected instead of being bound.
        if (!TAG_LIST_POPUP.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for layout_list_popup_window1 is invalid. Received: " + view.getTag());
        }
        return new LayoutListPopupWindow1BindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The form with several root views always answers null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any other tag, null included, gives 0.
        return TAG_LIST_POPUP.equals(tag) ? R.layout.layout_list_popup_window1 : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
