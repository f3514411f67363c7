/*
 * Adapts an ApplyMemberLeadFragment to a no-argument function that calls its openMemberApply.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

class LeadClickAction constructor(private val fragment: ApplyMemberLeadFragment) : () -> Unit {
    override fun invoke() {
       fragment.openMemberApply()
    }
}
