// Stand-in for the B4A runtime's B4XViewWrapper, XUI and B4XBitmapWrapper: cross-platform views, layouts and dialogs.
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.*;
import android.graphics.drawable.GradientDrawable;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import java.io.*;
import java.lang.reflect.Field;
import java.util.Locale;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
private View view() {
return (View) getObject();
}

private static int exactly(int size) {
return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
}

/** Inflates res/layout/name into this panel, binds it and lays it out at once. */
public void LoadLayout(String name, BA ba) throws Exception {
ViewGroup panel = (ViewGroup) getObject();
// Looks the name up as an Android res/layout resource and binds views by resource id; B4A loads a
// designer .bal file and binds views by their designer names.
int id = ba.context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "layout", ba.context.getPackageName());
View layout = LayoutInflater.from(ba.context).inflate(id, panel, false);
panel.addView(layout);
bind(layout, ba);
panel.measure(exactly(panel.getWidth()), exactly(panel.getHeight()));
panel.layout(panel.getLeft(), panel.getTop(), panel.getRight(), panel.getBottom());
}

/** The view with id x goes to the module's field _x: a wrapper's object, or a custom view's base. */
private static void bind(View v, BA ba) throws Exception {
String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
for (Field field : ba.eventsTarget.getClass().getFields()) {
if (!field.getName().equals("_" + id)) continue;
Object o = field.getType().getDeclaredConstructor().newInstance();
if (o instanceof AbsObjectWrapper) {
ConvertToWrapper((AbsObjectWrapper<?>) o, v);
// Every view raises id_click here; in B4A, events use the view's designer EventName, which only
// defaults to its name.
if (v instanceof SpinnerWrapper.B4ASpinner) ((SpinnerWrapper.B4ASpinner) v).raiseTo(ba, id);
else v.setOnClickListener(x -> ba.raiseEvent(x, id + "_click"));
} else {
o.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(o, ba, ba.eventsTarget, id);
o.getClass().getMethod("_designercreateview", Object.class).invoke(o, v);
}
field.set(ba.eventsTarget, o);
}
for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) bind(((ViewGroup) v).getChildAt(i), ba);
}

public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
// duration is ignored here, so the view moves at once; B4X animates the change over duration
// milliseconds.
FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
lp.leftMargin = left;
lp.topMargin = top;
view().setLayoutParams(lp);
view().measure(exactly(width), exactly(height));
view().layout(left, top, left + width, top + height);
}

public int getWidth() {
return view().getWidth();
}

public int getHeight() {
return view().getHeight();
}

public void setVisible(boolean visible) {
view().setVisibility(visible ? View.VISIBLE : View.GONE);
}

public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
GradientDrawable d = new GradientDrawable();
d.setColor(color);
d.setStroke(borderWidth, borderColor);
d.setCornerRadius(cornerRadius);
view().setBackground(d);
}

public B4XViewWrapper GetView(int index) {
return ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) getObject()).getChildAt(index));
}

public void setText(CharSequence text) {
((TextView) getObject()).setText(text);
}

public String getText() {
return ((TextView) getObject()).getText().toString();
}

public void setTextSize(float size) {
((TextView) getObject()).setTextSize(size);
}

public void setTextColor(int color) {
((TextView) getObject()).setTextColor(color);
}

public void SetTextAlignment(String vertical, String horizontal) throws Exception {
((TextView) getObject()).setGravity(Gravity.class.getField(vertical).getInt(null) | Gravity.class.getField(horizontal).getInt(null));
}

public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
}

public static class XUI {
public static final int Color_White = Color.WHITE;
private static String defaultFolder;

public int Color_RGB(int r, int g, int b) {
return Color.rgb(r, g, b);
}

/** The app reads pictures from its assets alone. */
public B4XBitmapWrapper LoadBitmap(String dir, String name) throws IOException {
// dir is ignored here, unlike B4X, which loads from the folder it names.
try (InputStream in = BA.applicationContext.getAssets().open(name)) {
return ConvertToWrapper(new B4XBitmapWrapper(), BitmapFactory.decodeStream(in));
}
}

public B4XBitmapWrapper LoadBitmapResize(String dir, String name, int width, int height, boolean keepRatio) throws IOException {
Bitmap b = LoadBitmap(dir, name).getObject();
float sx = (float) width / b.getWidth(), sy = (float) height / b.getHeight();
if (keepRatio) sx = sy = Math.min(sx, sy);
return ConvertToWrapper(new B4XBitmapWrapper(), Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * sx), Math.round(b.getHeight() * sy), true));
}

public void SetDataFolder(String name) {
File folder = new File(BA.applicationContext.getFilesDir(), name);
folder.mkdirs();
defaultFolder = folder.getPath();
}

public String getDefaultFolder() {
return defaultFolder;
}

public B4XViewWrapper CreatePanel(BA ba, String eventName) {
return ConvertToWrapper(new B4XViewWrapper(), new FrameLayout(ba.context));
}

public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
return Msgbox2Async(ba, message, title, "OK", "", "", null);
}

/** No button for an empty text; a click raises msgbox_result. */
public static Object Msgbox2Async(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
String negative, CanvasWrapper.BitmapWrapper icon) {
// icon is ignored here; B4A shows it in the dialog.
DialogInterface.OnClickListener click = (dialog, which) -> ba.raiseEvent(dialog, "msgbox_result", which);
AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message);
if (!positive.isEmpty()) b.setPositiveButton(positive, click);
if (!cancel.isEmpty()) b.setNeutralButton(cancel, click);
if (!negative.isEmpty()) b.setNegativeButton(negative, click);
return b.show();
}
}
}
