/*
 * Checked exception with an optional detail message handed unchanged to the superclass.
 */
package zenvedex.privilege;

public class InsufficientPrivilegeException extends Exception {
    public  InsufficientPrivilegeException() {
	super();
    }
    public InsufficientPrivilegeException(String schema) {
	super(schema);
    }
}
