package android.support.v7.recyclerview;

public final class R
{
	public static final class styleable
	{
		/**
		 * Each index constant names a position inside the array of the same prefix below, so
		 * FontFamilyFont_fontWeight = 2 reads the third entry of FontFamilyFont; renumbering one
		 * without reordering its array reads the wrong attribute.
		 */
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		/**
		 * The two platform ids, 16842948 and 16842993, sit first in the array, so
		 * descendantFocusability takes index 1 and orientation index 0, reversing the order the
		 * names would suggest.
		 */
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;

		/**
		 * Six attribute ids, ordered to match indices 0 to 5 of the FontFamily_ constants above.
		 */
		public static final int[] FontFamily = { 
			2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903235
		};

		public static final int[] FontFamilyFont = { 
			2130903228, 2130903236, 2130903237
		};

		/**
		 * Eleven ids in ascending numeric order; the RecyclerView_ indices 0 to 10 point into this
		 * array, so an added id shifts every later index.
		 */
		public static final int[] RecyclerView = { 
			16842948, 16842993, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903270, 2130903381, 2130903416, 2130903423
		};
	}

	public static final class dimen
	{
		/**
		 * Resource ids increase along with the names, leaving gaps where ids are used by entries
		 * not listed here.
		 */
		public static final int compat_button_inset_horizontal_material = 2131099725;
		public static final int compat_button_inset_vertical_material = 2131099726;
		public static final int compat_button_padding_horizontal_material = 2131099727;
		public static final int compat_button_padding_vertical_material = 2131099728;
		public static final int compat_control_corner_material = 2131099729;
		public static final int fastscroll_default_thickness = 2131099773;
		public static final int fastscroll_margin = 2131099774;
		public static final int fastscroll_minimum_range = 2131099775;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099783;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131099784;
		public static final int item_touch_helper_swipe_escape_velocity = 2131099785;
		public static final int notification_action_icon_size = 2131099787;
		public static final int notification_action_text_size = 2131099788;
		public static final int notification_big_circle_margin = 2131099789;
		public static final int notification_content_margin_start = 2131099790;
		public static final int notification_large_icon_height = 2131099791;
		public static final int notification_large_icon_width = 2131099792;
		public static final int notification_main_column_padding_top = 2131099793;
		public static final int notification_media_narrow_margin = 2131099794;
		public static final int notification_right_icon_size = 2131099795;
		public static final int notification_right_side_padding_top = 2131099796;
		public static final int notification_small_icon_background_padding = 2131099797;
		public static final int notification_small_icon_size_as_large = 2131099798;
		public static final int notification_subtext_size = 2131099799;
		public static final int notification_top_pad = 2131099800;
		public static final int notification_top_pad_large_text = 2131099801;
	}
}
