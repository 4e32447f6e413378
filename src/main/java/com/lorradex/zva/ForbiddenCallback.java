/*
 * Binder interface through which another process can pass in a forbidden list of strings and ask
 * whether something is forbidden. ForbiddenCallbackStub receives the calls. Transaction 1 carries
 * the list into onForbiddenList, and transaction 2 asks isForbidden and returns the answer as 1 or
 * 0. ForbiddenCallbackProxy makes the same calls from the other side over the remote IBinder, and
 * asInterface picks between a local object and a proxy. Both sides must use the same descriptor,
 * codes and field order.
 */
package com.lorradex.zva;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorradex.gr.ClassMeta;

import java.util.List;

public interface ForbiddenCallback extends IInterface {
  boolean isForbidden() throws RemoteException;
  
  void onForbiddenList(List<String> list) throws RemoteException;
  
  @ClassMeta(value = {0, 1, 121, 755})
  public static abstract class ForbiddenCallbackStub extends Binder implements ForbiddenCallback {
    private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback";
    
    public ForbiddenCallbackStub() {
      // Lets queryLocalInterface return this object when the caller and the callee share a
      // process.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static ForbiddenCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      return (iInterface instanceof ForbiddenCallback) ? (ForbiddenCallback)iInterface : new ForbiddenCallbackProxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    public static ForbiddenCallback getDefaultImpl() {
      return ForbiddenCallbackProxy.defaultImpl;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // Code 2 is isForbidden; code 1 falls through to onForbiddenList below.
        if (code != 2) {
          // The interface transaction is answered with the descriptor.
          if (code != INTERFACE_TRANSACTION)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString(DESCRIPTOR);
          return true;
        } 
        data.enforceInterface(DESCRIPTOR);
        // Runs the local implementation, then sends the boolean as an int after the no-exception
        // marker.
        boolean forbidden = isForbidden();
        reply.writeNoException();
        reply.writeInt(forbidden ? 1 : 0);
        return true;
      } 
      data.enforceInterface(DESCRIPTOR);
      // createStringArrayList reads the list that the proxy wrote with writeStringList.
      onForbiddenList(data.createStringArrayList());
      reply.writeNoException();
      return true;
    }
    
    @ClassMeta(value = {0, 1, 121, 1997})
    private static class ForbiddenCallbackProxy implements ForbiddenCallback {
      public static ForbiddenCallback defaultImpl;
      
      public IBinder remote;
      
      public ForbiddenCallbackProxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public boolean isForbidden() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          boolean handled = this.remote.transact(2, data, reply, 0);
          // When the remote side does not handle code 2 and a default implementation is set, that
          // implementation answers locally.
          if (!handled && ForbiddenCallbackStub.getDefaultImpl() != null)
            return ForbiddenCallbackStub.getDefaultImpl().isForbidden(); 
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public void onForbiddenList(List<String> list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStringList(list);
          boolean handled = this.remote.transact(1, data, reply, 0);
          if (!handled && ForbiddenCallbackStub.getDefaultImpl() != null) {
            ForbiddenCallbackStub.getDefaultImpl().onForbiddenList(list);
            return;
          } 
          // readException rethrows an exception the stub reported; otherwise the call returns with
          // nothing more to read.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
