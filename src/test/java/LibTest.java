/*
 * Feeds readLine a stream mixing \r\n and \n ends with an unterminated last line, and checks that
 * music from an absent resource answers 0.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The rules of DataFile and Music that need no running MIDlet. */
public class LibTest {
	@Test
	public void linesEndWithNewlineOrCarriageReturnNewline() throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream("0110\r\n1001\n11".getBytes("US-ASCII"));
		assertEquals("0110", DataFile.readLine(in));
		assertEquals("1001", DataFile.readLine(in));
		assertEquals("11", DataFile.readLine(in));
		// At the stream's end read() gives -1 at once, so readLine returns an empty string.
		assertEquals("", DataFile.readLine(in));
	}

	@Test
	public void musicFromAMissingResourceFails() {
		assertEquals(0, Music.open("/no-such-music.mid", "audio/midi"));
	}
}
