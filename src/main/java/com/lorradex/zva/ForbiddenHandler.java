package com.lorradex.zva;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorradex.gr.ClassMeta;

/**
 * Binder interface passing a ForbiddenCallback across processes and returning a boolean.
 */
public interface ForbiddenHandler extends IInterface {
  boolean handle(ForbiddenCallback callback) throws RemoteException;
  
  @ClassMeta(value = {0, 1, 121, 476})
  public static abstract class ForbiddenHandlerStub extends Binder implements ForbiddenHandler {
    public ForbiddenHandlerStub() {
      attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
    }
    
    public static ForbiddenHandler asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
      // Same-process binders are returned directly; remote ones are wrapped in a proxy.
      return (iInterface != null && iInterface instanceof ForbiddenHandler) ? (ForbiddenHandler)iInterface : new ForbiddenHandlerProxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    public static ForbiddenHandler getDefaultImpl() {
      return ForbiddenHandlerProxy.defaultImpl;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // 1598968902 is the interface transaction, answered with the descriptor
        if (code != 1598968902)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
        return true;
      } 
      data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
      // The callback arrives as a binder and is wrapped, so handle may call back into the caller's
      // process; a null binder gives a null callback.
      boolean bool = handle(ForbiddenCallback.ForbiddenCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      // The boolean travels as an int: 1 for true, 0 for false.
      reply.writeInt(bool ? 1 : 0);
      return true;
    }
    
    @ClassMeta(value = {0, 1, 121, 2009})
    private static class ForbiddenHandlerProxy implements ForbiddenHandler {
      // Used only when the remote side does not handle transaction code 1.
      public static ForbiddenHandler defaultImpl;
      
      public IBinder remote;
      
      public ForbiddenHandlerProxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public boolean handle(ForbiddenCallback callback) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler");
          // Only the callback's binder is sent; a null callback is sent as a null binder.
          parcel1.writeStrongBinder(callback != null ? callback.asBinder() : null);
          boolean bool1 = false;
          boolean bool = this.remote.transact(1, parcel1, parcel2, 0);
          if (!bool && ForbiddenHandlerStub.getDefaultImpl() != null)
            return ForbiddenHandlerStub.getDefaultImpl().handle(callback); 
          parcel2.readException();
          bool = bool1;
          // Any nonzero int reads as true.
          if (parcel2.readInt() != 0)
            bool = true; 
          return bool;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
}
