/*
 * Binder interface that carries a pair of ints to another process through onProcess. The proxy
 * writes both ints after the interface token and sends transaction 1. The stub checks the token,
 * reads the ints back in the same order and calls the local onProcess. asInterface returns the
 * local object when one is registered in this process and a proxy otherwise.
 */
package com.lorradex.zva;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorradex.gr.ClassMeta;

public interface ProcessCallback extends IInterface {
  void onProcess(int first, int second) throws RemoteException;
  
  @ClassMeta(value = {0, 1, 121, 700})
  public static abstract class ProcessCallbackStub extends Binder implements ProcessCallback {
    private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.ProcessAidlCallback";
    
    public ProcessCallbackStub() {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static ProcessCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      return (iInterface instanceof ProcessCallback) ? (ProcessCallback)iInterface : new ProcessCallbackProxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    public static ProcessCallback getDefaultImpl() {
      return ProcessCallbackProxy.defaultImpl;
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
      // Java evaluates arguments left to right, so the two reads match the proxy's write order of
      // first, then second.
      onProcess(data.readInt(), data.readInt());
      // Only a no-exception marker is sent back, since onProcess has no result.
      reply.writeNoException();
      return true;
    }
    
    @ClassMeta(value = {0, 1, 121, 769})
    private static class ProcessCallbackProxy implements ProcessCallback {
      public static ProcessCallback defaultImpl;
      
      public IBinder remote;
      
      public ProcessCallbackProxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public void onProcess(int first, int second) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(first);
          data.writeInt(second);
          boolean handled = this.remote.transact(1, data, reply, 0);
          // Falls back to a set default implementation when the remote side did not handle the
          // code.
          if (!handled && ProcessCallbackStub.getDefaultImpl() != null) {
            ProcessCallbackStub.getDefaultImpl().onProcess(first, second);
            return;
          } 
          // Rethrows any exception that the stub reported.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
