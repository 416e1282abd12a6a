package zenvedex;

/**
 * Value of an address-list keyword of dmconfig.ini: the addresses and their port numbers,
 * one slot each (JdmConfig reads 256 slots; unused slots are empty).
 */
public class Address_array
{
    public String[] address;
    public int[] port;

    public Address_array(String[] address, int[] port)
    {
        this.address = address;
        this.port = port;
    }
}
