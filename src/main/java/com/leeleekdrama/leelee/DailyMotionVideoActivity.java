/*
 * Empty activity that the tests expect tapped Dailymotion videos to open.
 */
package com.leeleekdrama.leelee;

import android.app.Activity;

public class DailyMotionVideoActivity extends Activity {
}
