package monitor;

public class ProportionObject
{
	String text = null;
	double value = 1;
	
	public ProportionObject(String text, double value)
	{
		this.text = text; 
		this.value = value;
	}
	
	@Override
	public String toString()
	{
		return text.trim();
	}
	
	public double getValue()
	{
		return value;
	}
	
	public int getValueIndex()
	{
		if (value == 0.0001)
			return 0;
		if(value == 0.001)
			return 1;
		if(value == 0.01)
			return 2;
		if(value == 0.1)
			return 3;
		if(value == 1)
			return 4;
		if(value == 10)
			return 5;
		if(value == 100)
			return 6;
		if(value == 1000)
			return 7;
		if(value == 10000)
			return 8;
		else
			return 9;
	}
}
