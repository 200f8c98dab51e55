/*
 * Holds a lambda that prints its Int argument to standard output.
 */
package com.syrazo.koqwet.saomiao.dialog

val IntPrinter = { value: Int ->
    println(value)
}
