/*
 * Registry of schema patches, keyed by the database version each patch reports, that
 * DatabaseHelper.onUpgrade draws on. apply runs a patch's SQL statements in order and then its
 * data fix, but only when the database is at the version the patch expects. A successful patch
 * also resets the sync_path preference to the service_url string resource.
 */
package com.bradeto.erecording.dao.core;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bradeto.erecording.R;
import com.bradeto.erecording.dao.core.patch.Patch482;
import com.bradeto.erecording.dao.core.patch.Patch485;
import com.bradeto.erecording.dao.core.patch.Patch492;
import com.bradeto.erecording.dao.core.patch.Patch498;
import com.bradeto.erecording.dao.core.patch.Patch501;
import com.bradeto.erecording.dao.core.script.Patch;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.utilities.ErecordingPreference;

public class UpgradeDatabase {
    private SparseArray<Patch> patches;

    public UpgradeDatabase() {
        this.patches = new SparseArray<Patch>();

        Patch p482 = new Patch482();
        Patch p485 = new Patch485();
        Patch p492 = new Patch492();
        Patch p498 = new Patch498();
        Patch p501 = new Patch501();

        // Keys come from databaseVersion(), so a patch that reports the same version as an earlier
        // one replaces it in the SparseArray.
        this.patches.put(p482.databaseVersion(), p482);
        this.patches.put(p485.databaseVersion(), p485);
        this.patches.put(p492.databaseVersion(), p492);
        this.patches.put(p498.databaseVersion(), p498);
        this.patches.put(p501.databaseVersion(), p501);
    }

    /**
     * Applies the patch for version <version> if it exists.
     *
     * @param version The database version to apply
     * @return TRUE, if patch applied correctly. FALSE, if unsuccessful
     */
    public boolean apply(int version, SQLiteDatabase database){
        Patch toApply = this.get(version);

        if(null == toApply){
             // A version with no registered patch counts as applied, so callers can walk through
             // every version number.
             return true;
        }

        // Guards against applying a patch out of order: the database must already be at
        // patchForVersion(), which DatabaseHelper ensures by calling setVersion after each
        // successful patch.
        if(toApply.patchForVersion() != database.getVersion()){
            return false;
        }

        boolean success = this.run(database, toApply.apply());

        if(success){
            success = toApply.fixData(database);
        }

        // On success, reset the sync URL to the configured service URL
        if(success)
            ErecordingPreference.setUrl("sync_path", ErApplication.getInstance(), ErApplication.getInstance().getString(R.string.service_url));

        return success;
    }

    private boolean run(SQLiteDatabase database, String[] apply) {
        if(null == apply || 0 == apply.length){
            return true;
        }

        for (int x = 0; x < apply.length; x++){
            // execSQL throws SQLException on a failing statement, so this method either returns
            // true or throws; it never returns false.
            database.execSQL(apply[x]);
        }

        return true;
    }

    public boolean patchExists(int version){
        return this.patches.get(version) != null;
    }

    public Patch get(int version){
        return this.patches.get(version);
    }

    public void addPatch(Patch patch){
        // Replaces any patch already registered under the same version.
        patches.put(patch.databaseVersion(), patch);
    }
}
