package com.galveza.business.server.async;

import com.galveza.android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the asynchronous server wrappers: each call runs a method of a blocking server object
 * on a worker thread and hands its return value to a ServerCallBack.
 */
public abstract class AsyncBaseServer {

	static final String TAG = "AsyncBaseServer";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected void doAsyncServer(AsyncServerExecute<?> execute) {
		EXECUTOR.execute(execute);
	}

	/**
	 * Calls target.method(args) by reflection. The method is the public one with that name whose
	 * parameters accept the arguments (a boxed Long matches a long parameter; null matches any
	 * object parameter). Its return value goes to onSuccess; a missing method or an exception
	 * goes to onFail.
	 */
	public static class AsyncServerExecute<T> implements Runnable {

		private final ServerCallBack<T> callBack;
		private final Object target;
		private final String method;
		private final Object[] args;

		public AsyncServerExecute(ServerCallBack<T> callBack, Object target, String method, Object... args) {
			this.callBack = callBack;
			this.target = target;
			this.method = method;
			this.args = args == null ? new Object[0] : args;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			T result;
			try {
				Method m = findMethod();
				if (m == null) {
					throw new NoSuchMethodException(target.getClass().getName() + "." + method + " for "
							+ args.length + " arguments");
				}
				result = (T) m.invoke(target, args);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				Log.e(TAG, method, cause);
				fail(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
				return;
			} catch (Exception e) {
				Log.e(TAG, method, e);
				fail(e);
				return;
			}
			if (callBack != null) {
				callBack.onSuccess(result);
			}
		}

		private void fail(Exception e) {
			if (callBack != null) {
				callBack.onFail(e);
			}
		}

		private Method findMethod() {
			for (Method m : target.getClass().getMethods()) {
				if (!m.getName().equals(method)) {
					continue;
				}
				Class<?>[] types = m.getParameterTypes();
				if (types.length != args.length) {
					continue;
				}
				boolean match = true;
				for (int i = 0; i < types.length && match; i++) {
					match = accepts(types[i], args[i]);
				}
				if (match) {
					return m;
				}
			}
			return null;
		}

		private static boolean accepts(Class<?> type, Object arg) {
			if (arg == null) {
				return !type.isPrimitive();
			}
			return box(type).isInstance(arg);
		}

		private static Class<?> box(Class<?> type) {
			if (!type.isPrimitive()) {
				return type;
			}
			if (type == long.class) {
				return Long.class;
			} else if (type == int.class) {
				return Integer.class;
			} else if (type == boolean.class) {
				return Boolean.class;
			} else if (type == short.class) {
				return Short.class;
			} else if (type == byte.class) {
				return Byte.class;
			} else if (type == char.class) {
				return Character.class;
			} else if (type == float.class) {
				return Float.class;
			} else if (type == double.class) {
				return Double.class;
			}
			return Void.class;
		}
	}
}
