/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.syrazo.koqwet.saomiao.entity

class EventToScan
