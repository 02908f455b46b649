package com.priridex.bleled;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {

	private String getVersionName(Context context) {
		String versionName = "";
		PackageInfo info = null;
		try {
			// Flag 0 asks for no extra package details. If the lookup throws, the trace is printed
			// and the empty string is returned, so the label shows only the prefix.
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_info);
		String version_name = getVersionName(this);
		TextView versionView = (TextView)findViewById(R.id.version_name);
		versionView.setText("Version  " + version_name);
		TextView copyRight = (TextView)findViewById(R.id.copy_right);
		copyRight.setText("Copyright \u00a92015 \n" + "Example Corp.\n All Rights Reserved");
		// INVISIBLE hides the text but keeps the label's space in the layout.
		copyRight.setVisibility(View.INVISIBLE);
	}

}
