/*
 * Payment labels, each with a display name, a color resource and an optional description resource;
 * a lookup by name falls back to OTHER.
 */
package com.weldanor.utils.user_interface.enums;

import android.content.Context;

import com.weldanor.utils.R;
import com.weldanor.utils.db.embeded.DB;

public enum  PaymentsLevel {

    PERCENT_100("100%",R.color.a_100_color, R.string.full_payment),
    PERCENT_50("50%",R.color.a_50_color),
    PERCENT_30("30%",R.color.a_30_color),
    B_LEVEL("B",R.color.a_B_color),
    S_LEVEL("S", R.color.a_S_color),
    C_LEVEL("C", R.color.a_C_color),
    R_LEVEL("R", R.color.a_R_color),
    CHB_LEVEL("CHB", R.color.a_chb_color, R.string.hurt_payment),
    OTHER("", R.color.blue_content);

    private String name;
    private String descr;
    private int descrId;
    private int colorId;
    PaymentsLevel (String name, int colorId) {
        this.name=name;
        this.colorId =colorId;
        descrId = -1;
    }
    PaymentsLevel(String name, int colorId, int descrId) {
        this.name=name;
        this.descrId =descrId;
        this.colorId =colorId;
    }

    /**
     * Linear scan comparing stored names with equals; a name that matches no constant yields
     * OTHER.
     */
    public static PaymentsLevel getPaymentLevelByName(String name) {
        PaymentsLevel[] levels = PaymentsLevel.values();
        for(PaymentsLevel l:levels) {
            if (l.getName().equals(name)) {
                return l;
            }
        }
        return OTHER;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are singletons, so this changes the name for every holder of the constant and
     * for later lookups by name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * A descrId of -1 means there is no resource. In that case the text is built once from the
     * database description for the name plus a trailing colon, and cached in descr for later
     * calls.
     */
    public String getDescr(Context context) {
        if (descrId!=-1) {
            return context.getString(descrId);
        }
        if (descr!=null) {
            return descr;
        }
        descr = String.format("%s:", DB.getPriceDescriptionForLabel(name));
        return descr;
    }

    public int getColorId() {
        return colorId;
    }

}
