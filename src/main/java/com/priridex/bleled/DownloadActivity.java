/*
 * Shows the load_app layout and does nothing else.
 */
package com.priridex.bleled;

import android.os.Bundle;

public class DownloadActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_app);
    }

}
