/*
 * Checks four binder interfaces by calling each stub subclass through its proxy, so every argument
 * and result has to survive being written to and read back from a Parcel. remote() wraps a stub in
 * a binder with no attached interface, which makes asInterface build a proxy rather than hand back
 * the stub. Each test also checks that asInterface on a local stub returns that stub, and that
 * asInterface on null gives null. ProcessCallback's test also sends raw transactions to read the
 * interface descriptor and to see an unknown code refused.
 */
package com.lorradex.zva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each proxy talks to its stub through a binder with no local interface, as across processes. */
@RunWith(RobolectricTestRunner.class)
public class BinderInterfacesTest {

    /** Forwards every transaction to the stub, but has no local interface to hand out. */
    private static IBinder remote(Binder stub) {
        // attachInterface is never called on this binder, so its queryLocalInterface answers null
        // and asInterface must build a Parcel-writing proxy around it.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The stub's own onTransact decodes the call, and its boolean comes back
                // unchanged, so a code the stub does not know still returns false to the caller.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void fileProviderSendsBothStringsInOrderAndCarriesUriOrNull() throws Exception {
        List<String> received = new ArrayList<>();
        FileProvider.FileProviderStub stub = new FileProvider.FileProviderStub() {
            @Override
            public Uri queryUri(String first, String second) {
                // Joining both arguments on the stub side shows their order after the trip: "a|b"
                // would read "b|a" if the proxy swapped them.
                received.add(first + "|" + second);
                // Returning null for "none" checks that the proxy marshals a null Uri and reads it
                // back as null rather than as an empty Uri.
                return "none".equals(first) ? null : Uri.parse("content://files/" + first + "/" + second);
            }
        };
        FileProvider proxy = FileProvider.FileProviderStub.asInterface(remote(stub));

        // The proxy is a separate object because the wrapping binder offers no local interface.
        assertNotSame(stub, proxy);
        assertEquals(Uri.parse("content://files/a/b"), proxy.queryUri("a", "b"));
        assertNull(proxy.queryUri("none", "x"));
        assertEquals(Arrays.asList("a|b", "none|x"), received);
        // The stub is a local binder with its interface attached, so asInterface returns it
        // directly without a proxy.
        assertSame(stub, FileProvider.FileProviderStub.asInterface(stub));
        assertNull(FileProvider.FileProviderStub.asInterface(null));
    }

    @Test
    public void forbiddenCallbackDeliversListsAndFlagThatNeverClears() throws Exception {
        ForbiddenCallback proxy = ForbiddenCallback.ForbiddenCallbackStub.asInterface(remote(new StateCallback()));

        assertFalse(proxy.isForbidden());
        // The assertions below require that null and empty lists leave the flag false, that a
        // non-empty list sets it, and that a later empty list leaves it set.
        proxy.onForbiddenList(null);
        proxy.onForbiddenList(new ArrayList<>());
        assertFalse(proxy.isForbidden());
        proxy.onForbiddenList(Arrays.asList("com.example.blocked"));
        assertTrue(proxy.isForbidden());
        proxy.onForbiddenList(new ArrayList<>());
        assertTrue(proxy.isForbidden());
        assertNull(ForbiddenCallback.ForbiddenCallbackStub.asInterface(null));
    }

    @Test
    public void forbiddenHandlerPassesCallbackBinderAndNull() throws Exception {
        StateCallback callback = new StateCallback();
        List<ForbiddenCallback> handed = new ArrayList<>();
        ForbiddenHandler.ForbiddenHandlerStub stub = new ForbiddenHandler.ForbiddenHandlerStub() {
            @Override
            public boolean handle(ForbiddenCallback cb) throws RemoteException {
                // Records what arrived, so the test can compare it with what the caller passed,
                // including null.
                handed.add(cb);
                if (cb == null) {
                    return false;
                }
                // This call goes through whatever object the stub side received, so it shows that
                // the callback still works after the trip.
                cb.onForbiddenList(Arrays.asList("x"));
                return cb.isForbidden();
            }
        };
        ForbiddenHandler proxy = ForbiddenHandler.ForbiddenHandlerStub.asInterface(remote(stub));

        assertTrue(proxy.handle(callback));
        assertTrue(callback.isForbidden());
        // The binder written into the parcel is the local StateCallback, so the reading side's
        // asInterface hands back that very object.
        assertSame(callback, handed.get(0));
        assertFalse(proxy.handle(null));
        assertNull(handed.get(1));
        assertNull(ForbiddenHandler.ForbiddenHandlerStub.asInterface(null));
    }

    @Test
    public void processCallbackKeepsArgumentOrderAndAnswersDescriptor() throws Exception {
        // An array lets the anonymous stub store results, since a local variable it captures must
        // be effectively final.
        int[] got = new int[2];
        ProcessCallback.ProcessCallbackStub stub = new ProcessCallback.ProcessCallbackStub() {
            @Override
            public void onProcess(int first, int second) {
                got[0] = first;
                got[1] = second;
            }
        };
        IBinder binder = remote(stub);
        ProcessCallback.ProcessCallbackStub.asInterface(binder).onProcess(3, 7);
        assertEquals(3, got[0]);
        assertEquals(7, got[1]);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // For INTERFACE_TRANSACTION the stub writes its descriptor into reply, and the test reads
        // that string back.
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback", reply.readString());
        // Code 42 matches no method, so onTransact declines and transact returns false through
        // remote().
        assertFalse(binder.transact(42, data, reply, 0));
        data.recycle();
        reply.recycle();
        assertNull(ProcessCallback.ProcessCallbackStub.asInterface(null));
    }

    /**
     * Adapts the callback stub to a BaseForbiddenState held in an empty anonymous subclass, so the
     * flag's behaviour comes from that state.
     */
    private static class StateCallback extends ForbiddenCallback.ForbiddenCallbackStub {
        private final BaseForbiddenState state = new BaseForbiddenState() {
        };

        @Override
        public boolean isForbidden() {
            return state.isForbidden();
        }

        @Override
        public void onForbiddenList(List<String> list) {
            state.setForbiddenList(list);
        }
    }
}
