import java.io.IOException;
import java.io.InputStream;

/** Reading the game's data files. */
public class S {
	/** Opens a resource; a name without a leading / is at the root of the classes, like S. Null when there is none. */
	public static InputStream r(String name) {
		return S.class.getResourceAsStream(name);
	}

	/** Closes a stream opened by r(String). */
	public static void r(InputStream in) throws IOException {
		in.close();
	}

	/** The next line without its end (\n or \r\n); "" at the end of the stream. */
	public static String nl(InputStream in) throws IOException {
		StringBuffer line = new StringBuffer();
		int c = in.read();
		while (c != -1 && c != '\n') {
			if (c != '\r') { line.append((char) c); }
			c = in.read();
		}
		return line.toString();
	}

	/** The code of the character at index i. */
	public static int gc(String s, int i) {
		return s.charAt(i);
	}

	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
}
