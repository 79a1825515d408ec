/*
 * Click listener that opens this app's store listing and then closes its dialog. It first tries a
 * market: URI built from the context's package name. If no activity can handle that, it opens the
 * equivalent web listing instead.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaldera.easyvid.services.service_firebase_messaging;

public class RateAppClickListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final Context context;

    public RateAppClickListener(service_firebase_messaging service, Context context, Dialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is not
            // an Activity.
            context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName() ) ).setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) );
        } catch (ActivityNotFoundException anfe) {
            // No store app installed: fall back to the web listing
            context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName() ) ).setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) );
        }
        // The dismiss runs after either branch succeeds. If the web fallback also throws, the
        // exception propagates and this line is skipped.
        dialog.dismiss();
    }
}
