package com.velrizo.sdk.common;

import android.app.Activity;

/**
 * Base class of the SDK's own activities.
 */
public class BaseActivity extends Activity {
}
