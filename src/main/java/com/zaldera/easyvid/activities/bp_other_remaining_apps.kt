/*
 * Shows the layout of the other-apps screen and has no behavior of its own; action code 4 opens
 * it.
 */
package com.zaldera.easyvid.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaldera.easyvid.R

/**
 * The "other apps" screen: its heading only.
 */
class bp_other_remaining_apps : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bp_other_remaining_apps)
    }
}
