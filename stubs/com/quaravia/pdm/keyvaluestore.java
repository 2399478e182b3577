// Stand-in for the B4X library KeyValueStore: values kept across starts, as JSON in the given file.
package com.quaravia.pdm;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.JSONParser;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class keyvaluestore {
private File file;
private Map<String, Object> values;

@SuppressWarnings("unchecked")
public void _initialize(BA ba, String dir, String name) throws Exception {
file = new File(dir, name);
if (file.exists()) {
values = (Map<String, Object>) JSONParser.toJava(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
} else {
values = new LinkedHashMap<>();
save();
}
}

private void save() throws Exception {
// Values go to a JSON text file, rewritten whole on each put, unlike KeyValueStore, which keeps
// them in an SQLite database.
Files.write(file.toPath(), new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8));
}

public void _put(String key, Object value) throws Exception {
values.put(key, value);
save();
}

public Object _get(String key) {
return values.get(key);
}

public boolean _containskey(String key) {
return values.containsKey(key);
}
}
