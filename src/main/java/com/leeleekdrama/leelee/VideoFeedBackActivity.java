package com.leeleekdrama.leelee;

import android.app.Activity;

/**
 * Screen opened by the feedback button; it receives the whole PlayListItem as "item".
 */
public class VideoFeedBackActivity extends Activity {
}
