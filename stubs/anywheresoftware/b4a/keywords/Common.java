// Stand-in for the B4A runtime's Common: the keywords that the generated code calls.
package anywheresoftware.b4a.keywords;

import android.graphics.Color;
import android.util.Log;
import anywheresoftware.b4a.BA;

public class Common {
public static final Object Null = null;

public static class Colors {
public static final int White = Color.WHITE, Black = Color.BLACK, Gray = Color.GRAY;
}

public static boolean Not(boolean b) {
return !b;
}

public static int DipToCurrent(int dip) {
return Math.round(dip * BA.applicationContext.getResources().getDisplayMetrics().density);
}

public static long Round(double d) {
return Math.round(d);
}

public static boolean IsNumber(String s) {
try {
Double.parseDouble(s);
return true;
} catch (NumberFormatException e) {
return false;
}
}

public static void LogImpl(String line, String message, int color) {
Log.i("B4A", message);
}

public static Object LastException(BA ba) {
return ba.lastException;
}

/** Parks the sub until sender raises event. */
public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
BA.waiting.add(new Object[] {event.toLowerCase(), sender, sub, ba});
}
}
