package com.syrazo.koqwet.saomiao.dialog

/**
 * Lambda that prints the given Int to standard output.
 */
val IntPrinter = { p1: Int ->
    println(p1)
}
