package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galveza.android.message.NormalMessage;

/**
 * 聊天会话监听接口，由聊天界面实现，服务端回调
 */
public interface ChatListener extends IInterface {

	public abstract static class Stub extends Binder implements ChatListener {

		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ChatListener";

		static final int TRANSACTION_onReceiver = 1;

		static final int TRANSACTION_sendListener = 2;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ChatListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ChatListener))) {
				return ((ChatListener) iin);
			}
			return new ChatListener.Stub.Proxy(obj);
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
			case TRANSACTION_onReceiver: {
				data.enforceInterface(DESCRIPTOR);
				NormalMessage _arg0;
				if (0 != data.readInt()) {
					_arg0 = NormalMessage.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onReceiver(_arg0);
				return true;
			}
			case TRANSACTION_sendListener: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				boolean _arg1 = (0 != data.readInt());
				this.sendListener(_arg0, _arg1);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ChatListener {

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
			public void onReceiver(NormalMessage message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (message != null) {
						_data.writeInt(1);
						message.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onReceiver, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void sendListener(String uri, boolean success) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(uri);
					_data.writeInt(success ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_sendListener, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * 收到会话消息
	 * 
	 * @param message
	 * @throws RemoteException
	 */
	public void onReceiver(NormalMessage message) throws RemoteException;

	/**
	 * 消息发送结果
	 * 
	 * @param uri
	 *            本地消息记录uri
	 * @param success
	 * @throws RemoteException
	 */
	public void sendListener(String uri, boolean success) throws RemoteException;

}
