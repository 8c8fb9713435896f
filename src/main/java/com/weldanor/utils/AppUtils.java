/*
 * Static helpers that are never instantiated. getAppVersion returns the installed versionName, or
 * "" when the lookup fails. Each is* method checks whether Application.fromContext for the given
 * context is one fixed Application constant.
 */
package com.weldanor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.weldanor.utils.db.UpdateUtils.Application;

public final class AppUtils {

    /**
     * The private constructor blocks instances, since only static methods are meant to be used.
     */
    private AppUtils() {}

    /**
     * Enum constants are singletons, so == is enough. fromContext is evaluated again on every is*
     * call.
     */
    private static boolean is(Context context, Application application) {
        return Application.fromContext(context) == application;
    }

    public static String getAppVersion(Context context) {
        try {
            // Both a package lookup failure and a NullPointerException, such as from a null
            // context, give "" rather than throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Each method maps to one constant, and the names do not always match (isInterakcje to
     * INTERACT, isNormyISkale to STANDARD_AND_SCALES, isCalcMed to MED_CALC), so check the
     * constant, not the method name, when adding one.
     */
    public static boolean isCalcMed(Context context) { return is(context, Application.MED_CALC); }
    public static boolean isCechaBobasa(Context context) { return is(context, Application.CECHA_BOBASA); }
    public static boolean isCenyLekow(Context context) { return is(context, Application.CENY_LEKOW); }
    public static boolean isCiazaPlus(Context context) { return is(context, Application.CIAZA_PLUS); }
    public static boolean isDr100(Context context) { return is(context, Application.DR_100); }
    public static boolean isDr100Pacjent(Context context) { return is(context, Application.DR_100_PATIENT); }
    public static boolean isDrugBaseAptekarz(Context context) { return is(context, Application.DRUG_BASE_APTEKARZ); }
    public static boolean isDrugBaseDraralia(Context context) { return is(context, Application.DRUG_BASE_DRARALIA); }
    public static boolean isDrugBaseLeaflets(Context context) { return is(context, Application.DRUG_BASE_LEAFLETS); }
    public static boolean isDrugBasePolpharma(Context context) { return is(context, Application.DRUG_BASE_POLPHARMA); }
    public static boolean isGabinetPacjent(Context context) { return is(context, Application.GABINET_PACJENT); }
    public static boolean isICD10(Context context) { return is(context, Application.ICD10); }
    public static boolean isICD9(Context context) { return is(context, Application.ICD9); }
    public static boolean isInterakcje(Context context) { return is(context, Application.INTERACT); }
    public static boolean isInterakcjeAptekarz(Context context) { return is(context, Application.INTERACT_APTEKARZ); }
    public static boolean isMyDr(Context context) { return is(context, Application.MY_DR); }
    public static boolean isNormyISkale(Context context) { return is(context, Application.STANDARD_AND_SCALES); }
    public static boolean isSenior(Context context) { return is(context, Application.SENIOR); }
    public static boolean isSzczepienia(Context context) { return is(context, Application.SZCZEPIENIA); }
    public static boolean isWezDawke(Context context) { return is(context, Application.WEZ_DAWKE); }
}
