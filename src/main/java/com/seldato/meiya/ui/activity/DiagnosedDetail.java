/*
 * Shows the activity_diagnosed_detail layout, with no data loading or event handling of its own.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseActivity;

public class DiagnosedDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosed_detail);
    }
}
