/*
 * Callback telling a view that publishing completed successfully.
 */
package com.lorvovo.hsehome.mvp.callback

interface ProductEditView {
    fun onPublishSuccess()
}
