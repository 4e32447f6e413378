/*
 * Binder interface that takes two strings and returns a Uri or null across processes.
 * FileProviderStub is the receiving side, and its onTransact unpacks transaction 1 into queryUri
 * and writes the answer back. asInterface gives callers either the local object itself or a
 * FileProviderProxy. The proxy writes the same two strings into a Parcel, sends transaction 1
 * through the remote IBinder and reads the Uri back. Both sides must agree on the descriptor, the
 * code and the field order.
 */
package com.lorradex.zva;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.lorradex.gr.ClassMeta;

public interface FileProvider extends IInterface {
  Uri queryUri(String first, String second) throws RemoteException;
  
  @ClassMeta(value = {0, 1, 121, 218})
  public static abstract class FileProviderStub extends Binder implements FileProvider {
    private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider";
    
    public FileProviderStub() {
      // Registers this object under the descriptor, so queryLocalInterface in the same process
      // finds it and the proxy is skipped.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static FileProvider asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      // An object in this process is used directly; otherwise calls go through a proxy over the
      // binder.
      return (iInterface instanceof FileProvider) ? (FileProvider)iInterface : new FileProviderProxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    public static FileProvider getDefaultImpl() {
      return FileProviderProxy.defaultImpl;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // The interface transaction is answered with the descriptor.
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString(DESCRIPTOR);
        return true;
      } 
      // Rejects the call unless the proxy wrote the same interface token first.
      data.enforceInterface(DESCRIPTOR);
      Uri uri = queryUri(data.readString(), data.readString());
      reply.writeNoException();
      if (uri != null) {
        // A leading 1 or 0 tells the proxy whether a Uri follows, which lets a null result be
        // sent.
        reply.writeInt(1);
        uri.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      } 
      return true;
    }
    
    @ClassMeta(value = {0, 1, 121, 900})
    private static class FileProviderProxy implements FileProvider {
      public static FileProvider defaultImpl;
      
      public IBinder remote;
      
      public FileProviderProxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public Uri queryUri(String first, String second) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(first);
          data.writeString(second);
          boolean handled = this.remote.transact(1, data, reply, 0);
          // If the remote side did not handle the code and a default implementation is set, that
          // implementation answers instead.
          if (!handled && FileProviderStub.getDefaultImpl() != null)
            return FileProviderStub.getDefaultImpl().queryUri(first, second); 
          reply.readException();
          return reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(reply) : null;
        } finally {
          // The finally block returns both pooled parcels on every path, including when an
          // exception is thrown.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
