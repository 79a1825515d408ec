/*
 * Builds MainActivity, walks its window's view tree to print the visible texts, then draws the
 * tree into a bitmap written out as PNG.
 */
package com.zaldera.easyvid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaldera.easyvid.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would (mvn -B -q test -Dtest=Launcher): prints the texts on
 * MainActivity's screen and saves a picture of it to target/main-activity.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        printTexts(screen)
        // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the laid-out
        // window's size.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // The path is relative to the working directory, and PNG, being lossless, ignores the
        // quality value.
        File("target/main-activity.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/main-activity.png")
    }

    private fun printTexts(view: View) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.visibility != View.VISIBLE) return
        // An empty field prints its hint instead.
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) println(view.text.ifEmpty { view.hint })
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
