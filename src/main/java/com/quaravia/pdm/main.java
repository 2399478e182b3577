/*
 * Holds the process-wide store, user and tournament ids, and opens the main page through b4xpages
 * with a new BA each time the activity is created.
 */
package com.quaravia.pdm;

import android.app.*;
import android.os.Bundle;
import anywheresoftware.b4a.BA;

/** The app's activity module: its process globals, and the main page shown through b4xpages. */
public class main extends Activity {
public static keyvaluestore _kvs = null;
public static int _usuario = 0;
public static int _torneo = 0;
/** Process globals are made once per process: per Application. */
private static Application process;

public static String _process_globals() throws Exception{
_kvs = new keyvaluestore();
_usuario = 0;
_torneo = 0;
return "";
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
try {
// Comparing with the remembered Application resets the globals once per process, so a recreated
// activity keeps _usuario and _torneo.
if (process != getApplication()) {
process = getApplication();
_process_globals();
}
BA.applicationContext = getApplicationContext();
b4xpages._showmainpage(new BA(this, this, null, "com.quaravia.pdm.main"), this);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}
