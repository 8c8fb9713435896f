package com.draralia.chpl;

public final class R {

    private R() {}

    public static final class bool {
        public static final int has_db=0x7f050003;
        public static final int html_adverts=2131034116;
        public static final int portrait_only=2131034117;
        public static final int quiet_update=2131034118;
        public static final int refund_check=2131034119;

        private bool() {}
    }

    public static final class color {

        public static final int about_l2_foreground = 2131099685;
        public static final int android_blue = 2131099690;
        public static final int android_blue_dark = 2131099691;
        public static final int android_green = 2131099692;
        public static final int android_green_dark = 2131099693;
        public static final int android_orange = 2131099694;
        public static final int android_orange_dark = 2131099695;
        public static final int android_red = 2131099696;
        public static final int android_red_dark = 2131099697;
        public static final int black = 2131099706;
        public static final int blue = 2131099707;
        public static final int blue_content = 2131099709;
        public static final int child_blue = 2131099728;
        public static final int deep_grey = 2131099735;
        public static final int green = 2131099755;
        public static final int grey = 2131099756;
        public static final int group_blue = 2131099757;
        public static final int hint_grey = 2131099760;
        public static final int icon_color = 2131099761;
        public static final int light_blue = 2131099781;
        public static final int main_blue = 2131099786;
        public static final int red = 2131099821;
        public static final int white = 2131099842;

        private color() {}
    }

    public static final class dimen {

        public static final int activity_horizontal_margin=2131165265;
        public static final int activity_vertical_margin=2131165267;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int book_ico_2 = 2131230802;
        public static final int border_blue = 2131230803;
        public static final int border_blue_pressed = 2131230804;
        public static final int brak_leku = 2131230806;
        public static final int btn_shape = 2131230815;
        public static final int button_next = 2131230816;
        public static final int button_previous = 2131230817;
        public static final int dr_widget = 2131230821;
        public static final int ic_drugs = 2131230832;
        public static final int ic_launcher = 2131230834;
        public static final int ic_launcher_splash = 2131230835;
        public static final int ic_quit = 2131230836;
        public static final int ic_settings = 2131230838;
        public static final int info_button_background = 2131230841;
        public static final int opakowanie = 2131230862;
        public static final int rr = 2131230882;
        public static final int search_background = 2131230883;
        public static final int search_ico = 2131230884;
        public static final int splash = 2131230888;
        public static final int white = 2131230896;

        private drawable() {}
    }

    public static final class id {
        public static final int atc_left_text_view = 2131296326;
        public static final int atc_linear_layout = 2131296327;
        public static final int atc_right_text_view = 2131296328;
        public static final int availability_text_view = 2131296329;
        public static final int bClose = 2131296331;
        public static final int bDrugs = 2131296335;
        public static final int bInfo = 2131296338;
        public static final int bSettings = 2131296342;
        public static final int box_left_text_view = 2131296348;
        public static final int box_right_text_view = 2131296349;
        public static final int buttons_layout = 2131296354;
        public static final int checkbox = 2131296360;
        public static final int company_left_text_view = 2131296366;
        public static final int company_linear_layout = 2131296367;
        public static final int company_right_text_view = 2131296368;
        public static final int content = 2131296369;
        public static final int content_menu_item = 2131296374;
        public static final int contents_list_view = 2131296375;
        public static final int description_text_view = 2131296382;
        public static final int divider = 2131296385;
        public static final int dose_left_text_view = 2131296387;
        public static final int dose_right_text_view = 2131296388;
        public static final int drawer_layout = 2131296389;
        public static final int drug_name_text_view = 2131296390;
        public static final int drug_versions_list_view = 2131296391;
        public static final int drugs_base_menu_item = 2131296392;
        public static final int filters_list_view = 2131296401;
        public static final int inn_left_text_view = 2131296424;
        public static final int inn_linear_layout = 2131296425;
        public static final int inn_right_text_view = 2131296426;
        public static final int kind_left_text_view = 2131296431;
        public static final int kind_right_text_view = 2131296432;
        public static final int long_text_view = 2131296441;
        public static final int main_list = 2131296443;
        public static final int makePrescription = 2131296444;
        public static final int makePrescriptionDescr = 2131296445;
        public static final int makePrescriptionLL = 2131296446;
        public static final int name_text_view = 2131296451;
        public static final int navigation_drawer = 2131296452;
        public static final int next_page_button = 2131296457;
        public static final int next_search_image = 2131296458;
        public static final int noDrugButt = 2131296459;
        public static final int page_image_view = 2131296469;
        public static final int pages_text_view = 2131296470;
        public static final int payment_level_text_view = 2131296473;
        public static final int previous_page_button = 2131296478;
        public static final int previous_search_image = 2131296479;
        public static final int prices_text_view = 2131296480;
        public static final int progress_bar = 2131296482;
        public static final int reset_all_text_view = 2131296489;
        public static final int route_of_delivery_text_view = 2131296494;
        public static final int search_edit_text = 2131296508;
        public static final int search_layout = 2131296510;
        public static final int search_menu_item = 2131296512;
        public static final int short_text_view = 2131296519;
        public static final int snippet_text_view = 2131296526;
        public static final int status_left_text_view = 2131296536;
        public static final int status_linear_layout = 2131296537;
        public static final int status_right_text_view = 2131296538;
        public static final int warnings_text_view = 2131296587;

        private id() {}
    }

    public static final class integer {
        public static final int drug_send_id = 2131361798;
        public static final int max_column_count = 2131361800;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_main_activity = 2131492893;
        public static final int activity_splash = 2131492955;
        public static final int contents_list_row = 2131492898;
        public static final int drug_versions_list_row = 2131492900;
        public static final int filters_list_row = 2131492908;
        public static final int fragment_contents = 2131492909;
        public static final int fragment_drug_versions = 2131492910;
        public static final int fragment_filters_list = 2131492911;
        public static final int fragment_main_list = 2131492912;
        public static final int fragment_page = 2131492913;
        public static final int fragment_search_filters = 2131492914;
        public static final int main_list_row = 2131492920;
        public static final int menu_view = 2131492921;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_splash = 2131558401;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=2131623936;
        public static final int ic_launcher_background=2131623937;
        public static final int ic_launcher_foreground=2131623938;
        public static final int ic_launcher_round=2131623939;

        private mipmap() {}
    }

    public static final class string {
        public static final int about=2131755041;
        public static final int aboutCaption=2131755043;
        public static final int app=2131755057;
        public static final int app_firebase=2131755064;
        public static final int app_name=2131755069;
        public static final int atc=2131755073;
        public static final int availability=2131755075;
        public static final int base_url=2131755081;
        public static final int box=2131755083;
        public static final int company=2131755114;
        public static final int contents=2131755117;
        public static final int default_web_client_id=2131755132;
        public static final int display_full_advert=2131755142;
        public static final int dose=2131755147;
        public static final int drawer_close=2131755160;
        public static final int drawer_open=2131755161;
        public static final int drugs_base=2131755170;
        public static final int filters_reset=2131755210;
        public static final int firebase_database_url=2131755211;
        public static final int first_page=2131755212;
        public static final int gcm_defaultSenderId=2131755217;
        public static final int google_api_key=2131755225;
        public static final int google_app_id=2131755226;
        public static final int google_crash_reporting_api_key=2131755227;
        public static final int google_storage_bucket=2131755228;
        public static final int info=2131755247;
        public static final int info_full_drwidget=2131755251;
        public static final int information=2131755255;
        public static final int inn=2131755258;
        public static final int is_doctor=2131755269;
        public static final int kind=2131755271;
        public static final int last_page=2131755273;
        public static final int licence=2131755278;
        public static final int licence_full_drwidget=2131755282;
        public static final int makePrescription=2131755290;
        public static final int next=2131755296;
        public static final int ok=2131755322;
        public static final int payment_level=2131755333;
        public static final int polpharma=2131755338;
        public static final int preference_file_key=2131755340;
        public static final int previous=2131755341;
        public static final int productList=2131755343;
        public static final int project_id=2131755344;
        public static final int rate=2131755346;
        public static final int recommended=2131755357;
        public static final int route_of_delivery=2131755368;
        public static final int search=2131755372;
        public static final int searchResults=2131755374;
        public static final int search_filters=2131755375;
        public static final int splash=2131755388;
        public static final int status=2131755391;
        public static final int textNotFound=2131755401;
        public static final int thereIsUnknownError=2131755402;
        public static final int warnings=2131755433;

        private string() {}
    }

    public static final class style {

        public static final int ActionBarStyle=2131820544;
        public static final int AppBaseTheme=2131820551;
        public static final int AppTheme=2131820554;
        public static final int AppTheme_FragmentHeader=2131820558;
        public static final int AppTheme_NoTitle=2131820562;
        public static final int DrugNameStyle=2131820737;
        public static final int DrugVersionsLeftTextStyle=2131820738;
        public static final int DrugVersionsRightTextStyle=2131820739;
        public static final int DrugVersionsRowLeftTextStyle=2131820740;
        public static final int DrugVersionsRowPriceStyle=2131820741;
        public static final int DrugVersionsRowPriceTypeStyle=2131820742;
        public static final int DrugVersionsRowRightTextStyle=2131820743;
        public static final int DrugsListLinearLayoutStyle=2131820744;
        public static final int InfoButton=2131820745;
        public static final int MainListRowLeftTextStyle=2131820750;
        public static final int MainListRowRightTextStyle=2131820751;
        public static final int NavigationDrawerStyle=2131820756;
        public static final int SettingsTextViewDownStyle=2131820821;
        public static final int SettingsTextViewStyle=2131820822;
        public static final int SettingsTextViewUpStyle=2131820823;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config=2131951616;

        private xml() {}
    }
}
