package dalravia.Qbe;

import zenvedex.locale.LocaleManager;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class UdfFunctionsBuilder {

	private dalravia.Qbe.QbeContainerDlg parentDlg  = null;
	/**
	 * These must equal the codes in UdfFunctionInfo, because the results of checkTypeRange are
	 * switched on here.
	 */
	final short BINARY =0;
	final short STRING =1;
	final short DATE =2;
	final short NUMERIC=3;
	final short FILE = 4;
	final short INTEGER = 5;
	final short BLOB = 6;
	final short CLOB = 7;
        final short TIME = 8;
	final short TIMESTAMP = 9;
        final short XMLTYPE = 10;

	public UdfFunctionsBuilder(QbeContainerDlg parent){
		super();
		this.parentDlg = parent;
		init();		
	}

	private void init(){

		/*****************************************
		 *read udf def
		 *******************************************/

		DocumentBuilderFactory factory =
		DocumentBuilderFactory.newInstance();
		// This setting only takes effect when the parser validates, and this factory does not.
		// Whitespace text nodes therefore remain, which is why the loops below skip nodes that are
		// not elements.
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		DocumentBuilder builder;

		try{
			builder = factory.newDocumentBuilder();
			Document document = null;

			String udf_def_file = "/dalravia/Qbe/udfdef";
                        
                                        // pick the definition file matching the language choice
                                        switch(LocaleManager.getLanguageChoice()){

                                        // Language choices 0 to 3 pick a locale suffix, and any
                                        // other value falls back to en_US.
                                        case 0:
						udf_def_file += "_en_US.xml";
						break;
                                        case 1:
						udf_def_file += "_zh_TW.xml";
						break;
                                        case 2:
						udf_def_file += "_ja_JP.xml";
						break;
                                        case 3:
						udf_def_file += "_zh_CN.xml";
						break;
					default:
						udf_def_file += "_en_US.xml";
						break;
				}


  /******************************************************************
	  *data source :	udfdef.xml
	  *Convert element node of udf node into a hashtable
	  *structure: hashtable <key, UdfFunctionInfo>
	  *key : String --- udf function name
	  *value : UdfFunctionInfo -- built from the udf node
	  ********************************************************************/
		document= builder.parse(this.getClass().getResourceAsStream(udf_def_file));
	
		// If the resource is missing or malformed, parse throws, and the catch below only prints
		// the trace, leaving udf_ht unfilled.
		Node search_node = null;         //the node of the udf def which will be searched
		Node udf_node = null;            //udf node, child's node of root node
		Node udf_desc_node = null;       //node of udf node content, child's node is text node
		
		search_node = XPathAPI.selectSingleNode(document, "/root");
		udf_node = search_node.getFirstChild();
		
		UdfFunctionInfo ufi = null;

		while (udf_node != null){

			if (udf_node.getNodeType() == Node.ELEMENT_NODE){

				udf_desc_node = udf_node.getFirstChild();
				// Takes the first element child of each definition. A definition with no element
				// child makes this loop reach null and throw, which ends the whole load.
				while(udf_desc_node.getNodeType() != Node.ELEMENT_NODE){
					udf_desc_node = udf_desc_node.getNextSibling();
				}
		
				ufi = new UdfFunctionInfo(udf_desc_node);
				// Entries are keyed by name, so a later definition with the same name replaces an
				// earlier one.
				this.parentDlg.udf_ht.put(ufi.name,ufi);
                        }
			udf_node = udf_node.getNextSibling();
        }

	}catch (Exception ee){
		ee.printStackTrace();
	}
		
}  //init() method end
	
	/************************************************************************
	 *Get all aggregate function information.
	 *@return Vector  from ht (aggregate function info) friendly
	 *
	 ************************************************************************/
	Vector getAggregateFunctionList(){

		Vector v = new Vector();

		UdfFunctionInfo ufi = null;
		Enumeration functions = this.parentDlg.udf_ht.elements();

		while (functions.hasMoreElements()){
			ufi = (UdfFunctionInfo)functions.nextElement();

			if(ufi.isAggregate){
				v.add(ufi);
                        }
                    }
			return v;
		}

	/*************************************************************************
	 *Get suitable function defintiion from columnNodeObj, includNotAppliedCol.
	 *@param ci column info, includeNotAppliedCol, includeAggregateFunction
	 *@return Vector  from ht friendly
	 * so v will have function info object now, and will not have null value.
	 *****************************************************************************/
	Vector getSuitableFunctionList(ColumnInfo ci, boolean includeNotAppliedCol, boolean includeAggregateFunction){

		Vector v = new Vector();
		Vector vv = new Vector();
		Vector vvv = new Vector();
		Vector xmlTypeV = new Vector();
		
		UdfFunctionInfo ufi = null;
		Enumeration functions = this.parentDlg.udf_ht.elements();

		short type = -1;

		// 1. distinct the function type
		while(functions.hasMoreElements()){
			ufi = (UdfFunctionInfo)functions.nextElement();

			// add the aggregat type to vvv
			if(ufi.isAggregate){
				if(includeAggregateFunction){
				    vvv.add(ufi);
				}	
			//add not applied cols function .
			}else if(!ufi.isAppliedCol){
				if(includeNotAppliedCol){
					vv.add(ufi);
				}
			//from third part to add function to he vector friendly v	
			}else {
			// add suitable function to v
			  type = ufi.checkTypeRange(ci.type);

			   switch (type){
				case BINARY :
					if(ufi.isBinary){
						v.add(ufi);
					}
					break;
				case STRING:
					if(ufi.isString){
						v.add(ufi);
					}
					break;
				case DATE:
					if(ufi.isDate){
						v.add(ufi);
					}
					break;
				case NUMERIC:
					if(ufi.isNumeric){
						v.add(ufi);
					}
					break;
				case FILE:
					if(ufi.isFile){
						v.add(ufi);
					}
					break;
				case INTEGER:
					if(ufi.isInt){
						v.add(ufi);
					}
					break;
				case BLOB:
					if(ufi.isBlob){
						v.add(ufi);
					}
					break;
				case CLOB:
					if(ufi.isClob){
						v.add(ufi);
					}
					break;
                                case TIME:
					if(ufi.isTime){
						v.add(ufi);
					}
					break;
				case TIMESTAMP:
					if(ufi.isTimeStamp){
						v.add(ufi);
					}
					break;
                                case XMLTYPE:
                                        if (ufi.isXMLType()) {
                                            xmlTypeV.add(ufi);
                                        }
                                        // For an XMLTYPE column, the isBlob flag also lets a
                                        // function through.
                                        if (ufi.isBlob) {
                                            v.add(ufi);
                                        }
                                        break;
				default:
					break;
			   }
                        }
                    }

		int len = vv.size();

		// put notAppliedCol function info to v
		for (int i=0;i<len;i++){
			v.add(vv.elementAt(i));
		}

		len = vvv.size();
		//put aggregate function to v
		for (int i=0;i<len;i++){
			v.add(vvv.elementAt(i));
		}

		for (int i=0;i<xmlTypeV.size();i++){
			v.add(xmlTypeV.elementAt(i));
		}

		//add sort
		Object[] sorted = v.toArray();
	     
		// Arrays.sort on objects is stable, so functions with equal names keep their collection
		// order.
		Arrays.sort(sorted, new UdfCompare());

		Vector sortV = new Vector();

		for (int i=0;i<sorted.length;i++)
		    sortV.add(sorted[i]);
  	  
		
		// v-->UdfFunctionInfo object vector     (friendly)
		return sortV;
	}


} //class end
