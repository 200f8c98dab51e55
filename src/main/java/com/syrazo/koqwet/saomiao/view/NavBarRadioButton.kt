package com.syrazo.koqwet.saomiao.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * A tab of MainActivity's bottom bar (main_rg).
 */
class NavBarRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs)
