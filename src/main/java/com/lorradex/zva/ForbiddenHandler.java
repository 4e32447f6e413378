/*
 * Binder interface for handing a ForbiddenCallback to another process and getting a boolean back.
 * The proxy sends the callback's binder as transaction 1. The stub turns that binder back into a
 * ForbiddenCallback with ForbiddenCallbackStub.asInterface, calls handle and returns the result as
 * 1 or 0. The receiving side can then call the callback, which reaches the sender through the
 * callback's own binder.
 */
package com.lorradex.zva;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorradex.gr.ClassMeta;

public interface ForbiddenHandler extends IInterface {
  boolean handle(ForbiddenCallback callback) throws RemoteException;
  
  @ClassMeta(value = {0, 1, 121, 476})
  public static abstract class ForbiddenHandlerStub extends Binder implements ForbiddenHandler {
    private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlHandler";
    
    public ForbiddenHandlerStub() {
      // Registering under the descriptor lets same-process callers skip the proxy.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static ForbiddenHandler asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      return (iInterface instanceof ForbiddenHandler) ? (ForbiddenHandler)iInterface : new ForbiddenHandlerProxy(binder);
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
        // The interface transaction is answered with the descriptor.
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString(DESCRIPTOR);
        return true;
      } 
      data.enforceInterface(DESCRIPTOR);
      // asInterface yields the caller's own object when both sides share a process, a proxy
      // otherwise, and null for a null binder.
      boolean result = handle(ForbiddenCallback.ForbiddenCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    }
    
    @ClassMeta(value = {0, 1, 121, 2009})
    private static class ForbiddenHandlerProxy implements ForbiddenHandler {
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
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder, which the stub turns back into null.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          boolean handled = this.remote.transact(1, data, reply, 0);
          // Falls back to a set default implementation when the remote side did not handle the
          // code.
          if (!handled && ForbiddenHandlerStub.getDefaultImpl() != null)
            return ForbiddenHandlerStub.getDefaultImpl().handle(callback); 
          reply.readException();
          // Any nonzero int counts as true.
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
