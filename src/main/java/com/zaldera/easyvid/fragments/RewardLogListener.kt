/*
 * Rewarded-ad callback that only logs the earned amount under the ContentValues TAG constant; it
 * grants nothing by itself.
 */
package com.zaldera.easyvid.fragments

import android.content.ContentValues.TAG
import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

object RewardLogListener : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Log.i(TAG, "onUserEarnedReward " + rewardItem.amount)
    }
}
