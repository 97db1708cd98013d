/*
 * Class loader set on incoming intent extras: one class name from the string table resolves to
 * ParcelableMessenger, with a debug log. Every other name goes to the normal parent lookup.
 */
package app.messaging;

import android.util.Log;

import strings.StringTable;

public final class ExtrasClassLoader extends ClassLoader
{
    @Override
    public final Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException
    {
        if (StringTable.get(6529).equals(className))
        {
            if (Log.isLoggable(StringTable.get(6530), 3))
            {
                Log.d(StringTable.get(6530), StringTable.get(6531));
            }
            return ParcelableMessenger.class;
        }
        return super.loadClass(className, resolve);
    }

    public ExtrasClassLoader() {}
}
