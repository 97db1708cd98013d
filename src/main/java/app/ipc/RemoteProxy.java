/*
 * Holds a remote IBinder and an interface descriptor string, and hands that binder back from
 * asBinder.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

import strings.StringTable;

public class RemoteProxy implements IInterface {
   public final IBinder binder;
   public final String descriptor;

   public RemoteProxy(IBinder binder) {
      this.binder = binder;
      this.descriptor = StringTable.a(7646);
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }
}
