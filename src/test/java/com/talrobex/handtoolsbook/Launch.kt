/*
 * Builds MainActivity in Robolectric through create, start and resume, with native graphics at a
 * fixed 360x640 dp xhdpi screen. It then draws the window's root view into a bitmap and writes
 * that out as a PNG.
 */
package com.talrobex.handtoolsbook

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: runs MainActivity in Robolectric and draws its window into target/home.png. Not part of the tests. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
    @Test
    fun start() {
        val decorView = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        // The bitmap is sized in pixels, so at xhdpi's factor of 2 a 360dp width becomes 720
        // pixels.
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(bitmap))
        val png = File("target/home.png").absoluteFile
        // PNG is lossless, so the quality of 100 has no effect. The use block closes the file even
        // if compress throws.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Hand Tools Book's home screen is drawn in $png")
    }
}
