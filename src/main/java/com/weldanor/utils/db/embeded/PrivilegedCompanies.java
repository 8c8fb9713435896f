/*
 * Fixed set of entries, each wrapping one PrivilegedCompaniesObject built at class load with a
 * display name and an optional list of integer IDs. getName and getPrivilegedGids delegate to that
 * object, so they return whatever its setters last stored.
 */
package com.weldanor.utils.db.embeded;

import java.util.ArrayList;
import java.util.Arrays;

public enum PrivilegedCompanies {
    POLPHARMA(new PrivilegedCompaniesObject("Polpharma")),
    /**
     * Entries given null, like those built with the one-argument constructor, report null from
     * getPrivilegedGids rather than an empty list.
     */
    MEDANA(new PrivilegedCompaniesObject("Medana S.A.", null)),
    POLFA_WARSZAWA(new PrivilegedCompaniesObject("Polfa Warszawa", null)),
    POLFARMEX_FIRST_GROUP(new PrivilegedCompaniesObject("PolfarmexSuperVip", new ArrayList<Integer>(
            Arrays.asList(9924286, 4338970, 22731652, 15020453)))),
    POLFARMEX_SECOND_GROUP(new PrivilegedCompaniesObject("PolfarmexVip", new ArrayList<Integer>(
            Arrays.asList(18276988, 314952, 1462967, 5607811, 28244375, 20421186, 10852749, 18200690, 3207515, 10133680, 22211670, 24974248, 11389878, 13200451)))),
    POLFARMEX_THIRD_GROUP(new PrivilegedCompaniesObject("Polfarmex", null));


    public String getName() {
        return company.getName();
    }

    public ArrayList<Integer> getPrivilegedGids() {
        return company.getPrivilegedGids();
    }

    private final PrivilegedCompaniesObject company;

    PrivilegedCompanies(PrivilegedCompaniesObject privilegedCompaniesObject) {
        this.company = privilegedCompaniesObject;
    }

    /**
     * The object returned here is the one shared by this constant, so changing it changes what
     * every caller sees.
     */
    public PrivilegedCompaniesObject getCompany() {
        return company;
    }
}
