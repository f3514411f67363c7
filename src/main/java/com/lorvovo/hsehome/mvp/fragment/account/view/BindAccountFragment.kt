/*
 * Lets a user holding OAuth login data choose between registering a new account and binding an
 * existing one. newInstance stores the OAuth info string and type in the arguments, and the two
 * click handlers read them back and pass them to the next fragment; the back arrow pops this one.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick

class BindAccountFragment : BaseBackFragment() {
    companion object {
        private const val ARG_OAUTH_TYPE = "arg_oauth_type"
        private const val ARG_OAUTH_INFO = "arg_oauth_info"
        @JvmStatic
        fun newInstance(oauthInfoString:String,type:String): BindAccountFragment {
            val fragment = BindAccountFragment()
            val bundle = Bundle()
            bundle.putString(ARG_OAUTH_INFO,oauthInfoString)
            bundle.putString(ARG_OAUTH_TYPE,type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val layoutId= R.layout.fragment_bind_account
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = layoutId
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
                pop()
        }
        val tvCenterTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        tvCenterTitle.text = getString(R.string.bind_account)

        //新用户
        val llNewUser = requireView().findViewById<LinearLayout>(R.id.llNewUser)
        llNewUser.setOnClick {
            // The !! assertions require both arguments, as newInstance sets them; if either is
            // missing the click throws NullPointerException. This path also passes the
            // bind_new_regist_account string first.
            start(BindRegistFragment.newInstance(getString(R.string.bind_new_regist_account),this.arguments?.getString(ARG_OAUTH_INFO)!!
                ,this.arguments?.getString(ARG_OAUTH_TYPE)!!
            ))
        }

        //老用户
        val llOldUser = requireView().findViewById<LinearLayout>(R.id.llOldUser)
        llOldUser.setOnClick {
            // The existing-account path forwards the same values without assertions, so a missing
            // argument arrives as null.
            start(BindOldAccountFragment.newInstance(this.arguments?.getString(ARG_OAUTH_INFO)
                ,this.arguments?.getString(ARG_OAUTH_TYPE)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
