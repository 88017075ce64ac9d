/*
 * Groups integer constants by resource kind into nested final classes, so other code can name
 * layouts, view ids, animations, colours, dimensions, drawables, strings, styles and attribute
 * sets instead of raw numbers. Nothing here runs, and the class keeps no state beyond its fields.
 * Every int field is a compile-time constant, so Java copies its value into each class that reads
 * it, and a changed value only reaches those classes once they are recompiled. The Styleable group
 * differs from the rest: it pairs int arrays with named positions into them.
 */
package com.alibaba.wireless.cdk.ui;

/**
 * Resource ids used by this UI module.
 */
public final class R2 {
    /**
     * Layout constants, read as R2.Layout.<name>; because each one is a constant expression, it
     * can also serve as a case label in a switch over layout values.
     */
    public static final class Layout {
        public static final int actionbar = 2130903067;
        public static final int actionbar_item = 2130903068;
        public static final int list_empty_hint = 2130903169;
        public static final int more_item = 2130903206;
        public static final int progress_bar = 2130903219;
        public static final int pull_to_refresh_header_vertical = 2130903220;
        public static final int view_share = 2130903273;
    }

    /**
     * View id constants; the field names keep their mixed spelling (ProgressBar beside tv_title,
     * manualOnly beside pull_to_refresh_text), and renaming one breaks every caller that writes
     * R2.Id.<name>, since Java resolves these references by exact name.
     */
    public static final class Id {
        public static final int ProgressBar = 2131559012;
        public static final int ProgressTextView = 2131559013;
        public static final int actionImage = 2131558560;
        public static final int actionTv = 2131558561;
        public static final int actionTvLayout = 2131558559;
        public static final int both = 2131558462;
        public static final int bottom = 2131558435;
        public static final int btn_share_cancel = 2131559202;
        public static final int disabled = 2131558463;
        public static final int empty_icon = 2131558868;
        public static final int fl_inner = 2131559014;
        public static final int fl_prograss_inner = 2131559015;
        public static final int flip = 2131558469;
        public static final int itemContent = 2131558408;
        public static final int itemIcon = 2131558409;
        public static final int iv_arrow = 2131558411;
        public static final int letter = 2131558454;
        public static final int line = 2131559200;
        public static final int manualOnly = 2131558464;
        public static final int middle = 2131558451;
        public static final int more_item_listview = 2131559201;
        public static final int more_item_textview = 2131558985;
        public static final int num = 2131558455;
        public static final int pop_bottom_layout = 2131559199;
        public static final int popup_bg = 2131559198;
        public static final int pullDownFromTop = 2131558465;
        public static final int pullFromEnd = 2131558466;
        public static final int pullFromStart = 2131558467;
        public static final int pullUpFromBottom = 2131558468;
        public static final int pull_to_refresh_image = 2131559016;
        public static final int pull_to_refresh_progress = 2131559017;
        public static final int pull_to_refresh_sub_text = 2131559019;
        public static final int pull_to_refresh_text = 2131559018;
        public static final int rotate = 2131558470;
        public static final int single = 2131558453;
        public static final int split1 = 2131558562;
        public static final int text_bottom = 2131558870;
        public static final int text_top = 2131558869;
        public static final int top = 2131558448;
        public static final int tracks = 2131558558;
        public static final int tracksContainer = 2131558557;
        public static final int tv_title = 2131558824;
        public static final int txtHint = 2131558415;
        public static final int webview = 2131558418;
    }

    /**
     * Animation constants in grow, shrink and slide families; the fields appear in alphabetical
     * order, but Java gives field order no meaning, so a new entry can go anywhere without
     * changing any value.
     */
    public static final class Anim {
        public static final int alpha_in = 2130968586;
        public static final int grow_from_bottom = 2130968600;
        public static final int grow_from_bottomleft_to_topright = 2130968601;
        public static final int grow_from_bottomright_to_topleft = 2130968602;
        public static final int grow_from_top = 2130968603;
        public static final int grow_from_top_to_bottom = 2130968604;
        public static final int grow_from_topleft_to_bottomright = 2130968605;
        public static final int grow_from_topright_to_bottomleft = 2130968606;
        public static final int shrink_from_bottom = 2130968624;
        public static final int shrink_from_bottom_to_top = 2130968625;
        public static final int shrink_from_bottomleft_to_topright = 2130968626;
        public static final int shrink_from_bottomright_to_topleft = 2130968627;
        public static final int shrink_from_top = 2130968628;
        public static final int shrink_from_topleft_to_bottomright = 2130968629;
        public static final int shrink_from_topright_to_bottomleft = 2130968630;
        public static final int slide_in_from_bottom = 2130968631;
        public static final int slide_in_from_top = 2130968632;
        public static final int slide_out_to_bottom = 2130968633;
        public static final int slide_out_to_top = 2130968634;
    }

    /**
     * Colour constants under the name Color2, so callers write R2.Color2.<name>; C5_1 and C5_3 are
     * ordinary fields whose underscores are part of the name, not a nesting.
     */
    public static final class Color2 {
        public static final int C1 = 2131492864;
        public static final int C10 = 2131492865;
        public static final int C11 = 2131492866;
        public static final int C12 = 2131492867;
        public static final int C5_1 = 2131492868;
        public static final int C5_3 = 2131492869;
        public static final int base_end_color_default = 2131492912;
        public static final int base_end_color_pressed = 2131492913;
        public static final int base_start_color_default = 2131492914;
        public static final int base_start_color_pressed = 2131492915;
        public static final int ddd = 2131492949;
        public static final int gray = 2131492961;
        public static final int latticeLine = 2131492977;
        public static final int rounded_container_border = 2131493040;
        public static final int single_list_text_color = 2131493049;
    }

    /**
     * Dimension constants; like every group here they are plain ints, so the compiler cannot stop
     * a Dimen value being passed where an Id or Layout value is wanted, and only the group name in
     * the reference tells them apart.
     */
    public static final class Dimen {
        public static final int gridMarginBottomRight = 2131230875;
        public static final int gridMarginTopLeft = 2131230876;
        public static final int header_footer_left_right_padding = 2131230877;
        public static final int header_footer_top_bottom_padding = 2131230878;
        public static final int indicator_corner_radius = 2131230879;
        public static final int indicator_internal_padding = 2131230880;
        public static final int indicator_right_padding = 2131230881;
        public static final int itemBorderWidth = 2131230882;
        public static final int itemSize = 2131230883;
        public static final int single_list_item_common_margin = 2131230907;
        public static final int single_list_item_divider_height = 2131230908;
        public static final int single_list_item_text_size = 2131230909;
    }

    /**
     * Drawable constants; action_divider_line, item_divider and transparent hold larger values
     * than their alphabetical neighbours, which has no effect because each field is read by name
     * rather than by position.
     */
    public static final class Drawable2 {
        public static final int action_divider_line = 2130838050;
        public static final int action_menu_msg = 2130837565;
        public static final int actionbar_bg = 2130837566;
        public static final int actionbar_item_bg = 2130837567;
        public static final int actionbar_item_text_color = 2130837568;
        public static final int actionbar_left_bg = 2130837569;
        public static final int actionbar_right_bg = 2130837570;
        public static final int arrow_right = 2130837665;
        public static final int background_view_bottom_rounded_gray = 2130837672;
        public static final int background_view_rounded_bottom = 2130837673;
        public static final int background_view_rounded_container = 2130837674;
        public static final int background_view_rounded_gray = 2130837675;
        public static final int background_view_rounded_middle = 2130837676;
        public static final int background_view_rounded_single = 2130837677;
        public static final int background_view_rounded_top = 2130837678;
        public static final int btn_cancle = 2130837691;
        public static final int btn_share_item_bg = 2130837694;
        public static final int checkbox_bg = 2130837701;
        public static final int default_ptr_flip = 2130837731;
        public static final int default_ptr_rotate = 2130837732;
        public static final int edit_bg = 2130837741;
        public static final int focused = 2130837746;
        public static final int indicator_arrow = 2130837777;
        public static final int indicator_bg_bottom = 2130837778;
        public static final int indicator_bg_top = 2130837779;
        public static final int item_divider = 2130838058;
        public static final int loading_logo = 2130837791;
        public static final int normal = 2130837825;
        public static final int pulltorefresh_down_arrow = 2130837837;
        public static final int pulltorefresh_up_arrow = 2130837838;
        public static final int sun = 2130837880;
        public static final int transparent = 2130838066;
    }

    /**
     * This nested class is named String, so anywhere inside R2 an unqualified String means
     * R2.String and not java.lang.String; any code added to R2 that needs text must write
     * java.lang.String in full or it will not compile as intended.
     */
    public static final class String {
        public static final int loading_up = 2131165432;
        public static final int pull_to_load_more = 2131165544;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165545;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165546;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165547;
        public static final int pull_to_refresh_pull_label = 2131165548;
        public static final int pull_to_refresh_refreshing_label = 2131165549;
        public static final int pull_to_refresh_release_label = 2131165550;
        public static final int pull_to_refresh_tap_label = 2131165551;
        public static final int pull_waiting_up_tips = 2131165552;
    }

    /**
     * Style constants, read as R2.Style.<name>; the PopDownMenu and PopUpMenu variants are
     * separate flat fields, and nothing in this class links one of them to the Animations field
     * above it.
     */
    public static final class Style {
        public static final int Animations = 2131296379;
        public static final int Animations_PopDownMenu = 2131296380;
        public static final int Animations_PopDownMenu_Center = 2131296381;
        public static final int Animations_PopDownMenu_Left = 2131296382;
        public static final int Animations_PopDownMenu_Right = 2131296383;
        public static final int Animations_PopDownMenu_Top = 2131296384;
        public static final int Animations_PopUpMenu = 2131296385;
        public static final int Animations_PopUpMenu_Center = 2131296386;
        public static final int Animations_PopUpMenu_Left = 2131296387;
        public static final int Animations_PopUpMenu_Right = 2131296388;
        public static final int share_box = 2131296660;
    }

    /**
     * Attribute sets: each int[] lists ids in ascending order, and each Name_attr constant is a
     * zero-based position into the array called Name. The positions are declared alphabetically by
     * attribute rather than in position order, so trust the number, not the line order, when
     * matching an index to its array entry.
     */
    public static final class Styleable {
        public static final int CircularLineImageView_drawShadow = 3;
        public static final int CircularLineImageView_lineColor = 1;
        public static final int CircularLineImageView_lineWidth = 0;
        public static final int CircularLineImageView_src = 2;
        /**
         * Four entries, so the valid positions are 0 to 3: lineWidth 0, lineColor 1, src 2,
         * drawShadow 3. Adding an id here needs a matching index constant, and inserting one
         * anywhere but the end shifts every later position and leaves the existing index constants
         * pointing at the wrong entry.
         */
        public static final int[] CircularLineImageView = {2130772024, 2130772025, 2130772026, 2130772027};
        public static final int ItemView_itemContentText = 2;
        public static final int ItemView_itemIconSrc = 1;
        public static final int ItemView_itemPositionType = 0;
        public static final int ItemView_itemShowArrowIcon = 4;
        public static final int ItemView_itemShowIcon = 3;
        /**
         * Five entries, positions 0 to 4; for example ItemView_itemContentText is 2, so it selects
         * the third id, 2130772118, while ItemView_itemPositionType at 0 selects 2130772116.
         */
        public static final int[] ItemView = {2130772116, 2130772117, 2130772118, 2130772119, 2130772120};
        public static final int LatticeEditText_latticeHeigh = 5;
        public static final int LatticeEditText_latticeInputType = 2;
        public static final int LatticeEditText_latticeMarginBottom = 9;
        public static final int LatticeEditText_latticeMarginLeft = 6;
        public static final int LatticeEditText_latticeMarginRight = 8;
        public static final int LatticeEditText_latticeMarginTop = 7;
        public static final int LatticeEditText_latticeMaxItems = 0;
        public static final int LatticeEditText_latticeShowCursor = 10;
        public static final int LatticeEditText_latticeTextColor = 1;
        public static final int LatticeEditText_latticeTextSize = 3;
        public static final int LatticeEditText_latticeWeigh = 4;
        /**
         * Eleven entries, positions 0 to 10; LatticeEditText_latticeShowCursor at 10 is the last
         * valid index, and latticeMaxItems at 0 picks the first id, 2130772121. A position of 11
         * or more would fall outside the array and raise ArrayIndexOutOfBoundsException when used
         * directly.
         */
        public static final int[] LatticeEditText = {2130772121, 2130772122, 2130772123, 2130772124, 2130772125,
                2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * Nineteen entries, positions 0 to 18; PullToRefresh_ptrRefreshableViewBackground at 0
         * selects 2130772151 and PullToRefresh_ptrDrawableBottom at 18 selects 2130772169, the
         * final id. ptrMode at 4 thus maps to the fifth id, 2130772155. Adding an attribute means
         * lengthening this array and declaring its index in step, keeping every existing index
         * pointed at the same id.
         */
        public static final int[] PullToRefresh = {2130772151, 2130772152, 2130772153, 2130772154, 2130772155,
                2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163,
                2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169};
    }
}
