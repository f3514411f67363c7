/*
 * Reads the Float under originYKey from originKeys' arguments, throwing if arguments is null.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

class OriginYArgument(private val originKeys: OriginKeys) : Function0<Float> {

    override fun invoke(): Float = originKeys.arguments!!.getFloat(OriginKeys.originYKey)
}
