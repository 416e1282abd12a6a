/*
 * Pairs a label, shown trimmed through toString, with a numeric factor.
 */
package monitor;

public class ProportionObject
{
	String s = null;
	double d = 1;
	
	public ProportionObject(String text, double value)
	{
		this.s = text; 
		this.d = value;
	}
	
	@Override
	public String toString()
	{
		return s.trim();
	}
	
	public double getValue()
	{
		return d;
	}
	
	public int getValueIndex()
	{
		// Exact matches for 0.0001 through 10000 map to 0..8; any other value, such as 5, returns
		// 9.
		if (d == 0.0001)
			return 0;
		if(d == 0.001)
			return 1;
		if(d == 0.01)
			return 2;
		if(d == 0.1)
			return 3;
		if(d == 1)
			return 4;
		if(d == 10)
			return 5;
		if(d == 100)
			return 6;
		if(d == 1000)
			return 7;
		if(d == 10000)
			return 8;
		else
			return 9;
	}
}
