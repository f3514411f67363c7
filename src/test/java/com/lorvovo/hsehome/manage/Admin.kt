package com.lorvovo.hsehome.manage

import android.view.View
import android.widget.EditText
import com.lorvovo.hsehome.AppHost
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import server.StubServer

/** The enterprise administrator of stubs/server/data.json (13900000000), and what the manage tests share. */
object Admin {
    /** MainActivity, logged in as the administrator through the password page as a user does, on the manage tab. */
    fun open(mobile: String = "13900000000", password: String = "admin123"): View {
        val activity: MainActivity = AppHost.main(guest = true)
        val root = activity.window.decorView
        AppHost.click(root, "密码登录")
        root.findViewById<EditText>(R.id.etUserName)!!.setText(mobile)
        root.findViewById<EditText>(R.id.etPsw)!!.setText(password)
        root.findViewById<View>(R.id.btLogin)!!.performClick()
        AppHost.settle(3000)
        return root
    }

    /**
     * Taps [text] (the last shown view with it: the top screen's), or the list row holding it (the nearest parent that
     * listens to clicks), and lets the answers arrive.
     */
    fun tap(root: View, text: String, millis: Long = 1500) {
        var v: View = AppHost.views(root).last { it is android.widget.TextView && it.isShown && it.text.toString().trim() == text }
        while (!v.hasOnClickListeners() && v.parent is View && (v.parent as View).parent !is android.widget.AdapterView<*>) v = v.parent as View
        val list = v.parent as? android.widget.AdapterView<*>
        if (list != null) list.performItemClick(v, list.getPositionForView(v), 0) else v.performClick()
        AppHost.settle(millis)
    }
}
