package zenvedex;

/**
 * Value of a multi-file keyword of dmconfig.ini (DB_BKDIR, DB_BKODR, DB_JNFIL, DB_ITTDIR, ...):
 * one string per slot; empty slots are unused.
 */
public class String_array
{
    /** Bytes per slot in the buffers exchanged with the dmconfig.ini library (JdmConfig.getPara). */
    public static final int SLOT_LEN = 256;

    public String[] content;

    public String_array(String[] content)
    {
        this.content = content;
    }

    /** The number of slots. */
    public int size()
    {
        return content.length;
    }

    /**
     * The slots as JdmConfig hands them to the library: SLOT_LEN bytes each, the string's bytes
     * (cut to SLOT_LEN) then zeros, the layout getPara reads back.
     */
    public byte[] toBytes()
    {
        byte[] buff = new byte[content.length * SLOT_LEN];
        for (int i = 0; i < content.length; i++)
        {
            if (content[i] == null)
                continue;
            byte[] b = content[i].trim().getBytes();
            System.arraycopy(b, 0, buff, i * SLOT_LEN, Math.min(b.length, SLOT_LEN));
        }
        return buff;
    }

    /**
     * The value as written on the keyword's line of dmconfig.ini: the used slots, separated by
     * blanks, an entry with a blank in double quotes.
     */
    public String toDisplay()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < content.length; i++)
        {
            String s = (content[i] == null) ? "" : content[i].trim();
            if (s.length() == 0)
                continue;
            if (s.indexOf(' ') >= 0 && !s.startsWith("\""))
                s = "\"" + s + "\"";
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(s);
        }
        return sb.toString();
    }

    /** The value as shown in a text field (ConfigItem shows a value through its toString()). */
    public String toString()
    {
        return toDisplay();
    }
}
