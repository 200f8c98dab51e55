package com.syrazo.koqwet.saomiao.entity

/**
 * Event posted to signal that scanning should stop.
 */
class EventStopScan
