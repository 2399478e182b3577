// Stand-in for the B4A runtime's BA: a module's events and the conversions that generated code calls.
package anywheresoftware.b4a;

import android.content.Context;
import java.lang.reflect.*;
import java.util.*;

public class BA {
public static Context applicationContext;
public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
/** Subs parked by Common.WaitFor: event, sender, sub, its BA. */
public static final ArrayList<Object[]> waiting = new ArrayList<>();
public final Context context;
public final Object eventsTarget;
public HashMap<String, Method> htSubs;
public Exception lastException;

public BA(Context context, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
this.context = context;
this.eventsTarget = eventsTarget;
this.htSubs = htSubs;
}

public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
this(parent.context, eventsTarget, htSubs, className);
}

public void loadHtSubs(Class<?> c) {
htSubs = new HashMap<>();
for (Method m : c.getDeclaredMethods())
if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1), m);
}

public Object raiseEvent(Object sender, String event, Object... params) {
return raiseEvent2(sender, false, event, false, params);
}

/** A parked sub resumes; else callSub; else the method _event. */
public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
// allowDuringPause and throwErrorIfMissing are ignored here, so a missing sub gives null; B4A
// throws for a missing sub when throwErrorIfMissing is true.
event = event.toLowerCase(Locale.ROOT);
try {
for (Object[] w : waiting)
if (w[0].equals(event) && w[1] == sender) {
waiting.remove(w);
((ResumableSub) w[2]).resume((BA) w[3], params);
return null;
}
Object r = eventsTarget instanceof SubDelegator ? ((SubDelegator) eventsTarget).callSub(event, sender, params) : SubDelegator.SubNotFound;
if (r != SubDelegator.SubNotFound) return r;
Method m = htSubs.get(event);
return m == null ? null : m.invoke(eventsTarget, params);
} catch (InvocationTargetException e) {
throw new RuntimeException(e.getCause());
} catch (Exception e) {
throw new RuntimeException(e);
}
}

public void setLastException(Exception e) {
lastException = e;
}

public static boolean isShellModeRuntimeCheck(BA ba) {
return false;
}

public static boolean fastSubCompare(String a, String b) {
return a.equalsIgnoreCase(b);
}

public static double ObjectToNumber(Object o) {
return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
}

/** 12.0 prints 12. */
public static String NumberToString(double d) {
return d == (long) d ? Long.toString((long) d) : Double.toString(d);
}

public static String ObjectToString(Object o) {
return o instanceof Double || o instanceof Float ? NumberToString(((Number) o).doubleValue()) : String.valueOf(o);
}

public static CharSequence ObjectToCharSequence(Object o) {
return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
}

public interface SubDelegator {
Object SubNotFound = new Object();

Object callSub(String sub, Object sender, Object[] args) throws Exception;
}

public abstract static class ResumableSub {
public int state;
public int catchState;

public abstract void resume(BA ba, Object[] result) throws Exception;
}
}
