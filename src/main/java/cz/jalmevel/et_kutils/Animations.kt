/*
 * A fragment-transaction extension that returns a transaction in both cases, so it can sit inside
 * a builder chain.
 */
package cz.jalmevel.et_kutils

import androidx.fragment.app.FragmentTransaction

enum class AnimationType {
    NONE, SLIDE
}

/** SLIDE: the new fragment slides in from the right (and back out on pop); NONE: unchanged. */
fun FragmentTransaction.addMyAnimation(type: AnimationType): FragmentTransaction = when (type) {
    // The four animations go in setCustomAnimations' order: enter, exit, popEnter, popExit.
    AnimationType.SLIDE -> setCustomAnimations(R.anim.et_slide_in_right, R.anim.et_slide_out_left,
        R.anim.et_slide_in_left, R.anim.et_slide_out_right)
    AnimationType.NONE -> this
}
