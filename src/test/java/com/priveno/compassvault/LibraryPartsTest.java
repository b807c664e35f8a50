/*
 * Tests of parts with no screen. The MultiInstanceInvalidationService and callback binder
 * contracts are called in-process and through a proxy that marshals each call into a Parcel.
 * TintUtils resolves a color and a drawable against the app theme, and SquareImageView is measured
 * to check its height follows its width.
 */
package com.priveno.compassvault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.invalidation.MultiInstanceInvalidationCallback;
import app.invalidation.MultiInstanceInvalidationService;
import com.priveno.compassvault.Utility.SquareImageView;
import resources.TintUtils;

/** Jobs 26-28: the library parts with no screen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Records each call as a string in call order. registerCallback returns the fixed id 7 so the
     * test can see the proxy carry the return value back.
     */
    static class Service extends MultiInstanceInvalidationService.Stub {
        final List<String> calls = new ArrayList<>();

        @Override
        public int registerCallback(MultiInstanceInvalidationCallback callback, String name) {
            calls.add("register " + name + " " + (callback != null));
            return 7;
        }

        @Override
        public void notifyInvalidated(int id, String[] tables) {
            calls.add("notify " + id + " " + String.join(",", tables));
        }

        @Override
        public void unregisterCallback(MultiInstanceInvalidationCallback callback, int id) {
            calls.add("unregister " + id);
        }
    }

    /** A binder that is not local: transact goes through the stub's onTransact, as across processes. */
    static IBinder remote(final Service stub) {
        // Rewinds the parcel to position 0 before passing it on, so the stub reads from the first
        // value the proxy wrote rather than from where writing ended.
        return new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                data.setDataPosition(0);
                return stub.onTransact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void binderContractAnswersLocallyAndThroughTheProxy() throws Exception {
        Service stub = new Service();
        // asInterface on the stub itself returns it unchanged. On a non-local binder it returns a
        // distinct proxy, whose three calls must reach the stub in order with arguments, the
        // non-null callback and the returned 7 intact.
        assertSame(stub, MultiInstanceInvalidationService.Stub.asInterface(stub));
        MultiInstanceInvalidationService proxy = MultiInstanceInvalidationService.Stub.asInterface(remote(stub));
        assertNotSame(stub, proxy);
        MultiInstanceInvalidationCallback callback = new MultiInstanceInvalidationCallback.Stub() {
            @Override
            public void onTablesInvalidated(String[] tables) {
            }
        };
        assertEquals(7, proxy.registerCallback(callback, "notes"));
        proxy.notifyInvalidated(7, new String[]{"a", "b"});
        proxy.unregisterCallback(callback, 7);
        assertEquals("register notes true", stub.calls.get(0));
        assertEquals("notify 7 a,b", stub.calls.get(1));
        assertEquals("unregister 7", stub.calls.get(2));

        // The reverse direction: a callback stub behind the same rewinding binder. The one-element
        // array lets the anonymous class hand back what it received.
        final String[][] got = new String[1][];
        MultiInstanceInvalidationCallback.Stub cb = new MultiInstanceInvalidationCallback.Stub() {
            @Override
            public void onTablesInvalidated(String[] tables) {
                got[0] = tables;
            }
        };
        IBinder cbRemote = new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                data.setDataPosition(0);
                return cb.onTransact(code, data, reply, flags);
            }
        };
        MultiInstanceInvalidationCallback.Stub.asInterface(cbRemote).onTablesInvalidated(new String[]{"t"});
        assertArrayEquals(new String[]{"t"}, got[0]);
    }

    @Test
    public void tintUtilsLooksUpForTheTheme() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // With AppTheme set, colorAccent resolves to 0xFFFF9800, and a framework icon lookup
        // returns a drawable.
        c.setTheme(R.style.AppTheme);
        ColorStateList colors = TintUtils.getColorStateList(c, R.color.colorAccent);
        assertEquals(0xFFFF9800, colors.getDefaultColor());
        assertNotNull(TintUtils.getDrawable(c, android.R.drawable.ic_menu_add));
    }

    @Test
    public void squareImageViewMeasuresSquare() {
        SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication(), null);
        // Width is exactly 120 while height may go up to 300, yet the measured height equals the
        // width, 120.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(120, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
    }
}
