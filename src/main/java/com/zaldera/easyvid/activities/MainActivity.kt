/*
 * Hosts one download screen at a time in the container and swaps it when a drawer list item is
 * tapped, then closes the drawer. The tapped position indexes SCREENS, whose constructor
 * references build a new fragment on each switch. The first screen is set only on a fresh start,
 * because after recreation the fragment manager restores the shown one.
 */
package com.zaldera.easyvid.activities

import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.zaldera.easyvid.R
import com.zaldera.easyvid.fragments.download_fb
import com.zaldera.easyvid.fragments.download_fb_stories
import com.zaldera.easyvid.fragments.download_insta
import com.zaldera.easyvid.fragments.download_likee
import com.zaldera.easyvid.fragments.download_snake
import com.zaldera.easyvid.fragments.download_tiktok

/**
 * The app's start: one download screen at a time, picked from the drawer's list.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var drawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawer = findViewById(R.id.drawer_layout)
        findViewById<ListView>(R.id.drawer_list).setOnItemClickListener { _, _, position, _ ->
            showScreen(position)
            drawer.closeDrawer(GravityCompat.START)
        }
        // Position 1 is the second SCREENS entry, download_insta.
        if (savedInstanceState == null) showScreen(1)
    }

    private fun showScreen(position: Int) {
        // A position past SCREENS' six entries throws IndexOutOfBoundsException.
        supportFragmentManager.beginTransaction().replace(R.id.container, SCREENS[position]()).commit()
    }

    fun openDrawer() = drawer.openDrawer(GravityCompat.START)

    companion object {
        // In the order of the drawer's list, R.array.screens.
        private val SCREENS = listOf(::download_fb_stories, ::download_insta, ::download_likee, ::download_tiktok, ::download_fb, ::download_snake)
    }
}
