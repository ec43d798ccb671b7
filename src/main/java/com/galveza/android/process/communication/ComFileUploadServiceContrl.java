/*
 * Lets one process control upload tasks that live in another process over Binder: the caller uses
 * the Proxy returned by asInterface, and the owning process extends Stub and implements the five
 * operations. Unlike the listener interfaces, each call is synchronous. The Proxy blocks in
 * transact until onTransact has run the method and written a reply, then reads an exception header
 * and a boolean. Three operations send a task id and two send nothing, so the Proxy funnels them
 * through two helpers that differ only in that field.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 文件上传服务控制接口，界面经它控制服务端上传任务
 */
public interface ComFileUploadServiceContrl extends IInterface {

	public abstract static class Stub extends Binder implements ComFileUploadServiceContrl {

		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileUploadServiceContrl";

		/**
		 * Codes 1 to 5 are matched against onTransact's switch, and changing one on only one side
		 * would route calls to the wrong operation.
		 */
		static final int TRANSACTION_cancelFileUpload = 1;

		static final int TRANSACTION_pauseFileUpload = 2;

		static final int TRANSACTION_startFileUpload = 3;

		static final int TRANSACTION_clearAllTask = 4;

		static final int TRANSACTION_shutdown = 5;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ComFileUploadServiceContrl asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ComFileUploadServiceContrl))) {
				return ((ComFileUploadServiceContrl) iin);
			}
			return new ComFileUploadServiceContrl.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_cancelFileUpload: {
				data.enforceInterface(DESCRIPTOR);
				// The long read here is the taskId written by callWithTaskId, and a different type
				// or order would misread the Parcel.
				long _arg0 = data.readLong();
				boolean _result = this.cancelFileUpload(_arg0);
				// writeNoException writes the header that the Proxy's readException consumes
				// before the result; without it the caller would read the boolean as that header.
				reply.writeNoException();
				// Booleans cross the wire as int 1 or 0, and the Proxy treats any non-zero value
				// as true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_pauseFileUpload: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				boolean _result = this.pauseFileUpload(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_startFileUpload: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				boolean _result = this.startFileUpload(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_clearAllTask: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.clearAllTask();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_shutdown: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.shutdown();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ComFileUploadServiceContrl {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public boolean cancelFileUpload(long taskId) throws RemoteException {
				return callWithTaskId(Stub.TRANSACTION_cancelFileUpload, taskId);
			}

			@Override
			public boolean pauseFileUpload(long taskId) throws RemoteException {
				return callWithTaskId(Stub.TRANSACTION_pauseFileUpload, taskId);
			}

			@Override
			public boolean startFileUpload(long taskId) throws RemoteException {
				return callWithTaskId(Stub.TRANSACTION_startFileUpload, taskId);
			}

			@Override
			public boolean clearAllTask() throws RemoteException {
				return call(Stub.TRANSACTION_clearAllTask);
			}

			@Override
			public boolean shutdown() throws RemoteException {
				return call(Stub.TRANSACTION_shutdown);
			}

			/**
			 * Shared by cancel, pause and start: it writes the token and then the task id, and
			 * makes a blocking transact with flags 0. The returned boolean is whatever the service
			 * method returned.
			 */
			private boolean callWithTaskId(int code, long taskId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskId);
					mRemote.transact(code, _data, _reply, 0);
					// If the service method threw, Binder put that exception in the reply and
					// readException rethrows it here, so the reply int is read only on success.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Both pooled Parcels are returned in finally, also when transact or
					// readException throws, and in that case no result is returned.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same as callWithTaskId without the task id, used for clearAllTask and shutdown,
			 * whose Stub cases read nothing after the token.
			 */
			private boolean call(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	/**
	 * 取消上传
	 */
	public boolean cancelFileUpload(long taskId) throws RemoteException;

	/**
	 * 暂停上传
	 */
	public boolean pauseFileUpload(long taskId) throws RemoteException;

	/**
	 * 开始上传暂停任务
	 */
	public boolean startFileUpload(long taskId) throws RemoteException;

	/**
	 * 清除所有任务
	 */
	public boolean clearAllTask() throws RemoteException;

	/**
	 * 关闭任务
	 */
	public boolean shutdown() throws RemoteException;

}
