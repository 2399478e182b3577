// Stand-in for the B4A runtime's LabelWrapper.
package anywheresoftware.b4a.objects;

import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;

public class LabelWrapper extends AbsObjectWrapper<TextView> {
public void setText(CharSequence text) {
getObject().setText(text);
}

public void setSingleLine(boolean singleLine) {
getObject().setSingleLine(singleLine);
}
}
