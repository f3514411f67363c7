/*
 * Declares OdExtraParams, an empty class with no fields or members.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

class OdExtraParams
