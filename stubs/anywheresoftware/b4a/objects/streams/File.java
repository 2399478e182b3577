// Stand-in for the B4A runtime's File: the assets folder.
package anywheresoftware.b4a.objects.streams;

public class File {
public static String getDirAssets() {
return "AssetsDir";
}
}
