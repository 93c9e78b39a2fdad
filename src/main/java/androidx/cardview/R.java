package androidx.cardview;

public final class R {
   private R() {}

   public static final class attr {
      public static final int cardBackgroundColor = 2130903137;
      public static final int cardCornerRadius = 2130903138;
      public static final int cardElevation = 2130903139;
      public static final int cardMaxElevation = 2130903140;
      public static final int cardPreventCornerOverlap = 2130903141;
      public static final int cardUseCompatPadding = 2130903142;
      public static final int cardViewStyle = 2130903143;
      public static final int contentPadding = 2130903218;
      public static final int contentPaddingBottom = 2130903219;
      public static final int contentPaddingLeft = 2130903220;
      public static final int contentPaddingRight = 2130903221;
      public static final int contentPaddingTop = 2130903222;

      private attr() {}
   }

   public static final class color {
      public static final int cardview_dark_background = 2131034158;
      public static final int cardview_light_background = 2131034159;
      public static final int cardview_shadow_end_color = 2131034160;
      public static final int cardview_shadow_start_color = 2131034161;

      private color() {}
   }

   public static final class dimen {
      public static final int cardview_compat_inset_shadow = 2131100490;
      public static final int cardview_default_elevation = 2131100491;
      public static final int cardview_default_radius = 2131100492;

      private dimen() {}
   }

   public static final class style {
      public static final int Base_CardView = 2131689488;
      public static final int CardView = 2131689672;
      public static final int CardView_Dark = 2131689673;
      public static final int CardView_Light = 2131689674;

      private style() {}
   }

   public static final class styleable {
      public static final int[] CardView = new int[]{
         16843071,
         16843072,
         2130903137,
         2130903138,
         2130903139,
         2130903140,
         2130903141,
         2130903142,
         2130903218,
         2130903219,
         2130903220,
         2130903221,
         2130903222
      };
      public static final int CardView_android_minHeight = 1;
      public static final int CardView_android_minWidth = 0;
      public static final int CardView_cardBackgroundColor = 2;
      public static final int CardView_cardCornerRadius = 3;
      public static final int CardView_cardElevation = 4;
      public static final int CardView_cardMaxElevation = 5;
      public static final int CardView_cardPreventCornerOverlap = 6;
      public static final int CardView_cardUseCompatPadding = 7;
      public static final int CardView_contentPadding = 8;
      public static final int CardView_contentPaddingBottom = 9;
      public static final int CardView_contentPaddingLeft = 10;
      public static final int CardView_contentPaddingRight = 11;
      public static final int CardView_contentPaddingTop = 12;

      private styleable() {}
   }
}
