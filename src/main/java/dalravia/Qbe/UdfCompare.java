/*
 * Orders UdfFunctionInfo objects by their toString names, case-sensitively; UdfFunctionsBuilder
 * uses it to sort offered functions.
 */
package dalravia.Qbe;

import java.util.Comparator;

public class UdfCompare implements Comparator {

    public int compare(Object o1, Object o2) {

        // Null or non-UdfFunctionInfo arguments print a message and compare as equal instead of
        // throwing.
        if (o1 == null || o2 == null) {
            System.out.print("error,UdfCompare the object is null.");
            return 0;
        }

        if (!(o1 instanceof UdfFunctionInfo) || !(o2 instanceof UdfFunctionInfo)) {
            System.out.print("error,UdfCompare is not support this object type.");
            return 0;
        }
        
        UdfFunctionInfo udf1 = (UdfFunctionInfo) o1;
        UdfFunctionInfo udf2 = (UdfFunctionInfo) o2;            

        return udf1.toString().compareTo(udf2.toString());


    }
}
