/*
 * Height animations for showing and hiding a view in place. expand first measures the view's
 * natural height, then grows the layout height towards it frame by frame. collapse shrinks from
 * the current measured height and hides the view at the end. Both requestLayout on every frame and
 * derive the duration from the distance travelled.
 */
package cz.jalmevel.et_kutils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Duration per dp of height. For example, 300 px at density 2 is 150 dp, so the animation lasts
 * 150 ms.
 */
private const val ANIMATION_MS_PER_DP = 1f

/** Shows the view, growing its height from 0 to its measured height. */
fun View.expand() {
    // Exact width and unbounded height give the height the view would take with wrap_content.
    val widthSpec = View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY)
    measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val target = measuredHeight
    layoutParams.height = 1
    visibility = View.VISIBLE
    val view = this
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            view.layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (target * interpolatedTime).toInt()
            view.requestLayout()
        }

        // Tells the animation system that layout bounds change on every frame.
        override fun willChangeBounds() = true
    }
    animation.duration = (target / resources.displayMetrics.density * ANIMATION_MS_PER_DP).toLong()
    startAnimation(animation)
}

/** Shrinks the view's height to 0, then hides it (GONE). */
fun View.collapse() {
    // Uses the current measured height, so the view should already have been laid out.
    val initial = measuredHeight
    val view = this
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                // On the final frame the height is left as set by the previous frame, and the view
                // becomes GONE.
                view.visibility = View.GONE
            } else {
                view.layoutParams.height = initial - (initial * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds() = true
    }
    animation.duration = (initial / resources.displayMetrics.density * ANIMATION_MS_PER_DP).toLong()
    startAnimation(animation)
}
