package com.zaldera.easyvid.fragments

import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Only logs the earned amount; nothing else happens on reward.
 */
object RewardLogListener : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Log.i("ContentValues", "onUserEarnedReward " + rewardItem.amount)
    }
}
