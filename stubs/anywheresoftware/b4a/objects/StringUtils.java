// Stand-in for the B4A library StringUtils: Base64.
package anywheresoftware.b4a.objects;

import java.util.Base64;

public class StringUtils {
public String EncodeBase64(byte[] data) {
return Base64.getEncoder().encodeToString(data);
}
}
