package com.zaldera.easyvid.services

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import app.dialog.DismissClickListener
import app.dialog.RateAppClickListener
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zaldera.easyvid.R

/**
 * Any push message shows the rate prompt over other apps.
 */
class service_firebase_messaging : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages arrive on a worker thread; the prompt is shown on the main one.
        Handler(Looper.getMainLooper()).post { showRatePrompt() }
    }

    private fun showRatePrompt() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_rate)
        dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        dialog.findViewById<View>(R.id.btnRate).setOnClickListener(RateAppClickListener(this, this, dialog))
        dialog.findViewById<View>(R.id.btnClose).setOnClickListener(DismissClickListener(this, dialog))
        dialog.show()
    }
}
