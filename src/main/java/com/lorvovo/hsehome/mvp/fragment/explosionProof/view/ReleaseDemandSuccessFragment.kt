/*
 * Shows a result screen under the publish-demand title, with three exits wired once the view
 * exists. The back arrow and the back button both pop this screen. The continue button pushes a
 * new first step of the release-demand flow on top.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick

class ReleaseDemandSuccessFragment : BaseBackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_explosion_proof_release_demand_success


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.publish_demand)

        // Continue starts a fresh instance from ReleaseDemandFirstFragment.newInstance() instead
        // of popping back to an earlier one.
        requireView().findViewById<SuperTextView>(R.id.btContinue).setOnClick {
            start(ReleaseDemandFirstFragment.newInstance())
        }

        requireView().findViewById<Button>(R.id.btBack).setOnClick {
            pop()
        }
    }


    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): ReleaseDemandSuccessFragment {
            return ReleaseDemandSuccessFragment()
        }

    }
}
