package com.lorradex.zva;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorradex.gr.ClassMeta;

/**
 * Binder interface for asking another process for a Uri; the descriptor string must match on both
 * sides or enforceInterface rejects the call.
 */
public interface FileProvider extends IInterface {
  Uri queryUri(String first, String second) throws RemoteException;
  
  @ClassMeta(value = {0, 1, 121, 218})
  public static abstract class FileProviderStub extends Binder implements FileProvider {
    public FileProviderStub() {
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
    }
    
    public static FileProvider asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
      // A binder from this same process returns the local object directly, so calls skip
      // parceling; otherwise a proxy is built over the remote binder.
      return (iInterface != null && iInterface instanceof FileProvider) ? (FileProvider)iInterface : new FileProviderProxy(binder);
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
        // 1598968902 is the interface transaction, answered with the descriptor
        if (code != 1598968902)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
        return true;
      } 
      // Arguments must be read in the same order the proxy wrote them: first, then second.
      data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
      Uri uri = queryUri(data.readString(), data.readString());
      reply.writeNoException();
      // A leading int flags whether a Uri follows; 0 means null, matching the proxy's read.
      if (uri != null) {
        reply.writeInt(1);
        uri.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      } 
      return true;
    }
    
    @ClassMeta(value = {0, 1, 121, 900})
    private static class FileProviderProxy implements FileProvider {
      // Used only when transact returns false, meaning the remote side did not handle code 1.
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
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          Uri uri;
          parcel1.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider");
          parcel1.writeString(first);
          parcel1.writeString(second);
          // Transaction code 1 must match the stub's onTransact branch for queryUri.
          boolean bool = this.remote.transact(1, parcel1, parcel2, 0);
          if (!bool && FileProviderStub.getDefaultImpl() != null)
            return FileProviderStub.getDefaultImpl().queryUri(first, second); 
          // Rethrows any exception the remote side wrote with writeNoException's counterpart
          // before the result is read.
          parcel2.readException();
          if (parcel2.readInt() != 0) {
            uri = Uri.CREATOR.createFromParcel(parcel2);
          } else {
            uri = null;
          } 
          return uri;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
}
