/*
 * Shows the names in the download folder, sorted, as a plain one-line list.
 */
package com.zaldera.easyvid.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.zaldera.easyvid.R
import com.zaldera.easyvid.utils.FileDownloader

/**
 * Lists the downloaded files by name.
 */
class act_gallery : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_gallery)
        // File.list gives null when the folder is missing or unreadable, which is treated as
        // empty, and an empty result shows the no-downloads string as the only row.
        val names = FileDownloader.folder.list().orEmpty().sorted().ifEmpty { listOf(getString(R.string.no_downloads)) }
        findViewById<ListView>(R.id.gallery_list).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }
}
