/*
 * Exposes messaging, upload, download, audio recording and playback to callers, normally in
 * another process, over Binder. A caller passes the service's binder to asInterface and uses the
 * returned Proxy. Every call is synchronous: it writes DESCRIPTOR and its arguments, blocks in
 * transact, then reads an exception header and any result. onTransact reads the same fields in the
 * same order, calls the implementation and writes the reply. Listener objects travel as binders,
 * so the service receives Proxies that call back into the caller, and getFileUploadServiceContrl
 * hands a control binder back the other way.
 */
package com.galveza.android.process.communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galveza.android.app.upload.WelberenFileUploadTask;
import com.galveza.android.message.NormalMessage;

import java.util.List;

/**
 * 服务接口：界面通过它使用消息、上传、下载、录音和播放
 */
public interface IWelberenService extends IInterface {

	/**
	 * Service side. WelberenServiceStub implements the methods; onTransact unpacks each call by
	 * transaction code.
	 */
	public abstract static class Stub extends Binder implements IWelberenService {

		/**
		 * Token written first by every Proxy call; enforceInterface in each case rejects a Parcel
		 * whose token differs before any argument is read.
		 */
		private static final String DESCRIPTOR = "com.galveza.android.process.communication.IWelberenService";

		/**
		 * Codes 1 to 24, one per method, shared by Proxy and onTransact; renumbering or inserting
		 * a code must be done the same way on both sides, or calls land on the wrong method.
		 */
		static final int TRANSACTION_registerSession = 1;

		static final int TRANSACTION_unRegisterSession = 2;

		static final int TRANSACTION_sendMessage = 3;

		static final int TRANSACTION_deleteChat = 4;

		static final int TRANSACTION_setChatListChangeListener = 5;

		static final int TRANSACTION_clearSFMessages = 6;

		static final int TRANSACTION_upload = 7;

		static final int TRANSACTION_registerFileUploadServiceListener = 8;

		static final int TRANSACTION_unRegisterFileUploadServiceListener = 9;

		static final int TRANSACTION_getFileUploadServiceContrl = 10;

		static final int TRANSACTION_getAllFileUploadTask = 11;

		static final int TRANSACTION_getFileUploadTaskById = 12;

		static final int TRANSACTION_downloadPdfFile = 13;

		static final int TRANSACTION_downloadRawFile = 14;

		static final int TRANSACTION_downloadFileStatus = 15;

		static final int TRANSACTION_audioRecorderStart = 16;

		static final int TRANSACTION_audioRecorderStop = 17;

		static final int TRANSACTION_audioRecorderCancel = 18;

		static final int TRANSACTION_audioPlayerStart = 19;

		static final int TRANSACTION_audioPlayerStop = 20;

		static final int TRANSACTION_downloadLinkPdfFile = 21;

		static final int TRANSACTION_downloadLinkRawFile = 22;

		static final int TRANSACTION_setPlayerListener = 23;

		static final int TRANSACTION_privewXlsFile = 24;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the Stub itself when it lives in this process so that
		 * calls skip parceling, and otherwise a Proxy that marshals each call.
		 */
		public static IWelberenService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IWelberenService))) {
				return ((IWelberenService) iin);
			}
			return new IWelberenService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			// Each case reads arguments in exactly the order its Proxy method wrote them. It then
			// writes writeNoException before any result, because the Proxy calls readException
			// first.
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerSession: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				// The listener arrives as a binder, and asInterface wraps it in a ChatListener
				// Proxy that calls back into the caller; a null binder yields null.
				ChatListener _arg1 = ChatListener.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.registerSession(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_unRegisterSession: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				boolean _result = this.unRegisterSession(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_sendMessage: {
				data.enforceInterface(DESCRIPTOR);
				NormalMessage _arg0;
				// A leading int says whether a NormalMessage follows: 0 means the caller passed
				// null and no message fields were written.
				if (0 != data.readInt()) {
					_arg0 = NormalMessage.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				// The uri is read after the message fields, so NormalMessage.CREATOR must consume
				// exactly what writeToParcel wrote.
				String _arg1 = data.readString();
				boolean _result = this.sendMessage(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_deleteChat: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				boolean _result = this.deleteChat(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setChatListChangeListener: {
				data.enforceInterface(DESCRIPTOR);
				ChatListChangeListener _arg0 = ChatListChangeListener.Stub
						.asInterface(data.readStrongBinder());
				this.setChatListChangeListener(_arg0);
				// Void methods still write the no-exception header, because the Proxy calls
				// readException on every reply.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_clearSFMessages: {
				data.enforceInterface(DESCRIPTOR);
				this.clearSFMessages();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_upload: {
				data.enforceInterface(DESCRIPTOR);
				// Order is file, folderId, fileType, password, matching upload's parameters.
				String _arg0 = data.readString();
				long _arg1 = data.readLong();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				this.upload(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerFileUploadServiceListener: {
				data.enforceInterface(DESCRIPTOR);
				ComFileUploadServiceListener _arg0 = ComFileUploadServiceListener.Stub
						.asInterface(data.readStrongBinder());
				String _arg1 = data.readString();
				// The listener binder and fileType are passed on, whereas
				// unRegisterFileUploadServiceListener receives only the fileType string.
				this.registerFileUploadServiceListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unRegisterFileUploadServiceListener: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.unRegisterFileUploadServiceListener(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getFileUploadServiceContrl: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				ComFileUploadServiceContrl _result = this.getFileUploadServiceContrl(_arg0);
				reply.writeNoException();
				// The control object goes back as a binder, or as a null binder when the service
				// returned null; the Proxy's asInterface turns that back into null.
				reply.writeStrongBinder(((_result != null) ? (_result.asBinder()) : (null)));
				return true;
			}
			case TRANSACTION_getAllFileUploadTask: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				List<WelberenFileUploadTask> _result = this.getAllFileUploadTask(_arg0);
				reply.writeNoException();
				// writeTypedList writes the element count and then each task through its
				// writeToParcel. The Proxy rebuilds the list with WelberenFileUploadTask.CREATOR,
				// so the two must stay in step.
				reply.writeTypedList(_result);
				return true;
			}
			case TRANSACTION_getFileUploadTaskById: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				long _arg1 = data.readLong();
				WelberenFileUploadTask _result = this.getFileUploadTaskById(_arg0, _arg1);
				reply.writeNoException();
				// Same presence marker as for NormalMessage: 1 followed by the task's fields, or 0
				// alone when no task was returned.
				if ((_result != null)) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
					// written as a call's return value.
					_result.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_downloadPdfFile: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				ComFileDownloadListener _arg3 = ComFileDownloadListener.Stub
						.asInterface(data.readStrongBinder());
				// The service's long result goes back unchanged with writeLong, and the Proxy
				// reads it with readLong.
				long _result = this.downloadPdfFile(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_downloadRawFile: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				long _arg3 = data.readLong();
				// isThumb arrives as an int, and any non-zero value counts as true; for this code
				// size is read before isThumb.
				boolean _arg4 = (0 != data.readInt());
				ComFileDownloadListener _arg5 = ComFileDownloadListener.Stub
						.asInterface(data.readStrongBinder());
				long _result = this.downloadRawFile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_downloadFileStatus: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				long _arg1 = data.readLong();
				boolean _result = this.downloadFileStatus(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_audioRecorderStart: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				// The returned String may be null, and writeString carries null through to the
				// Proxy.
				String _result = this.audioRecorderStart(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_audioRecorderStop: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _result = this.audioRecorderStop(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_audioRecorderCancel: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _result = this.audioRecorderCancel(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_audioPlayerStart: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _result = this.audioPlayerStart(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_audioPlayerStop: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _result = this.audioPlayerStop(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_downloadLinkPdfFile: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				ComFileDownloadListener _arg4 = ComFileDownloadListener.Stub
						.asInterface(data.readStrongBinder());
				long _result = this.downloadLinkPdfFile(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_downloadLinkRawFile: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				// For this code the boolean comes before size and folderId, the reverse of
				// downloadRawFile's order; each case must mirror its own Proxy method.
				boolean _arg4 = (0 != data.readInt());
				long _arg5 = data.readLong();
				long _arg6 = data.readLong();
				String _arg7 = data.readString();
				ComFileDownloadListener _arg8 = ComFileDownloadListener.Stub
						.asInterface(data.readStrongBinder());
				long _result = this.downloadLinkRawFile(_arg0, _arg1, _arg2, _arg3, _arg4,
						_arg5, _arg6, _arg7, _arg8);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_setPlayerListener: {
				data.enforceInterface(DESCRIPTOR);
				PlayerListener _arg0 = PlayerListener.Stub.asInterface(data.readStrongBinder());
				this.setPlayerListener(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_privewXlsFile: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				boolean _arg3 = (0 != data.readInt());
				ComFileDownloadListener _arg4 = ComFileDownloadListener.Stub
						.asInterface(data.readStrongBinder());
				long _result = this.privewXlsFile(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			}
			// Codes outside 1 to 24 go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller side: wraps the service's binder and turns each method into one blocking
		 * transaction.
		 */
		private static class Proxy implements IWelberenService {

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
			public boolean registerSession(long receiverId, ChatListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(receiverId);
					// A null listener is sent as a null binder; a Stub from this process is sent
					// as itself, so the service can call back into it.
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					// Flags 0 makes this a two-way call: the thread waits until the service's
					// method has returned and its reply is written.
					mRemote.transact(Stub.TRANSACTION_registerSession, _data, _reply, 0);
					// Rethrows any exception that Binder placed in the reply when the service
					// method threw; the result int is read only on success.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Both pooled Parcels are recycled even when transact throws, for example when
					// the service process has died.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean unRegisterSession(long receiverId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(receiverId);
					// Only the id is sent; the listener given to registerSession is not part of
					// this call.
					mRemote.transact(Stub.TRANSACTION_unRegisterSession, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean sendMessage(NormalMessage message, String uri)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and the message fields, or 0 alone for null, the format that the
					// Stub's sendMessage case expects.
					if ((message != null)) {
						_data.writeInt(1);
						// Flag 0 is a plain write, as opposed to PARCELABLE_WRITE_RETURN_VALUE,
						// which the Stub uses when writing replies.
						message.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeString(uri);
					mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean deleteChat(long id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(id);
					mRemote.transact(Stub.TRANSACTION_deleteChat, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setChatListChangeListener(ChatListChangeListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_setChatListChangeListener, _data, _reply, 0);
					// Read even though nothing is returned, so an exception thrown by the service
					// surfaces in this caller.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void clearSFMessages() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_clearSFMessages, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void upload(String file, long folderId, String fileType, String password)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(file);
					_data.writeLong(folderId);
					_data.writeString(fileType);
					// Argument order must match the Stub case: file, folderId, fileType, password.
					_data.writeString(password);
					mRemote.transact(Stub.TRANSACTION_upload, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerFileUploadServiceListener(
					ComFileUploadServiceListener listener, String fileType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					// fileType follows the listener binder, matching the Stub's read order.
					_data.writeString(fileType);
					mRemote.transact(Stub.TRANSACTION_registerFileUploadServiceListener, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unRegisterFileUploadServiceListener(String fileType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(fileType);
					mRemote.transact(Stub.TRANSACTION_unRegisterFileUploadServiceListener, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public ComFileUploadServiceContrl getFileUploadServiceContrl(String fileType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ComFileUploadServiceContrl _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(fileType);
					mRemote.transact(Stub.TRANSACTION_getFileUploadServiceContrl, _data, _reply, 0);
					_reply.readException();
					// asInterface turns a null binder into null and a remote one into a
					// ComFileUploadServiceContrl Proxy whose calls go to the service.
					_result = ComFileUploadServiceContrl.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<WelberenFileUploadTask> getAllFileUploadTask(String fileType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<WelberenFileUploadTask> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(fileType);
					mRemote.transact(Stub.TRANSACTION_getAllFileUploadTask, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList reads the count and rebuilds each task with CREATOR; a
					// null list written by the service comes back as null.
					_result = _reply.createTypedArrayList(WelberenFileUploadTask.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public WelberenFileUploadTask getFileUploadTaskById(String fileType, long taskId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				WelberenFileUploadTask _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(fileType);
					_data.writeLong(taskId);
					mRemote.transact(Stub.TRANSACTION_getFileUploadTaskById, _data, _reply, 0);
					_reply.readException();
					// 0 means the service returned null; otherwise the task's fields follow and
					// CREATOR rebuilds the task.
					if ((0 != _reply.readInt())) {
						_result = WelberenFileUploadTask.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public long downloadPdfFile(long fileId, String localName, String fileType,
					ComFileDownloadListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(fileId);
					_data.writeString(localName);
					_data.writeString(fileType);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_downloadPdfFile, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public long downloadRawFile(long fileId, String localName, String fileType,
					long size, boolean isThumb, ComFileDownloadListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(fileId);
					_data.writeString(localName);
					_data.writeString(fileType);
					_data.writeLong(size);
					// size is written before isThumb here, matching the Stub's read order for this
					// code.
					_data.writeInt(isThumb ? 1 : 0);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_downloadRawFile, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean downloadFileStatus(long taskId, long status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(taskId);
					_data.writeLong(status);
					mRemote.transact(Stub.TRANSACTION_downloadFileStatus, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int is true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String audioRecorderStart(String path) throws RemoteException {
				// Delegates to callString, which sends path and returns the service's String
				// reply, possibly null.
				return callString(Stub.TRANSACTION_audioRecorderStart, path);
			}

			@Override
			public String audioRecorderStop(String path) throws RemoteException {
				return callString(Stub.TRANSACTION_audioRecorderStop, path);
			}

			@Override
			public String audioRecorderCancel(String path) throws RemoteException {
				return callString(Stub.TRANSACTION_audioRecorderCancel, path);
			}

			@Override
			public String audioPlayerStart(String filename) throws RemoteException {
				return callString(Stub.TRANSACTION_audioPlayerStart, filename);
			}

			@Override
			public String audioPlayerStop(String filename) throws RemoteException {
				return callString(Stub.TRANSACTION_audioPlayerStop, filename);
			}

			/**
			 * The five recorder and player calls share one shape: a String in, a String back.
			 */
			private String callString(int code, String arg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(arg);
					// Blocking call on the given code: the Stub reads one String and replies with
					// one String after the exception header.
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public long downloadLinkPdfFile(long fileId, String localName, String fileType,
					String linkId, ComFileDownloadListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(fileId);
					_data.writeString(localName);
					_data.writeString(fileType);
					_data.writeString(linkId);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					// Same shape as downloadPdfFile, with linkId written after fileType.
					mRemote.transact(Stub.TRANSACTION_downloadLinkPdfFile, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public long downloadLinkRawFile(long fileId, String localName, String fileType,
					String linkId, boolean isThumb, long size, long folderId, String permission,
					ComFileDownloadListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(fileId);
					_data.writeString(localName);
					_data.writeString(fileType);
					_data.writeString(linkId);
					// Here isThumb precedes size and folderId, unlike downloadRawFile, and the
					// Stub's downloadLinkRawFile case reads in this order.
					_data.writeInt(isThumb ? 1 : 0);
					_data.writeLong(size);
					_data.writeLong(folderId);
					_data.writeString(permission);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_downloadLinkRawFile, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setPlayerListener(PlayerListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_setPlayerListener, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public long privewXlsFile(long fileId, String localName, String fileType,
					boolean flag, ComFileDownloadListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(fileId);
					_data.writeString(localName);
					_data.writeString(fileType);
					_data.writeInt(flag ? 1 : 0);
					// The listener binder goes last, after flag. The service receives it as a
					// ComFileDownloadListener Proxy whose one-way calls come back to this process.
					_data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_privewXlsFile, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	/**
	 * 注册会话监听，receiverId 为对方用户或群组 id
	 */
	public boolean registerSession(long receiverId, ChatListener listener)
			throws RemoteException;

	public boolean unRegisterSession(long receiverId) throws RemoteException;

	/**
	 * 发送消息，uri 为本地消息记录，发送结果经 ChatListener.sendListener 返回
	 */
	public boolean sendMessage(NormalMessage message, String uri) throws RemoteException;

	public boolean deleteChat(long id) throws RemoteException;

	/**
	 * A null listener passes through the binder layer and reaches the implementation as null.
	 */
	public void setChatListChangeListener(ChatListChangeListener listener)
			throws RemoteException;

	public void clearSFMessages() throws RemoteException;

	/**
	 * Returns nothing, but the call still blocks until the service method has returned and
	 * rethrows its exception, if any.
	 */
	public void upload(String file, long folderId, String fileType, String password)
			throws RemoteException;

	public void registerFileUploadServiceListener(ComFileUploadServiceListener listener,
			String fileType) throws RemoteException;

	public void unRegisterFileUploadServiceListener(String fileType) throws RemoteException;

	public ComFileUploadServiceContrl getFileUploadServiceContrl(String fileType)
			throws RemoteException;

	public List<WelberenFileUploadTask> getAllFileUploadTask(String fileType)
			throws RemoteException;

	public WelberenFileUploadTask getFileUploadTaskById(String fileType, long taskId)
			throws RemoteException;

	/**
	 * Blocks until the service returns its long result; listener may be null and then reaches the
	 * service as null.
	 */
	public long downloadPdfFile(long fileId, String localName, String fileType,
			ComFileDownloadListener listener) throws RemoteException;

	public long downloadRawFile(long fileId, String localName, String fileType, long size,
			boolean isThumb, ComFileDownloadListener listener) throws RemoteException;

	/**
	 * 修改下载任务状态，-1 为取消
	 */
	public boolean downloadFileStatus(long taskId, long status) throws RemoteException;

	public String audioRecorderStart(String path) throws RemoteException;

	public String audioRecorderStop(String path) throws RemoteException;

	public String audioRecorderCancel(String path) throws RemoteException;

	public String audioPlayerStart(String filename) throws RemoteException;

	public String audioPlayerStop(String filename) throws RemoteException;

	public long downloadLinkPdfFile(long fileId, String localName, String fileType,
			String linkId, ComFileDownloadListener listener) throws RemoteException;

	public long downloadLinkRawFile(long fileId, String localName, String fileType,
			String linkId, boolean isThumb, long size, long folderId, String permission,
			ComFileDownloadListener listener) throws RemoteException;

	/**
	 * listener reaches the service either as null or as a PlayerListener Proxy that calls back
	 * into this process.
	 */
	public void setPlayerListener(PlayerListener listener) throws RemoteException;

	public long privewXlsFile(long fileId, String localName, String fileType, boolean flag,
			ComFileDownloadListener listener) throws RemoteException;
}
