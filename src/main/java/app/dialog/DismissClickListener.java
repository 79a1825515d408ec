/*
 * Click listener that closes the dialog it was built with, whichever view was clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import com.zaldera.easyvid.services.service_firebase_messaging;

public class DismissClickListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DismissClickListener(service_firebase_messaging service, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
