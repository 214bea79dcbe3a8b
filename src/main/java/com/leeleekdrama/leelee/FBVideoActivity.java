/*
 * Empty activity that the tests expect tapped FVideo videos to open.
 */
package com.leeleekdrama.leelee;

import android.app.Activity;

public class FBVideoActivity extends Activity {
}
