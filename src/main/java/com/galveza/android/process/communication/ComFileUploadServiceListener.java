/*
 * Pushes upload-queue events from the process that runs uploads to a registered observer in
 * another process. The observer extends Stub and implements seven callbacks. The uploading side
 * holds a Proxy that packs each callback's arguments into a Parcel after DESCRIPTOR, and
 * onTransact unpacks them in the same order before calling the observer. Every Proxy call is
 * one-way, so events are fire-and-forget: the uploader is never blocked by the observer and
 * receives neither results nor exceptions.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 文件上传服务监听接口，服务端上传队列回调界面
 */
public interface ComFileUploadServiceListener extends IInterface {

	public abstract static class Stub extends Binder implements ComFileUploadServiceListener {

		/**
		 * Checked by enforceInterface in every callback case, so a Parcel written for another
		 * listener interface is not mistaken for this one even where the codes overlap, for
		 * example code 1 in ComFileDownloadListener.
		 */
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileUploadServiceListener";

		/**
		 * Codes 1 to 7, one per callback, and sender and receiver must agree on each value.
		 */
		static final int TRANSACTION_onListener = 1;

		static final int TRANSACTION_onTaskChange = 2;

		static final int TRANSACTION_onProgress = 3;

		static final int TRANSACTION_onFinish = 4;

		static final int TRANSACTION_onFailTask = 5;

		static final int TRANSACTION_onProgressTask = 6;

		static final int TRANSACTION_onFinishTask = 7;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ComFileUploadServiceListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// Non-null only when the binder is a Stub in this process; callbacks then run directly
			// on it without parceling.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ComFileUploadServiceListener))) {
				return ((ComFileUploadServiceListener) iin);
			}
			return new ComFileUploadServiceListener.Stub.Proxy(obj);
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
			case TRANSACTION_onListener: {
				data.enforceInterface(DESCRIPTOR);
				// Three longs in the order sumTask, finish, fail, as the Proxy's onListener writes
				// them; the _arg names carry no meaning beyond position.
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				long _arg2 = data.readLong();
				this.onListener(_arg0, _arg1, _arg2);
				return true;
			}
			case TRANSACTION_onTaskChange: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				this.onTaskChange(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				this.onProgress(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_onFinish: {
				data.enforceInterface(DESCRIPTOR);
				// createStringArrayList mirrors writeStringList, so a null list sent by the
				// uploader arrives as null rather than as an empty list.
				List<String> _arg0 = data.createStringArrayList();
				this.onFinish(_arg0);
				return true;
			}
			case TRANSACTION_onFailTask: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				// The error text may be null, and writeString and readString carry null through
				// unchanged.
				java.lang.String _arg1 = data.readString();
				this.onFailTask(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_onProgressTask: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				long _arg2 = data.readLong();
				// Arguments are taskId, sumTask and progessTask, in that order.
				this.onProgressTask(_arg0, _arg1, _arg2);
				return true;
			}
			case TRANSACTION_onFinishTask: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				java.lang.String _arg1 = data.readString();
				this.onFinishTask(_arg0, _arg1);
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ComFileUploadServiceListener {

			/**
			 * Binder of the remote observer; every callback becomes one transaction on it.
			 */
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
			public void onListener(long sumTask, long finish, long fail) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(sumTask);
					_data.writeLong(finish);
					_data.writeLong(fail);
					// FLAG_ONEWAY with a null reply makes transact return once the Parcel is
					// handed off, and the Stub writes no reply for this code.
					mRemote.transact(Stub.TRANSACTION_onListener, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the pooled Parcel even when transact throws,
					// for example because the observer's process has died.
					_data.recycle();
				}
			}

			@Override
			public void onTaskChange(long taskId, long taskStatus) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskId);
					_data.writeLong(taskStatus);
					mRemote.transact(Stub.TRANSACTION_onTaskChange, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onProgress(long sum, long progess) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(sum);
					_data.writeLong(progess);
					mRemote.transact(Stub.TRANSACTION_onProgress, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFinish(List<String> tasks) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The list is sent as a count followed by each string; a null list is written
					// as a marker that arrives as null in the Stub.
					_data.writeStringList(tasks);
					mRemote.transact(Stub.TRANSACTION_onFinish, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFailTask(long taskId, String error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskId);
					_data.writeString(error);
					mRemote.transact(Stub.TRANSACTION_onFailTask, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onProgressTask(long taskId, long sumTask, long progessTask)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskId);
					_data.writeLong(sumTask);
					_data.writeLong(progessTask);
					mRemote.transact(Stub.TRANSACTION_onProgressTask, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFinishTask(long taskId, String result) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskId);
					_data.writeString(result);
					mRemote.transact(Stub.TRANSACTION_onFinishTask, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * 注册时回调当前任务总数、完成数、失败数
	 */
	public void onListener(long sumTask, long finish, long fail) throws RemoteException;

	/**
	 * 任务状态变化
	 */
	public void onTaskChange(long taskId, long taskStatus) throws RemoteException;

	/**
	 * 整体上传进度
	 */
	public void onProgress(long sum, long progess) throws RemoteException;

	/**
	 * 全部任务完成
	 */
	public void onFinish(List<String> tasks) throws RemoteException;

	/**
	 * 单个任务失败
	 */
	public void onFailTask(long taskId, String error) throws RemoteException;

	/**
	 * 单个任务进度
	 */
	public void onProgressTask(long taskId, long sumTask, long progessTask)
			throws RemoteException;

	/**
	 * 单个任务完成
	 */
	public void onFinishTask(long taskId, String result) throws RemoteException;

}
