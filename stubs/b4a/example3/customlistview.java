// Stand-in for the B4X library CustomListView: a vertical scrolling list of items.
package b4a.example3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class customlistview {
public int _defaulttextbackgroundcolor = Color.WHITE;
public int _pressedcolor = Color.LTGRAY;
private BA ba;
private String event;
private ViewGroup base;
private ScrollView scroll;
private LinearLayout items;

public void _initialize(BA ba, Object callback, String event) {
this.ba = ba;
this.event = event;
}

public void _designercreateview(Object base) {
this.base = (ViewGroup) base;
Context c = this.base.getContext();
scroll = new ScrollView(c);
items = new LinearLayout(c);
items.setOrientation(LinearLayout.VERTICAL);
scroll.addView(items);
this.base.addView(scroll);
}

public void _clear() {
items.removeAllViews();
}

public void _add(B4XViewWrapper panel, Object value) {
add((View) panel.getObject(), Color.TRANSPARENT, value);
}

public void _addtextitem(Object text, Object value) {
TextView label = new TextView(base.getContext());
label.setText(BA.ObjectToCharSequence(text));
label.setPadding(16, 16, 16, 16);
add(label, _defaulttextbackgroundcolor, value);
}

/** A cell shows the pressed colour; a tap raises event_itemclick(index, value). */
private void add(View item, int color, Object value) {
FrameLayout cell = new FrameLayout(base.getContext());
StateListDrawable background = new StateListDrawable();
background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(_pressedcolor));
background.addState(new int[0], new ColorDrawable(color));
cell.setBackground(background);
cell.addView(item);
cell.setOnClickListener(v -> ba.raiseEvent(this, event + "_itemclick", items.indexOfChild(v), value));
items.addView(cell, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
}

public B4XViewWrapper _asview() {
return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
}

public void _scrolltoitem(int index) {
// Jumps at once here; CustomListView's ScrollToItem scrolls smoothly, and its JumpToItem is the
// one that jumps.
scroll.scrollTo(0, items.getChildAt(index).getTop());
}
}
