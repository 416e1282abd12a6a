/*
 * Holds one XML attribute, built either as a name with a value or as a declared name, type,
 * default and required flag; toString prints all five fields.
 */
package dorviria.importXML;

public class XmlAttribute {
  public String name=null;
  private String type=null;
  public String dflt = null;
  private int isrequired = 0;

  public String value=null;

  public XmlAttribute(String name, String value){
    this.name = name;
    this.value = value;
  }

  public XmlAttribute(String name, String type, String dflt, int isrequired){
    this.name = name;
    this.type = type;
    this.dflt = dflt;
    this.isrequired = isrequired;
  }

  public String toString(){
    return "name="+name+" value="+value+" type="+type+" dflt="+dflt+" is required="+isrequired;
  }
}
