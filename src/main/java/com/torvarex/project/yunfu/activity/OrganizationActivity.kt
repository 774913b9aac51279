/*
 * Copies orgId and orgName from the launch intent into the fragment's arguments; the fragment
 * draws the organisation.
 */
package com.torvarex.project.yunfu.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.torvarex.project.yunfu.fragment.OrganizationListFragment

/**
 * An organisation's screen ("orgId", "orgName"): OrganizationListFragment in R.id.fragment_container,
 * where it also opens the sub-organisations.
 */
class OrganizationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization)
        // Runs only on first creation, because after a restore the fragment manager brings the
        // fragment back itself, and replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            val fragment = OrganizationListFragment()
            fragment.arguments = Bundle().apply {
                // A missing orgId becomes 0, and orgName can be null.
                putInt("orgId", intent.getIntExtra("orgId", 0))
                putString("orgName", intent.getStringExtra("orgName"))
            }
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }
}
