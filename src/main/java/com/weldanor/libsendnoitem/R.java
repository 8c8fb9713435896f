package com.weldanor.libsendnoitem;

public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static final int newDrugButton = 2131296454;
        public static final int newDrugEmail = 2131296455;
        public static final int newDrugName = 2131296456;

        public static final int goToOtherAppButton = 2131296408;
        public static final int goToSecondOtherAppButton = 2131296410;
        public static final int goToAppText = 2131296407;
        public static final int goToOtherAppLayout = 2131296409;
    }
    public static final class layout {
        private layout() {}
        public static final int add_new_item = 2131492895;
    }
    public static final class drawable {
        private drawable() {}
        public static final int no_drug_edit_text_background = 2131230847;
        public static final int normy_icon = 2131230848;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131755069;
    }
}
