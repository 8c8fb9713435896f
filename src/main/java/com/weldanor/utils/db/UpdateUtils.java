/*
 * Maps each known Android package name to an Application constant holding where its local database
 * lives, how its update check and download requests are built, and a set of behaviour flags, and
 * builds the server URLs around those settings. fromContext picks the constant whose package
 * matches the running app and falls back to UNKNOWN; the static URL helpers then read that
 * constant's appForLinks and series to choose a base address and query string. Each constant's
 * getOptions map is read once in the constructor and kept in final fields, while
 * getUpdateServerData copies the shared base params on every call so each request gets its own
 * map. The check.php address also depends on the TEST_DB and TEST_VERSION shared preferences, read
 * fresh on each call.
 */
package com.weldanor.utils.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.weldanor.utils.AppSeries;
import com.weldanor.utils.db.embeded.DbFileOperations.DbPath;
import com.weldanor.utils.db.embeded.DbFileOperations.RequestEntry;
import com.weldanor.utils.db.embeded.DbFileOperations.UpdateData;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state; everything is reached statically, either through the nested enum or
 * through getAbsolutePathForDb.
 */
public class UpdateUtils {

    /**
     * Base addresses chosen by getAppSeriesBaseUrl from the app's series. Each ends in a slash, so
     * relative paths such as CHECK_PHP_ADDRESS or descr.php are appended with no separator.
     */
    private static final String DRWIDGET_CORE = "https://www.drwidget.pl/";
    private static final String WELDANOR_CORE = "https://update.weldanor.com/";
    private static final String DRARALIA_CORE = "https://update.draralia.pl/";

    // !!! IMPORTANT !!! NUMBER MUST HAVE A SLASH AT THE END
    public static String CHECK_PHP_ADDRESS = "mobile/##NUMBER_WITH_END_SLASH##check.php";

    /**
     * Replaces the series base in chooseCheckPhpAddress whenever the TEST_DB preference is true.
     * It is a public non-final static, so assigning it changes every check.php URL built
     * afterwards in the process.
     */
    public static String TEST_CORE = "https://10.0.0.90/dev/";

    public static final String RESOURCE_ID = "android.resource://%s/%d";

    /**
     * Each constant implements three hooks: where its database file sits, how its check and update
     * requests are built from the local db version, and a flag map. The constructors call
     * getOptions on the constant being built, so every getOptions body must build its map from
     * constant keys only and never from instance fields. A key missing from the map becomes false,
     * except HAS_DB, which becomes true.
     */
    public enum Application {
        /**
         * Database location comes from the single-argument DbPath(context) constructor, not from a
         * subdirectory of getAbsolutePathForDb, so the directory and file name are decided inside
         * DbPath. Both update flags are off.
         */
        DRUG_COMPARE("com.draralia.drugcompare", AppSeries.OTHER_WELDANOR, "DrugCompare") {
            @Override
            public DbPath getDbFilePath(Context context) {
                return new DbPath(context);
            }

            // Builds two requests that share one URL field and differ only in the a parameter.
            // With appDbVersion 12, the check map holds a=info_refund, kind=android,
            // version=2_file_header, db=12 and app=this constant's appForLinks; the update map is
            // the same except a=get. String.valueOf turns a null version into the text null rather
            // than throwing. Every other constant with a server entry follows this same pattern.
            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                // The copy is needed: the static params map is shared by all constants, so writing
                // db or app straight into it would carry one app's values into every later
                // request.
                Map<String, String> params = new HashMap<>(DRUG_COMPARE.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                // version and kind overwrite base entries that already hold the same values, so
                // these two puts leave the map unchanged.
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_COMPARE.url, params));

                // A second copy is taken so that switching a to get does not alter the check
                // request already stored in result.
                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_COMPARE.url, emptyDrugbaseParams));

                return result;
            }

            // Returns a new map on every call. The constructor reads it once per flag and stores
            // the result in final fields, so editing these values changes behaviour only for a
            // newly loaded enum class.
            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Keeps its database as lxdb_widget in its own subdirectory of the app files directory.
         * Two other constants delegate getDbFilePath to this one, so all three share that single
         * file.
         */
        DRUG_BASE_POLPHARMA("com.draralia.drwidget", AppSeries.DR_WIDGET, "baza") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/polpharma");
                return new DbPath(dbFile, "lxdb_widget");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_POLPHARMA.params);
                params.put("db", String.valueOf(appDbVersion));

                result.setCheck(new RequestEntry(DRUG_BASE_POLPHARMA.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");
                emptyDrugbaseParams.put("version", "2_file_header");
                emptyDrugbaseParams.put("kind", "android");

                result.setUpdate(new RequestEntry(DRUG_BASE_POLPHARMA.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                // One of the entries with both critical updates and refund data enabled; quiet
                // update stays off.
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        DRUG_BASE_DRARALIA("pl.draralia.drugbase", AppSeries.DRARALIA, "DrugBaseDraralia") {
            @Override
            public DbPath getDbFilePath(Context context) {
                // Reuses the path of the entry declared just above, so both constants open the
                // same directory and file; moving that entry's database moves this one's too.
                return DRUG_BASE_POLPHARMA.getDbFilePath(context);
            }

            // Same pattern as the other builders, with app taken from this constant's own
            // appForLinks, so the server sees a different app id even though the local database
            // file is shared.
            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_DRARALIA.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_BASE_DRARALIA.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_BASE_DRARALIA.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * Own subdirectory and file name. Critical updates are on but refund data is off, so
         * hasRefund is false while allowCriticalUpdate is true.
         */
        DRUG_BASE_LEAFLETS("pl.draralia.leaflets", AppSeries.DRARALIA, "ulotki_lekow") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/ulotki");
                return new DbPath(dbFile, "weldanor_draralia_ulotkiLekow");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_LEAFLETS.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_BASE_LEAFLETS.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_BASE_LEAFLETS.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        DRUG_BASE_ONCOLOGY("pl.draralia.drugbaseoncology", AppSeries.OTHER_WELDANOR, "DrugBaseOncology") {
            @Override
            public DbPath getDbFilePath(Context context) {
                // Shares the same database file as the entry declared second, through the same
                // delegation used by the third entry.
                return DRUG_BASE_POLPHARMA.getDbFilePath(context);
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_ONCOLOGY.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_BASE_ONCOLOGY.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_BASE_ONCOLOGY.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                // Critical updates on, refund off; the app series differs from the entry whose
                // path it reuses, so getAppSeriesBaseUrl may pick a different server base for the
                // same file.
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * The subdirectory and appForLinks share the same text, so the on-disk folder name matches
         * the server app id for this entry.
         */
        DRUG_BASE_APTEKARZ("com.weldanor.aptekarzdrugbase", AppSeries.APTEKARZ, "aptekarz_baza") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/aptekarz_baza");
                return new DbPath(dbFile, "weldanor_aptekarz_baza");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_APTEKARZ.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_BASE_APTEKARZ.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_BASE_APTEKARZ.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * Shares its series with the next entry, so getAppSeriesBaseUrl sends both to the same
         * base. Each keeps its own subdirectory and file name.
         */
        DRUG_BASE_POLFARMEX("com.weldanor.drugbasepolfarmex", AppSeries.OTHER_DRARALIA, "DrugBasePolfarmex") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/polfarmex");
                return new DbPath(dbFile, "weldanor_polfarmex_drugBase");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_POLFARMEX.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_BASE_POLFARMEX.url, params));

                // Named emptyParams here and emptyDrugbaseParams elsewhere; the content is
                // identical, with only a switched to get.
                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_BASE_POLFARMEX.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * Same flags as the previous entry: critical updates and refund data on, quiet update off.
         */
        DRUG_BASE_OLAZAX("com.weldanor.olazax", AppSeries.OTHER_DRARALIA, "DrugBaseOlaZax") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/olazax");
                return new DbPath(dbFile, "weldanor_olazax_drugBase");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DRUG_BASE_OLAZAX.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DRUG_BASE_OLAZAX.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(DRUG_BASE_OLAZAX.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * Passes 1 as navigationColumnCount through the four-argument constructor, overriding the
         * default of 3. Its file name carries a .db extension, unlike most entries.
         */
        STANDARD_AND_SCALES("pl.draralia.standardandscales", AppSeries.DR_WIDGET, "normy", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/normy");
                return new DbPath(dbFile, "nis.db");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(STANDARD_AND_SCALES.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(STANDARD_AND_SCALES.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(STANDARD_AND_SCALES.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Uses the file name lxdb_widget again, but under a different subdirectory, so it is a
         * separate file from the one three entries share.
         */
        MED_CALC("com.draralia.drwidget_calcmed", AppSeries.DR_WIDGET, "dawki") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/calcmed");
                return new DbPath(dbFile, "lxdb_widget");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(MED_CALC.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(MED_CALC.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(MED_CALC.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Own interactions subdirectory and file. Critical updates are on, so allowCriticalUpdate
         * returns true for this package.
         */
        INTERACT("com.weldanor.interakcje", AppSeries.DR_WIDGET, "interakcje") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/interakcje");
                return new DbPath(dbFile, "lxdb_interakcje");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(INTERACT.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(INTERACT.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(INTERACT.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1 via the four-argument constructor; critical updates on, no refund data.
         */
        INTERACT_APTEKARZ("com.weldanor.aptekarzInterakcje", AppSeries.APTEKARZ, "aptekarz_int", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/aptekarz_int");
                return new DbPath(dbFile, "weldanor_aptekarz_int");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(INTERACT_APTEKARZ.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(INTERACT_APTEKARZ.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(INTERACT_APTEKARZ.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Critical updates and refund data both on, so hasRefund returns true for this package,
         * unlike the entry that follows.
         */
        ICD10("com.weldanor.icd10", AppSeries.DR_WIDGET, "icd10") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/icd10");
                return new DbPath(dbFile, "lxdb_icd10");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(ICD10.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(ICD10.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(ICD10.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * File name with a .db extension. All flags are off except HAS_DB.
         */
        ICD9("com.weldanor.icd9", AppSeries.DR_WIDGET, "icd9") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/icd9");
                return new DbPath(dbFile, "icd9.db");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(ICD9.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(ICD9.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(ICD9.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Another lxdb_widget file in a separate subdirectory. This is the first entry with
         * QUIET_UPDATE true, so isQuietUpdate returns true for it.
         */
        EWUS("com.draralia.drwidget_ewus", AppSeries.DR_WIDGET, "ewus") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/ewus");
                return new DbPath(dbFile, "lxdb_widget");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(EWUS.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(EWUS.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(EWUS.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Passes 2 as the navigation column count, as does the next entry.
         */
        LEP("com.weldanor.lep", AppSeries.DR_WIDGET, "lep", 2) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/lep");
                return new DbPath(dbFile, "weldanor_lep");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(LEP.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(LEP.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(LEP.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Mirrors the previous entry in column count and flags, but has its own subdirectory, file
         * and appForLinks.
         */
        PES("com.weldanor.pes", AppSeries.DR_WIDGET, "pes", 2) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/pes");
                return new DbPath(dbFile, "weldanor_pes");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(PES.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(PES.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(PES.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Subdirectory, file suffix and appForLinks share the same text. Every flag except HAS_DB
         * is off.
         */
        RECIPES("com.weldanor.aptekarzReceptury", AppSeries.APTEKARZ, "aptekarz_rec") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/aptekarz_rec");
                return new DbPath(dbFile, "weldanor_aptekarz_rec");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(RECIPES.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(RECIPES.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(RECIPES.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1 and quiet updates on.
         */
        CHPL("com.draralia.chpl", AppSeries.DR_WIDGET, "chpl", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/chpl");
                return new DbPath(dbFile, "weldanor_chpl");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(CHPL.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(CHPL.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(CHPL.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * The segment appended to the files directory here is a full file name with extension. The
         * same path, file name and appForLinks are used by the next entry, so the two packages
         * share one local database and one server app id.
         */
        GABINET("com.draralia.drwidget_gabinet", AppSeries.DR_WIDGET, "drw_with_drugs", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                // Resulting path example: with files dir /data/x/files this becomes
                // /data/x/files/weldanor_drw_with_drugs.sqlite3, which is then handed to DbPath as
                // its first argument.
                String dbFile = getAbsolutePathForDb(context).concat("/weldanor_drw_with_drugs.sqlite3");
                return new DbPath(dbFile, "drw_with_drugs");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(GABINET.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(GABINET.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(GABINET.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Identical to the previous entry apart from its package name, so both behave the same
         * once fromContext resolves them.
         */
        MYDR_EDM("com.mydr.mydrEdm", AppSeries.DR_WIDGET, "drw_with_drugs", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/weldanor_drw_with_drugs.sqlite3");
                return new DbPath(dbFile, "drw_with_drugs");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(MYDR_EDM.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(MYDR_EDM.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(MYDR_EDM.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 2 with quiet updates on, like the two entries that follow.
         */
        GABINET_PACJENT("com.draralia.drwidget_gabinet_pacjent", AppSeries.DR_WIDGET, "drw_patient", 2) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/drw_patient");
                return new DbPath(dbFile, "weldanor_drw_patient");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(GABINET_PACJENT.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(GABINET_PACJENT.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(GABINET_PACJENT.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 2, quiet updates on, critical updates off.
         */
        DR_100("com.weldanor.dr100", AppSeries.OTHER_WELDANOR, "dr100", 2) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/dr100");
                return new DbPath(dbFile, "weldanor_dr100");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DR_100.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DR_100.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(DR_100.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Same flags as the previous entry, with its own patient subdirectory and file.
         */
        DR_100_PATIENT("com.weldanor.dr100Pacjent", AppSeries.OTHER_WELDANOR, "dr100_patient", 2) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/dr100_patient");
                return new DbPath(dbFile, "weldanor_dr100_patient");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(DR_100_PATIENT.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(DR_100_PATIENT.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(DR_100_PATIENT.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Built with the two-argument constructor, so appForLinks is empty and the column count is
         * 3. Its DbPath holds empty strings, getUpdateServerData returns null, and HAS_DB is
         * false, so callers must check for null before reading the check or update request.
         */
        JAVASCRIPT("com.weldanor.javascriptapp", AppSeries.OTHER_WELDANOR) {
            @Override
            public DbPath getDbFilePath(Context context) {
                return new DbPath("", "");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                return null;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, false);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Quiet updates on. The subdirectory name differs from appForLinks, so the folder on disk
         * cannot be derived from the server id.
         */
        CECHA_BOBASA("com.weldanor.cechabobasa", AppSeries.WELDANOR, "bobas") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/cechabobasa");
                return new DbPath(dbFile, "weldanor_weldanor_bobas");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(CECHA_BOBASA.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(CECHA_BOBASA.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(CECHA_BOBASA.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1 and quiet updates on.
         */
        CENTYLE("com.weldanor.siatkicentylowe", AppSeries.WELDANOR, "centyle", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/centyle");
                return new DbPath(dbFile, "weldanor_weldanor_centyle");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(CENTYLE.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(CENTYLE.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(CENTYLE.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Every flag except HAS_DB is off, so updates are neither critical nor quiet.
         */
        ANTIBIOTICS("com.weldanor.antybiotyki", AppSeries.OTHER_WELDANOR, "antybiotyki") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/antybiotyki");
                return new DbPath(dbFile, "weldanor_antybiotyki");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(ANTIBIOTICS.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(ANTIBIOTICS.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(ANTIBIOTICS.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1; only HAS_DB is true.
         */
        SZCZEPIENIA("com.weldanor.szczepienia", AppSeries.WELDANOR, "szczepienia", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/szczepienia");
                return new DbPath(dbFile, "weldanor_weldanor_szczepienia");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(SZCZEPIENIA.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(SZCZEPIENIA.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(SZCZEPIENIA.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        }, // Szczepienia
        /**
         * Critical updates on, refund off. The subdirectory uses camel case while appForLinks uses
         * an underscore, so the two are not interchangeable.
         */
        CENY_LEKOW("com.weldanor.cenylekow", AppSeries.DRARALIA, "ceny_lekow") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/cenyLekow");
                return new DbPath(dbFile, "weldanor_draralia_cenyLekow");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(CENY_LEKOW.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(CENY_LEKOW.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(CENY_LEKOW.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1; the file name includes a .db extension.
         */
        WEZ_DAWKE("com.weldanor.dawki", AppSeries.WELDANOR, "wez_dawke", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/wezDawke");
                return new DbPath(dbFile, "weldanor_weldanor_wezDawke.db");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(WEZ_DAWKE.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(WEZ_DAWKE.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(WEZ_DAWKE.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * One of the entries with critical updates and refund data both on, with column count 1.
         */
        SENIOR("com.weldanor.senior", AppSeries.WELDANOR, "senior", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/senior");
                return new DbPath(dbFile, "weldanor_weldanor_senior");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(SENIOR.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(SENIOR.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(SENIOR.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * Same flag set as the previous entry; the subdirectory equals appForLinks.
         */
        CIAZA_PLUS("com.weldanor.ciazaPlus", AppSeries.WELDANOR, "lekiCiazaPlus", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/lekiCiazaPlus");
                return new DbPath(dbFile, "weldanor_weldanor_ciaza_plus");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(CIAZA_PLUS.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(CIAZA_PLUS.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(CIAZA_PLUS.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, true);
                return result;
            }
        },
        /**
         * Uses the default column count of 3; only HAS_DB is true.
         */
        RIBOO("com.weldanor.riboo", AppSeries.WELDANOR, "riboo") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/riboo");
                return new DbPath(dbFile, "weldanor_riboo");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(RIBOO.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(RIBOO.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(RIBOO.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Returns an empty DbPath and sets HAS_DB false, yet still builds full check and update
         * requests, so server calls work even though there is no local database path.
         */
        ONE_TOUCH("com.weldanor.onetouch", AppSeries.WELDANOR, "one_touch", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                return new DbPath("", "");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(ONE_TOUCH.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(ONE_TOUCH.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(ONE_TOUCH.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, false);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1 and quiet updates on.
         */
        MY_DR_DIABETOLOGY("com.weldanor.mydrdiabetologia", AppSeries.WELDANOR, "mydr_diabetology", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/mydr_diabetology");
                return new DbPath(dbFile, "weldanor_mydr_diabetology");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(MY_DR_DIABETOLOGY.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(MY_DR_DIABETOLOGY.url, params));

                Map<String, String> emptyParams = new HashMap<>(params);
                emptyParams.put("a", "get");

                result.setUpdate(new RequestEntry(MY_DR_DIABETOLOGY.url, emptyParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * The subdirectory name differs from appForLinks. Critical updates are on.
         */
        PRODUCTS("com.weldanor.products", AppSeries.DRARALIA, "pola") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/products");
                return new DbPath(dbFile, "weldanor_pola");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(PRODUCTS.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(PRODUCTS.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(PRODUCTS.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * The only shown entry in its series, which getAppSeriesBaseUrl groups with the default
         * base address.
         */
        POL_SCORE("com.weldanor.polscore", AppSeries.WELDANOR_LEKARZ, "polscore") {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/polscore");
                return new DbPath(dbFile, "weldanor_lekarz_polscore");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(POL_SCORE.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(POL_SCORE.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(POL_SCORE.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, true);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Column count 1 and quiet updates on; the subdirectory matches appForLinks.
         */
        MY_DR("com.weldanor.mydr", AppSeries.OTHER_WELDANOR, "mydr_pacjent", 1) {
            @Override
            public DbPath getDbFilePath(Context context) {
                String dbFile = getAbsolutePathForDb(context).concat("/mydr_pacjent");
                return new DbPath(dbFile, "weldanor_mydr_pacjent");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                UpdateData result = new UpdateData();

                Map<String, String> params = new HashMap<>(MY_DR.params);
                params.put("db", String.valueOf(appDbVersion));
                params.put("app", appForLinks);
                params.put("version", "2_file_header");
                params.put("kind", "android");

                result.setCheck(new RequestEntry(MY_DR.url, params));

                Map<String, String> emptyDrugbaseParams = new HashMap<>(params);
                emptyDrugbaseParams.put("a", "get");

                result.setUpdate(new RequestEntry(MY_DR.url, emptyDrugbaseParams));

                return result;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, true);
                result.put(HAS_DB, true);
                result.put(HAS_REFUND, false);
                return result;
            }
        },
        /**
         * Starts with an empty package path and is declared last, so fromContext's scan reaches it
         * only after every real constant. Its package path is overwritten with the last
         * unrecognised package name. Its null update data and all-false flags mean callers get no
         * server requests and no database.
         */
        UNKNOWN("", AppSeries.OTHER_WELDANOR) {
            @Override
            public DbPath getDbFilePath(Context context) {
                return new DbPath("", "");
            }

            @Override
            public UpdateData getUpdateServerData(Object appDbVersion) {
                return null;
            }

            @Override
            public HashMap<String, Boolean> getOptions() {
                HashMap<String, Boolean> result = new HashMap<>();
                result.put(CRITICAL_UPDATE, false);
                result.put(QUIET_UPDATE, false);
                result.put(HAS_DB, false);
                result.put(HAS_REFUND, false);
                return result;
            }
        };

        /**
         * These keys are compile-time constant Strings, so they are inlined and usable inside the
         * constructors. The enum's other static fields, params and app, are assigned only after
         * every constant has been built.
         */
        private static final String CRITICAL_UPDATE = "CRITICAL_UPDATE";
        private static final String QUIET_UPDATE = "QUIET_UPDATE";
        private static final String HAS_DB = "HAS_DB";
        private static final String HAS_REFUND = "HAS_REFUND";

        private static String url;

        /**
         * Base query parameters shared by all constants and only read through copies in
         * getUpdateServerData. It is assigned after construction finishes, which is fine because
         * no constructor touches it.
         */
        private static final Map<String, String> params = new HashMap<String, String>() {{
            put("a", "info_refund");
            put("kind", "android");
            put("version", "2_file_header");
        }};

        /**
         * Returned by fromContext for a null context. It is assigned after all constants exist, so
         * it already holds UNKNOWN whenever a static method runs.
         */
        private static final Application app = UNKNOWN;

        /**
         * Not final because setPackagePath can change it; in the shown code only fromContext does
         * so, and only on UNKNOWN.
         */
        String packagePath;
        final AppSeries appSeries;
        /**
         * Server-side app id, sent as the app parameter and used by the static URL helpers. It is
         * empty for constants built with the constructors that take no such argument.
         */
        final String appForLinks;
        /**
         * Flags fixed at construction from getOptions. Later calls to getOptions return fresh maps
         * but never change these fields.
         */
        final boolean criticalUpdate;
        final boolean quietUpdate;
        final boolean hasDb;
        final boolean hasRefund;
        /**
         * Defaults to 3 unless a constructor receives an explicit count; the shown constants pass
         * 1 or 2.
         */
        final int navigationColumnCount;

        /**
         * The overriding getOptions of the constant being built runs here. With UNKNOWN's map, all
         * four flags come out false, because HAS_DB is present with value false rather than
         * missing. getOptions runs up to eight times here, building a new map each time.
         */
        Application(String packagePath, AppSeries series) {
            this.appSeries = series;
            this.packagePath = packagePath;
            this.appForLinks = "";
            this.criticalUpdate = getOptions() != null && getOptions().containsKey(CRITICAL_UPDATE) && getOptions().get(CRITICAL_UPDATE);
            this.quietUpdate = getOptions().containsKey(QUIET_UPDATE) && getOptions().get(QUIET_UPDATE);
            this.hasDb = getOptions().containsKey(HAS_DB) ? getOptions().get(HAS_DB) : true;
            this.hasRefund = getOptions().containsKey(HAS_REFUND) ? getOptions().get(HAS_REFUND) : false;
            this.navigationColumnCount = 3;
        }

        /**
         * Same as the two-argument form, but keeps the given column count instead of 3.
         */
        Application(String packagePath, AppSeries series, int navigationColumnCount) {
            this.appSeries = series;
            this.packagePath = packagePath;
            this.appForLinks = "";
            this.criticalUpdate = getOptions() != null && getOptions().containsKey(CRITICAL_UPDATE) && getOptions().get(CRITICAL_UPDATE);
            this.quietUpdate = getOptions().containsKey(QUIET_UPDATE) && getOptions().get(QUIET_UPDATE);
            this.hasDb = getOptions().containsKey(HAS_DB) ? getOptions().get(HAS_DB) : true;
            this.hasRefund = getOptions().containsKey(HAS_REFUND) ? getOptions().get(HAS_REFUND) : false;
            this.navigationColumnCount = navigationColumnCount;
        }

        /**
         * Key lookup example: a map without HAS_DB gives hasDb true, while a map without
         * HAS_REFUND gives hasRefund false; the shown constants always supply all four keys.
         */
        Application(String packagePath, AppSeries series, String appForLinks) {
            this.appSeries = series;
            this.packagePath = packagePath;
            this.appForLinks = appForLinks;
            this.criticalUpdate = getOptions().containsKey(CRITICAL_UPDATE) ? getOptions().get(CRITICAL_UPDATE) : false;
            this.quietUpdate = getOptions().containsKey(QUIET_UPDATE) ? getOptions().get(QUIET_UPDATE) : false;
            this.hasDb = getOptions().containsKey(HAS_DB) ? getOptions().get(HAS_DB) : true;
            this.hasRefund = getOptions().containsKey(HAS_REFUND) ? getOptions().get(HAS_REFUND) : false;
            this.navigationColumnCount = 3;
        }

        /**
         * Used by the entries that need a column count of 1 or 2 together with a server app id.
         */
        Application(String packagePath, AppSeries series, String appForLinks, int navigationColumnCount) {
            this.appSeries = series;
            this.packagePath = packagePath;
            this.appForLinks = appForLinks;
            this.criticalUpdate = getOptions().containsKey(CRITICAL_UPDATE) ? getOptions().get(CRITICAL_UPDATE) : false;
            this.quietUpdate = getOptions().containsKey(QUIET_UPDATE) ? getOptions().get(QUIET_UPDATE) : false;
            this.hasDb = getOptions().containsKey(HAS_DB) ? getOptions().get(HAS_DB) : true;
            this.hasRefund = getOptions().containsKey(HAS_REFUND) ? getOptions().get(HAS_REFUND) : false;
            this.navigationColumnCount = navigationColumnCount;
        }

        /**
         * Some constants return a DbPath of empty strings, and some return null update data, when
         * they have no database or server entry.
         */
        public abstract DbPath getDbFilePath(Context context);
        public abstract UpdateData getUpdateServerData(Object appDbVersion);
        public abstract HashMap<String, Boolean> getOptions();

        /**
         * Reflects CRITICAL_UPDATE as captured during construction.
         */
        public boolean allowCriticalUpdate() {
            return criticalUpdate;
        }

        public boolean hasDb() {
            return hasDb;
        }

        public AppSeries getAppSeries() {
            return appSeries;
        }

        public String getPackagePath() {
            return packagePath;
        }

        /**
         * Changes the constant itself, which is shared by the whole process, so the new value is
         * seen by every caller and by later fromContext scans.
         */
        public void setPackagePath(String packagePath) {
            this.packagePath = packagePath;
        }

        public String getAppForLinks() {
            return appForLinks;
        }

        public boolean isQuietUpdate() {
            return quietUpdate;
        }

        public boolean hasRefund() {
            return hasRefund;
        }

        public int getNavigationColumnCount() {
            return navigationColumnCount;
        }

        /**
         * Ends with db= so the caller appends the local version. For appForLinks lep the tail
         * reads ?a=info&app=lep&version=2_file_header&kind=android&db=. fromContext runs on each
         * call, and for an unknown package app= has nothing after it.
         */
        public static String getCheckDbVersionUrl(Context context) {
            return
                    getCheckPhp(context)
                            .concat("?a=info&app=")
                            .concat(fromContext(context).getAppForLinks().concat("&version=2_file_header&kind=android&db="));
        }

        /**
         * Uses the same check.php base as the version check, so TEST_DB and TEST_VERSION redirect
         * this request as well.
         */
        public static String getUpdateDescrUrl(Context context) {
            return
                    getCheckPhp(context)
                            .concat("?a=descr&kind=android&version=2_file_header&app=")
                            .concat(fromContext(context).getAppForLinks());
        }

        /**
         * The id is written in decimal after id=. The finished URL is logged at debug level under
         * the tag IMAGE_URL before being returned.
         */
        public static String getImageUrl(Context context, int image_id) {
            String url = getCheckPhp(context)
                    .concat("?a=getImage&id=")
                    .concat(String.valueOf(image_id))
                    .concat("&app=")
                    .concat(fromContext(context).getAppForLinks())
                    .concat("&kind=android");

            Log.d("IMAGE_URL", url);

            return url;
        }

        /**
         * Built on the series base rather than check.php, so the TEST_DB switch has no effect on
         * it. Here the app id travels in the kind parameter, while mode carries android and
         * version is fixed at 0.1.
         */
        public static String getDescrFromInternetUrl(Context context, int gid) {
            String url = getAppSeriesBaseUrl(context)
                    .concat("descr.php?kind=")
                    .concat(fromContext(context).getAppForLinks())
                    .concat("&mode=android&version=0.1&gid=")
                    .concat(String.valueOf(gid));

            Log.d("DESCR_URL", url);

            return url;
        }

        /**
         * Reads both preferences from the default shared preferences on every call, so toggling
         * them affects the next URL with no restart. The defaults are false and an empty version.
         */
        public static String getCheckPhp(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean debugMode = preferences.getBoolean("TEST_DB", false);
            String prefVersion = preferences.getString("TEST_VERSION", "");

            return chooseCheckPhpAddress(context, debugMode, prefVersion);
        }

        /**
         * TEST_DB true picks TEST_CORE whatever the context; otherwise a null context gives the
         * default base and a real one gives its series base. The placeholder is replaced by
         * version, which must end in a slash: version 3/ gives mobile/3/check.php, and the default
         * empty version gives mobile/check.php.
         */
        private static String chooseCheckPhpAddress(Context context, boolean debugMode, String version) {
            return String.format("%s%s",
                    debugMode ? TEST_CORE : context == null ? WELDANOR_CORE : getAppSeriesBaseUrl(context),
                    CHECK_PHP_ADDRESS.replace("##NUMBER_WITH_END_SLASH##", version));
        }

        /**
         * Starts from the default base, so a null context, or a series with no case below, keeps
         * it. Each case group maps its series to one of the three bases.
         */
        public static String getAppSeriesBaseUrl(Context context) {
            String url = WELDANOR_CORE;

            if (context == null) {
                return url;
            }

            AppSeries series = Application.fromContext(context).getAppSeries();

            switch (series) {
                case WELDANOR:
                case OTHER_WELDANOR:
                case WELDANOR_LEKARZ:
                    url = WELDANOR_CORE;
                    break;
                case DRARALIA:
                case OTHER_DRARALIA:
                    url = DRARALIA_CORE;
                    break;
                case DR_WIDGET:
                    url = DRWIDGET_CORE;
                    break;
            }

            return url;
        }

        /**
         * Scans values() in declaration order and takes the first exact, case-sensitive package
         * match. Because UNKNOWN is last, it wins only when no real constant matches, or when an
         * earlier fallback already stored this same package in it.
         */
        public static Application fromContext(Context context) {
            if (context == null) return Application.app;
            String originPackagePath = context.getPackageName();
            Application appRef = UNKNOWN;

            for (Application application : values()) {
                String pckg = application.getPackagePath();
                if (pckg.equals(originPackagePath)) {
                    appRef = application;
                    break;
                }
            }

            // Unrecognised packages fall back to UNKNOWN, which remembers the package name
            if (appRef == UNKNOWN) {
                UNKNOWN.setPackagePath(originPackagePath);
            }

            return appRef;
        }
    }

    /**
     * Returns the first non-null choice in this order: the internal files directory, the external
     * Downloads files directory, then the system data directory; failing all three it returns an
     * empty string. Each getter is called twice, once to test and once to read. Callers append a
     * slash-prefixed subdirectory, so an empty result gives a path such as /icd10.
     */
    public static String getAbsolutePathForDb(Context context) {
        if (context != null && context.getFilesDir() != null)
            return context.getFilesDir().getAbsolutePath();
        else if (context != null &&
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null)
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        else if (Environment.getDataDirectory() != null)
            return Environment.getDataDirectory().getAbsolutePath();
        else
            return "";
    }
}
