/*
 * Marker interface with an empty companion; KochavaTracker implements it.
 */
package com.torrora.android.sdk.dma

interface AnalyticsApi {
    companion object
}
