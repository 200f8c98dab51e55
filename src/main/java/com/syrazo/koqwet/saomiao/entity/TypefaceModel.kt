/*
 * Immutable pairing of a path string with a Typeface object.
 */
package com.syrazo.koqwet.saomiao.entity

import android.graphics.Typeface

class TypefaceModel(
    val path: String,
    val typeface: Typeface
)
