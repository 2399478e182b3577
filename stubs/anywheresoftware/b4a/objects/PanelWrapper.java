// Stand-in for the B4A runtime's PanelWrapper.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import anywheresoftware.b4a.AbsObjectWrapper;

public class PanelWrapper extends AbsObjectWrapper<ViewGroup> {
public B4XViewWrapper GetView(int index) {
return ConvertToWrapper(new B4XViewWrapper(), getObject().getChildAt(index));
}
}
