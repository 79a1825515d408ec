package com.zaldera.easyvid.fragments

import android.content.ContentValues
import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * One shared instance that only logs the reward amount and grants nothing itself.
 */
object RewardLogListener : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Log.i(
            ContentValues.TAG, "onUserEarnedReward " + rewardItem.amount
        )
    }
}
