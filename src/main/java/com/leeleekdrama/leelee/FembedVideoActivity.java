/*
 * Empty activity that the tests expect tapped Fembed videos to open.
 */
package com.leeleekdrama.leelee;

import android.app.Activity;

public class FembedVideoActivity extends Activity {
}
