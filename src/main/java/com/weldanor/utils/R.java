package com.weldanor.utils;

public final class R {
    private R() {}

    public static final class array {
        public static final int SearchValuesArray = 0x7f030000;
        public static final int descriptionsSourceArray = 0x7f030001;
        public static final int descriptionsSourceArraySettings = 0x7f030002;
        public static final int descriptionsSourceValues = 0x7f030003;
        public static final int descriptionsSourceValuesSettings = 0x7f030004;
        public static final int listArrayFont = 0x7f030005;
        public static final int listArrayFontTypes = 0x7f030006;
        public static final int listArrayFontValues = 0x7f030007;
        public static final int listValuesFont = 0x7f030008;
        public static final int searchArray = 0x7f030009;
        public static final int updateFrequencyArray = 0x7f03000a;
        public static final int updateFrequencyArraySettings = 0x7f03000b;
        public static final int updateFrequencyValues = 0x7f03000c;
        public static final int updateFrequencyValuesSettings = 0x7f03000d;

        private array() {}
    }

    public static final class attr {
        public static final int checked = 0x7f040053;
        public static final int enabled = 0x7f040095;
        public static final int gravity = 0x7f0400b0;
        public static final int hint = 0x7f0400b3;
        public static final int inputType = 0x7f0400bf;
        public static final int src = 0x7f040133;
        public static final int text = 0x7f04014a;
        public static final int textColor = 0x7f040154;
        public static final int textSize = 0x7f040158;
        public static final int titleText = 0x7f04016a;
        public static final int wrapped = 0x7f04018a;

        private attr() {}
    }

    public static final class bool {
        public static final int has_db = 0x7f050003;
        public static final int html_adverts = 0x7f050004;
        public static final int quiet_update = 0x7f050006;
        public static final int refund_check = 0x7f050007;

        private bool() {}
    }

    public static final class color {
        public static final int a_100_color = 0x7f060000;
        public static final int a_100_color_fading = 0x7f060001;
        public static final int a_30_color = 0x7f060002;
        public static final int a_50_color = 0x7f060003;
        public static final int a_B_color = 0x7f060004;
        public static final int a_C_color = 0x7f060005;
        public static final int a_R_color = 0x7f060006;
        public static final int a_S_color = 0x7f060007;
        public static final int a_chb_color = 0x7f060008;
        public static final int ab_background = 0x7f060009;
        public static final int ab_background_system = 0x7f06000a;
        public static final int about_l2_background = 0x7f060024;
        public static final int about_l2_foreground = 0x7f060025;
        public static final int ad_patient = 0x7f060028;
        public static final int advertDialogBackground = 0x7f060029;
        public static final int background_color = 0x7f060034;
        public static final int background_color_i = 0x7f060035;
        public static final int black = 0x7f06003a;
        public static final int blue2 = 0x7f06003c;
        public static final int blue_content = 0x7f06003d;
        public static final int blue_content2 = 0x7f06003e;
        public static final int blue_content_transparent = 0x7f06003f;
        public static final int blue_drwidget = 0x7f060040;
        public static final int blue_filter = 0x7f060041;
        public static final int blue_letter_title = 0x7f060042;
        public static final int blue_polpharma = 0x7f060043;
        public static final int blue_polpharma_pressed = 0x7f060044;
        public static final int blue_splash = 0x7f060045;
        public static final int blue_text = 0x7f060046;
        public static final int blue_water = 0x7f060047;
        public static final int chpl_blue = 0x7f060051;
        public static final int chpl_blue_fading = 0x7f060052;
        public static final int common_google_signin_btn_text_light_default = 0x7f060053;
        public static final int dark_grey = 0x7f060054;
        public static final int dark_magenta = 0x7f060055;
        public static final int darker_gray = 0x7f060056;
        public static final int default_text_color = 0x7f060058;
        public static final int font2_color = 0x7f06005f;
        public static final int font_color = 0x7f060060;
        public static final int font_color_i = 0x7f060061;
        public static final int fullPrice = 0x7f060064;
        public static final int granate = 0x7f060065;
        public static final int grass = 0x7f060066;
        public static final int gray = 0x7f060067;
        public static final int gray_default_banner = 0x7f060068;
        public static final int gray_gradient = 0x7f060069;
        public static final int gray_silver = 0x7f06006a;
        public static final int icon_color = 0x7f060071;
        public static final int indic_color_10 = 0x7f060072;
        public static final int indic_color_10563193 = 0x7f060073;
        public static final int indic_color_12061453 = 0x7f060074;
        public static final int indic_color_17 = 0x7f060075;
        public static final int indic_color_18 = 0x7f060076;
        public static final int indic_color_19 = 0x7f060077;
        public static final int indic_color_20 = 0x7f060078;
        public static final int indic_color_20088171 = 0x7f060079;
        public static final int indic_color_26389095 = 0x7f06007a;
        public static final int indic_color_26558240 = 0x7f06007b;
        public static final int indic_color_3887712 = 0x7f06007c;
        public static final int indic_color_4942681 = 0x7f06007d;
        public static final int indic_color_6491370 = 0x7f06007e;
        public static final int indic_color_6491371 = 0x7f06007f;
        public static final int indic_color_default = 0x7f060080;
        public static final int infos_title_color = 0x7f060081;
        public static final int inn_background = 0x7f060082;
        public static final int inn_border = 0x7f060083;
        public static final int lavender_blush = 0x7f060084;
        public static final int light_grass = 0x7f060086;
        public static final int light_green_color = 0x7f060087;
        public static final int light_grey = 0x7f060088;
        public static final int magenta = 0x7f060089;
        public static final int material_blue_grey = 0x7f06008b;
        public static final int menu_bg = 0x7f060098;
        public static final int menu_bg_button = 0x7f060099;
        public static final int menu_bg_button_pressed = 0x7f06009a;
        public static final int menu_sep = 0x7f06009b;
        public static final int middle_dark_gray = 0x7f06009c;
        public static final int no_drug_layout_end_gradient = 0x7f06009d;
        public static final int orange = 0x7f0600a0;
        public static final int progress_background = 0x7f0600aa;
        public static final int progress_border = 0x7f0600ab;
        public static final int recommended_foreground = 0x7f0600ac;
        public static final int red_orange = 0x7f0600ae;
        public static final int separator_color = 0x7f0600b5;
        public static final int settings_row_color = 0x7f0600b6;
        public static final int specialDrug = 0x7f0600b7;
        public static final int splash_back = 0x7f0600b8;
        public static final int transparent = 0x7f0600c1;
        public static final int white = 0x7f0600c2;
        public static final int white_transparent = 0x7f0600c3;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_title_margin = 0x7f070052;
        public static final int activity_vertical_margin = 0x7f070053;
        public static final int advertCloseButton = 0x7f070054;
        public static final int border = 0x7f070055;
        public static final int cradPadding = 0x7f07005d;
        public static final int half_margin = 0x7f070063;
        public static final int rateButton = 0x7f070084;
        public static final int smallAdvertHeight = 0x7f070085;

        private dimen() {}
    }

    public static final class drawable {
        public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 0x7f08001c;
        public static final int arrow_back = 0x7f080050;
        public static final int arrow_right_9 = 0x7f080051;
        public static final int border_blue = 0x7f080053;
        public static final int border_blue_pressed = 0x7f080054;
        public static final int border_white = 0x7f080055;
        public static final int colorful_gradient = 0x7f080062;
        public static final int dr_widget = 0x7f080065;
        public static final int drawer_shadow = 0x7f080066;
        public static final int drwidget_color_button = 0x7f080067;
        public static final int gray_gradient = 0x7f080068;
        public static final int help = 0x7f080069;
        public static final int ic_autors = 0x7f08006c;
        public static final int ic_close = 0x7f08006e;
        public static final int ic_do_update = 0x7f08006f;
        public static final int ic_info = 0x7f080071;
        public static final int ic_launcher = 0x7f080072;
        public static final int ic_launcher_splash = 0x7f080073;
        public static final int ic_search = 0x7f080075;
        public static final int icon_info = 0x7f080078;
        public static final int info_button_background = 0x7f080079;
        public static final int licencja = 0x7f08007a;
        public static final int menu_button_background = 0x7f08007b;
        public static final int no_drug_button = 0x7f08007c;
        public static final int no_drug_button_background = 0x7f08007d;
        public static final int no_drug_button_cllicked_background = 0x7f08007e;
        public static final int progress_background = 0x7f080092;
        public static final int pusty = 0x7f080093;
        public static final int r_baza_aptekarz = 0x7f080094;
        public static final int r_ceny = 0x7f080095;
        public static final int r_chpl_icon = 0x7f080096;
        public static final int r_dawki_icon = 0x7f080097;
        public static final int r_drwidget_icon = 0x7f080099;
        public static final int r_ewus_icon = 0x7f08009a;
        public static final int r_opisy = 0x7f08009f;
        public static final int rate = 0x7f0800a1;
        public static final int rr = 0x7f0800a2;
        public static final int skrot_off = 0x7f0800a5;
        public static final int skrot_on = 0x7f0800a6;
        public static final int skroty = 0x7f0800a7;
        public static final int splash = 0x7f0800a8;
        public static final int strzalka_orange = 0x7f0800a9;
        public static final int toolbar_dropshadow = 0x7f0800ac;
        public static final int update_icon = 0x7f0800af;

        private drawable() {}
    }

    public static final class id {
        public static final int adMobAdvert = 0x7f09003a;
        public static final int addresAddition = 0x7f09003c;
        public static final int addressText = 0x7f09003d;
        public static final int appInfo = 0x7f090042;
        public static final int appVersionA = 0x7f090044;
        public static final int bAbout = 0x7f09004a;
        public static final int bContact = 0x7f09004c;
        public static final int bDescr = 0x7f09004d;
        public static final int bExplains = 0x7f090050;
        public static final int bLicense = 0x7f090053;
        public static final int bRate = 0x7f090054;
        public static final int bRecommended = 0x7f090055;
        public static final int bUpdate = 0x7f090057;
        public static final int banner = 0x7f090058;
        public static final int bottom = 0x7f09005b;
        public static final int buttonOk = 0x7f09005e;
        public static final int buttonProd = 0x7f090060;
        public static final int buttonTest = 0x7f090061;
        public static final int center = 0x7f090063;
        public static final int centerHorizontal = 0x7f090064;
        public static final int centerVertical = 0x7f090065;
        public static final int content = 0x7f090071;
        public static final int content2 = 0x7f090072;
        public static final int content3 = 0x7f090073;
        public static final int content_2and3_container = 0x7f090075;
        public static final int dontShowShortcutTip = 0x7f090082;
        public static final int drawer_layout = 0x7f090085;
        public static final int flAdvertContent = 0x7f090092;
        public static final int ibClose = 0x7f09009e;
        public static final int indicationItemDescr = 0x7f0900a4;
        public static final int indicationItemName = 0x7f0900a5;
        public static final int indicationList = 0x7f0900a6;
        public static final int ivSplash = 0x7f0900ae;
        public static final int left = 0x7f0900b1;
        public static final int llAdvert = 0x7f0900b6;
        public static final int llContent = 0x7f0900b7;
        public static final int my_awesome_toolbar = 0x7f0900c2;
        public static final int navigation_drawer = 0x7f0900c4;
        public static final int numberDecimal = 0x7f0900d1;
        public static final int oldAddressText = 0x7f0900d3;
        public static final int paymentsList = 0x7f0900da;
        public static final int progressBar = 0x7f0900e1;
        public static final int right = 0x7f0900ea;
        public static final int root_view = 0x7f0900ed;
        public static final int search = 0x7f0900f6;
        public static final int shortcutTipInfo = 0x7f090109;
        public static final int shortcutTipTitle = 0x7f09010a;
        public static final int table_of_contents = 0x7f09011f;
        public static final int toolbarText = 0x7f090135;
        public static final int toolbar_logo = 0x7f090136;
        public static final int toolbar_shadow = 0x7f090137;
        public static final int top = 0x7f090138;
        public static final int tvAppVer = 0x7f09013f;

        private id() {}
    }

    public static final class integer {
        public static final int advert_size = 0x7f0a0002;
        public static final int drug_send_id = 0x7f0a0006;
        public static final int max_column_count = 0x7f0a0008;

        private integer() {}
    }

    public static final class layout {
        public static final int about_layout = 0x7f0c001c;
        public static final int activity_main_activity = 0x7f0c001d;
        public static final int activity_settings = 0x7f0c001e;
        public static final int advert_layout = 0x7f0c0020;
        public static final int advert_view = 0x7f0c0021;
        public static final int empty = 0x7f0c0025;
        public static final int f_availability_categories = 0x7f0c0028;
        public static final int f_explains = 0x7f0c0029;
        public static final int f_explains_draralia = 0x7f0c002a;
        public static final int f_payment_level = 0x7f0c002b;
        public static final int indication_list_item = 0x7f0c0034;
        public static final int info_fragment = 0x7f0c0035;
        public static final int l_information_drwidget = 0x7f0c0036;
        public static final int l_licence_drwidget = 0x7f0c0037;
        public static final int progress_indicator = 0x7f0c0050;
        public static final int shortcut_icon_info_dialog = 0x7f0c0055;
        public static final int shortcut_use_dialog = 0x7f0c0056;
        public static final int splash = 0x7f0c0057;
        public static final int testy = 0x7f0c005a;

        private layout() {}
    }

    public static final class menu {
        public static final int emptymenu = 0x7f0d0000;
        public static final int search = 0x7f0d0002;

        private menu() {}
    }

    public static final class raw {
        public static final int drwidget = 0x7f0f0000;

        private raw() {}
    }

    public static final class string {
        public static final int DatabaseUpdate = 0x7f100000;
        public static final int DbFileNotExists = 0x7f100001;
        public static final int DbUpdated = 0x7f100002;
        public static final int FiftyPercent = 0x7f100003;
        public static final int TurnOnInternetToUpdateDb = 0x7f100004;
        public static final int abc = 0x7f100005;
        public static final int about = 0x7f100021;
        public static final int aboutApplication = 0x7f100022;
        public static final int aboutCaption = 0x7f100023;
        public static final int aboutProgram = 0x7f100024;
        public static final int aboutProgramAptekarz = 0x7f100025;
        public static final int aboutProgramm = 0x7f100026;
        public static final int about_text = 0x7f100027;
        public static final int accept = 0x7f100028;
        public static final int accepts = 0x7f100029;
        public static final int actualDb = 0x7f10002a;
        public static final int addNewDrug = 0x7f10002b;
        public static final int addShortcut = 0x7f10002c;
        public static final int additional = 0x7f10002d;
        public static final int additionalInformation = 0x7f10002e;
        public static final int advert = 0x7f10002f;
        public static final int app = 0x7f100031;
        public static final int appDescription = 0x7f100032;
        public static final int appIcon = 0x7f100033;
        public static final int appVersionTitle = 0x7f100034;
        public static final int appVersionTitleLeksykon = 0x7f100035;
        public static final int app_ad_unit_id = 0x7f100036;
        public static final int app_ad_unit_id_test = 0x7f100037;
        public static final int app_firebase = 0x7f100038;
        public static final int app_for_html_adverts = 0x7f100039;
        public static final int app_for_no_drug_send = 0x7f10003a;
        public static final int app_for_prescription = 0x7f10003b;
        public static final int app_for_privacy_policy = 0x7f10003c;
        public static final int app_name = 0x7f10003d;
        public static final int app_version = 0x7f10003e;
        public static final int app_version_short = 0x7f10003f;
        public static final int aptekarz_drug_base = 0x7f100040;
        public static final int authorsApplication = 0x7f100042;
        public static final int availabilityCategories = 0x7f100044;
        public static final int b = 0x7f100045;
        public static final int badDbVersion = 0x7f100046;
        public static final int banner_ad_unit_id = 0x7f100047;
        public static final int banner_ad_unit_id_test = 0x7f100048;
        public static final int base_url = 0x7f100049;
        public static final int bigTabletDeviceId = 0x7f10004a;
        public static final int bvasAppName = 0x7f10004c;
        public static final int bvasRecomm = 0x7f10004d;
        public static final int calcMedAppName = 0x7f10004e;
        public static final int calcMedRecomm = 0x7f10004f;
        public static final int cancel = 0x7f100050;
        public static final int cantAddMoreShortcuts = 0x7f100051;
        public static final int captionsActual = 0x7f100052;
        public static final int captionsDownloadError = 0x7f100053;
        public static final int categoryDescr = 0x7f100054;
        public static final int cechaBobasaAppName = 0x7f100055;
        public static final int cechaBobasaRecomm = 0x7f100056;
        public static final int centyleAppName = 0x7f100057;
        public static final int centyleRecomm = 0x7f100058;
        public static final int changeFontSize = 0x7f100059;
        public static final int changeSearchCategory = 0x7f10005a;
        public static final int chb = 0x7f10005b;
        public static final int chbPaymentLevelDescr = 0x7f10005c;
        public static final int choose = 0x7f10005d;
        public static final int chooseDescriptionsSource = 0x7f10005e;
        public static final int chooseFontSize = 0x7f10005f;
        public static final int chooseLink = 0x7f100060;
        public static final int chooseNoItemLink = 0x7f100061;
        public static final int chooseUpdateFrequency = 0x7f100062;
        public static final int chplAppName = 0x7f100063;
        public static final int chplRecomm = 0x7f100064;
        public static final int ciazaAppName = 0x7f100065;
        public static final int ciazaRecomm = 0x7f100066;
        public static final int closeCommunicate = 0x7f100067;
        public static final int closeX = 0x7f100068;
        public static final int compatibleWithRefundListForDay = 0x7f10006b;
        public static final int contact = 0x7f10006c;
        public static final int contextIconInfo = 0x7f10006e;
        public static final int creators = 0x7f100070;
        public static final int currentAddress = 0x7f100071;
        public static final int dataWasSended = 0x7f100072;
        public static final int data_section = 0x7f100073;
        public static final int databaseActual = 0x7f100074;
        public static final int databaseDownloadError = 0x7f100075;
        public static final int databaseVersionTitle = 0x7f100076;
        public static final int datasTitle = 0x7f100077;
        public static final int dbText = 0x7f100078;
        public static final int dbUpdate = 0x7f100079;
        public static final int defVersion = 0x7f10007a;
        public static final int defaultDate = 0x7f10007b;
        public static final int delete = 0x7f10007d;
        public static final int demoTag = 0x7f10007e;
        public static final int descrText = 0x7f10007f;
        public static final int descriptionUpdate = 0x7f100080;
        public static final int descriptionUpdateNow = 0x7f100081;
        public static final int devRunning = 0x7f100082;
        public static final int dictum = 0x7f100083;
        public static final int dictumDoctorPartOne = 0x7f100084;
        public static final int dictumDoctorPartTwo = 0x7f100085;
        public static final int doYouKnowNiS = 0x7f100087;
        public static final int doYouReallyWantToGetDataNow = 0x7f100088;
        public static final int do_update = 0x7f100089;
        public static final int dontShowItAgain = 0x7f10008a;
        public static final int downloadCenyLekowQuestion = 0x7f10008c;
        public static final int downloadChplQuestion = 0x7f10008d;
        public static final int downloadDrugBaseAptekarzQuestion = 0x7f10008e;
        public static final int downloadDrugBaseDraraliaQuestion = 0x7f10008f;
        public static final int downloadDrugBaseQuestion = 0x7f100090;
        public static final int downloadEwusQuestion = 0x7f100091;
        public static final int downloadLeksykonItem = 0x7f100092;
        public static final int downloadMyDrEdmQuestion = 0x7f100093;
        public static final int downloadNormyQuestion = 0x7f100094;
        public static final int downloadPolscoreQuestion = 0x7f100095;
        public static final int downloadingAndUnzippingData = 0x7f100096;
        public static final int drWidgetSeriesApp = 0x7f100097;
        public static final int drugBaseAppName = 0x7f10009a;
        public static final int drugBaseAptekarzAppName = 0x7f10009b;
        public static final int drugBaseAptekarzRecomm = 0x7f10009c;
        public static final int drugBaseRecomm = 0x7f10009d;
        public static final int drugBaseUpdate = 0x7f10009e;
        public static final int drugBaseUpdateNow = 0x7f10009f;
        public static final int drugPricesForPatients = 0x7f1000a0;
        public static final int drugsInfo = 0x7f1000a1;
        public static final int drugs_psychotropic_info = 0x7f1000a3;
        public static final int duzyTabletApi21 = 0x7f1000a4;
        public static final int duzyTabletApi23 = 0x7f1000a5;
        public static final int empty = 0x7f1000a6;
        public static final int errorParsingVersionNo = 0x7f1000a7;
        public static final int ewusAppName = 0x7f1000a8;
        public static final int ewusRecomm = 0x7f1000a9;
        public static final int exampleAddress = 0x7f1000aa;
        public static final int exampleCity = 0x7f1000ab;
        public static final int exampleCompany = 0x7f1000ac;
        public static final int exampleCountry = 0x7f1000ad;
        public static final int exampleDataWithTime = 0x7f1000ae;
        public static final int exampleDateWithTime = 0x7f1000af;
        public static final int exampleDateWithoutTime = 0x7f1000b0;
        public static final int exampleDayOfWeek = 0x7f1000b1;
        public static final int exampleDayWithMonthAndYear = 0x7f1000b2;
        public static final int exampleDays = 0x7f1000b3;
        public static final int exampleDrug = 0x7f1000b4;
        public static final int exampleEmail = 0x7f1000b5;
        public static final int exampleHour = 0x7f1000b6;
        public static final int exampleHoursFromTo = 0x7f1000b7;
        public static final int exampleInn = 0x7f1000b8;
        public static final int exampleKindAndDose = 0x7f1000b9;
        public static final int exampleMail = 0x7f1000ba;
        public static final int exampleName = 0x7f1000bb;
        public static final int exampleNumber = 0x7f1000bc;
        public static final int exampleNumberInBrackets = 0x7f1000bd;
        public static final int examplePhoneNo = 0x7f1000be;
        public static final int examplePostalCode = 0x7f1000bf;
        public static final int examplePrice = 0x7f1000c0;
        public static final int exampleStreet = 0x7f1000c1;
        public static final int exampleTime = 0x7f1000c2;
        public static final int exit = 0x7f1000c3;
        public static final int exit_title = 0x7f1000c4;
        public static final int explains = 0x7f1000c6;
        public static final int explanations = 0x7f1000c7;
        public static final int explanationsMenu = 0x7f1000c8;
        public static final int fiftyPercentPayment = 0x7f1000c9;
        public static final int free = 0x7f1000cd;
        public static final int fullPayment = 0x7f1000ce;
        public static final int fullPaymentComment = 0x7f1000cf;
        public static final int full_payment = 0x7f1000d0;
        public static final int getDescriptionAlertTitle = 0x7f1000d2;
        public static final int getDescriptions = 0x7f1000d3;
        public static final int getDescriptionsAlertText = 0x7f1000d4;
        public static final int get_descr = 0x7f1000d5;
        public static final int gettingData = 0x7f1000d6;
        public static final int goToApp = 0x7f1000d7;
        public static final int goToNiS = 0x7f1000d8;
        public static final int grantDbPermissionsRationale = 0x7f1000dd;
        public static final int grantDbUpdateDescrPermissionsRationale = 0x7f1000de;
        public static final int grantDbUpdatePermissionsRationale = 0x7f1000df;
        public static final int grantDbUpdateRefundPermissionsRationale = 0x7f1000e0;
        public static final int hundredPercent = 0x7f1000e1;
        public static final int hurtPayment = 0x7f1000e2;
        public static final int hurt_payment = 0x7f1000e3;
        public static final int iUnderstand = 0x7f1000e4;
        public static final int icd10AppName = 0x7f1000e5;
        public static final int icd10Recomm = 0x7f1000e6;
        public static final int icd9AppName = 0x7f1000e7;
        public static final int icd9Recomm = 0x7f1000e8;
        public static final int icon = 0x7f1000e9;
        public static final int iconOffDescr = 0x7f1000ea;
        public static final int iconOnDescr = 0x7f1000eb;
        public static final int imNotADoctor = 0x7f1000ec;
        public static final int indicationsCategories = 0x7f1000ed;
        public static final int indicationsCategoriesName = 0x7f1000ee;
        public static final int info = 0x7f1000ef;
        public static final int infoEmailText = 0x7f1000f0;
        public static final int infoTitle = 0x7f1000f1;
        public static final int info_full_aptekarz = 0x7f1000f2;
        public static final int info_full_drwidget = 0x7f1000f3;
        public static final int info_full_weldanor = 0x7f1000f4;
        public static final int inform = 0x7f1000f5;
        public static final int informAptekarz = 0x7f1000f6;
        public static final int information = 0x7f1000f7;
        public static final int informations = 0x7f1000f8;
        public static final int infos = 0x7f1000f9;
        public static final int installAppText = 0x7f1000fb;
        public static final int installCenyLekow = 0x7f1000fc;
        public static final int installChpl = 0x7f1000fd;
        public static final int installDrugBaseText = 0x7f1000fe;
        public static final int installEwus = 0x7f1000ff;
        public static final int installOpisyText = 0x7f100100;
        public static final int interactionAppName = 0x7f100101;
        public static final int interactionAptekarzAppName = 0x7f100102;
        public static final int interactionAptekarzRecomm = 0x7f100103;
        public static final int interactionsRecomm = 0x7f100104;
        public static final int itsNotTestDevice = 0x7f100106;
        public static final int krugerMatzLittleTabletDeviceId = 0x7f100108;
        public static final int lekSenioraAppName = 0x7f10010a;
        public static final int lekSenioraRecomm = 0x7f10010b;
        public static final int lepAppName = 0x7f10010c;
        public static final int lepRecomm = 0x7f10010d;
        public static final int licence = 0x7f10010e;
        public static final int licenceText = 0x7f10010f;
        public static final int licenceTitle = 0x7f100110;
        public static final int licence_full_aptekarz = 0x7f100111;
        public static final int licence_full_drwidget = 0x7f100112;
        public static final int licence_weldanor_full_section = 0x7f100113;
        public static final int license = 0x7f100114;
        public static final int littleOldTabletDeviceId = 0x7f100115;
        public static final int lookAtOtherDrWidgetApps = 0x7f100116;
        public static final int lookOut = 0x7f100117;
        public static final int lumpSum = 0x7f100118;
        public static final int lumpSumPayment = 0x7f100119;
        public static final int makePrescription = 0x7f10011a;
        public static final int mapApiKey = 0x7f10011b;
        public static final int myslnik = 0x7f10011c;
        public static final int navigation_drawer_close = 0x7f10011d;
        public static final int navigation_drawer_open = 0x7f10011e;
        public static final int netConnectTimeout = 0x7f10011f;
        public static final int nextPixelDeviceId = 0x7f100121;
        public static final int nexus5xDeviceId = 0x7f100122;
        public static final int no = 0x7f100123;
        public static final int noAdMobAdvertCode = 0x7f100124;
        public static final int noAdMobAppCode = 0x7f100125;
        public static final int noCauses = 0x7f100126;
        public static final int noData = 0x7f100127;
        public static final int noDescr = 0x7f100128;
        public static final int noDrugTitle = 0x7f100129;
        public static final int noInternet = 0x7f10012a;
        public static final int noInternetConnection = 0x7f10012b;
        public static final int noInternetConnectionFound = 0x7f10012c;
        public static final int noPaymentToLimit = 0x7f10012d;
        public static final int noPermissionsToDbText = 0x7f10012e;
        public static final int noPermissionsToExportPatientsDataText = 0x7f10012f;
        public static final int noPermissionsToUpdateDbText = 0x7f100130;
        public static final int noPermissionsToUpdateDescrDbText = 0x7f100131;
        public static final int noRefundation = 0x7f100132;
        public static final int noWeb = 0x7f100133;
        public static final int no_package_image = 0x7f100134;
        public static final int notNow = 0x7f100135;
        public static final int notSupportCustomLayout = 0x7f100136;
        public static final int notValidPwz = 0x7f100137;
        public static final int obrazek = 0x7f100139;
        public static final int ok = 0x7f10013a;
        public static final int ok_text = 0x7f10013b;
        public static final int oldSonyPhoneDeviceId = 0x7f10013c;
        public static final int old_api13_tablet_deviceId = 0x7f10013d;
        public static final int oneHundredPercent = 0x7f10013e;
        public static final int otherApps = 0x7f10013f;
        public static final int payingLevel = 0x7f100140;
        public static final int paymentLevel = 0x7f100141;
        public static final int paymentLevelComment = 0x7f100142;
        public static final int paymentLevelName = 0x7f100143;
        public static final int paymentLevelTitle = 0x7f100144;
        public static final int pesAppName = 0x7f100146;
        public static final int pesRecomm = 0x7f100147;
        public static final int pixelApi28 = 0x7f100148;
        public static final int plus = 0x7f100149;
        public static final int prod = 0x7f10014e;
        public static final int r = 0x7f100151;
        public static final int rate = 0x7f100152;
        public static final int rateApp = 0x7f100153;
        public static final int rateAptekarz = 0x7f100154;
        public static final int rateCaption = 0x7f100155;
        public static final int rateNow = 0x7f100156;
        public static final int rateThis = 0x7f100157;
        public static final int rateUs = 0x7f100158;
        public static final int rateUs2 = 0x7f100159;
        public static final int recipesAptekarzAppName = 0x7f10015a;
        public static final int recipesAptekarzRecomm = 0x7f10015b;
        public static final int recomm = 0x7f10015c;
        public static final int recommended = 0x7f10015d;
        public static final int redPhoneDeviceId = 0x7f10015e;
        public static final int refForDay = 0x7f10015f;
        public static final int referencesVersionTitle = 0x7f100160;
        public static final int refund30 = 0x7f100161;
        public static final int refund50 = 0x7f100162;
        public static final int refundationInAllCauses = 0x7f100163;
        public static final int remember = 0x7f100164;
        public static final int removeShortcut = 0x7f100165;
        public static final int resultDataExecuteFailed = 0x7f100166;
        public static final int resultDataExecuteSucceed = 0x7f100167;
        public static final int rx_w = 0x7f100169;
        public static final int samsungGalaxyAfterChangeDevice = 0x7f10016a;
        public static final int samsungGalaxyS4DeviceId = 0x7f10016b;
        public static final int search = 0x7f10016c;
        public static final int searchCategoriesTitle = 0x7f10016d;
        public static final int send = 0x7f100171;
        public static final int sendMailUsing = 0x7f100172;
        public static final int sendem = 0x7f100174;
        public static final int send_no_drug_text = 0x7f100173;
        public static final int settings = 0x7f100175;
        public static final int shortcutPrefix = 0x7f100176;
        public static final int shortcutScreen = 0x7f100177;
        public static final int shortcutTipInfo = 0x7f100178;
        public static final int shouldChooseOnlyOne = 0x7f100179;
        public static final int showHelp = 0x7f10017a;
        public static final int tallano_id = 0x7f10017b;
        public static final int standardAndScalesAppName = 0x7f10017d;
        public static final int standardAndScallesRecomm = 0x7f10017e;
        public static final int szczepieniaRecomm = 0x7f100182;
        public static final int szczpieniaAppName = 0x7f100183;
        public static final int telefonApi19nr1 = 0x7f100184;
        public static final int telefonApi19nr2 = 0x7f100185;
        public static final int telefonApi19nr3 = 0x7f100186;
        public static final int test = 0x7f100187;
        public static final int test_url = 0x7f100188;
        public static final int thirtyPercent = 0x7f10018b;
        public static final int thirtyPercentPayment = 0x7f10018c;
        public static final int tooOldAndroid = 0x7f10018d;
        public static final int toolbar_logo = 0x7f10018e;
        public static final int ud_critical_message = 0x7f10018f;
        public static final int ud_doing_message = 0x7f100190;
        public static final int ud_negative = 0x7f100191;
        public static final int ud_positive = 0x7f100192;
        public static final int ud_title = 0x7f100193;
        public static final int unexpectedError = 0x7f100194;
        public static final int update = 0x7f100195;
        public static final int updateDbDescr = 0x7f100196;
        public static final int updateIsReady = 0x7f100197;
        public static final int updateLater = 0x7f100198;
        public static final int updateLongText = 0x7f100199;
        public static final int updateNow = 0x7f10019a;
        public static final int updateReadyToDownload = 0x7f10019b;
        public static final int updateText = 0x7f10019c;
        public static final int update_message_question = 0x7f10019d;
        public static final int updates = 0x7f10019e;
        public static final int updatingError = 0x7f10019f;
        public static final int updatingInProgress = 0x7f1001a0;
        public static final int userQuestion = 0x7f1001a1;
        public static final int userQuestionTitle = 0x7f1001a2;
        public static final int validEmail = 0x7f1001a5;
        public static final int versionText = 0x7f1001a6;
        public static final int waitForData = 0x7f1001a7;
        public static final int warning = 0x7f1001a8;
        public static final int weNeedsPermissions = 0x7f1001aa;
        public static final int wezDawkeAppName = 0x7f1001ab;
        public static final int wezDawkeRecomm = 0x7f1001ac;
        public static final int whichVersion = 0x7f1001ad;
        public static final int whichVersionOfDescr = 0x7f1001ae;
        public static final int whiteTablet = 0x7f1001af;
        public static final int whiteTabletDeviceId = 0x7f1001b0;
        public static final int writeName = 0x7f1001b1;
        public static final int writeNoDrugName = 0x7f1001b2;
        public static final int writePwz = 0x7f1001b3;
        public static final int yes = 0x7f1001b4;
        public static final int zero = 0x7f1001b5;

        private string() {}
    }

    public static final class style {
        public static final int AdditionalInfoButtonAptekarz = 0x7f110001;
        public static final int AppBaseTheme = 0x7f110007;
        public static final int AppBigFontTheme = 0x7f110008;
        public static final int AppLargeFontTheme = 0x7f110009;
        public static final int AppTheme = 0x7f11000a;
        public static final int AppTheme_CustomizedPopup = 0x7f11000b;
        public static final int AppTheme_ExplainsItem = 0x7f11000c;
        public static final int AppTheme_ExplainsRow = 0x7f11000d;
        public static final int AppTheme_MarkItem = 0x7f11000f;
        public static final int AppTheme_MenuButton = 0x7f110010;
        public static final int AppTheme_MenuSeparator = 0x7f110011;
        public static final int AppTheme_TextView = 0x7f110013;
        public static final int AppTheme_UpdateAlertDialog = 0x7f110014;
        public static final int AppThemeNoLogo = 0x7f110015;
        public static final int BaseDialog = 0x7f1100b9;
        public static final int BigFontSize = 0x7f1100bb;
        public static final int CustomAlertDialogStyle = 0x7f1100bc;
        public static final int CustomButtonBarButtonStyle = 0x7f1100bd;
        public static final int CustomButtonBarStyle = 0x7f1100be;
        public static final int CustomDialog = 0x7f1100bf;
        public static final int DialogTitle = 0x7f1100c0;
        public static final int InfoButton = 0x7f1100c9;
        public static final int InfoButtonAptekarz = 0x7f1100ca;
        public static final int InfoButtonLeksykon = 0x7f1100cb;
        public static final int InfoButtonTitleAptekarz = 0x7f1100cc;
        public static final int LargeFontSize = 0x7f1100cd;
        public static final int MediumFontSize = 0x7f1100d0;
        public static final int MiddleFontSize = 0x7f1100d1;
        public static final int MyActionBar = 0x7f1100d2;
        public static final int MyActionBarTabBarStyle = 0x7f1100d3;
        public static final int NormalFontSize = 0x7f1100d5;
        public static final int Overflow = 0x7f1100d6;
        public static final int ParentTheme = 0x7f1100d7;
        public static final int ParentVerDiffTheme = 0x7f1100d8;
        public static final int PermissionsDialogTheme = 0x7f1100d9;
        public static final int SettingsDrWidgetButton = 0x7f110114;
        public static final int SpinnerStyle = 0x7f110118;
        public static final int Splash = 0x7f110119;
        public static final int Theme_App_Starting = 0x7f110152;
        public static final int Theme_Transparent = 0x7f11016c;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f130000;
        public static final int preferences = 0x7f130001;

        private xml() {}
    }
}
