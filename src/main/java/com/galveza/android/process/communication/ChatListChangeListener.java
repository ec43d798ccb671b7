package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 会话列表变化监听接口
 */
public interface ChatListChangeListener extends IInterface {

	public abstract static class Stub extends Binder implements ChatListChangeListener {

		private static final String DESCRIPTOR = "com.galveza.android.process.communication.ChatListChangeListener";

		static final int TRANSACTION_onChatListChange = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ChatListChangeListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ChatListChangeListener))) {
				return ((ChatListChangeListener) iin);
			}
			return new ChatListChangeListener.Stub.Proxy(obj);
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
			case TRANSACTION_onChatListChange: {
				data.enforceInterface(DESCRIPTOR);
				List<ChatEntry> _arg0 = data.createTypedArrayList(ChatEntry.CREATOR);
				this.onChatListChange(_arg0);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ChatListChangeListener {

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
			public void onChatListChange(List<ChatEntry> chatEntries) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedList(chatEntries);
					mRemote.transact(Stub.TRANSACTION_onChatListChange, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * 会话列表变化
	 * 
	 * @param chatEntries
	 *            当前会话列表
	 * @throws RemoteException
	 */
	public void onChatListChange(List<ChatEntry> chatEntries) throws RemoteException;

}
