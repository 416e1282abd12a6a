package zenvedex.comp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Action listener that calls a named method of a target object by reflection:
 * <code>target.methodName(ActionEvent)</code>, or <code>target.methodName()</code> when the target has
 * no such method taking the event. The method is looked up at the first event; a missing method or a
 * failing call is reported on stderr, never thrown on the event thread.
 */
public class ReflectionAction implements ActionListener {

	private final Object target;
	private final String methodName;
	private Method method;
	private boolean withEvent;

	public ReflectionAction(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	public void actionPerformed(ActionEvent e) {
		if(method == null) {
			method = findMethod(target, methodName, ActionEvent.class);
			if(method == null) {
				return;
			}
			withEvent = method.getParameterTypes().length == 1;
		}
		invoke(target, method, withEvent ? new Object[] {e} : new Object[0]);
	}

	/**
	 * Finds <code>name(eventType)</code>, then <code>name()</code>, public or declared in the target's class
	 * or one of its superclasses; reports and returns null when there is none.
	 */
	static Method findMethod(Object target, String name, Class<?> eventType) {
		if(target == null) {
			System.err.println("ReflectionAction: no target for method " + name);
			return null;
		}
		Class<?>[][] signatures = {{eventType}, {}};
		for(Class<?>[] sig : signatures) {
			try {
				Method m = target.getClass().getMethod(name, sig);
				m.setAccessible(true);
				return m;
			} catch(NoSuchMethodException ex) {
				// look for a non-public one below
			} catch(SecurityException ex) {
				// look for a non-public one below
			}
			for(Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod(name, sig);
					m.setAccessible(true);
					return m;
				} catch(NoSuchMethodException ex) {
					// try the superclass
				}
			}
		}
		System.err.println("ReflectionAction: no method " + name + "(" + eventType.getSimpleName()
				+ ") or " + name + "() in " + target.getClass().getName());
		return null;
	}

	/** Calls the method, reporting (not throwing) whatever goes wrong. */
	static void invoke(Object target, Method m, Object[] args) {
		try {
			m.invoke(target, args);
		} catch(InvocationTargetException ex) {
			Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
			System.err.println("ReflectionAction: " + target.getClass().getName() + "." + m.getName() + " failed");
			cause.printStackTrace();
		} catch(Exception ex) {
			System.err.println("ReflectionAction: cannot call " + target.getClass().getName() + "." + m.getName());
			ex.printStackTrace();
		}
	}
}
