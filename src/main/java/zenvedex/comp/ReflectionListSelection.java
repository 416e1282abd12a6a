package zenvedex.comp;

import java.lang.reflect.Method;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener that calls <code>target.methodName(ListSelectionEvent)</code> (or
 * <code>target.methodName()</code>) by reflection, like {@link ReflectionAction}; a missing method or a
 * failing call is reported, never thrown on the event thread.
 */
public class ReflectionListSelection implements ListSelectionListener {

	private final Object target;
	private final String methodName;
	private Method method;
	private boolean withEvent;

	public ReflectionListSelection(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	public void valueChanged(ListSelectionEvent e) {
		if(method == null) {
			method = ReflectionAction.findMethod(target, methodName, ListSelectionEvent.class);
			if(method == null) {
				return;
			}
			withEvent = method.getParameterTypes().length == 1;
		}
		ReflectionAction.invoke(target, method, withEvent ? new Object[] {e} : new Object[0]);
	}
}
