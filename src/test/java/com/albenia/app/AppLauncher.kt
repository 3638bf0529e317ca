/*
 * Starts MainActivity under Robolectric with native graphics, prints every text found in the
 * Compose semantics, and saves a PNG of the decor view. It walks the view tree to find each
 * Compose root, then visits that root's unmerged semantics nodes recursively.
 */
package com.albenia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test fun launch() {
        // setup() moves the activity through create, start and resume; idling the main looper then
        // runs work already queued before anything is read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val texts = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            n.children.forEach(::node)
        }
        fun walk(v: View) {
            // The unmerged tree keeps text on child nodes that a merged tree would fold into their
            // parents.
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        val root = activity.window.decorView
        walk(root)
        println("SCREEN TEXTS: $texts")
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // Writes to target/screen.png relative to the working directory; that directory must
        // already exist.
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
