/*
 * Reads the Int under originHKey from originKeys' arguments, throwing if arguments is null.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

class OriginHArgument(private val originKeys: OriginKeys) : Function0<Int> {

    override fun invoke(): Int = originKeys.arguments!!.getInt(OriginKeys.originHKey)
}
