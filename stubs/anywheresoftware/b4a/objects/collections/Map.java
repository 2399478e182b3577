// Stand-in for the B4A runtime's Map: a wrapper over a java.util.Map that keeps insertion order.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.*;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
public void Initialize() {
setObject(new LinkedHashMap<>());
}

public Object Get(Object key) {
return getObject().get(key);
}

public boolean ContainsKey(Object key) {
return getObject().containsKey(key);
}

public int getSize() {
return getObject().size();
}

public Object GetKeyAt(int index) {
return new ArrayList<>(getObject().keySet()).get(index);
}

public Object GetValueAt(int index) {
return new ArrayList<>(getObject().values()).get(index);
}
}
