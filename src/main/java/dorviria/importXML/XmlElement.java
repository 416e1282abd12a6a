/*
 * Holds one node of a parsed XML or declaration tree: a name, numeric type and quant, child
 * elements, attributes, a parent link and accumulated text. When decl_only is set, as the two
 * shorter constructors do, adding a child or a typed attribute whose name is already present is
 * skipped, so repeated declarations merge into one entry. Text arrives in pieces through addData
 * and can be trimmed afterwards with trimData. getType and getAttributeValue read the attribute
 * list to derive a database type string and an attribute's effective value.
 */
package dorviria.importXML;

import zenvedex.SqlTypeDef;

import java.util.Vector;

public class XmlElement
{
	public int type = 0;
	public int quant = 0;
	public Vector child = new Vector();
	public Vector attribute = new Vector();
	public String name = null;
	public XmlElement parent = null;
	public String data = "";
	/**
	 * Defaults to true; when false, duplicate names are kept and print recurses into the children.
	 */
	private boolean decl_only=true;
	
	public XmlElement(String name,int type,int quant)
	{
		this(name,type,quant,null,true);
	}
	public XmlElement(String name,int type,int quant,XmlElement parent)
	{
		this(name,type,quant,parent,true);
	}
	public XmlElement(String name,int type,int quant,XmlElement parent,boolean decl_only)
	{
		this.name = name;
		this.type = type;
		this.quant = quant;
		this.parent = parent;
		this.decl_only=decl_only;
	}
	
	/**
	 * Matches by name only and case-sensitively; the first child with an equal name wins.
	 */
	private XmlElement searchElement(XmlElement elm)
	{
		int size = child.size();
		XmlElement celm = null;
		for(int i=0;i<size;i++)
		{
			celm = (XmlElement)child.elementAt(i);
			if(celm.name.equals(elm.name)) return(celm);
		}
		
		return(null);
	}
	public XmlElement searchElement(String s)
	{
		int size = child.size();
		XmlElement celm = null;
		for(int i=0;i<size;i++)
		{
			celm = (XmlElement)child.elementAt(i);
			if(celm.name.equals(s)) return(celm);
		}
		
		return(null);
	}
	
	public void addChild(XmlElement elm)
	{
		if(decl_only && searchElement(elm)!= null) return;
		child.addElement(elm);
	}
	
	/**
	 * Decodes the name as UTF-8 and appends it with no duplicate check and no parent link; on a
	 * decoding failure the trace is printed and no child is added.
	 */
	public void addChild(byte[] name,int type,int quant)
	{
		try {XmlElement elm = new XmlElement(new String(name,"UTF-8"),type,quant);child.addElement(elm);} catch(Exception e){e.printStackTrace();}
	}
	
	public XmlAttribute searchAttribute(String name)
	{
		XmlAttribute attr = null;
		int size = attribute.size();
		for(int i=0;i<size;i++)
		{
			attr = (XmlAttribute)attribute.elementAt(i);
			if(attr.name.equals(name)) return(attr);
		}
		return(null);
	}
	
	public void addAttribute(byte[] name,byte[] value)
	{
		try {attribute.addElement(new XmlAttribute(new String(name,"UTF-8"),new String(value,"UTF-8")));} catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Used for declared attributes: the decl_only duplicate check applies here but not to the
	 * name/value overload above.
	 */
	public void addAttribute(byte[] name,byte[] type,byte[] dflt,int isrequired)
	{
		try
		{
			String atrName=new String(name,"UTF-8");
			if(decl_only && searchAttribute(atrName)!=null) return;
			attribute.addElement(new XmlAttribute(atrName,new String(type,"UTF-8"),new String(dflt,"UTF-8"),isrequired));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void trimData()
	{
		data = data.trim();
	}
	
	public void addData(String s)
	{
		data += s;
	}
	
	public String toString()
	{
		return(name);
	}
	
	public void print(int indent)
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<indent;i++)
			sb.append("  ");
		
		String space = sb.toString();
		if(data.length()>0)
			System.out.println(space+name+"-->"+data);
		else
			System.out.println(space+name);
		if(attribute.size()>0) System.out.println(sb.toString()+"Attribute:("+attribute.size()+")");
		for(int i=0;i<attribute.size();i++)
			System.out.println(space+attribute.elementAt(i).toString());
		// Children are printed two indent levels deeper only when decl_only is false; otherwise
		// nothing is printed for them.
		for(int i=0;i<child.size();i++)
			if(decl_only)
				((XmlElement)child.elementAt(i)).toString();
			else
				((XmlElement)child.elementAt(i)).print(indent+2);
	}
	
	public String getType()
	{
		int size = attribute.size();
		XmlAttribute attr = null;
		for(int i=0;i<size;i++)
		{
			attr = (XmlAttribute)attribute.elementAt(i);
			// Only a TYPE attribute, in any case, whose default begins with SQL_ is mapped;
			// anything else falls through to char.
			if(attr.name.equalsIgnoreCase("TYPE") && attr.dflt!=null && attr.dflt.indexOf("SQL_")==0)
			{
				return(zenvedex.SqlTypeDef.getDBMakerDbType(attr.dflt));
			}
		}
		
		return("char");
	}
	
	public String getAttributeValue(String name)
	{
		int size = attribute.size();
		XmlAttribute attr = null;
		for(int i=0;i<size;i++)
		{
			attr = (XmlAttribute)attribute.elementAt(i);
			// Unlike searchAttribute, this match ignores case; a null value falls back to the
			// declared default, and a missing attribute yields null.
			if(attr.name.equalsIgnoreCase(name)) 
			{
				if(attr.value==null) return(attr.dflt);
				return(attr.value);
			}
		}
		return(null);
	}

}
