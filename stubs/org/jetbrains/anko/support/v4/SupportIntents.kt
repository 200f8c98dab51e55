/*
 * Stand-in for Anko's Fragment.startActivity<T>(vararg extras) (org.jetbrains.anko.support.v4,
 * anko-support-v4, here on androidx fragments; not served by any registry here).
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
