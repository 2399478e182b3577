// Stand-in for the B4X library SimpleMediaManager: fetches a picture and shows it filling a panel.
package com.quaravia.pdm;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.HashMap;

public class simplemediamanager extends B4AClass.ImplB4AClass {
private final HashMap<httpjob, View> panels = new HashMap<>();

public void _initialize(BA parent) {
ba = new BA(parent, this, null, "com.quaravia.pdm.simplemediamanager");
ba.loadHtSubs(getClass());
}

/**
 * No cache: each call downloads the picture again, unlike SimpleMediaManager, which caches media.
 */
public void _setmedia(B4XViewWrapper panel, String url) {
httpjob job = new httpjob();
job._initialize(ba, "", this);
panels.put(job, (View) panel.getObject());
job._download(url);
}

public void _jobdone(httpjob job) {
View panel = panels.remove(job);
if (job._success)
panel.setBackground(new BitmapDrawable(panel.getResources(), BitmapFactory.decodeByteArray(job.bytes, 0, job.bytes.length)));
job._release();
}
}
