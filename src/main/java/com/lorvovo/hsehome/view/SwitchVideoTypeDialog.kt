package com.lorvovo.hsehome.view

import android.app.Dialog
import android.content.Context

/**
 * Dialog type of the players' switchVideoTypeDialog field; the players pick the definition through
 * PopVideoSwitchDefinition, so nothing shows this dialog yet.
 */
class SwitchVideoTypeDialog(context: Context) : Dialog(context)
