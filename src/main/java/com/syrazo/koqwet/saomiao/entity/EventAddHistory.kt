/*
 * Event object that carries one integer eventType, defaulting to 0.
 */
package com.syrazo.koqwet.saomiao.entity

class EventAddHistory {
    var eventType: Int = 0
}
