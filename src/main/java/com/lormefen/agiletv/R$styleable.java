/*
 * Holds attribute arrays and index constants for custom views: an int[] is passed to
 * obtainStyledAttributes, and each Name_attr constant is the position of that attribute's value in
 * the returned TypedArray.
 */
package com.lormefen.agiletv;

public abstract class R$styleable {
    /**
     * Index 0 picks 16842755, the first entry of AgileFragmentNavigator, and index 1 picks
     * 2130969206; reordering that array would make both constants read the wrong attribute.
     */
    public static int AgileFragmentNavigator_android_name = 0;
    public static int AgileFragmentNavigator_isOverlap = 1;
    /**
     * CustomCheckbox has five entries, so its indexes run from 0 to 4, and DetailButton likewise
     * has five entries, for indexes 0 to 4.
     */
    public static int CustomCheckbox_bookTypeface = 0;
    public static int CustomCheckbox_checkClickable = 1;
    public static int CustomCheckbox_checkText = 2;
    public static int CustomCheckbox_checkedValue = 3;
    public static int CustomCheckbox_secondaryColor = 4;
    public static int DetailButton_buttonFocusable = 0;
    public static int DetailButton_buttonIcon = 1;
    public static int DetailButton_buttonIconDrawable = 2;
    public static int DetailButton_buttonText = 3;
    public static int DetailButton_centerText = 4;
    /**
     * PinView and ShimmerPlaceholderView hold one entry each, so their only valid index is 0; a
     * larger index reads past the attributes that were asked for.
     */
    public static int PinView_digitsNumber = 0;
    public static int RatingComponent_ratingIcon = 0;
    public static int RatingComponent_ratingTextSize = 1;
    public static int RatingComponent_ratingValue = 2;
    public static int ShimmerPlaceholderView_animType = 0;
    /**
     * Entries within each array ascend in value, and the index constants depend on that order, so
     * adding an attribute shifts the index of every attribute after it.
     */
    public static int[] AgileFragmentNavigator = {16842755, 2130969206};
    public static int[] CustomCheckbox = {2130968692, 2130968802, 2130968806, 2130968818, 2130969626};
    public static int[] DetailButton = {2130968721, 2130968723, 2130968725, 2130968730, 2130968800};
    public static int[] GradientTextView = {2130969149, 2130969150};
    public static int[] GridFragment = {2130968914};
    public static int[] KeyboardNumeric = {2130969652};
    public static int[] MenuButton = {2130969445};
    public static int[] OvalButton = {2130969512, 2130969513, 2130969514};
    public static int[] PinView = {2130968994};
    public static int[] RatingComponent = {2130969585, 2130969586, 2130969587};
    public static int[] ShimmerPlaceholderView = {2130968631};
    public static int[] SideMenuComponent = {2130968647, 2130968648, 2130969649};
    public static int[] TextViewDrawableSize = {2130968916, 2130968917};
}
