// Stand-in for the B4A runtime's B4AClass: a class module that owns a BA.
package anywheresoftware.b4a;

public interface B4AClass {
BA getBA();

abstract class ImplB4AClass implements B4AClass {
public BA ba;

public BA getBA() {
return ba;
}
}
}
