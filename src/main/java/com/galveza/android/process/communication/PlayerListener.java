/*
 * Defines a cross-process callback for four playback events, each carrying one file name, built as
 * the usual Binder stub and proxy pair. The receiving side subclasses Stub and implements the four
 * methods; the sending side passes the IBinder it was given to asInterface and calls the result. A
 * Proxy writes the descriptor token and the file name into a Parcel and sends it one-way under a
 * transaction code; Stub.onTransact checks the token, reads the name back and calls the matching
 * method. Both processes must agree on the descriptor, the codes and this parcel layout.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 音乐播放监听接口
 */
public interface PlayerListener extends IInterface {

	public abstract static class Stub extends Binder implements PlayerListener {

		/**
		 * Written as the interface token by every proxy call, enforced by onTransact, and used as
		 * the key for queryLocalInterface; if one side's value differs, enforceInterface throws
		 * SecurityException.
		 */
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.PlayerListener";

		/**
		 * The codes 1 to 4 start at IBinder.FIRST_CALL_TRANSACTION, which is 1. They are part of
		 * the wire format, so renumbering one side alone would deliver events to the wrong method.
		 */
		static final int TRANSACTION_onCompletion = 1;

		static final int TRANSACTION_onError = 2;

		static final int TRANSACTION_onStarted = 3;

		static final int TRANSACTION_onStoped = 4;

		public Stub() {
			// Registering under DESCRIPTOR lets asInterface in the same process find this object
			// and skip the parcel path.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null. An object in the same process comes back as itself, so its methods run
		 * directly on the caller's thread rather than one-way. Any other binder is wrapped in a
		 * new Proxy.
		 */
		public static PlayerListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayerListener))) {
				return ((PlayerListener) iin);
			}
			return new PlayerListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers a remote getInterfaceDescriptor query.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onCompletion: {
				// The token is the first item in the parcel, so it must be read before the file
				// name.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onCompletion(_arg0);
				// No reply is written, because the proxy sends with FLAG_ONEWAY and a null reply
				// parcel.
				return true;
			}
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onError(_arg0);
				return true;
			}
			case TRANSACTION_onStarted: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onStarted(_arg0);
				return true;
			}
			case TRANSACTION_onStoped: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onStoped(_arg0);
				return true;
			}
			}
			// Binder.onTransact handles the remaining system codes and returns false for unknown
			// ones.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements PlayerListener {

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

			/**
			 * 播放文件完成
			 */
			@Override
			public void onCompletion(String filename) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filename);
					// With FLAG_ONEWAY, transact returns without waiting for the other process, so
					// an exception thrown by the receiver's method never comes back here. The
					// finally block returns the pooled parcel even when transact throws.
					mRemote.transact(Stub.TRANSACTION_onCompletion, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * 播放文件失败
			 */
			@Override
			public void onError(String filename) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filename);
					// Same layout as onCompletion; only the transaction code differs.
					mRemote.transact(Stub.TRANSACTION_onError, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * 开始播放文件
			 */
			@Override
			public void onStarted(String filename) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filename);
					mRemote.transact(Stub.TRANSACTION_onStarted, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * 停止播放文件
			 */
			@Override
			public void onStoped(String filename) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(filename);
					mRemote.transact(Stub.TRANSACTION_onStoped, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * 播放文件完成
	 * 
	 * @param filename
	 * @throws RemoteException
	 */
	public void onCompletion(String filename) throws RemoteException;

	/**
	 * 播放文件失败
	 * 
	 * @param filename
	 * @throws RemoteException
	 */
	public void onError(String filename) throws RemoteException;

	/**
	 * 开始播放文件
	 * 
	 * @param filename
	 * @throws RemoteException
	 */
	public void onStarted(String filename) throws RemoteException;

	/**
	 * 停止播放文件
	 * 
	 * @param filename
	 * @throws RemoteException
	 */
	public void onStoped(String filename) throws RemoteException;

}
