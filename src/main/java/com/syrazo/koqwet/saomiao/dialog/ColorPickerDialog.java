/*
 * Shows a dialog fragment with a colour wheel, a saturation/value bar and an optional opacity bar,
 * and reports the chosen colour to a listener when confirm is tapped. Callers configure it through
 * a constructor and the chained setColor and setColorListener before showing it. onCreateView then
 * finds the views, seeds the picker and wires listeners, in that order. Each wheel change is
 * copied into selectedColor, which is what confirmation delivers.
 */
package com.syrazo.koqwet.saomiao.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.syrazo.koqwet.saomiao.R;

public class ColorPickerDialog extends DialogFragment {
    private TextView titleView;
    private QMUIAlphaImageButton confirmButton;
    private ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;

    private OnColorSelectedListener colorListener;
    /**
     * Colour the picker starts on, then the latest colour picked; blue when setColor is never
     * called.
     */
    private int selectedColor = Color.BLUE;
    private final String title;
    private final boolean showOpacityBar;

    public ColorPickerDialog() {
        this("颜色选择");
    }

    public ColorPickerDialog(boolean showOpacityBar) {
        this("颜色选择", showOpacityBar);
    }

    public ColorPickerDialog(String title) {
        this(title, true);
    }

    /**
     * The other constructors fill in the default title and show the opacity bar unless told
     * otherwise.
     */
    public ColorPickerDialog(String title, boolean showOpacityBar) {
        this.title = title;
        this.showOpacityBar = showOpacityBar;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_watermark_color_picker, container, false);

        findViews(view);
        setupPicker();
        registerListeners();

        return view;
    }


    private void findViews(View view) {
        titleView = view.findViewById(R.id.titleView);
        confirmButton= view.findViewById(R.id.confirmBtn);
        colorPicker = view.findViewById(R.id.picker);
        svBar = view.findViewById(R.id.svBar);
        opacityBar = view.findViewById(R.id.opacityBar);
        if (!showOpacityBar) {
            view.findViewById(R.id.opacityLabel).setVisibility(View.GONE);
            opacityBar.setVisibility(View.GONE);
        }
    }

    private void setupPicker() {
        titleView.setText(title);
        colorPicker.addSVBar(svBar);
        // Attached whether or not the bar is hidden.
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.setColor(selectedColor);
    }

    private void registerListeners() {
        colorPicker.setOnColorChangedListener(this::onColorChanged);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        // Requires setColorListener to have been called before the user confirms.
        colorListener.onColorSelected(selectedColor);
        dismiss();
    }

    private void onColorChanged(int color) {
        selectedColor = color;
    }

    public ColorPickerDialog setColorListener(OnColorSelectedListener colorListener) {
        this.colorListener = colorListener;
        return this;
    }

    /**
     * Only moves the picker if called before the view is created, since setupPicker reads
     * selectedColor once.
     */
    public ColorPickerDialog setColor(int color) {
        selectedColor = color;
        return this;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }


}
