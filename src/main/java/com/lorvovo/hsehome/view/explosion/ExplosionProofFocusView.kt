/*
 * Declares a single callback signalling that a refresh has finished.
 */
package com.lorvovo.hsehome.view.explosion

interface ExplosionProofFocusView {
    fun onRefreshDone()
}
