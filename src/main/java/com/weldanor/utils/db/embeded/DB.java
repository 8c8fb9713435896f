/*
 * Reads the app's embedded SQLite data through the shared DataBase wrapper. Raw SQL results are
 * mapped onto model objects by reflection, matching each field name to a column name. A
 * pipe-separated price string is expanded into grouped Price entries, and single settings are read
 * from rows of table cfg. Advert banners are loaded from table o, joined with o_url or gb, decoded
 * from Base64 into bitmaps and picked at random. Small banners are cached in the static images
 * list until reloadAdverts clears it. Most instance queries go through execute, which returns an
 * empty cursor instead of throwing, and errors are reported through SentryUtils.
 */
package com.weldanor.utils.db.embeded;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.weldanor.utils.AlertType;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.GraphicUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.SqlUtils;
import com.weldanor.utils.UserType;
import com.weldanor.utils.db.EmptyCursor;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.db.model.Drug;
import com.weldanor.utils.db.model.DrugVersion;
import com.weldanor.utils.db.model.Entity;
import com.weldanor.utils.db.model.Price;
import com.weldanor.utils.db.model.Prices;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Declared abstract, so getInstance builds its single instance as an empty anonymous subclass;
 * subclasses can also call the protected constructor directly.
 */
public abstract class DB {
    public static final String TAG = DB.class.getName();
    /**
     * One unseeded generator is shared by every random banner choice: row selection, candidate
     * selection and the gif-or-static coin flip.
     */
    private static final Random random = new Random();
    private static final String BIG_ADVERT_TAG = "BIG_ADVERT";
    private static final String ADVERT_ERROR_TAG = "ADVERT_ERROR";
    /**
     * Static cache of small banners shared by all instances. loadSmallAdverts fills it,
     * getSmallAdvert reads it, and reloadAdverts empties it so the next getSmallAdvert call
     * reloads from the database.
     */
    protected static ArrayList<Banner> images = new ArrayList<>();
    /**
     * Holds the DB built by the first getInstance call; later calls return it whatever Context
     * they pass.
     */
    private static DB instance = null;
    /**
     * Stays null until getSpecialGids first runs, then holds that call's result; no shown method
     * resets it, so the set is computed once per instance.
     */
    private Set<Integer> gids = null;
    /**
     * Wrapper taken from DataBase.getInstance when the object is built; execute checks it is open
     * before running a query.
     */
    protected DataBase db;


    protected DB(Context context) {
        db = DataBase.getInstance(context);
    }

    public static DB getInstance(Context context) {
        // The context is used only on the first call, to create the instance and its DataBase
        // wrapper.
        if (instance == null) {
            instance = new DB(context) {
            };
        }
        return instance;
    }

    /**
     * Metoda pobierająca wynik zapytania do bazy
     * w postaci kursora.
     * Kursor ten zostanie przeparsowany na
     * obiekt klasy clazz
     */
    public static Object parseFromCursor(Context context, Cursor cur, Class<?> clazz) {
        // The caller must already have moved the cursor to a row. A cursor past its end, such as
        // an empty result after moveToFirst returned false, yields null instead of an exception.
        if (cur.isAfterLast()) {
            Log.w(TAG, String.format("Cursor out of range:%s", cur));
            return null;
        }
        Object result;
        try {
            // createInstance uses the first constructor that takes no parameters. A constructor
            // that throws is reported to Sentry with the cursor's description, and null is
            // returned.
            result = createInstance(clazz);
        } catch (Exception e) {
            Log.e(TAG, "Create object error.", e);
            HashMap<String, String> values = new HashMap<>();
            values.put("row", cur.toString());
            String title = "Błąd bazy danych";
            String message = "Błąd pobierania danych z kursora";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
            return null;
        }
        // Only fields declared directly on clazz are visited; inherited fields are not filled.
        // Each field is matched to the column with exactly the same name, which is why the join
        // queries alias columns such as indName and versionName.
        for (Field f : clazz.getDeclaredFields()) {
            Object value;
            String name = f.getName();
            Class<?> type = f.getType();
            int columnIndex = cur.getColumnIndex(name);
            // Entity-typed fields are handled even when no column has their name, because a nested
            // entity reads its own fields from the same row. One joined row can therefore fill a
            // parent object and its children.
            boolean isEntity = Entity.class.isAssignableFrom(type);
            if (columnIndex != -1 || isEntity) {
                if (isEntity) {
                    if (Entity.Special.class.isAssignableFrom(type)) {
                        // A Special entity parses itself from the matching column. columnIndex is
                        // -1 when no column has the field's name, and parseSpecial receives that
                        // value unchanged.
                        value = parseSpecialFromCursor(context, cur, columnIndex, (Class<? super Entity.Special>) type);
                    } else {
                        // Recursion on the same cursor row: the nested type's field names are
                        // looked up among the same columns, so two nested types with a field of
                        // the same name read the same value.
                        value = parseFromCursor(context, cur, type);
                    }
                } else if (String.class.equals(type)) {
                    // Only the boxed types String, Integer, Double, Float, Long and Boolean match.
                    // A primitive field such as int does not equal Integer.class, so it falls
                    // through to the skip branch below.
                    value = cur.getString(columnIndex);
                } else if (Integer.class.equals(type)) {
                    value = cur.getInt(columnIndex);
                } else if (Double.class.equals(type)) {
                    value = cur.getDouble(columnIndex);
                } else if (Float.class.equals(type)) {
                    value = cur.getFloat(columnIndex);
                } else if (Long.class.equals(type)) {
                    value = cur.getLong(columnIndex);
                } else if (Boolean.class.equals(type)) {
                    // 1 - true, wszystko inne - false
                    value = cur.getInt(columnIndex) == 1;
                } else {
                    // An unsupported field type is logged at verbose level and skipped, so the
                    // field keeps whatever value the constructor left in it.
                    Log.v(TAG, String.format("Column %s type %s not defined!!!", name, type));
                    continue;
                }
                // Accessibility is turned on so private fields can be written, then turned off
                // again after each field whether or not the write succeeded.
                f.setAccessible(true);
                try {
                    f.set(result, value);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Parsing object error.", e);
                    HashMap<String, String> values = new HashMap<>();
                    values.put("row", cur.toString());
                    String title = "Błąd bazy danych";
                    String message = "Błąd pobierania danych z kursora";
                    SentryUtils.logSentryDefaultError(context, e, title, message, values);
                }
                f.setAccessible(false);
            } else {
                Log.v(TAG, String.format("Column %s not found!!!", name));
            }
        }
        return result;
    }

    /**
     * Builds a Special through createInstance and lets the instance read the given column itself.
     * It returns null when there is no no-argument constructor or when construction throws.
     */
    public static Object parseSpecialFromCursor(Context context, Cursor cur, int column, Class<? super Entity.Special> clazz) {
        Entity.Special result;
        try {
            result = (Entity.Special) createInstance(clazz);
        } catch (Exception e) {
            Log.e(TAG, "Create object error.", e);
            HashMap<String, String> values = new HashMap<>();
            values.put("row", cur.toString());
            String title = "Błąd bazy danych";
            String message = "Błąd pobierania danych z kursora";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
            return null;
        }
        // createInstance returns null when clazz has no zero-parameter constructor, so
        // parseSpecial is skipped in that case.
        if (result != null) {
            result.parseSpecial(context, cur, column);
        }
        return result;
    }

    /**
     * Scans the declared constructors and invokes the first one that takes no parameters, making
     * it accessible first so private constructors also work. Exceptions from newInstance propagate
     * to the callers, which log them; when no such constructor exists the result is null.
     */
    private static Object createInstance(Class<?> clazz) throws Exception {
        Constructor<?>[] declaredConstructors = clazz.getDeclaredConstructors();
        for (Constructor<?> declaredConstructor : declaredConstructors) {
            if (declaredConstructor.getParameterTypes().length == 0) {
                declaredConstructor.setAccessible(true);
                return declaredConstructor.newInstance();
            }
        }
        return null;
    }

    public static String getPriceDescriptionForLabel(String priceID) {
        DataBase instance = DataBase.getInstance(null);
        // The id is compared with LIKE, so % and _ in priceID act as wildcards. Single quotes are
        // doubled to stay inside the literal: O'B becomes 'O''B'. A null priceID becomes the text
        // null through String.valueOf.
        String query = String.format("SELECT xs.descr FROM xs where name like '%s'", String.valueOf(priceID).replace("'", "''"));
        Log.d("PRICE_FOR_LABEL", query);
        String result = "";
        // With no open database, or no matching row, the result stays "". Otherwise only the first
        // matching row's descr is used.
        if (instance.getDb() != null && instance.getDb().isOpen()) {
            try (Cursor cur = instance.getDb().rawQuery(query, null)) {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    result = cur.getString(0);
                }
            }
        }
        return result;
    }

    public static HashMap<String, String> getAllPriceDescriptions() {
        DataBase instance = DataBase.getInstance(null);
        // The map is keyed by name, and id only fixes the reading order. If two rows share a name,
        // the row read later, the one with the higher id, overwrites the earlier description.
        String query = "SELECT xs.id, xs.name, xs.descr FROM xs ORDER BY xs.id";
        Log.d("PRICE_DESCR", query);
        HashMap<String, String> priceDescriptions = new HashMap<>();
        if (instance.getDb() != null && instance.getDb().isOpen()) {
            try (Cursor cur = instance.getDb().rawQuery(query, null)) {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {
                        String name = cur.getString(1);
                        String description = cur.getString(2);
                        priceDescriptions.put(name, description);
                        cur.moveToNext();
                    }
                }
            }
        }
        return priceDescriptions;
    }

    /* Każdy wpis to cztery pola: id_XS|wartość|id_D|id_X.
    Wpisy z wartością 'X' są pomijane, '-1' w polach id oznacza opis domyślny.
    Ceny są grupowane po nazwie ścieżki XS. */
    public static List<Price> parsePrices(Context context, String prices) {
        // Prices are grouped by their resolved xs name. xsNames keeps the order in which names
        // were first seen, because the HashMap has no order of its own.
        Map<String, Price> groupedPrices = new HashMap<>();
        List<String> xsNames = new ArrayList<>();
        // A null input becomes "", and split gives one empty element, so the count test below
        // fails and an empty list is returned. split also drops trailing empty parts: "1|2|3|"
        // gives three parts, not four, and is rejected as a whole.
        String[] pricesArray = StringUtils.defaultString(prices).split("\\|");
        // Example: "3|10|-1|-1|5|X|2|7" splits into eight parts, which make two entries. The
        // second entry is skipped because its value is X.
        if (pricesArray.length % 4 == 0) {
            int noPrices = pricesArray.length / 4;
            String xs, dNames, xName;
            // These are declared outside the loop. When the database is not open for a non -1 xs
            // id, the previous entry's name and description carry over; for the first entry they
            // stay "".
            String xsName = "";
            String xsDescr = "";
            DataBase instance = DataBase.getInstance(null);
            for (int po = 0; po < noPrices; po++) {
                int startPosition = po * 4;
                xs = pricesArray[startPosition];
                xName = pricesArray[startPosition + 1];
                dNames = pricesArray[startPosition + 2];
                String xIDs = pricesArray[startPosition + 3];
                if (!("X".equals(xName))) {
                    // The id -1 takes the localized default name and description instead of
                    // querying table xs.
                    if (xs.equals("-1")) {
                        xsName = context.getString(R.string.oneHundredPercent);
                        xsDescr = context.getString(R.string.noRefundation);
                    } else {
                        // The xs id is written into the SQL unquoted, so it must be a plain number
                        // taken from the price string.
                        String query = String.format("SELECT name, descr FROM xs WHERE id = %s", xs);
                        Log.d("PRICES XS", query);
                        if (instance.getDb() != null && instance.getDb().isOpen()) {
                            try (Cursor cursor = instance.getDb().rawQuery(query, null)) {
                                if (!cursor.moveToFirst()) {
                                    // continue leaves the try-with-resources block, so the cursor
                                    // is closed before the next entry is processed.
                                    continue; // poziomu odpłatności nie ma w tabeli xs
                                }
                                xsName = cursor.getString(0);
                                xsDescr = cursor.getString(1);
                            }
                        }
                    }

                    // dNames first holds the d id, then is replaced by that row's name, or by a
                    // localized text when the id is -1.
                    if (dNames.equals("-1")) {
                        dNames = context.getString(R.string.refundationInAllCauses);
                    } else {
                        String query = String.format("SELECT name FROM d WHERE id = %s", dNames);
                        Log.d("PRICES D", query);
                        dNames = instance.executeQueryForString(query);
                    }


                    String xDescr;
                    if (xIDs.equals("-1")) {
                        xDescr = context.getString(R.string.noCauses);
                    } else {
                        String query = String.format("SELECT descr FROM x WHERE id = %s", xIDs);
                        Log.d("PRICES X", query);
                        xDescr = instance.executeQueryForString(query);
                    }

                    // Entries whose xs name is already known only append their d name. Their value
                    // and x description are dropped, and the first entry's values stay. Example:
                    // "3|10|4|-1|3|12|5|-1" gives one Price with value 10 and both d names.
                    if (groupedPrices.containsKey(xsName)) {
                        Price price = groupedPrices.get(xsName);
                        if (price != null) {
                            price.appendDName(dNames);
                        }
                    } else {
                        xsNames.add(xsName);
                        groupedPrices.put(xsName, new Price(xsName, xsDescr, xName, dNames, xDescr));
                    }
                }
            }
        }

        // The result is rebuilt in first-seen order from xsNames, so the output follows the order
        // of the price string.
        List<Price> combinedPrices = new ArrayList<>(xsNames.size());

        for (String xsName : xsNames) {
            combinedPrices.add(groupedPrices.get(xsName));
        }

        return combinedPrices;
    }

    /**
     * Zwraca źródłową bazę SQLite.
     */
    @Deprecated
    public static SQLiteDatabase getSource() {
        DataBase dbInstance = DataBase.getInstance(null);
        if (dbInstance != null) {
            return dbInstance.getDb();
        } else {
            return null;
        }
    }

    public static void reloadAdverts() {
        // Only the cache is emptied; the next getSmallAdvert call finds it empty and loads the
        // banners again.
        images.clear();
    }

    public final Drug findDrug(Context context, Object gid) {
        // Returns null when table g does not exist. The gid is appended through toString without
        // quotes, so numeric ids are expected.
        if (SqlUtils.isTableExists(db, "g")) {
            String query = "SELECT g.gid, g.name, g.company, g.inn, g.atc, g.ix, g.iiid FROM g WHERE gid=" + gid.toString();
            Log.d("DRUG", query);
            try (Cursor cur = execute(context, query)) {
                // When no row matches, moveToFirst leaves the cursor past its end, so
                // parseFromCursor returns null.
                cur.moveToFirst();
                // The Drug's fields are copied out before try-with-resources closes the cursor.
                return (Drug) parseFromCursor(context, cur, Drug.class);
            }
        }
        return null;
    }

    /***
     *
     * @return - true jeśli w tabeli `cfg` ustawiono `show_admod` na `true` lub `1`
     */
    public final boolean shouldShowAdMob(Context context) {
        String query = "select val from cfg where key='show_admod'";
        Log.d("AD MOB", query);
        if (db.isTableExists("cfg")) {
            String show = "";
            try (Cursor cursor = execute(context, query)) {
                cursor.moveToFirst();
                // The loop runs at most once because of the break, so it acts as "if there is a
                // row". Without a row, show stays "".
                while (!cursor.isAfterLast()) {
                    show = cursor.getString(0);
                    Log.d("SHOULD_SHOW_ADMOB", show);
                    break;// pobieramy tylko jeden wynik
                }
            }
            // Surrounding spaces and letter case are ignored. For example " TRUE " and "1" give
            // true, while "yes" and a missing row give false.
            return show.trim().equalsIgnoreCase("true") || show.trim().equalsIgnoreCase("1");
        }
        return false;
    }

    public final AlertType getAlertTypeFromDb(Context context) {
        // NOT_IN_DB stays the result when table cfg is missing or has no alert_type row; otherwise
        // only the first row is converted.
        AlertType alertType = AlertType.NOT_IN_DB;
        if (db.isTableExists("cfg")) {
            String query = "select val from cfg where key = 'alert_type'";
            Log.d("ALERT_TYPE", query);
            try (Cursor cur = execute(context, query)) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    alertType = AlertType.getAlertTypeFromString(cur.getString(0));
                    break;
                }
            }
        }
        return alertType;
    }

    /**
     * Inserts a cfg row with key alert_type and value NO_QUESTION. It returns the new row id, or
     * -1 when SQLiteDatabase.insert fails.
     */
    public long addCountCode(int countCode) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("key", "alert_type");
        initialValues.put("val", AlertType.NO_QUESTION.toString());
        // This local variable shadows the field: this.db is the DataBase wrapper, and db here is
        // the raw SQLiteDatabase taken from it.
        SQLiteDatabase db = this.db.getDb();
        return db.insert("cfg", null, initialValues);
    }

    public final DrugVersion findDrugVersion(Context context, Object vid) {
        DrugVersion version;
        // Joins g, v and xp for one vid. Columns are aliased (indName, indDescr, versionName) so
        // parseFromCursor can match them to DrugVersion field names. A vid with no matching g or
        // xp row returns null.
        String query = "SELECT g.gid, g.name, g.company, g.inn, g.atc, g.ix, g.iiid, v.vid, v.kind, v.dose,v.box, v.pid, v.iid, v.gifs, v.prices, v.warns, v.cdid, v.rid, v.kind_group, xp.name AS indName, xp.descr AS indDescr, v.name as versionName FROM g, v, xp WHERE g.gid=v.gid AND v.pid=xp.id AND v.vid=" + vid.toString();
        Log.d("DRUG_VERSION", query);
        try (Cursor cur = execute(context, query)) {
            if (!cur.moveToFirst()) {
                return null;
            }

            // Prices are first built from the raw pipe string through parsePrices. Only when the
            // resulting Prices has no string of its own does it parse the column itself as a
            // Special entity.
            int columnIndex = cur.getColumnIndex("prices");
            Prices prices = new Prices(parsePrices(context, cur.getString(columnIndex)));
            if (prices.getPricesString() == null) {
                prices.parseSpecial(context, cur, columnIndex);
            }
            version = (DrugVersion) parseFromCursor(context, cur, DrugVersion.class);

            // Whatever parseFromCursor put into the version's prices is kept unless it is null or
            // empty; only then is the Prices built above used.
            if (version != null && (version.getPrices() == null || version.getPrices().isEmpty())) {
                version.setPrices(prices);
            }
        }
        return version;
    }

    public final DrugVersion findDrugVersionByEan(Context context, Object ean) {
        if (ean == null) {
            return null;
        }
        // A two-step lookup: table ve maps the code in ekd to a vid, and findDrugVersion then
        // loads that vid. Quotes in the code are doubled. Only the first matching vid is used, and
        // a blank or missing vid gives null.
        String query = "SELECT ve.vid FROM ve WHERE ve.ekd='" + ean.toString().replace("'", "''") + "'";
        Log.d("DRUG_VERSION_EAN", query);
        String vid = executeForString(context, query);
        return StringUtils.isNotBlank(vid) ? findDrugVersion(context, vid) : null;
    }

    public final Cursor getUnitList(Context context) {
        // The cursor is returned open, so the caller owns it and must close it. When the database
        // is unavailable or the query fails, execute returns EmptyCursor instead.
        String query = "SELECT id, name FROM unit ORDER BY name";
        Log.d("UNIT_LIST", query);
        return execute(context, query);
    }

    public ArrayList<HashMap<String, String>> loadIndications(Context context) {
        Log.i("INDICATIONS", "loadIndicationsFromDB");
        ArrayList<HashMap<String, String>> indicationsFromDB = new ArrayList<>();

        String query = "SELECT status.id, status.name, status.descr FROM xp as status ORDER BY status.id";
        Log.d("INDICATIONS", query);

        try (Cursor cursor = execute(context, query)) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // Each row becomes a map with the keys indicID, indicName and indicDescr. indicID
                // holds the color that GraphicUtils derives from the row id, not the id itself.
                int indicationId = cursor.getInt(0);
                String indicationName = cursor.getString(1);
                String indicationDescr = cursor.getString(2);
                // Rows with an empty name are skipped. An empty description is replaced by the
                // localized noDescr text.
                if (!indicationName.isEmpty()) {
                    if (indicationDescr.isEmpty()) {
                        indicationDescr = context.getString(R.string.noDescr);
                    }
                    HashMap<String, String> singleIndication = new HashMap<>();
                    singleIndication.put("indicID", String.valueOf(GraphicUtils.getIndicatorColor(indicationId)));
                    singleIndication.put("indicName", indicationName);
                    singleIndication.put("indicDescr", indicationDescr);
                    indicationsFromDB.add(singleIndication);
                }
                cursor.moveToNext();
            }
        }
        return indicationsFromDB;
    }

    public String executeForString(Context context, Object query) {
        try (Cursor cur = execute(context, query)) {
            // Returns the first column of the first row, or null when there is no row. The cursor
            // is closed either way.
            return cur.getCount() > 0 && cur.moveToFirst() ? cur.getString(0) : null;
        }
    }

    public Cursor execute(Context context, Object query) {
        // The field wrapper is checked first, but the query runs on the wrapper that
        // DataBase.getInstance returns for the given context; both must be open.
        if (db == null || db.getDb() == null || !db.getDb().isOpen()) {
            return EmptyCursor.instance();
        }
        DataBase instance = DataBase.getInstance(context);
        if (instance.getDb() == null || !instance.getDb().isOpen()) {
            return EmptyCursor.instance();
        }
        // Any Throwable from rawQuery is reported with the query text and turned into EmptyCursor.
        // Callers therefore cannot tell a failed query from an empty result.
        try {
            return instance.getDb().rawQuery(query.toString(), null);
        } catch (Throwable e) {
            Log.e(TAG, "Błąd zapytania", e);
            HashMap<String, String> values = new HashMap<>();
            values.put("query", query.toString());
            String title = "Błąd bazy danych";
            String message = "Błąd zapytania";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
            return EmptyCursor.instance();
        }
    }

    public String getVersion(Context context) {
        // MAX picks the largest val when several data_version rows exist. SQLite compares text
        // values as strings, so "9" would beat "10" if the values are stored as text.
        String query = "SELECT MAX(val) FROM cfg WHERE key='data_version'";
        Log.d("GET_VERSION", query);
        return db.isTableExists("cfg") ? executeForString(context, query) : null;
    }

    public String getRefundDate(Context context) {
        String query = "SELECT val FROM cfg WHERE key='list_date'";
        Log.d("REFUND_DATE", query);
        // Returns the first list_date value, or null when table cfg or the row is missing.
        return db.isTableExists("cfg") ? executeForString(context, query) : null;
    }

    public Banner getBigAdvert(Context context) {
        Banner bigAdvertWithGid = null;
        Banner bigAdvertWithUrl = null;
        Banner bigAdvertWithOnlyImage = null;
        Banner bigGifWithGid = null;
        Banner bigGifWithUrl = null;
        Banner bigGifWithOnlyImage = null;
        boolean isGifEnabled = false;

        UserType type = SharedPreferencesUtils.getUserType(context);
        // Each user type reads its own xkey. Doctors also get three gif candidates from
        // doctor_big_gif, and only the doctor branch turns isGif on; every other type falls to the
        // default big_banner key.
        switch (type) {
            case PATIENT:
                bigAdvertWithGid = createBigAdvertWithGid(context, "patient_big_banner", false);
                bigAdvertWithUrl = createBigAdvertWithUrl(context, "patient_big_banner", false);
                bigAdvertWithOnlyImage = createBigAdvertWithOnlyImage(context, "patient_big_banner", false);
                break;
            case DOCTOR:
                bigAdvertWithGid = createBigAdvertWithGid(context, "doctor_big_banner", false);
                bigAdvertWithUrl = createBigAdvertWithUrl(context, "doctor_big_banner", false);
                bigAdvertWithOnlyImage = createBigAdvertWithOnlyImage(context, "doctor_big_banner", false);

                bigGifWithGid = createBigAdvertWithGid(context, "doctor_big_gif", true);
                bigGifWithUrl = createBigAdvertWithUrl(context, "doctor_big_gif", true);
                bigGifWithOnlyImage = createBigAdvertWithOnlyImage(context, "doctor_big_gif", true);
                isGifEnabled = true;
                break;
            default:
                bigAdvertWithGid = createBigAdvertWithGid(context, "big_banner", false);
                bigAdvertWithUrl = createBigAdvertWithUrl(context, "big_banner", false);
                bigAdvertWithOnlyImage = createBigAdvertWithOnlyImage(context, "big_banner", false);
        }

        if (isGifEnabled) {
            Log.d("GIF_ADVERT", "enabled");
            // Without any gif candidate the static candidates are used. Without any static
            // candidate, the gif ones are used.
            if (bigGifWithGid == null && bigGifWithUrl == null && bigGifWithOnlyImage == null) {
                Log.d("GIF_ADVERT", "no gif");
                return getRandomBanner(bigAdvertWithGid, bigAdvertWithUrl, bigAdvertWithOnlyImage, "big_banner");
            }
            if (bigAdvertWithGid == null && bigAdvertWithUrl == null && bigAdvertWithOnlyImage == null) {
                Log.d("GIF_ADVERT", "only gif");
                return getRandomBanner(bigGifWithGid, bigGifWithUrl, bigGifWithOnlyImage, "big_banner");
            } else {
                Log.d("GIF_ADVERT", "gif i no gif");
                // When both groups have candidates, each group is chosen with probability one
                // half. The chosen group always holds at least one non-null banner here.
                int withGif = random.nextInt(2);
                return withGif == 0 ? getRandomBanner(bigAdvertWithGid, bigAdvertWithUrl, bigAdvertWithOnlyImage, "big_banner") : getRandomBanner(bigGifWithGid, bigGifWithUrl, bigGifWithOnlyImage, "big_banner");
            }
        }

        // For non-doctor users, the result is null when none of the three queries produced a
        // banner.
        return getRandomBanner(bigAdvertWithGid, bigAdvertWithUrl, bigAdvertWithOnlyImage, "big_banner");
    }

    /**
     * xkeyType is only written to the log. If at most one candidate is non-null, that one (or
     * null) is returned directly. Otherwise random numbers from 0 to 2 are drawn until one hits a
     * non-null candidate, so with two candidates each wins half the time.
     */
    private Banner getRandomBanner(Banner bigAdvertWithGid, Banner bigAdvertWithUrl, Banner bigAdvertWithOnlyImage, String
            xkeyType) {
        if (bigAdvertWithGid == null && bigAdvertWithUrl == null) {
            Log.d(BIG_ADVERT_TAG, xkeyType);
            return bigAdvertWithOnlyImage;
        } else if (bigAdvertWithGid == null && bigAdvertWithOnlyImage == null) {
            Log.d(BIG_ADVERT_TAG, String.format("ourl %s", bigAdvertWithUrl.getOurl()));
            return bigAdvertWithUrl;
        } else if (bigAdvertWithUrl == null && bigAdvertWithOnlyImage == null) {
            Log.d(BIG_ADVERT_TAG, String.format("gid %d", bigAdvertWithGid.getGid()));
            return bigAdvertWithGid;
        } else {
            // At least two candidates are non-null on this path, so the loop always ends.
            while (true) {
                int number = random.nextInt(3);
                if (number == 0 && bigAdvertWithGid != null) {
                    Log.d(BIG_ADVERT_TAG, String.format("gid %d", bigAdvertWithGid.getGid()));
                    return bigAdvertWithGid;
                }
                if (number == 1 && bigAdvertWithUrl != null) {
                    Log.d(BIG_ADVERT_TAG, String.format("ourl %s", bigAdvertWithUrl.getOurl()));
                    return bigAdvertWithUrl;
                }
                if (number == 2 && bigAdvertWithOnlyImage != null) {
                    Log.d(BIG_ADVERT_TAG, xkeyType);
                    return bigAdvertWithOnlyImage;
                }
            }
        }
    }

    private Banner createBigAdvertWithOnlyImage(Context context, String xkeyType, boolean
            isGif) {
        // jest to tabela o ale bez o_url i bez gb
        String query = String.format("SELECT o.xvalue, o.id FROM o LEFT JOIN o_url on (o.id=o_url.oid) LEFT JOIN gb on (o.id=gb.oid) WHERE xkey='%s' and url is null and gid is null", xkeyType);
        Log.d(BIG_ADVERT_TAG, query);
        Banner banner = null;
        try (Cursor cursor = execute(context, query)) {
            if (cursor.getCount() > 0) {
                // The index arguments say which cursor column feeds the bitmap, url, gid and gif
                // HTML, with -1 meaning unused. For gifs, column 0 (xvalue) is read as the HTML.
                if (isGif) {
                    banner = createBannerFromCursor(context, cursor, 0, -1, -1, 0, isGif);
                } else {
                    banner = createBannerFromCursor(context, cursor, -1, -1, -1, -1, isGif);
                }
            }
        } catch (Exception e) {
            Log.d(ADVERT_ERROR_TAG, "Duża reklama jest za duża!!! Nie wyświetlę jej!");
            e.printStackTrace();
            HashMap<String, String> values = new HashMap<>();
            values.put("zapytanie", query);
            String title = "Błąd bazy danych";
            String message = "Za duża reklama";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
        }
        return banner;
    }

    private Banner createBigAdvertWithUrl(Context context, String xkeyType, boolean isGif) {
        // Columns are url at 0 and xvalue at 1. For static banners xvalue is decoded as the
        // bitmap; for gifs it is the HTML.
        String query = String.format("SELECT o_url.url, o.xvalue FROM o, o_url WHERE o.id=o_url.oid AND xkey='%s'", xkeyType);
        Log.d("BIG_ADVERT_WITH_URL", query);
        Banner banner = null;
        try (Cursor cursor = execute(context, query)) {
            if (cursor.getCount() > 0) {
                if (isGif) {
                    banner = createBannerFromCursor(context, cursor, -1, 0, -1, 1, isGif);
                } else {
                    banner = createBannerFromCursor(context, cursor, 1, 0, -1, -1, isGif);
                }
            }
        } catch (Exception e) {
            Log.d(ADVERT_ERROR_TAG, "Duża reklama jest za duża!!! Nie wyświetlę jej!");
            e.printStackTrace();
            HashMap<String, String> values = new HashMap<>();
            values.put("zapytanie", query);
            String title = "Błąd bazy danych";
            String message = "Za duża reklama";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
        }
        return banner;
    }

    private Banner createBigAdvertWithGid(Context context, String xkeyType, boolean isGif) {
        // Columns are gid at 0 and xvalue at 1. The gid links the banner to a row of table g.
        String query = String.format("SELECT gb.gid, o.xvalue FROM o, gb WHERE o.id=gb.oid AND xkey='%s'", xkeyType);
        Log.d("BIG_ADVERT_WITH_GID", query);
        Banner advert = null;
        try (Cursor cursor = execute(context, query)) {
            if (cursor.getCount() > 0) {
                if (isGif) {
                    advert = createBannerFromCursor(context, cursor, -1, -1, 0, 1, isGif);
                } else {
                    advert = createBannerFromCursor(context, cursor, 1, -1, 0, -1, isGif);
                }
            }
        } catch (Exception e) {
            Log.d(ADVERT_ERROR_TAG, "Duża reklama jest za duża!!! Nie wyświetlę jej!");
            e.printStackTrace();
            HashMap<String, String> values = new HashMap<>();
            values.put("zapytanie", query);
            String title = "Błąd bazy danych";
            String message = "Za duża reklama";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
        }
        return advert;
    }

    /**
     * Picks one random row: with 5 rows, moveToPosition receives a value from 0 to 4. Unused
     * indices leave the defaults: an empty url, gid -1 and empty HTML. The cursor is closed in
     * finally, so callers must not read it afterwards.
     */
    private Banner createBannerFromCursor(Context context, Cursor c, int imageIndex, int urlIndex, int gidIndex, int gifHtmlIndex, boolean isGif) {
        Banner result = null;
        int count = c.getCount();
        String url = "";
        try {
            if (count > 0) {
                c.moveToPosition(random.nextInt(count)); // losowanie
                Bitmap bitmap = null;
                // A bitmap is decoded only for non-gif banners whose image index names an existing
                // column.
                if (!isGif && imageIndex != -1 && imageIndex < c.getColumnCount()) {
                    String bitmapString = c.getString(imageIndex);
                    bitmap = createBitmapFromString(bitmapString);
                }
                if (urlIndex != -1) {
                    url = c.getString(urlIndex);
                }
                Integer gid = -1;
                if (gidIndex != -1) {
                    gid = c.getInt(gidIndex);
                }
                String gifHtml = "";
                if (gifHtmlIndex != -1) {
                    gifHtml = c.getString(gifHtmlIndex);
                }
                result = createBanner(bitmap, url, gid, gifHtml, isGif);
            }
        } catch (Exception e) {
            Log.e(ADVERT_ERROR_TAG, "Blad pobierania duzej reklamy", e);
            HashMap<String, String> values = new HashMap<>();
            values.put("url", url);
            values.put("isGif", String.valueOf(isGif));
            values.put("bitmapColumn", String.valueOf(imageIndex));
            values.put("urlColumn", String.valueOf(urlIndex));
            values.put("gidColumn", String.valueOf(gidIndex));
            values.put("htmlColumn", String.valueOf(gifHtmlIndex));
            String title = "Reklamy";
            String message = "Błąd pobierania dużej reklamy";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private Banner createBanner(Bitmap bitmap, String url, Integer gid, String gifHtmlTemplate, boolean isGif) {
        Banner banner = new Banner();
        banner.setGid(gid);
        banner.setBitmap(bitmap);
        banner.setOurl(url);
        banner.setGif(isGif);
        banner.setGifHtml(gifHtmlTemplate);
        return banner;
    }

    private Bitmap createBitmapFromString(String bitmapString) {
        // Base64.decode throws on malformed input. BitmapFactory returns null when the bytes are
        // not a decodable image.
        byte[] img = Base64.decode(bitmapString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(img, 0, img.length);
    }

    /**
     * Synchronized on the instance, so two concurrent callers cannot both start a load into the
     * shared list.
     */
    public synchronized Banner getSmallAdvert(Context context) {
        // Jesli nie ma jeszcze zadnych reklam zaladuj je
        if (images.isEmpty()) {
            loadSmallAdverts(context);
        }
        /* Jesli reklamy istnieja, wybierz losowo jedna */
        if (!images.isEmpty()) {
            // Every cached banner is equally likely, whatever its type. The result is null only
            // when loading added nothing.
            int no = random.nextInt(images.size());
            Banner banner = images.get(no); // Losuje jedną reklamę
            if (banner.getGid() != null) {
                Log.d("ADVERT", String.format("gid %d", banner.getGid()));
            }
            if (banner.getOurl() != null) {
                Log.d("ADVERT", String.format("ourl %s", banner.getOurl()));
            }
            Log.d("ADVERT", "banner ");
            return banner;
        }

        return null;
    }

    private void loadSmallAdverts(Context context) {
        // The cache is cleared before refilling. Url banners are added first, then gid banners,
        // then image-only banners; the order does not change the odds because the pick is uniform.
        images.clear();
        UserType type = SharedPreferencesUtils.getUserType(context);
        Log.d("USER_TYPE_NAME", type.name());
        switch (type) {
            case DOCTOR:
                createAdvertsWithUrl(context, "doctor_banner");
                createAdvertsWithGid(context, "doctor_banner");
                createAdvertsWithOnlyImage(context, "doctor_banner");
                break;
            case PATIENT:
                createAdvertsWithUrl(context, "patient_banner");
                createAdvertsWithGid(context, "patient_banner");
                createAdvertsWithOnlyImage(context, "patient_banner");
                break;
            default:
                createAdvertsWithUrl(context, "banner");
                createAdvertsWithGid(context, "banner");
                createAdvertsWithOnlyImage(context, "banner");
        }
    }

    private void createAdvertsWithOnlyImage(Context context, String xkeyType) {
        // jest to tabela o ale bez o_url i bez gb
        String select = String.format("SELECT o.xvalue FROM o LEFT JOIN o_url on (o.id=o_url.oid) LEFT JOIN gb on (o.id=gb.oid) WHERE xkey='%s' and url is null and gid is null", xkeyType);
        Log.d("ADVERT_URL", select);
        // Skipped when table o is missing. An exception stops the loop, but banners added before
        // it stay in the cache.
        if (SqlUtils.isTableExists(db, "o")) {
            try (Cursor cursor = execute(context, select)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String decodedImage = cursor.getString(0);
                    addDecodedOnlyImageAdvertToImages(context, decodedImage);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(ADVERT_ERROR_TAG, "loadAdvertsWithOnlyImage ", e);
                HashMap<String, String> values = new HashMap<>();
                values.put("select", select);
                values.put("xkeyType", xkeyType);
                String title = "Reklamy";
                String message = "Błąd tworzenia reklamy z samym obrazkiem";
                SentryUtils.logSentryDefaultError(context, e, title, message, values);
            }
        }
    }

    /**
     * The string in decodedImage is decoded from Base64. Only SQLiteBlobTooBigException is caught
     * here; other exceptions reach the caller's catch, which stops the remaining rows.
     */
    private void addDecodedOnlyImageAdvertToImages(Context context, String decodedImage) {
        try {
            byte[] img = Base64.decode(decodedImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            images.add(new Banner(bitmap));
        } catch (SQLiteBlobTooBigException e) {
            e.printStackTrace();
            HashMap<String, String> values = new HashMap<>();
            String title = "Reklamy";
            String message = "Błąd tworzenia reklamy z samym obrazkiem - błąd dekodowania obrazka";
            SentryUtils.logSentryDefaultError(context, e, title, message, values);
        }
    }

    private void createAdvertsWithGid(Context context, String xkeyType) {
        String select = String.format("SELECT gb.gid, o.xvalue FROM o, gb WHERE o.id=gb.oid AND xkey='%s'", xkeyType);
        Log.d("ADVERT_URL_WITH_GID", select);
        // Column 0 is the gid and column 1 the Base64 image. Rows come from o joined with gb.
        if (SqlUtils.isTableExists(db, "o")) {
            try (Cursor cursor = execute(context, select)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int gid = cursor.getInt(0);
                    String decodedImage = cursor.getString(1);
                    addDecodedGidAdvertToImages(gid, decodedImage);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(ADVERT_ERROR_TAG, "loadAdvertsWithGid", e);
                HashMap<String, String> values = new HashMap<>();
                values.put("select", select);
                values.put("xkeyType", xkeyType);
                String title = "Reklamy";
                String message = "Błąd tworzenia reklamy z gidem";
                SentryUtils.logSentryDefaultError(context, e, title, message, values);
            }
        }
    }

    /**
     * There is no local catch, so a bad image ends the caller's loop through its catch block.
     */
    private void addDecodedGidAdvertToImages(int gid, String decodedImage) {
        byte[] img = Base64.decode(decodedImage, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        images.add(new Banner(gid, bitmap));
    }

    private void createAdvertsWithUrl(Context context, String xkeyType) {
        // Table o_url is looked up in sqlite_master instead of through isTableExists. With no such
        // table, no url banners are loaded.
        String checkExistenceO_URL = "SELECT name FROM sqlite_master WHERE type='table' AND name='o_url'";
        Log.d("URL_TABLE", checkExistenceO_URL);
        try (Cursor cursor = execute(context, checkExistenceO_URL)) {
            if (cursor.getCount() > 0) {
                // The existence-check cursor is closed before the advert query runs.
                cursor.close();
                // Rows that also have a gb entry are excluded, so an advert with both a url and a
                // gid is loaded only once, as a gid banner.
                String select = String.format("SELECT o.xvalue, o_url.url FROM o_url, o WHERE o.id=o_url.oid AND o_url.oid NOT IN (SELECT oid FROM gb) AND xkey = '%s'", xkeyType);
                Log.d("ADVERT_WITH_URL", select);
                try (Cursor cursor1 = execute(context, select)) {
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        String decodedImage = cursor1.getString(0);
                        String url = cursor1.getString(1);
                        addDecodedUrlAdvertToImages(decodedImage, url);
                        cursor1.moveToNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(ADVERT_ERROR_TAG, "loadAdvertsWithUrl", e);
                    HashMap<String, String> values = new HashMap<>();
                    values.put("select", select);
                    values.put("xkey", xkeyType);
                    String title = "Reklamy";
                    String message = "Błąd wczytywania reklamy z urlem";
                    SentryUtils.logSentryDefaultError(context, e, title, message, values);
                }
            }
        }
    }

    private void addDecodedUrlAdvertToImages(String decodedImage, String urlToBrowser) {
        byte[] img = Base64.decode(decodedImage, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        // -1 marks a banner that links to no drug row.
        images.add(new Banner(-1, bitmap, urlToBrowser));
    }

    public Collection<Integer> getSpecialGids(Context context) {
        // Returns the cached set after the first call, even an empty one, so later config changes
        // have no effect on this instance.
        if (gids != null) return gids;
        gids = new HashSet<>();
        ArrayList<PrivilegedCompaniesObject> companies;
        // For the app variants tested by these AppUtils checks, the list comes from cfg; otherwise
        // the built-in default list is used.
        if (AppUtils.isDrugBaseDraralia(context) || AppUtils.isCenyLekow(context) || AppUtils.isSenior(context) ||
                AppUtils.isCiazaPlus(context) || AppUtils.isDrugBaseAptekarz(context) || AppUtils.isInterakcjeAptekarz(context) ||
                AppUtils.isDrugBaseLeaflets(context) || AppUtils.isSzczepienia(context)
        ) {
            companies = getPrivilegedCompaniesFromDb(context);
        } else {
            companies = getDefaultPrivilegedCompanies();
        }
        // With no companies the empty set is cached and returned without running a query.
        if (companies == null || companies.isEmpty()) return gids;

        String query = "select gid from g where ";

        // Clauses are joined with OR. Example: company Alpha with gids 1 and 2, then Beta with
        // only a name, gives: select gid from g where  (gid in (1, 2) and company like 'Alpha')
        // or  company like 'Beta'.
        for (PrivilegedCompaniesObject object : companies) {
            if (!query.endsWith("where ")) {
                query += " or ";
            }
            // Both gids and a name restrict to those gids of that company; gids alone match by id;
            // a name alone matches every gid of the company through LIKE.
            if (object.getPrivilegedGids() != null && object.getName() != null) {
                query += String.format(" (gid in (%s)", TextUtils.join(", ", object.getPrivilegedGids()));
                query += String.format(" and company like '%s') ", object.getName().replace("'", "''"));
            } else if (object.getPrivilegedGids() != null)
                query += String.format(" (gid in (%s))", TextUtils.join(", ", object.getPrivilegedGids()));
            else
                query += String.format(" company like '%s'", object.getName().replace("'", "''"));
        }
        Log.d("POSITIONING", query);
        try (Cursor cur = execute(context, query)) {
            cur.moveToFirst();
            // The set absorbs duplicates when several clauses match the same gid.
            while (!cur.isAfterLast()) {
                int gid = cur.getInt(0);
                gids.add(gid);
                cur.moveToNext();
            }
        }
        return gids;
    }

    /**
     * A fixed list of three entries from PrivilegedCompanies, used when the app variant does not
     * read the list from cfg.
     */
    private ArrayList<PrivilegedCompaniesObject> getDefaultPrivilegedCompanies() {
        ArrayList<PrivilegedCompaniesObject> companies = new ArrayList<>();
        companies.add(PrivilegedCompanies.POLPHARMA.getCompany());
        companies.add(PrivilegedCompanies.POLFA_WARSZAWA.getCompany());
        companies.add(PrivilegedCompanies.MEDANA.getCompany());
        return companies;
    }

    @SuppressWarnings("unused")
    private ArrayList<PrivilegedCompaniesObject> getPrivilegedCompaniesForPolfarmex() {
        ArrayList<PrivilegedCompaniesObject> companies = new ArrayList<>();
        companies.add(PrivilegedCompanies.POLFARMEX_FIRST_GROUP.getCompany());
        companies.add(PrivilegedCompanies.POLFARMEX_SECOND_GROUP.getCompany());
        companies.add(PrivilegedCompanies.POLFARMEX_THIRD_GROUP.getCompany());
        return companies;
    }

    public ArrayList<PrivilegedCompaniesObject> getPrivilegedCompaniesFromDb(Context context) {
        ArrayList<PrivilegedCompaniesObject> companies = new ArrayList<>();
        String select = "SELECT val FROM cfg WHERE key='positioning_company'";
        Log.d("PRIVILEGED_COMPANIES", select);
        if (db.isTableExists("cfg")) {// Jeżeli tabela istnieje
            String companiesName = "";
            try (Cursor cursor = execute(context, select)) {
                cursor.moveToFirst();
                // If several positioning_company rows exist, the last one read wins.
                while (!cursor.isAfterLast()) {
                    companiesName = cursor.getString(0);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("PRIV_COMPANIES_ERROR", String.valueOf(e));
                HashMap<String, String> values = new HashMap<>();
                values.put("select", select);
                values.put("companies", companiesName);
                String title = "Błąd bazy danych";
                String message = "Błąd pobierania pozycjonowanych firm";
                SentryUtils.logSentryDefaultError(context, e, title, message, values);
            }
            // The value is split on pipes, and each name becomes one object: "A|B" gives two.
            // Trailing empty parts are dropped, so "A|" gives one, while "A||B" gives an entry
            // with an empty name.
            if (companiesName.contains("|")) {
                ArrayList<String> companiesSplit = new ArrayList<>(Arrays.asList(companiesName.split("\\|")));
                for (String companyName : companiesSplit) {
                    companies.add(new PrivilegedCompaniesObject(companyName));
                }
            } else if (!companiesName.isEmpty()) {
                companies.add(new PrivilegedCompaniesObject(companiesName));
            }
        }
        return companies;
    }

    public String getPathForPrescriptionsSite(Context context) {
        String select = "SELECT val FROM cfg WHERE key='recipe_url'";
        Log.d("PRESCRIPTIONS", select);
        String path = "";
        if (db.isTableExists("cfg")) {
            try (Cursor cursor = execute(context, select)) {
                cursor.moveToFirst();
                // The last recipe_url row read wins. The path stays "" when table cfg or the row
                // is missing, or when the query fails.
                while (!cursor.isAfterLast()) {
                    path = cursor.getString(0);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("PRESCRIPTION", String.valueOf(e), e);
                HashMap<String, String> values = new HashMap<>();
                values.put("select", select);
                values.put("path", path);
                String title = "Błąd bazy danych";
                String message = "Błąd pobierania ścieżki recept";
                SentryUtils.logSentryDefaultError(context, e, title, message, values);
            }
        }
        return path;
    }

    public void close() {
        // Delegates to the wrapper's refreshInstance. The DB singleton and its db field stay as
        // they are.
        this.db.refreshInstance();
    }

    public DataBase getDb() {
        // Exposes the wrapper so callers can run their own queries or checks on it.
        return db;
    }
}
