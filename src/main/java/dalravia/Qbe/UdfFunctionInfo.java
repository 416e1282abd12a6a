/*
 * Describes one user-defined function read from the XML definition: its name, description,
 * example, whether it is an aggregate or applies to a column, and which column type families it
 * accepts. UdfFunctionsBuilder passes in the first element child of each function entry. init
 * reads the flag attributes from that element, the name from its first child's text, and the
 * description and example from the elements that follow it. The builder then maps a column type
 * through checkTypeRange and tests the matching flag field to decide whether to offer the function
 * for that column.
 */
package dalravia.Qbe;

import zenvedex.locale.LocaleManager;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

 public class UdfFunctionInfo {
		String description = null;
		String example = null;
		String name = null;

		/**
		 * These initial true values never survive construction: init assigns every flag, true only
		 * when its attribute is exactly "1".
		 */
		boolean isAggregate = true;
		boolean isAppliedCol = true;

		boolean isBinary = true;
		boolean isString = true;
		boolean isBlob = true;
		boolean isClob = true;

		boolean isFile = true;
		boolean isInt = true;
		boolean isNumeric = true;
		boolean isDate = true;
		boolean isTimeStamp = true;
                boolean isTime = true;
                boolean isXMLType = true;

		Node selfNode = null;

		/**
		 * Type-family codes returned by checkTypeRange; their values must equal the constants
		 * UdfFunctionsBuilder switches on, because it compares the returned short against its own
		 * copies.
		 */
		short BINARY =0;
		short STRING =1;
		short DATE =2;
		short NUMERIC=3;
		short FILE = 4;
		short INTEGER = 5;
		short BLOB = 6;
		short CLOB = 7;
                short TIME = 8;
		short TIMESTAMP = 9;
                short XMLTYPE = 10;

                
		/*************************************************************
		 *
                 *@parameter node  element node of udfdef.xml udf function,
                 *                 its first child holds the function name
		 *************************************************************/

		public UdfFunctionInfo(Node node){

			// selfNode must be set before init, since every lookup there reads it.
			selfNode = node;
			init();

		}

		private void init(){


			// Example: isAppliedCol="1" gives true; "0", "true", " 1" or a missing attribute give
			// false, because getNodeAttributes returns null when the attribute is absent and
			// equals is exact.
			String[] sa = this.getNodeAttributes(selfNode, "isAppliedCol");
			if (sa != null && sa[1].equals("1")){
				this.isAppliedCol = true;
			}else{
				this.isAppliedCol = false;
			}


			//  get node attribute isAggregate value
			sa = this.getNodeAttributes(selfNode, "isAggregate");
			if (sa != null && sa[1].equals("1")){
				this.isAggregate = true;
			}else{
				this.isAggregate = false;
			}

			// get node attribute isBinary value
                        sa = this.getNodeAttributes(selfNode, "isBinary");
			if (sa != null && sa[1].equals("1")){
				this.isBinary = true;
			}else{
				this.isBinary = false;
			}

			// get node attribute isString value
			sa = this.getNodeAttributes(selfNode, "isString");
			if (sa != null && sa[1].equals("1")){
				this.isString = true;
			}else{
				this.isString = false;
			}

			// get node attribute isBlob value
			sa = this.getNodeAttributes(selfNode, "isBlob");
			if (sa != null && sa[1].equals("1")){
				this.isBlob = true;
			}else{
				this.isBlob = false;
			}

			// get node attribute isClob value
			sa = this.getNodeAttributes(selfNode, "isClob");
			if (sa != null && sa[1].equals("1")){
				this.isClob = true;
			}else{
				this.isClob = false;
			}

			// get node attribute isFile value
			sa = this.getNodeAttributes(selfNode, "isFile");
			if (sa != null && sa[1].equals("1")){
				this.isFile = true;
			}else{
				this.isFile = false;
			}

			// get node attribute isInt value
			sa = this.getNodeAttributes(selfNode, "isInt");
			if (sa != null && sa[1].equals("1")){
				this.isInt = true;
			}else{
				this.isInt = false;
			}

			// get node attribute isNumeric value
			sa = this.getNodeAttributes(selfNode, "isNumeric");
			if (sa != null && sa[1].equals("1")){
				this.isNumeric = true;
			}else{
				this.isNumeric = false;
			}

			// get node attribute isDate value
			sa = this.getNodeAttributes(selfNode, "isDate");
			if (sa != null && sa[1].equals("1")){
				this.isDate = true;
			}else{
				this.isDate = false;
			}

			// get node attribute isTimeStamp value
			sa = this.getNodeAttributes(selfNode, "isTimeStamp");
			if (sa != null && sa[1].equals("1")){
				this.isTimeStamp = true;
			}else{
				this.isTimeStamp = false;
			}
                        
                        // get node attribute isTime value
                        sa = this.getNodeAttributes(selfNode, "isTime");
			if (sa != null && sa[1].equals("1")){
				this.isTime = true;
			}else{
				this.isTime = false;
			}
                        sa = this.getNodeAttributes(selfNode, "isXMLType");
			if (sa != null && sa[1].equals("1")){
				this.isXMLType = true;
                        }else{
				this.isXMLType = false;
			}

			
			//get the udf name, description and example

			if (selfNode.getFirstChild() != null && selfNode.getFirstChild().getNodeValue() != null) {
				this.name = selfNode.getFirstChild().getNodeValue().trim();
                        }
			
			// Scans the following siblings of selfNode, not its children; non-element nodes such
			// as whitespace text are skipped, and a later description or example replaces an
			// earlier one.
			Node siblingNode = selfNode.getNextSibling();
			String str = null;
			int idx = -1;
			String tmp = null;

			while (siblingNode != null) {

				if (siblingNode.getNodeType() == Node.ELEMENT_NODE) {

					if (siblingNode.getNodeName().equals("description")) {
						if (siblingNode.getFirstChild() != null && siblingNode.getFirstChild().getNodeValue() != null) {
                                                     
							this.description = siblingNode.getFirstChild().getNodeValue().trim();
                                                        
                                                        str = this.description;

                                                        // When the LocaleManager flag check returns false,
                                                        // the first occurrence of one product name in the
                                                        // description is swapped for another.
                                                        if (!LocaleManager.getIsDBMaker()) {
                                                            // Only the first match changes: text before idx,
                                                            // then the replacement, then the text after the
                                                            // seven matched characters (idx+7); with idx 4 in a
                                                            // 20-character string, characters 0 to 3 and 11 to
                                                            // 19 are kept.
                                                            idx = str.indexOf("DBMaker");
                                                            if (idx >= 0){
                                                                tmp = str.substring(0,idx);
                                                                tmp = tmp.concat("DBMaster");
                                                                tmp = tmp + str.substring(idx+7, str.length());
                                                                 str = tmp;
                                                             }

                                                        }


                                                       this.description = str;

                                                }

                                            }else if (siblingNode.getNodeName().equals("example")){
						if (siblingNode.getFirstChild() != null && siblingNode.getFirstChild().getNodeValue() != null) {
						  this.example = siblingNode.getFirstChild().getNodeValue().trim();
						}
					}

                                    }
				siblingNode = siblingNode.getNextSibling();
            }   //while loop end

                       
		}  // init method end
		
		/*******************************************************
		 *
		 *@return boolean isAggregate
		 *******************************************************/
		boolean isAggregate(){
			return this.isAggregate;
		}

		/*****************************************************
		 *
		 *@return boolean isAppliedCol
		 ******************************************************/

		boolean isAppliedCol(){
			return this.isAppliedCol;
		}

		boolean isAppliedBinary(){
			return this.isBinary;
		}

		boolean isAppliedString(){
			return this.isString;
		}

		boolean isAppliedBolb(){
			return this.isBlob;
		}

		boolean isAppliedClob(){
			return this.isClob;
		}

		boolean isAppliedFile(){
			return this.isFile;
		}

		boolean isAppliedInt(){
			return this.isInt;
		}

		boolean isAppliedNumeric(){
			return this.isNumeric;
		}

		boolean isAppliedDate(){
			return this.isDate;
		}

		boolean isAppliedTimeStamp(){
			return this.isTimeStamp;
		}

		boolean isAppliedTime(){
			return this.isTime;
		}
                
                public boolean isAppliedXMLType(){
                    return this.isXMLType;
                }
		
		/**
		 * Maps a SQL type name to a family code, ignoring case; type must be non-null. Example:
		 * "BigInt" gives INTEGER (5), "long varchar" gives CLOB (7), and an unlisted name such as
		 * "float" falls back to STRING (1).
		 */
		short checkTypeRange(String type) {

                    if( type.equalsIgnoreCase("oid") || type.equalsIgnoreCase("binary")){

			return BINARY;
                    }else if (type.equalsIgnoreCase("char") || type.equalsIgnoreCase("ncahr") || type.equalsIgnoreCase("nvarchar") || type.equalsIgnoreCase("varchar")){

			return STRING;
                    }else if (type.equalsIgnoreCase("date")){
				return DATE;
                     }else if (type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("double") || type.equalsIgnoreCase("real")){
			return NUMERIC;

                    }else if (type.equalsIgnoreCase("file")){
			return FILE;

                    }else if(type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("smallint") || type.equalsIgnoreCase("serial") || type.equalsIgnoreCase("bigserial") || type.equalsIgnoreCase("bigint")  ){
			return INTEGER;

                    }else if (type.equalsIgnoreCase("long varbinary") || type.equalsIgnoreCase("blob")){
			return BLOB;
                    }else if (type.equalsIgnoreCase("xmltype")){
                        return XMLTYPE;
                    }else if( type.equalsIgnoreCase("long varchar") || type.equalsIgnoreCase("clob") || type.equalsIgnoreCase("nclob")){

                        return CLOB;

                     }else if (type.equalsIgnoreCase("time")){
                         return TIME;

			}else if (type.equalsIgnoreCase("timestamp")) {
				return TIMESTAMP;
			}else{
				return STRING;
			}
		}

		
 /****************************************************************
     * getNodeAttributes: Get the node's attribute named attName.
     *if the node has that attribute, return its name and value,
     *otherwise return null
     *@return String[] , String[0] -- name, String[1] -- value
     ****************************************************************/

    public String[] getNodeAttributes(Node node, String attName) {
        // Returns {name, value} of the attribute, or null when the node has no attributes or lacks
        // that one, so callers null-check before reading sa[1].
        String[] sa = new String[2];

        if (node.hasAttributes()) {

            NamedNodeMap nnm = node.getAttributes();
            Attr attr = (Attr) nnm.getNamedItem(attName);
            
            if (attr != null){
                sa[0] = attr.getName();
                sa[1] = attr.getValue();
            }else{
                sa = null;
            }
        } else {
            sa = null;
        }

        return sa;

    }

		   		
		/**
		 * UdfCompare sorts by this value, and UdfFunctionsBuilder keys udf_ht by the same name
		 * field.
		 */
		public String toString() {
			return this.name;
		}

        /**
         * Returns the same field as isAppliedXMLType.
         */
        public boolean isXMLType() {
            return isXMLType;
        }

	}
