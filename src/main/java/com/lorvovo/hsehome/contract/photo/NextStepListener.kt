/*
 * Single callback that tells the implementer to advance to the next step.
 */
package com.lorvovo.hsehome.contract.photo

interface NextStepListener {
    fun onNextStep()
}
