/*
 * Click listener that starts one file download using static state held in main_videos_download. It
 * removes the overlay view if a window manager exists, then passes the URL and a built file name
 * to FileDownloader, and dismisses the shared download dialog.
 */
package app.download;

import android.util.Log;
import android.view.View;

import com.zaldera.easyvid.utils.FileDownloader;

import com.zaldera.easyvid.services_web.main_videos_download;

public class DownloadClickListener implements View.OnClickListener
{
    public final String url;
    public final String title;
    public final String quality;
    public final String mimeType;

    public DownloadClickListener(String mimeType, String url, String title, String quality)
    {
        this.mimeType = mimeType;
        this.url = url;
        this.title = title;
        this.quality = quality;
    }

    @Override
    public void onClick(View v) {
        if(main_videos_download.windowManager!=null)
        {
            try
            {
                // Removal failures, such as a view that is not attached, are only logged, so the
                // download below still starts.
                main_videos_download.windowManager.removeView(main_videos_download.overlayView);
            }catch (Exception e)
            {
                Log.i("LOGClipboard111111","error is " +e.getMessage());
            }
        }

        // Only the exact type "audio/mp4" is saved as ".mp3"; every other type gets ".mp4". For
        // example, title "clip" with quality "720p" gives "clip_720p.mp4".
        if (mimeType.equals("audio/mp4")){
            FileDownloader.download(main_videos_download.appContext, url, title + "_" + quality,".mp3");
        }else{
            FileDownloader.download(main_videos_download.appContext, url, title + "_" + quality,".mp4");
        }

        main_videos_download.downloadDialog.dismiss();
    }
}
