/*
 * Displays the activity_preference layout with no setup beyond BaseActivity's onCreate.
 */
package com.elbevik.me;

import android.os.Bundle;

public class AboutPreference extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
    }

}
