/*
 * Carries download callbacks over Binder from the process that runs a download back to the process
 * that asked for it. The receiving side extends Stub and implements the three callbacks. The
 * sending side gets a Proxy from asInterface, and each call is packed into a Parcel headed by
 * DESCRIPTOR and a transaction code, then unpacked by onTransact in the same field order. All
 * three calls are one-way, so the sender never waits for or learns about the receiver's handling.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 文件下载监听接口，服务端下载任务回调界面
 */
public interface ComFileDownloadListener extends IInterface {

	public abstract static class Stub extends Binder implements ComFileDownloadListener {

		/**
		 * Interface token written first by every Proxy call and checked by enforceInterface, so a
		 * Parcel meant for another interface is rejected before any field is read.
		 */
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ComFileDownloadListener";

		/**
		 * Codes must be identical in sender and receiver; onTransact maps 1, 2 and 3 to
		 * onProgress, onFinish and onFail.
		 */
		static final int TRANSACTION_onProgress = 1;

		static final int TRANSACTION_onFinish = 2;

		static final int TRANSACTION_onFail = 3;

		public Stub() {
			// Registering this object under DESCRIPTOR lets asInterface find it through
			// queryLocalInterface when caller and receiver share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ComFileDownloadListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface returns an object only for a binder living in this process, and
			// calls then go straight to it without any Parcel; a binder from another process is
			// wrapped in a Proxy.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ComFileDownloadListener))) {
				return ((ComFileDownloadListener) iin);
			}
			return new ComFileDownloadListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION is Binder's own query for the descriptor and is answered
			// without a token check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				// No reply is written, because the Proxy sends these codes with FLAG_ONEWAY and a
				// null reply Parcel.
				this.onProgress(_arg0, _arg1);
				return true;
			}
			case TRANSACTION_onFinish: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onFinish(_arg0);
				return true;
			}
			case TRANSACTION_onFail: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onFail(_arg0);
				return true;
			}
			}
			// Codes other than the three above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ComFileDownloadListener {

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
			public void onProgress(long total, long count) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(total);
					_data.writeLong(count);
					// FLAG_ONEWAY makes transact return without waiting, so progress reports do
					// not stall the sender, and an exception thrown by the receiver's onProgress
					// never reaches this caller.
					mRemote.transact(Stub.TRANSACTION_onProgress, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					// The Parcel comes from a shared pool, and recycling it in finally returns it
					// even when transact throws.
					_data.recycle();
				}
			}

			@Override
			public void onFinish(String filePath) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filePath);
					mRemote.transact(Stub.TRANSACTION_onFinish, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFail(String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msg);
					mRemote.transact(Stub.TRANSACTION_onFail, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * 下载进度
	 * 
	 * @param total
	 * @param count
	 * @throws RemoteException
	 */
	public void onProgress(long total, long count) throws RemoteException;

	/**
	 * 下载完成
	 * 
	 * @param filePath
	 * @throws RemoteException
	 */
	public void onFinish(String filePath) throws RemoteException;

	/**
	 * 下载失败
	 * 
	 * @param msg
	 * @throws RemoteException
	 */
	public void onFail(String msg) throws RemoteException;

}
