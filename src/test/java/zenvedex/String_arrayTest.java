package zenvedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Multi-file keywords of dmconfig.ini (DB_BKDIR, DB_JNFIL, ...) as JdmConfig writes and shows them. */
public class String_arrayTest {

	@Test
	public void bytesHaveTheSlotLayoutGetParaReadsBack() {
		String_array sa = new String_array(new String[] {"DB1.JNL", "", "/data/my dir/DB1_2.JNL"});
		byte[] b = sa.toBytes();
		// One 256-byte slot per entry, the empty one included: 3 * 256 = 768.
		assertEquals(3 * 256, b.length);
		// JdmConfig.getPara: files[j] = new String(m_buff, j * LEN_FNAME, LEN_FNAME).trim()
		for (int j = 0; j < sa.size(); j++) {
			assertEquals(sa.content[j], new String(b, j * 256, 256).trim());
		}
	}

	@Test
	public void displayIsTheKeywordLine() {
		String_array sa = new String_array(new String[] {"bk1", "", "/my dir/bk2", ""});
		// Empty entries are left out, and a name holding a space is quoted.
		assertEquals("bk1 \"/my dir/bk2\"", sa.toDisplay());
	}
}
