// Stand-in for the B4X library HttpUtils2's HttpJob: an HTTP GET off the main thread, its end raised as jobdone.
package com.quaravia.pdm;

import android.os.*;
import anywheresoftware.b4a.*;

import java.io.*;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

public class httpjob {
/** The setting: a base (http://host:port) in place of each URL's scheme and host. */
public static final String SERVER = "pdm.server";
/** Jobs whose jobdone has not yet been raised. */
public static final AtomicInteger running = new AtomicInteger();
public String _jobname;
public boolean _success;
private Object target;
byte[] bytes;

public void _initialize(BA ba, String name, Object target) {
_jobname = name;
this.target = target;
}

public void _download(String url) {
String server = System.getProperty(SERVER);
String link = server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
running.incrementAndGet();
new Thread(() -> {
try (InputStream in = new URL(link).openStream()) {
bytes = in.readAllBytes();
_success = true;
} catch (IOException e) {
// No error message is kept, unlike HttpJob, which sets ErrorMessage when the download fails.
_success = false;
}
new Handler(Looper.getMainLooper()).post(() -> {
try {
((B4AClass) target).getBA().raiseEvent(this, "jobdone", this);
} finally {
running.decrementAndGet();
}
});
}).start();
}

public String _getstring() {
return _getstring2("UTF-8");
}

public String _getstring2(String charset) {
return new String(bytes, Charset.forName(charset));
}

public void _release() {
bytes = null;
}
}
