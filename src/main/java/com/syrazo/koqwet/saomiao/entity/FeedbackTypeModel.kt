/*
 * Pairs an integer feedback type with a content string.
 */
package com.syrazo.koqwet.saomiao.entity

class FeedbackTypeModel(var type: Int, var content: String)
