package com.weldanor.libdrwidgetseries;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_aktualizuj = 0x7f08006a;

        public static final int objasnienia = 0x7f08008d;

        public static final int pobierz_opisy = 0x7f08008f;

        public static final int polecane = 0x7f080090;

        public static final int r_drwidget_icd10_icon = 0x7f080098;

        public static final int r_icd9_icon = 0x7f08009b;

        public static final int r_interakcje_icon = 0x7f08009c;

        public static final int r_lep_icon = 0x7f08009d;

        public static final int r_nis_icon = 0x7f08009e;

        public static final int r_pes_icon = 0x7f0800a0;

        public static final int rr = 0x7f0800a2;

        public static final int tlo_ustawien = 0x7f0800ab;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appNameAndVersion = 0x7f090043;

        public static final int bAbout = 0x7f09004a;

        public static final int bDescr = 0x7f09004d;

        public static final int bDoUpdate = 0x7f09004e;

        public static final int bExplains = 0x7f090050;

        public static final int bHelp = 0x7f090051;

        public static final int bInfo = 0x7f090052;

        public static final int bLicense = 0x7f090053;

        public static final int bRate = 0x7f090054;

        public static final int bRecommended = 0x7f090055;

        public static final int dbText = 0x7f09007a;

        public static final int dbTitle = 0x7f09007b;

        public static final int extraText = 0x7f09008d;

        public static final int ivIcon = 0x7f0900ad;

        public static final int refText = 0x7f0900e7;

        public static final int refTitle = 0x7f0900e8;

        public static final int tvCaption = 0x7f090140;

        public static final int tvNameApp = 0x7f090141;

        private id() {
        }
    }

    public static final class layout {
        public static final int f_about_drwidget_section_new = 0x7f0c0027;

        public static final int recommended_item = 0x7f0c0051;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10003d;

        private string() {
        }
    }
}
