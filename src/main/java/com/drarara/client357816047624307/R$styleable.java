/*
 * Pairs arrays of attribute ids with index constants. Code passes an array such as StateButton to
 * obtainStyledAttributes, then reads each value from the returned TypedArray at the index constant
 * whose name begins with that array's name. The index constants are positions in their array, not
 * attribute ids, so they mean nothing apart from that array.
 */
package com.drarara.client357816047624307;

public final class R$styleable {
    /**
     * StateButton_dgts__StateButtonStyle is 3, so it selects StateButton[3], which holds
     * 2130772000. StateButton_finishStateText is 0 and selects 2130771997.
     */
    public static final int StateButton_dgts__StateButtonStyle = 3;
    public static final int StateButton_finishStateText = 0;
    public static final int StateButton_progressStateText = 1;
    public static final int StateButton_startStateText = 2;
    /**
     * com_facebook_friend_picker_fragment has a single entry, so 0 is its only valid index.
     */
    public static final int com_facebook_friend_picker_fragment_multi_select = 0;
    public static final int com_facebook_like_view_auxiliary_view_position = 3;
    public static final int com_facebook_like_view_foreground_color = 0;
    public static final int com_facebook_like_view_horizontal_alignment = 4;
    public static final int com_facebook_like_view_object_id = 1;
    public static final int com_facebook_like_view_style = 2;
    public static final int com_facebook_login_view_confirm_logout = 0;
    public static final int com_facebook_login_view_fetch_user_info = 1;
    public static final int com_facebook_login_view_login_text = 2;
    public static final int com_facebook_login_view_logout_text = 3;
    public static final int com_facebook_picker_fragment_done_button_background = 6;
    public static final int com_facebook_picker_fragment_done_button_text = 4;
    public static final int com_facebook_picker_fragment_extra_fields = 1;
    public static final int com_facebook_picker_fragment_show_pictures = 0;
    public static final int com_facebook_picker_fragment_show_title_bar = 2;
    public static final int com_facebook_picker_fragment_title_bar_background = 5;
    public static final int com_facebook_picker_fragment_title_text = 3;
    public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
    public static final int com_facebook_place_picker_fragment_results_limit = 1;
    public static final int com_facebook_place_picker_fragment_search_text = 2;
    public static final int com_facebook_place_picker_fragment_show_search_box = 3;
    public static final int com_facebook_profile_picture_view_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_preset_size = 0;
    public static final int tw__AspectRatioImageView_tw__image_aspect_ratio = 0;
    public static final int tw__AspectRatioImageView_tw__image_dimension_to_adjust = 1;
    public static final int tw__TweetView_tw__action_color = 3;
    public static final int tw__TweetView_tw__container_bg_color = 1;
    public static final int tw__TweetView_tw__primary_text_color = 2;
    public static final int tw__TweetView_tw__tweet_id = 0;
    /**
     * Each array here lists its attribute ids in ascending order. Its length equals the number of
     * index constants that name it, for example four for StateButton and seven for
     * com_facebook_picker_fragment (indices 0 to 6). Reordering an array without renumbering its
     * indices makes each read return a different attribute's value.
     */
    public static final int[] StateButton = {2130771997, 2130771998, 2130771999, 2130772000};
    public static final int[] com_facebook_friend_picker_fragment = {2130771975};
    public static final int[] com_facebook_like_view = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990};
    public static final int[] com_facebook_login_view = {2130771980, 2130771981, 2130771982, 2130771983};
    public static final int[] com_facebook_picker_fragment = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int[] com_facebook_place_picker_fragment = {2130771976, 2130771977, 2130771978, 2130771979};
    public static final int[] com_facebook_profile_picture_view = {2130771984, 2130771985};
    public static final int[] tw__AspectRatioImageView = {2130771991, 2130771992};
    public static final int[] tw__TweetView = {2130771993, 2130771994, 2130771995, 2130771996};
}
