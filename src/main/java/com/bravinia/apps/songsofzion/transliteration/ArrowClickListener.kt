/*
 * Moves the DisplayActivity's pager back one page for direction 0 or forward one page for 1, and
 * throws for any other direction.
 */
package com.bravinia.apps.songsofzion.transliteration

import android.view.View

class ArrowClickListener(private val direction: Int, private val activity: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (direction) {
            0 -> (activity as DisplayActivity).viewPager.setCurrentItem(activity.viewPager.currentItem - 1)
            1 -> (activity as DisplayActivity).viewPager.setCurrentItem(activity.viewPager.currentItem + 1)
            else -> throw NullPointerException()
        }
    }
}
