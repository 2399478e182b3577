// Stand-in for the B4A library ByteConverter: big-endian bytes and hex.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ByteConverter {
public byte[] StringToBytes(String s, String charset) throws UnsupportedEncodingException {
return s.getBytes(charset);
}

public byte[] LongsToBytes(long[] values) {
ByteBuffer b = ByteBuffer.allocate(8 * values.length);
for (long v : values) b.putLong(v);
return b.array();
}

public String HexFromBytes(byte[] bytes) {
StringBuilder s = new StringBuilder();
for (byte b : bytes) s.append(String.format("%02X", b));
return s.toString();
}
}
