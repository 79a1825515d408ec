/*
 * A single shared object that only logs the amount of an earned ad reward under ContentValues.TAG.
 */
package com.zaldera.easyvid.fragments

import android.content.ContentValues
import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

object RewardEarnedListener : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(reward: RewardItem) {
        Log.i(ContentValues.TAG, "onUserEarnedReward " + reward.amount)
    }
}
