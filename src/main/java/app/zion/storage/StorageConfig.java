/*
 * Interface constants that are set once, when the interface is first used: the external storage
 * directory and a readiness flag that checkStorage always sets to true.
 */
package app.zion.storage;

import android.os.Environment;

import java.io.File;

public interface StorageConfig {

    File storageDirectory = Environment.getExternalStorageDirectory();

    boolean storageReady = checkStorage();

    // Always reports the storage as ready
    static boolean checkStorage() {
        storageDirectory.getAbsolutePath();
        return true;
    }
}
