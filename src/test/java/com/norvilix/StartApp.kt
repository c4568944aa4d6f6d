package com.norvilix

import com.norvilix.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the stand-in server, then the app from its launcher (SplashActivity, through
 * ATWKApp), following the screens it opens; the screen it reaches is saved to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTestSupport() {
    @Test
    fun start() {
        var screen: android.app.Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idleUntil { true }
            val next = shadowOf(screen).nextStartedActivity
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            } else if (screen !is SplashActivity) break
            Thread.sleep(100)
        }
        val file = File(System.getProperty("start.screenshot", "target/start.png"))
        screenshot(screen, file)
        println("start: reached ${screen.javaClass.simpleName}, picture in ${file.absolutePath}")
    }
}
