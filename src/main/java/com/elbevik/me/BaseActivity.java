/*
 * An empty Activity subclass that adds no fields or behaviour.
 */
package com.elbevik.me;

import android.app.Activity;

public class BaseActivity extends Activity {
}
