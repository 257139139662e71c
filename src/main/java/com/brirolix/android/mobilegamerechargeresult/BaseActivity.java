/*
 * Base screen for the recharge result pages. It hides the title bar, shows a shared header layout
 * found by name at runtime, and puts that layout's RelativeLayout in baseLinear, where subclasses
 * add their own views after super.onCreate returns.
 */
package com.brirolix.android.mobilegamerechargeresult;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brirolix.android.mobilegamerechargetool.Property;

public class BaseActivity extends Activity {
	public static Activity activity; 
	Context context;
	Resources res;
	String mobileBase;
	public Button back;
	public Button home;
	public RelativeLayout baseLinear;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		res = getResources();
		// The field is static and each new instance overwrites it, so it always points at the most
		// recently created screen.
		activity = this;
		mobileBase = getApplication().getPackageName();
		int szf_base_header = Property.getResourceId(context, "szf_base_header", "layout", context.getPackageName());
		setContentView(szf_base_header);
		int neirong_id = Property.getResourceId(context, "neirong_id", "id", context.getPackageName());
		baseLinear = (RelativeLayout) findViewById(neirong_id);
	}
}
