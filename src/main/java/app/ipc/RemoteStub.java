package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
   public RemoteStub(String descriptor) {
      // attachInterface lets queryLocalInterface return this object for the descriptor, so callers
      // in the same process skip Parcel marshalling.
      this.attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   public boolean onTransactExtra(int code, Parcel data, Parcel reply) {
      return false;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above the user range go to the system handler first
      if(code > 16777215) {
         // 16777215 is IBinder.LAST_CALL_TRANSACTION. If the system handler declines, the code
         // still falls through to onTransactExtra.
         if(super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         String descriptor = this.getInterfaceDescriptor();
         // enforceInterface throws SecurityException when the caller's token does not match this
         // descriptor, so such a call never reaches onTransactExtra.
         data.enforceInterface(descriptor);
      }

      // Returns false by default, which tells the caller that the code was not handled.
      return this.onTransactExtra(code, data, reply);
   }
}
