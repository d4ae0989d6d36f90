/*
 * Invokes methods by name through reflection, delegating the lookup and the no-argument calls to
 * NetworkConfig. invokeWithArgs makes the method it finds accessible and wraps any failure in a
 * RuntimeException. findMethod tries the class's declared methods, then its public ones, then
 * hands the superclass to NetworkConfig.findMethod, and returns null once the hierarchy runs out.
 */
package com.tm.sdk.utils;

import com.tm.sdk.config2.NetworkConfig;

import java.lang.reflect.Method;

public final class ReflectionUtil {

	public static Object invokeNoArg(Object target, String methodName) {
		// Passes an empty type list, so only a method with no parameters matches.
		return invokeTyped(target, methodName, new Class[0]);

	}

	/**
	 * Always supplies an empty argument array, whatever argumentClasses holds.
	 */
	private static Object invokeTyped(Object target, String methodName, Class<?>[] argumentClasses) {
		return NetworkConfig.invokeMethod(target, methodName, argumentClasses, new Object[0]);
	}

	public static Object invokeWithArgs(Object target, String methodName, Class<?>[] argumentClasses, Object[] args) {
		try {
			Method method = NetworkConfig.findMethod(target.getClass(), methodName, argumentClasses);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Method findMethod(Class<?> cl, String methodName, Class<?>[] argumentClasses) throws Exception {
		Method method;
		try {
			method = cl.getDeclaredMethod(methodName, argumentClasses);
		} catch (NoSuchMethodException e) {
			try {
				method = cl.getMethod(methodName, argumentClasses);
			} catch (NoSuchMethodException e1) {
				if (cl.getSuperclass() != null) {
					method = NetworkConfig.findMethod(cl.getSuperclass(), methodName, argumentClasses);
				} else {
					method = null;
				}
			}
		}
		return method;
	}

}
