// Stand-in for the B4A runtime's CSBuilder: builds styled text with real Android spans.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.*;
import android.text.style.*;
import java.util.ArrayDeque;

public class CSBuilder {
private SpannableStringBuilder text;
/** Open spans with the position where each starts. */
private final ArrayDeque<Object[]> open = new ArrayDeque<>();

public CSBuilder Initialize() {
text = new SpannableStringBuilder();
open.clear();
return this;
}

private CSBuilder push(Object span) {
open.push(new Object[] {span, text.length()});
return this;
}

public CSBuilder Bold() {
return push(new StyleSpan(Typeface.BOLD));
}

public CSBuilder Size(int size) {
return push(new AbsoluteSizeSpan(size, true));
}

public CSBuilder Color(int color) {
return push(new ForegroundColorSpan(color));
}

public CSBuilder Append(CharSequence s) {
text.append(s);
return this;
}

public CSBuilder Pop() {
Object[] span = open.pop();
text.setSpan(span[0], (Integer) span[1], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
return this;
}

public CSBuilder PopAll() {
while (!open.isEmpty()) Pop();
return this;
}

public CharSequence getObject() {
return text;
}
}
