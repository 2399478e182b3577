// Stand-in for the B4A library JSON's JSONParser: Android's org.json into Map and List wrappers over java.util collections.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import org.json.*;

import java.util.*;

public class JSONParser {
private String text;

public void Initialize(String text) {
this.text = text;
}

public Map NextObject() throws JSONException {
return AbsObjectWrapper.ConvertToWrapper(new Map(), toJava(new JSONObject(text)));
}

public static Object toJava(Object json) throws JSONException {
if (json instanceof JSONObject) {
JSONObject o = (JSONObject) json;
LinkedHashMap<String, Object> map = new LinkedHashMap<>();
for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
String key = keys.next();
map.put(key, toJava(o.get(key)));
}
return map;
}
if (json instanceof JSONArray) {
JSONArray a = (JSONArray) json;
ArrayList<Object> list = new ArrayList<>();
for (int i = 0; i < a.length(); i++) list.add(toJava(a.get(i)));
return list;
}
return json == JSONObject.NULL ? null : json;
}
}
