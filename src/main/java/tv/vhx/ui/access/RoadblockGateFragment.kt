package tv.vhx.ui.access

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import tv.vhx.R
import tv.vhx.VHXApplication

/**
 * The welcome gate shown to guests. Signing in is a service this app does not have; browsing
 * takes the gate off the back stack, which shows the content again.
 */
class RoadblockGateFragment : Fragment(R.layout.fragment_roadblock_gate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.roadblock_gate_browse_button).setOnClickListener {
            VHXApplication.preferences.isBrowsingEnabled = true
            parentFragmentManager.popBackStack()
        }
    }
}
