// Stand-in for the B4A runtime's SpinnerWrapper and its B4ASpinner view.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.*;
import anywheresoftware.b4a.*;

public class SpinnerWrapper extends AbsObjectWrapper<SpinnerWrapper.B4ASpinner> {
public void Add(String item) {
getObject().items.add(item);
}

/** A selection made by code raises nothing. */
public void setSelectedIndex(int index) {
getObject().selected = index;
getObject().setSelection(index);
}

/** Raises event_itemclick(position, value) when the user picks another item. */
public static class B4ASpinner extends Spinner implements AdapterView.OnItemSelectedListener {
final ArrayAdapter<String> items;
/** Selected by code, by the spinner or by the user's last pick. */
int selected;
private BA ba;
private String event;

public B4ASpinner(Context context, AttributeSet attrs) {
super(context, attrs);
items = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
setAdapter(items);
}

void raiseTo(BA ba, String event) {
this.ba = ba;
this.event = event;
setOnItemSelectedListener(this);
}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
if (position == selected) return;
selected = position;
ba.raiseEvent(this, event + "_itemclick", position, items.getItem(position));
}

@Override
public void onNothingSelected(AdapterView<?> parent) {
}
}
}
