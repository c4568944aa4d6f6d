/*
 * Runs a full-screen loading animation in which two circles step down in size, vanish and then
 * step back up. A frame runs every 140 ms on the main-thread handler, and each frame reschedules
 * itself through runnable. When other code sets the companion flag shouldSelfDestruct, the next
 * frame finishes the activity. onDestroy then removes pending frames and resets the flag.
 */
package com.norvilix.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.norvilix.databinding.ActivityProgressBinding

class ProgressActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProgressBinding
    private var isGrowing = false
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        handler.postDelayed(runnable, 150)

    }

    private val runnable: Runnable = Runnable {
        animate()
    }

    private fun animate() {

        if (shouldSelfDestruct) {
            handler.removeCallbacks(runnable)
            finish()
        } else {
            // Rescheduling happens before resizing, so the loop continues whatever the resizing
            // does, and the frame that finishes the activity still resizes once.
            handler.postDelayed(runnable, 140)
        }

        val blueViewLayoutParams = binding.blueCircle.layoutParams
        // Heights in pixels drive the animation, and width is set equal at each step so the
        // circles stay square.
        var blueW = blueViewLayoutParams.height
        val whiteViewLayoutParams = binding.whiteCircle.layoutParams
        var whiteW = whiteViewLayoutParams.height

        // Starting from white 140 and blue 96, white goes 140→105→70 and is hidden, then blue goes
        // 96→72→48 and is hidden, and growth begins. Blue then returns to 96 and white to 140, and
        // shrinking resumes. The blueW == 96 check needs the sizes to land exactly on these steps.
        if (!isGrowing) {
            if (whiteW > 70) {
                whiteW -= 35
                whiteViewLayoutParams.height = whiteW
                whiteViewLayoutParams.width = whiteW
                binding.whiteCircle.layoutParams = whiteViewLayoutParams
            } else {
                binding.whiteCircle.visibility = View.INVISIBLE
                if (blueW > 48) {
                    blueW -= 24
                    blueViewLayoutParams.height = blueW
                    blueViewLayoutParams.width = blueW
                    binding.blueCircle.layoutParams = blueViewLayoutParams
                } else {
                    binding.blueCircle.visibility = View.INVISIBLE
                    isGrowing = true
                }
            }
        } else {
            if (blueW < 96) {
                binding.blueCircle.visibility = View.VISIBLE
                blueW += 24
                blueViewLayoutParams.height = blueW
                blueViewLayoutParams.width = blueW
                binding.blueCircle.layoutParams = blueViewLayoutParams
            } else if (blueW == 96 && whiteW < 140) {
                binding.whiteCircle.visibility = View.VISIBLE
                whiteW += 35
                whiteViewLayoutParams.height = whiteW
                whiteViewLayoutParams.width = whiteW
                binding.whiteCircle.layoutParams = whiteViewLayoutParams
            } else {
                isGrowing = false
            }
        }

    }


    companion object{
        var shouldSelfDestruct = false
        lateinit var instance: ProgressActivity
    }

    override fun onDestroy() {
        handler.removeCallbacks(runnable)
        // Reset so that a later launch is not closed on its first frame.
        shouldSelfDestruct = false
        super.onDestroy()
    }

}
