// Stand-in for the B4X library AS_TabMenuAdvanced: a strip of tabs with icons.
package com.quaravia.pdm;

import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.ArrayList;

public class as_tabmenuadvanced {
public static class _tabproperties {
public int BackgroundColor;
public int SelectedColor;
}

private final _tabproperties properties = new _tabproperties();
/** Text, icon and selected icon of each tab. */
private final ArrayList<Object[]> tabs = new ArrayList<>();
private int selected;
private BA ba;
private String event;
private LinearLayout strip;

public void _initialize(BA ba, Object callback, String event) {
this.ba = ba;
this.event = event;
}

public void _designercreateview(Object base) {
strip = new LinearLayout(((ViewGroup) base).getContext());
((ViewGroup) base).addView(strip);
}

public void _cleartabs() {
tabs.clear();
_refresh();
}

public _tabproperties _gettabproperties() {
return properties;
}

public void _addtab(String text, B4XViewWrapper.B4XBitmapWrapper icon, B4XViewWrapper.B4XBitmapWrapper selectedIcon) {
tabs.add(new Object[] {text, icon.getObject(), selectedIcon.getObject()});
}

/** Draws the tabs; a tap selects one and raises event_tabclick(index). */
public void _refresh() {
strip.removeAllViews();
for (int i = 0; i < tabs.size(); i++) {
int index = i;
boolean on = i == selected;
TextView tab = new TextView(strip.getContext());
tab.setText((String) tabs.get(i)[0]);
tab.setGravity(Gravity.CENTER);
tab.setTextColor(on ? Color.WHITE : Color.BLACK);
tab.setBackgroundColor(on ? properties.SelectedColor : properties.BackgroundColor);
tab.setCompoundDrawablesWithIntrinsicBounds(null,
new BitmapDrawable(tab.getResources(), (Bitmap) tabs.get(i)[on ? 2 : 1]), null, null);
tab.setOnClickListener(v -> {
_setselectedindex(index);
ba.raiseEvent(this, event + "_tabclick", index);
});
strip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
}
}

public void _setselectedindex(int index) {
selected = index;
_refresh();
}

public int _getselectedindex() {
return selected;
}
}
