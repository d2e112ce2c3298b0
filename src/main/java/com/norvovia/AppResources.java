/*
 * Mirrors selected R ids in nested classes named after the R groups, so code can write
 * AppResources.layout.x where it would write R.layout.x. FragmentLifeTipBinding reads its layout
 * and view id through it.
 */
package com.norvovia;

/**
 * Description：应用资源, 引用方式 R.id.xxxx => AppResources.id.xxx
 */
public final class AppResources {

    public static final class color {
        /**
         * Private constructors: these groups only hold static fields and are never instantiated.
         */
        private color() {
        }

        /**
         * The values are copied from R when the class is initialised; being static but not final,
         * they are not compile-time constants and cannot serve as switch case labels or annotation
         * arguments.
         */
        public static int text_primary = R.color.text_primary;
        public static int text_secondary = R.color.text_secondary;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_tag = R.drawable.bg_tag;
    }

    public static final class id {
        private id() {
        }

        public static int fragment_container = R.id.fragment_container;
        public static int layout_steps = R.id.layout_steps;
        public static int layout_suitable = R.id.layout_suitable;
        public static int layout_tags = R.id.layout_tags;
        public static int rv_housework = R.id.rv_housework;
        public static int rv_life_tip = R.id.rv_life_tip;
        public static int tab_layout = R.id.tab_layout;
        public static int toolbar = R.id.toolbar;
        public static int tv_category = R.id.tv_category;
        public static int tv_content = R.id.tv_content;
        public static int tv_description = R.id.tv_description;
        public static int tv_difficulty = R.id.tv_difficulty;
        public static int tv_emoji = R.id.tv_emoji;
        public static int tv_expected_saving = R.id.tv_expected_saving;
        public static int tv_name = R.id.tv_name;
        public static int tv_notes = R.id.tv_notes;
        public static int tv_price = R.id.tv_price;
        public static int tv_rating = R.id.tv_rating;
        public static int tv_source = R.id.tv_source;
        public static int tv_title = R.id.tv_title;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_goods_detail = R.layout.activity_goods_detail;
        public static int activity_strategy_detail = R.layout.activity_strategy_detail;
        public static int activity_tip_detail = R.layout.activity_tip_detail;
        public static int fragment_housework = R.layout.fragment_housework;
        public static int fragment_life_butler = R.layout.fragment_life_butler;
        public static int fragment_life_tip = R.layout.fragment_life_tip;
    }
}
