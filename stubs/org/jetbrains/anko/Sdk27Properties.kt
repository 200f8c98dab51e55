/*
 * Stand-in for Anko's View.backgroundColor property (org.jetbrains.anko, Sdk27PropertiesKt; not
 * served by any registry here).
 */
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View

/**
 * Anko's getter throws; this stub's getter gives the ColorDrawable's color, or 0 for any other
 * background.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)
