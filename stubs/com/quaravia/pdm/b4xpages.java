// Stand-in for the B4XPages library: what main needs of it, showing the main page in the activity.
package com.quaravia.pdm;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xpages {
/** Makes the main page and raises B4XPage_Created with a root that fills the activity. */
public static void _showmainpage(BA ba, Activity activity) throws Exception {
B4XViewWrapper root = new B4XViewWrapper.XUI().CreatePanel(ba, "");
DisplayMetrics screen = activity.getResources().getDisplayMetrics();
root.SetLayoutAnimated(0, 0, 0, screen.widthPixels, screen.heightPixels);
activity.setContentView((View) root.getObject());
b4xmainpage page = new b4xmainpage();
page._initialize(ba);
// Only B4XPage_Created is raised here, unlike B4XPages, which then raises B4XPage_Appear too.
page.getBA().raiseEvent(null, "B4XPage_Created", root);
}
}
