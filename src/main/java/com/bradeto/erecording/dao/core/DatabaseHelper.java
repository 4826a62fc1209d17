/*
 * Singleton SQLiteOpenHelper that creates the database from a DatabaseDefinition on first install
 * and moves it forward through UpgradeDatabase patches on upgrade. The name and version are static
 * settings read only when the singleton is built, so changing them matters only after
 * resetInstance. During onUpgrade it records the old version, the last version reached, and two
 * flags for callers to inspect afterwards: an incompatible-database flag and a flag set when
 * patches are missing or failed. It also exposes a read-write lock that callers lock and unlock
 * themselves around database work.
 */
package com.bradeto.erecording.dao.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * These are the integer versions handed to SQLiteOpenHelper; onUpgrade visits every integer
     * between the old and new version, not only these constants.
     */
    public static final int DATABASE_VERSION_2_0_1 = 461;
    public static final int DATABASE_VERSION_2_0_2 = 463;
    public static final int DATABASE_VERSION_2_1_1     = 480;
    public static final int DATABASE_VERSION_2_1_2     = 482;
    public static final int DATABASE_VERSION_2_1_4     = 485;
    public static final int DATABASE_VERSION_2_2_2_KE  = 492;
    public static final int DATABASE_VERSION_2_2_2_ZA  = 498;
    public static final int DATABASE_VERSION_2_3_0     = 500;
    public static final int DATABASE_VERSION_2_4_0     = 501;
    public static final int DATABASE_VERSION_2_4_1     = 600;

    /**
     * <p>
     *     NOTE: Reset this variable to the highest database version for each new release.
     * </p>
      */
    private static final int CURRENT_DATABASE_VERSION  = DATABASE_VERSION_2_4_0;
    
    // Databases older than this version are flagged as incompatible.
    private static final int OLDEST_VERSION_SUPPORTED  = DATABASE_VERSION_2_1_1;

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseHelper.class.getName());

    /**
     * <p>
     *     All Database Definition and Patches/Upgrades are managed form here.
     * </p>
     */
    private static final DatabaseDefinition DEFAULT_DATABASE_DEFINITION = new DatabaseDefinitionCurrent();
    private static final UpgradeDatabase DEFAULT_UPGRADE_DATABASE = new UpgradeDatabase();

    private static DatabaseHelper instance = null;

    private static String databaseName = "erecording";
    /**
     * Only the constructor reads this, so setDatabaseVersion affects only an instance created
     * afterwards.
     */
    private static int databaseVersion = CURRENT_DATABASE_VERSION;

    /**
     * Many readers can hold the lock together while a writer holds it alone; nothing in this class
     * takes it, so callers must take it through readLock and writeLock.
     */
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock readLock = rwl.readLock();
    private final Lock writeLock = rwl.writeLock();

    /**
     * Set to `true` when the installed database is older than the oldest supported version.
     */
    private boolean incompatibleDatabase = false;

    /**
     * Set to `false` if not all the required database patches were applied.
     */
    private boolean allPatchesApplied = true;

    /**
     * Both stay 0 until onCreate or onUpgrade runs, which SQLiteOpenHelper triggers on the first
     * getWritableDatabase or getReadableDatabase call; after a fresh install,
     * previousDatabaseVersion remains 0.
     */
    private int previousDatabaseVersion = 0;
    private int currentDatabaseVersion = 0;

    private DatabaseDefinition databaseDefinition;
    private UpgradeDatabase upgradeDatabase;

    // private constructor only accessible/instantiable via getInstance() function
    private DatabaseHelper(Context ctx, DatabaseDefinition dd, UpgradeDatabase ud) {
        super(ctx, databaseName, null, databaseVersion);
        this.databaseDefinition = dd;
        this.upgradeDatabase = ud;
    }

    public static synchronized DatabaseHelper getInstance() {
        return getInstance(ErApplication.getInstance().getApplicationContext(), DEFAULT_DATABASE_DEFINITION, DEFAULT_UPGRADE_DATABASE);
    }

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        return getInstance(ctx, DEFAULT_DATABASE_DEFINITION, DEFAULT_UPGRADE_DATABASE);
    }

    public static synchronized DatabaseHelper getInstance(Context ctx, UpgradeDatabase ud) {
        return getInstance(ctx, DEFAULT_DATABASE_DEFINITION, ud);
    }

    public static synchronized DatabaseHelper getInstance(Context ctx, DatabaseDefinition dd) {
        return getInstance(ctx, dd, DEFAULT_UPGRADE_DATABASE);
    }

    /**
     * The definition and upgrade arguments are used only when the singleton is first built; later
     * calls return the existing instance whatever they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context ctx, DatabaseDefinition dd, UpgradeDatabase ud) {
        if (null == instance) {
            LOG.v("Instantiate new Singleton of DatabaseHelper");

            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
            Context appCtx = ctx.getApplicationContext();
            if (null != appCtx) {
                instance = new DatabaseHelper(appCtx, dd, ud);
            } else {
                instance = new DatabaseHelper(ctx, dd, ud);
            }
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        LOG.d("Resetting Instance of DatabaseHelper");
        instance = null;
        // Also clears DatabaseAdapter's cached helper, so adapters fetch the new singleton instead
        // of keeping the old one.
        DatabaseAdapter.resetHelper();
    }

    public static void setDatabaseVersion(int version) {
        DatabaseHelper.databaseVersion = version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LOG.v("createDatabase" + db.getPath());
        LOG.v("First time, Creating database");
        // The recorded version comes from the definition, not from the version the helper was
        // opened with.
        this.currentDatabaseVersion = this.databaseDefinition.getVersion();
        this.databaseDefinition.build().install(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOG.v("Upgrade database from " + oldVersion + " to " + newVersion + ".");

        // Only the target version is checked here; the loop below skips intermediate versions that
        // have no patch without flagging them.
        if(!upgradeDatabase.patchExists(newVersion)){
            allPatchesApplied = false;
            LOG.e("Database Patch for [" + newVersion +" ] does not exists");
        }

        // The upgrade still goes ahead; callers must check isIncompatibleDatabase.
        if (oldVersion < OLDEST_VERSION_SUPPORTED) {
            this.incompatibleDatabase = true;
        }

        this.previousDatabaseVersion = oldVersion;

        // For example, going from 480 to 501 tries 481 through 501 in ascending order and applies
        // only the versions that have a registered patch.
        for(int i = oldVersion+1; i <= newVersion; i++){
            if(upgradeDatabase.patchExists(i)){
                if(!upgradeDatabase.apply(i, db)) {
                    allPatchesApplied = false;
                }
                else{
                    this.currentDatabaseVersion = i;
                    // Advancing the stored version after each patch is what lets the next patch
                    // pass the version check in UpgradeDatabase.apply. After a failure the version
                    // stays put, so any later patch that expects a higher version fails too.
                    db.setVersion(i);
                }
            }
        }
    }

    public static void setDatabaseName(String name) {
        DatabaseHelper.databaseName = name;
        // Resets the singleton so the next getInstance opens the new name; resetDatabaseName does
        // no reset, so the default name applies only after resetInstance.
        DatabaseHelper.resetInstance();
    }

    public static void resetDatabaseName() {
        DatabaseHelper.databaseName = "erecording";
    }


    public int getPreviousDatabaseVersion() {
        return this.previousDatabaseVersion;
    }


    public int getCurrentDatabaseVersion(){
        return this.currentDatabaseVersion;
    }

    public boolean isIncompatibleDatabase() {
        return this.incompatibleDatabase;
    }


    public boolean areAllPatchesApplied() {
        return this.allPatchesApplied;
    }

    /**
     * Each lock call must be matched by an unlock on the same thread; unlocking a lock the thread
     * does not hold throws IllegalMonitorStateException.
     */
    public void readLock(){
        readLock.lock();
    }

    public void readUnlock(){
        readLock.unlock();
    }

    public void writeLock() { writeLock.lock();}

    public void writeUnlock(){writeLock.unlock();}
}
