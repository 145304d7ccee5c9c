/*
 * Owns the app's single SQLite database. On first open it builds every table by calling each table
 * class's static onCreate. When the schema version rises it adds any missing columns, and it can
 * copy the raw database file to external storage as a backup. getInstanceDC hands out one shared
 * instance, and table classes take either that helper or a database handle from it. The AppSession
 * held by the instance supplies the user id for backup file names, and getSession gives it to
 * tables that only have a handle. After a copy the target file is kept on the instance for
 * getBackupPath.
 */
package org.bralaza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bralaza.AppSession;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHClusterTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHFollowUpFormListTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpMemberListTable;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHFollowUpSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHFollowupStopTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHHomeVisitTable;
import org.bralaza.database.household.HHIdsTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberIdsTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHMemberSecondaryConsentTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroFormLisTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHUserDefineMemberIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.database.household.HomeVisitFormTable;
import org.bralaza.database.household.HomeVisitMemberTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.MultifieldHHSeroFormTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.database.household.SyncHHCommonFormTable;
import org.bralaza.database.household.SyncHHFollowupTable;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.utils.SomaarthUtils;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * file; a fresh install goes through onCreate only.
     */
    private final static int DATABASE_VERSION = 35;
    /**
     * Set once by getInstanceDC and never cleared; getSession reads it directly, so the helper
     * must be built before that call.
     */
    private static DbHelper _instance = null;
    /**
     * Path of the database file that the backup copy reads; the constructor replaces this default
     * with one built from the context.
     */
    String DB_PATH = "/data/data/org.bralaza/databases/somaarth.db";
    /**
     * Target of the last backup copy; null until copyDataBaseTo has run on this instance.
     */
    private File backupDB;
    private AppSession appSession;
    /**
     * Constructor is executed before onCreate()
     */
    public DbHelper(Context context) {
        // The file name given here must match the one at the end of DB_PATH, because the backup
        // reads the file straight from disk rather than through SQLite.
        super(context, "somaarth.db", null, DATABASE_VERSION);
        appSession =new AppSession(context);
        // SDK_INT is promoted to double for this comparison, so any API level of 5 or above takes
        // this branch and uses the data directory from ApplicationInfo.
        if (Build.VERSION.SDK_INT >= 4.2) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/somaarth.db";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/somaarth.db";
        }

    }

    /**
     * Only the context passed on the first call is used; later calls return the same helper
     * whatever context they pass. Because the method is itself synchronized, the inner check also
     * runs under a lock.
     */
    public static synchronized DbHelper getInstanceDC(Context context) {

        if (_instance == null) {
            synchronized (DbHelper.class) {
                if (_instance == null)
                    _instance = new DbHelper(context);
            }
        }
        return _instance;
    }

    /**
     * The session read through the context the helper was built with. A table built from one of
     * its database handles has no context of its own and reads the user and role here.
     */
    public static AppSession getSession() {
        // Throws NullPointerException if getInstanceDC has not yet been called in this process.
        return _instance.appSession;
    }
    /**
     * Finalization time
     */
    @Override
    protected void finalize() throws Throwable {
        // Closes any database the helper still has open before the object is reclaimed.
        this.close();
        super.finalize();
    }


    /**
     * On Upgrade Database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each ALTER below runs only when its column is missing. A database that already received
        // some of these columns in an earlier upgrade is therefore not given a duplicate column,
        // which SQLite would reject.
        if(newVersion>oldVersion) {
            // A new column is empty for existing rows, except supervisor_consent_form_status,
            // whose DEFAULT fills existing rows with 0.
            if(db.isOpen() && !isColumnExists(db, "userTable", "roundCountHH")){
                db.execSQL("ALTER TABLE userTable ADD COLUMN roundCountHH VARCHAR;");
            }
            if(db.isOpen() && !isColumnExists(db, "tracking_stakeholder", "supervisor_consent_form_status")){
                db.execSQL("ALTER TABLE tracking_stakeholder ADD COLUMN supervisor_consent_form_status INTEGER DEFAULT 0;");
            }
            if(db.isOpen() && !isColumnExists(db, "generate_medical", "passed")){
                db.execSQL("ALTER TABLE generate_medical ADD COLUMN passed VARCHAR;");
            }
            if(db.isOpen() && !isColumnExists(db, "approveStakeholder", "reason")){
                db.execSQL("ALTER TABLE approveStakeholder ADD COLUMN reason VARCHAR;");
            }

        }
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

    }

    // check column exists or not
    public static boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // The table name is joined into the SQL text as given, not bound as a parameter.
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                if (name.equals(columnName)) {
                    Log.e("Column is: ", "Exist");
                    return true;
                }
            }
            Log.e("Column is: ", "NOT Exist");
            return false;
        } finally {
            // Runs after both return paths and after any exception, so the cursor is always
            // released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * On Create Database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this once, when the file has no schema yet, inside a transaction
        // it manages. Each table class runs its own CREATE statement on db, and an exception in
        // any call rolls back every table made before it.
        UserTable.onCreate(db);
        CollectorAssignedProjectTable.onCreate(db);
        CollectorProjectStatusTable.onCreate(db);
        CollectorProjectActivityTable.onCreate(db);
        CollectorActivitySubjectTable.onCreate(db);
        LanguageListTable.onCreate(db);

        PendingStakeHolderListTable.onCreate(db);
        CompletedStakeholderListTable.onCreate(db);
        TransferredInStakeholderListTable.onCreate(db);

        ClusterListTable.onCreate(db);
        StateListTable.onCreate(db);
        BlocksListTable.onCreate(db);
        DistrictListTable.onCreate(db);
        VillageListTable.onCreate(db);
        SubDivisionListTable.onCreate(db);
        FormActivityQuestionsTable.onCreate(db);
        DailyReportFormNewTable.onCreate(db);
        StakeHolderActivityQuestionsTable.onCreate(db);
        StakeHolderFormListTable.onCreate(db);
        SyncStakeHolderRefusalTable.onCreate(db);
        SyncConsentSignatureTable.onCreate(db);
        AppVersionTable.onCreate(db);
        ApprovalRequestTable.onCreate(db);
        PendingQCTable.onCreate(db);
        SubjectNotTrackedTable.onCreate(db);
        ApprovedStakeHolderTable.onCreate(db);
        AllDownloadedImageTable.onCreate(db);

        // Many tables already created above are passed to onCreate again here. For
        // DistrictListTable the statement is CREATE TABLE IF NOT EXISTS, so the repeat leaves its
        // table and rows unchanged.
        ApprovalRequestTable.onCreate(db);
        ApprovedStakeHolderTable.onCreate(db);
        AppVersionTable.onCreate(db);
        AutoFillQuestionTable.onCreate(db);
        BatchFollowUpConfigurationTable.onCreate(db);
        BlocksListTable.onCreate(db);
        ClusterListTable.onCreate(db);
        ClusterStackCountTable.onCreate(db);
        CollectorActivitySubjectTable.onCreate(db);
        CollectorAssignedProjectTable.onCreate(db);
        CollectorProjectActivityTable.onCreate(db);
        CollectorProjectStatusTable.onCreate(db);
        CompletedStakeholderListTable.onCreate(db);
        DailyReportFormNewTable.onCreate(db);
        DistrictListTable.onCreate(db);
        EligibleListTable.onCreate(db);
        FacilityBasedTable.onCreate(db);
        FacilityListTable.onCreate(db);
        FollowUpConfigurationTable.onCreate(db);
        FollowUpFormListTable.onCreate(db);
        FollowUpMultifieldAnswerTable.onCreate(db);
        FollowUpPlanSettingTable.onCreate(db);
        FollowUpQuestionAnswerTable.onCreate(db);
        FollowUpSettingTable.onCreate(db);
        FollowUpStackHolderListTable.onCreate(db);
        FollowUpSvStakeHolderListTable.onCreate(db);
        FormActivityQuestionsTable.onCreate(db);
        FormSettingTable.onCreate(db);
        GenerateFollowUpTable.onCreate(db);
        GenerateTrackingTable.onCreate(db);
        HouseHoldLockListTable.onCreate(db);
        LanguageListTable.onCreate(db);
        LevelSettingTable.onCreate(db);
        LevelTable.onCreate(db);
        MedicalFormQuestionAnswerTable.onCreate(db);
        MedicalReportFormConfigurationTable.onCreate(db);
        MultiFieldDailyReportFormNewTable.onCreate(db);
        MultiFieldFormActivityQuestionsTable.onCreate(db);
        MultiFieldMedicalReportFormTable.onCreate(db);
        MultiFieldScreenFormQuestionTable.onCreate(db);
        MultiFieldScreenFormRawQuestionTable.onCreate(db);
        MultiFieldStackHolderQuestionTable.onCreate(db);
        MultiFieldTrackingQuestionAnswerTable.onCreate(db);
        PendingFollowQCTable.onCreate(db);
        PendingQCTable.onCreate(db);
        PendingStakeHolderListTable.onCreate(db);
        PendingStakholderDetailsTable.onCreate(db);
        QuestionTitleReplacementTable.onCreate(db);
        RefusalStakeHolderListTable.onCreate(db);
        ScreeningFormActivityQuetionTable.onCreate(db);
        ScreeningFormRawQuetionTable.onCreate(db);
        SectionGroupWiseTable.onCreate(db);
        StakeHolderActivityQuestionsTable.onCreate(db);
        StakeHolderFormListTable.onCreate(db);
        StakeholderViewDetailTable.onCreate(db);
        StateListTable.onCreate(db);
        StopFollowUpTable.onCreate(db);
        SubDivisionListTable.onCreate(db);
        SubjectNotTrackedTable.onCreate(db);
        SupervisorProjectStatusTable.onCreate(db);
        SyncConsentSignatureTable.onCreate(db);
        SyncCreateStakeHolderTable.onCreate(db);
        SyncDailyReportFormTable.onCreate(db);
        SyncEligibleFormTable.onCreate(db);
        SyncEligibleStakeHolderTable.onCreate(db);
        SyncFollowUpTable.onCreate(db);
        SyncScreeningFormTable.onCreate(db);
        SyncStakeHolderRefusalTable.onCreate(db);
        SyncStudyFormTable.onCreate(db);
        SyncTrackingFormTable.onCreate(db);
        SyncTransferOutTable.onCreate(db);
        TrackingActiveDeactiveSettingTable.onCreate(db);
        TrackingAssignedSubmitionSuperVisor.onCreate(db);
        TrackingConfigurationTable.onCreate(db);
        TrackingFormListTable.onCreate(db);
        TrackingNextVisiteAnswerTable.onCreate(db);
        TrackingQuestionAnswerTable.onCreate(db);
        TrackingQuestionWiseTable.onCreate(db);
        TrackingStakeHolderStatusTable.onCreate(db);
        TrackingStakeHolderTable.onCreate(db);
        TransferredInStakeholderListTable.onCreate(db);
        VillageListTable.onCreate(db);
        ValidationConditionTable.onCreate(db);

        FieldSkipPatternTable.onCreate(db);
        FormSkipPatternTable.onCreate(db);
        CalculatedFieldTable.onCreate(db);
        RelationQuestionTable.onCreate(db);
        GenerateMedicalReport.onCreate(db);
        DynamicQuerySettingTable.onCreate(db);
        EligibilitySettingTable.onCreate(db);
        SyncMedicalReportTable.onCreate(db);
        MedicalFormTypeTable.onCreate(db);
        ContactInfoFormQuestionAnswerTable.onCreate(db);
        MultiFieldContactInfoTable.onCreate(db);
        SyncContactInfoTable.onCreate(db);
        DynamicEligibilityTable.onCreate(db);
        MonthCalculationTable.onCreate(db);
        DetailScreeningQuestionAnswerTable.onCreate(db);
        SyncDetailScreeningTable.onCreate(db);
        GroupSettingTable.onCreate(db);
        GroupSettingDataTable.onCreate(db);
        AutofillFormAnswerDetailsTable.onCreate(db);
        PotentialFollowUpQuestionAnswerTable.onCreate(db);
        PotentialMultifieldAnswerTable.onCreate(db);
        PotentialCaseSettingTable.onCreate(db);
        PotentialCaseStakeHolderListTable.onCreate(db);
        SyncPotentialCaseStakeholderTable.onCreate(db);
        SyncPotentialFollowUpTable.onCreate(db);
        SyncPotentialTwoFormTable.onCreate(db);
        StakeholderIdsTable.onCreate(db);
        TotalCaseTable.onCreate(db);
        SyncStakeholderFormListTable.onCreate(db);
        PotentialCaseListTable.onCreate(db);
        AllFormsTable.onCreate(db);
        StatusReportTable.onCreate(db);
        AllAnswerImagesTable.onCreate(db);
        ProjectFormVersionTable.onCreate(db);
        SkipSettingTable.onCreate(db);


        /***************HOUSEHOLD TABLES****************/
        HHAvailabilityConsentTable.onCreate(db);
        HHClusterTable.onCreate(db);
        HHCommonFormListTable.onCreate(db);
        HHCommonFormTable.onCreate(db);
        HHFollowupConfigurationTable.onCreate(db);
        HHFollowUpFormListTable.onCreate(db);
        HHFollowUpFormTable.onCreate(db);
        HHFollowUpMemberListTable.onCreate(db);
        HHFollowUpPlanSettingTable.onCreate(db);
        HHFollowUpSettingTable.onCreate(db);
        HHFollowupStopTable.onCreate(db);
        HHGenerateFollowUpTable.onCreate(db);
        HHIdsTable.onCreate(db);
        HHListingTable.onCreate(db);
        HHMemberConsentTable.onCreate(db);
        HHMemberListingTable.onCreate(db);
        HHMemberRegistrationTable.onCreate(db);
        HHRegistrationFormTable.onCreate(db);
        HHSeroConfigurationTable.onCreate(db);
        HHSeroFormLisTable.onCreate(db);
        HHSeroFormTable.onCreate(db);
        HHSeroGenerateTable.onCreate(db);
        HHUserDefineHouseholdIdTable.onCreate(db);
        HHUserDefineMemberIdTable.onCreate(db);
        HHVillageTable.onCreate(db);
        MultifieldHHCommonFormTable.onCreate(db);
        MultifieldHHFollowupTable.onCreate(db);
        MultifieldHhRegistionTable.onCreate(db);
        MultifieldHHSeroFormTable.onCreate(db);
        MultiFieldMemberRegistrationTable.onCreate(db);
        SyncHHCommonFormTable.onCreate(db);
        SyncHHFollowupTable.onCreate(db);
        SyncHHMemberRegistrationTable.onCreate(db);
        SyncHHRegistrationFormTable.onCreate(db);
        SyncSeroFormTable.onCreate(db);
        HHContactInfoTable.onCreate(db);
        HHScreeningTable.onCreate(db);
        HHMemberSecondaryConsentTable.onCreate(db);
        HHMemberIdsTable.onCreate(db);

        HHViewDetailsTable.onCreate(db);
        HHMemberViewDetailsTable.onCreate(db);
        HomeVisitFormTable.onCreate(db);
        HomeVisitMemberTable.onCreate(db);
        HHHomeVisitTable.onCreate(db);

    }

    /**
     * Copies the app database file to a timestamped backup file in the
     * public Downloads folder. This is done by transferring byte stream.
     */
    public void copyDataBase() throws IOException {
        // The backup is named S3BK_ followed by the session user id and the time stamp from
        // SomaarthUtils, with a .sqlite extension, in the shared Downloads directory. Two calls
        // that get the same time stamp write to the same file.
        copyDataBaseTo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "S3BK_" +
                appSession.getUserId() + "_"
                + SomaarthUtils.getCTimeStamp() + ".sqlite");
    }

    /**
     * Uses the same file name pattern as copyDataBase, but writes to the root of external storage
     * instead of Downloads.
     */
    public void copyDataBaseOut() throws IOException {
        // Path to the just created empty db
        File sd = Environment.getExternalStorageDirectory();
        copyDataBaseTo(sd.getAbsolutePath() + "/" + "S3BK_" + appSession.getUserId() + "_" + SomaarthUtils.getCTimeStamp() + ".sqlite");
    }

    /**
     * Copies the app database file to outFileName, kept as backupDB. Both streams are closed
     * whether or not the copy succeeds.
     */
    private void copyDataBaseTo(String outFileName) throws IOException {
        // Open your local db as the input stream
        try (InputStream myInput = new FileInputStream(DB_PATH)) {
            // backupDB is set before any bytes are copied, so after a failed copy getBackupPath
            // still returns this path, which may point to an empty or partial file.
            backupDB = new File(outFileName);
            // FileOutputStream below also creates a missing file and truncates an existing one, so
            // an older backup with the same name is overwritten.
            if (!backupDB.exists()) {
                backupDB.createNewFile();
            }
            // Open the empty db as the output stream
            try (OutputStream myOutput = new FileOutputStream(backupDB)) {
                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop. Only length bytes are
                // written because the last chunk can be short; for example, a 2500-byte file is
                // written as 1024, 1024 and 452 bytes.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            }
        }
    }

    /**
     * Null until a backup has been attempted on this instance; afterwards it holds the most recent
     * target.
     */
    public File getBackupPath() {
        return backupDB;
    }
}
