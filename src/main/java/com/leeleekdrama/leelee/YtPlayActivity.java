package com.leeleekdrama.leelee;

import android.app.Activity;

/**
 * Screen opened for a "Youtube" video; it receives the playlist id as "PId" and the row as
 * "position".
 */
public class YtPlayActivity extends Activity {
}
