package com.lanrato.riversdk.core.activity;

import android.app.Activity;

/**
 * Base of the SDK's own activities. It is a plain Activity: subclasses override the lifecycle
 * methods, which stay protected.
 */
public class BaseActivity extends Activity {
}
