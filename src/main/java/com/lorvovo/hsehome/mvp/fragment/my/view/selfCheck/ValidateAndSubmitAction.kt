/*
 * Function object that runs the owner fragment's validateAndSubmit when invoked.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

private class ValidateAndSubmitAction(
    private val owner: HazardSelectFragment,
) : () -> Unit {
    override fun invoke() {
        owner.validateAndSubmit()
    }
}
