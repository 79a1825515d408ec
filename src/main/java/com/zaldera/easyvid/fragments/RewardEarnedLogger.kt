/*
 * Rewarded-ad listener whose only action is logging the earned amount under ContentValues.TAG.
 */
package com.zaldera.easyvid.fragments

import android.content.ContentValues
import android.util.Log

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * This class is only for knowing rewards on ads
 * */
class RewardEarnedLogger: OnUserEarnedRewardListener {
    /**
     * The listener holds no state, so one shared instance is used, exposed as a static field for
     * Java callers.
     */
    companion object {
        @JvmField
        val instance = RewardEarnedLogger()
    }
    override fun onUserEarnedReward(item: RewardItem) {
        Log.i(ContentValues.TAG, "onUserEarnedReward " + item.amount)
    }
}
