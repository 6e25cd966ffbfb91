import java.io.IOException;
import java.io.InputStream;

/** Reading the game's data files. */
public class DataFile {
	/** Opens a resource; a name without a leading / is at the root of the classes, like DataFile. Null when there is none. */
	public static InputStream open(String name) {
		return DataFile.class.getResourceAsStream(name);
	}

	/** Closes a stream opened by open(String). */
	public static void close(InputStream in) throws IOException {
		in.close();
	}

	/** The next line without its end (\n or \r\n); "" at the end of the stream. */
	public static String readLine(InputStream in) throws IOException {
		StringBuffer line = new StringBuffer();
		int c = in.read();
		while (c != -1 && c != '\n') {
			if (c != '\r') { line.append((char) c); }
			c = in.read();
		}
		return line.toString();
	}

	/** The code of the character at index i. */
	public static int charCode(String s, int i) {
		return s.charAt(i);
	}

	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
}
