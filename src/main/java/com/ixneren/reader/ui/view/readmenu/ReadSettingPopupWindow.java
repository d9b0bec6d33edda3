/*
 * Builds the reader's settings popup with four groups of controls: page background theme, font
 * size, page-turn animation and volume-key paging. Each control writes its choice into the
 * ReaderSettings singleton and then notifies the ReadSettingListener. Theme and font changes are
 * also broadcast through MessageCenter, and most choices log a statistics event through
 * LogService. The init methods read current values from ReaderSettings, so it must be fetched
 * before initView runs. showAtLocation re-syncs the radio buttons from the settings each time the
 * popup opens, and release drops the listener.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReaderSettings;
import com.ixneren.reader.ui.util.LogService;
import com.ixneren.reader.util.MessageCenter;
import com.mianfeia.book.R;

import org.geometerplus.zlibrary.core.view.ZLView;

public class ReadSettingPopupWindow extends ReadMenuBasePopupWindow {
    /**
     * Set to null by release; the font, animation and volume-key paths skip notification when it
     * is null.
     */
    private ReadSettingListener callback;

    public ReadSettingPopupWindow(Context context, ReadSettingListener callback) {
        super(context);
        this.callback = callback;
        // The null initializer on the field declaration runs before this constructor body, so this
        // assignment is the value that stays, and it must come before initView.
        readerSettings = ReaderSettings.getInstance();
        initView();
    }

    private void initView() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.rv3_reader_setting_dialog, null);
        setContentView(contentView);
        initThemeViews();
        initFontViews();
        initTurnPageViews();
        initVolumeKeyViews();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Syncs the page-turn group with the stored animation; a value other than slide, shift or
        // curl leaves the earlier check in place. If setChecked changes the checked button, the
        // group listener also fires, writes the same value back, calls the callback and logs an
        // event.
        ZLView.Animation animation = readerSettings.getAnimation();

        if (animation == ZLView.Animation.slide) {
            slideAnimationButton.setChecked(true);
        } else if (animation == ZLView.Animation.shift) {
            verticalAnimationButton.setChecked(true);
        } else if (animation == ZLView.Animation.curl) {
            curlAnimationButton.setChecked(true);
        }

        // Same re-sync for volume-key paging, with the same listener side effect when the checked
        // button changes.
        if (readerSettings.isKeyFlip()) {
            volumeKeyOpenButton.setChecked(true);
        } else {
            volumeKeyCloseButton.setChecked(true);
        }
        updateBackground(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    private ReaderSettings readerSettings = null;
    private TextView riceButton;
    private TextView protectedEyeButton;
    private TextView paperButton;
    private TextView ricePaperButton;
    private TextView grainButton;
    private TextView glassineButton;
    private TextView blueGrayButton;
    private TextView pinkButton;
    /**
     * Theme buttons in the row order of backgroundDrawables.
     */
    private TextView[] themeButtons;

    /**
     * Shows the current font size; it changes only when a new size is accepted.
     */
    private TextView fontSizeTipView;

    private RadioButton curlAnimationButton;
    private RadioButton slideAnimationButton;
    private RadioButton verticalAnimationButton;
    private RadioButton volumeKeyOpenButton;
    private RadioButton volumeKeyCloseButton;

    private void initThemeViews() {
        riceButton = (TextView) findView(R.id.btn_rice);
        protectedEyeButton = (TextView) findView(R.id.btn_protected_eye);
        paperButton = (TextView) findView(R.id.btn_paper);
        ricePaperButton = (TextView) findView(R.id.btn_rice_paper);
        grainButton = (TextView) findView(R.id.btn_grain);
        glassineButton = (TextView) findView(R.id.btn_glassine);
        blueGrayButton = (TextView) findView(R.id.btn_blue_gray);
        pinkButton = (TextView) findView(R.id.btn_pink);

        // Must list the buttons in the same order as the rows of backgroundDrawables, because
        // updateThemeBackgrounds pairs them by index. For example, index 0 is protectedEyeButton,
        // which gets the azure pair; reordering one side alone gives buttons the wrong images.
        themeButtons = new TextView[]{protectedEyeButton, blueGrayButton,
                ricePaperButton, grainButton, paperButton,
                glassineButton, riceButton, pinkButton};


        // Highlights the button for the stored wallpaper. An empty name counts as the
        // eye-protection theme, and an unrecognised name leaves every button with its layout
        // background.
        String themeName = readerSettings.getCurrentWallpaper();
        if (themeName.equals("") || themeName.equals("READWALLPAPER_EYESHELT")) {

            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    protectedEyeButton);

        } else if (themeName.equals("READWALLPAPER_BLUEGRAY")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    blueGrayButton);

        } else if (themeName.equals("READWALLPAPER_XUAN")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    ricePaperButton);

        } else if (themeName.equals("READWALLPAPER_WOOD")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    grainButton);

        } else if (themeName.equals("READWALLPAPER_PAPER")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    paperButton);
        } else if (themeName.equals("READWALLPAPER_YANGPI")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    glassineButton);
        } else if (themeName.equals("READWALLPAPER_RICE")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    riceButton);
        } else if (themeName.equals("READWALLPAPER_PINK")) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables,
                    pinkButton);
        }

        // One listener serves all eight buttons and tells them apart by reference. The paper,
        // glassine and rice buttons apply their theme without logging an event.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == protectedEyeButton) {
                    applyTheme("READWALLPAPER_EYESHELT", protectedEyeButton);
                    reportEvent("2004", "4-15", "");
                } else if (view == blueGrayButton) {
                    applyTheme("READWALLPAPER_BLUEGRAY", blueGrayButton);
                    reportEvent("2004", "4-13", "");
                } else if (view == ricePaperButton) {
                    applyTheme("READWALLPAPER_XUAN", ricePaperButton);
                    reportEvent("2004", "4-16", "");
                } else if (view == grainButton) {
                    applyTheme("READWALLPAPER_WOOD", grainButton);
                    reportEvent("2004", "4-14", "");
                } else if (view == paperButton) {
                    applyTheme("READWALLPAPER_PAPER", paperButton);
                } else if (view == glassineButton) {
                    applyTheme("READWALLPAPER_YANGPI", glassineButton);
                } else if (view == riceButton) {
                    applyTheme("READWALLPAPER_RICE", riceButton);
                } else if (view == pinkButton) {
                    applyTheme("READWALLPAPER_PINK", pinkButton);
                    reportEvent("2004", "4-17", "");
                }
            }
        };

        riceButton.setOnClickListener(clickListener);
        protectedEyeButton.setOnClickListener(clickListener);
        paperButton.setOnClickListener(clickListener);
        ricePaperButton.setOnClickListener(clickListener);
        grainButton.setOnClickListener(clickListener);
        glassineButton.setOnClickListener(clickListener);
        blueGrayButton.setOnClickListener(clickListener);
        pinkButton.setOnClickListener(clickListener);
    }

    /**
     * Does nothing while isScreenStatusOn is false, or when the chosen theme is already the stored
     * wallpaper, so repeated taps cause no repaint or broadcast. Otherwise it moves the highlight,
     * saves the theme, refreshes the popup background, tells the listener, and then broadcasts the
     * change.
     */
    private void applyTheme(String theme, TextView selected) {
        if (!readerSettings.isScreenStatusOn()) {
            return;
        }
        if (!theme.equals(readerSettings.getCurrentWallpaper())) {
            updateThemeBackgrounds(themeButtons, backgroundDrawables, selected);
            readerSettings.setReadBackground(theme);
            updateBackground(true);
            callback.onWallpaperChanged();
            // The what code 1284 with the theme String as obj marks a wallpaper change for
            // MessageCenter receivers.
            Message msg = Message.obtain(null, 1284);
            msg.obj = theme;
            MessageCenter.sendMessage(msg);
        }
    }

    private void initFontViews() {
        fontSizeTipView = (TextView) findView(R.id.txt_font_tip);
        // The format string takes the stored size as its argument.
        fontSizeTipView.setText(context.getString(R.string.txt_read_curr_font_size, readerSettings.getFontSize()));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.font_decrease) {
                    changeFontSize(-1);
                } else if (viewId == R.id.font_increase) {
                    changeFontSize(1);
                }
            }
        };
        findView(R.id.font_decrease).setOnClickListener(clickListener);
        findView(R.id.font_increase).setOnClickListener(clickListener);
    }

    /**
     * The size is compared with pixel dimensions, so it is held in pixels. Subtitle size, row
     * padding and top margin are scaled by the ratio of the new size to the default paragraph
     * size. For example, with a default of 40 and a current size of 43, a step of +1 gives 44 and
     * a ratio of 1.1, so a base row padding of 20 becomes 22.
     */
    private void changeFontSize(int step) {
        int curFontSizeStep = readerSettings.getFontSize();
        int nextFontSizeStep = curFontSizeStep + step;
        float ratio = (float) nextFontSizeStep / GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_para_textsize);
        int subTitleFontSize = (int) (GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.sub_title_font_size) * ratio);
        int rowPadding = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_row_padding);
        int topMarginSize = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_top_margin);
        rowPadding = (int) (rowPadding * ratio);
        topMarginSize = (int) (topMarginSize * ratio);
        // Clamps padding to between the base divided by 1.5 and the base times 2. With a base of
        // 20, any value of 13 or less becomes 13, and any value above 40 becomes 40.
        if (rowPadding <= GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_row_padding) / 1.5f) {
            rowPadding = (int) (GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_row_padding) / 1.5f);
        } else if (rowPadding > GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_row_padding) * 2) {
            rowPadding = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_row_padding) * 2;
        }
        // Same clamp for the top margin, against its own base dimension.
        if (topMarginSize <= GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_top_margin) / 1.5f) {
            topMarginSize = (int) (GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_top_margin) / 1.5f);
        } else if (topMarginSize > GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_top_margin) * 2) {
            topMarginSize = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_common_para_top_margin) * 2;
        }
        int min = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_para_textsize_min);
        int max = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_para_textsize_max);
        // Both bounds are inclusive. A size outside them changes nothing, not even the tip text,
        // so repeated taps stop at the limit.
        if (nextFontSizeStep >= min && nextFontSizeStep <= max) {
            fontSizeTipView.setText(context.getString(R.string.txt_read_curr_font_size, nextFontSizeStep));
            // Settings are saved before the 1285 broadcast. Its obj is an int array ordered as
            // size, subtitle size, row padding and top margin.
            readerSettings.applyFontStyle(nextFontSizeStep, subTitleFontSize, rowPadding, topMarginSize);
            Message msg = Message.obtain(null, 1285);
            msg.obj = new int[]{nextFontSizeStep, subTitleFontSize, rowPadding, topMarginSize};
            MessageCenter.sendMessage(msg);
            // The new size is logged as the event parameter.
            reportEvent("2004", "4-20", String.valueOf(nextFontSizeStep));
            if (callback != null) {
                callback.onFontSizeChanged();
            }
        }
    }

    private void initTurnPageViews() {
        RadioGroup turnPageGroup = (RadioGroup) findView(R.id.reader_setting_dialog_middle_turnpage_animation_style);
        // The listener field is already set here, because field initializers run before the
        // constructor body calls initView.
        turnPageGroup.setOnCheckedChangeListener(turnPageAnimationListener);
        curlAnimationButton = (RadioButton) findView(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_page);
        slideAnimationButton = (RadioButton) findView(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_slide);
        verticalAnimationButton = (RadioButton) findView(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_vertical);
    }

    private RadioGroup.OnCheckedChangeListener turnPageAnimationListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps checked ids to animations. Any other id, such as the -1 a RadioGroup reports
            // when its check is cleared, selects no animation and logs nothing.
            switch (i) {
                case R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_page:
                    readerSettings.setAnimation(ZLView.Animation.curl);
                    if (callback != null) {
                        callback.onAnimationChanged();
                    }
                    reportEvent("2004", "4-26", "");
                    break;
                case R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_slide:
                    readerSettings.setAnimation(ZLView.Animation.slide);
                    if (callback != null) {
                        callback.onAnimationChanged();
                    }
                    reportEvent("2004", "4-27", "");
                    break;
                case R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_vertical:
                    readerSettings.setAnimation(ZLView.Animation.shift);
                    if (callback != null) {
                        callback.onAnimationChanged();
                    }
                    reportEvent("2004", "4-28", "");
                    break;
                default:
                    readerSettings.setAnimation(ZLView.Animation.none);
                    if (callback != null) {
                        callback.onAnimationChanged();
                    }
                    break;
            }
        }
    };

    private void initVolumeKeyViews(){
        RadioGroup volumeKeyGroup=(RadioGroup)findView(R.id.reader_setting_volume_key);
        volumeKeyGroup.setOnCheckedChangeListener(volumeKeyListener);
        volumeKeyOpenButton=(RadioButton)findView(R.id.reader_setting_volume_key_open);
        volumeKeyCloseButton=(RadioButton)findView(R.id.reader_setting_volume_key_close);
    }

    private RadioGroup.OnCheckedChangeListener volumeKeyListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the two buttons are ignored, so clearing the group leaves the stored
            // setting unchanged.
            switch (checkedId){
                case R.id.reader_setting_volume_key_open:
                    readerSettings.setKeyFlip(true);
                    if(callback!=null){
                        callback.onVolumeKeyFlipChanged(true);
                    }
                    reportEvent("2004","4-30","");
                    break;
                case R.id.reader_setting_volume_key_close:
                    readerSettings.setKeyFlip(false);
                    if (callback != null) {
                        callback.onVolumeKeyFlipChanged(false);
                    }
                    reportEvent("2004", "4-31", "");
                    break;
            }
        }

    };

    /**
     * Row i holds the normal and selected drawables for themeButtons[i]. Rows must stay in the
     * same order as that array.
     */
    static final int[][] backgroundDrawables = {
            {R.drawable.read_bg_azure, R.drawable.read_bg_azure_selected},
            {R.drawable.read_bg_blue_gray,
                    R.drawable.read_bg_blue_gray_selected},
            {R.drawable.read_bg_rice_paper,
                    R.drawable.read_bg_rice_paper_selected},
            {R.drawable.read_bg_grain, R.drawable.read_bg_grain_selected},
            {R.drawable.read_bg_paper, R.drawable.read_bg_paper_selected},
            {R.drawable.read_bg_glassine, R.drawable.read_bg_glassine_selected},
            {R.drawable.read_bg_rice, R.drawable.read_bg_rice_selected},
            {R.drawable.read_bg_pink, R.drawable.read_bg_pink_selected},};

    /**
     * Gives the selected button column 1 of its row and every other button column 0, matching by
     * reference. A button that is not in the array leaves all of them normal. drawables needs at
     * least as many two-entry rows as there are buttons.
     */
    public void updateThemeBackgrounds(TextView[] themeButtons,
                                       int[][] drawables, TextView selectedButton) {
        for (int i = 0; i < themeButtons.length; i++) {
            if (selectedButton == themeButtons[i]) {
                themeButtons[i].setBackgroundDrawable(context.getResources().getDrawable(
                        drawables[i][1]));
            } else {
                themeButtons[i].setBackgroundDrawable(context.getResources()
                        .getDrawable(drawables[i][0]));
            }
        }
    }

    /**
     * 上报各种统计事件
     */
    private void reportEvent(String module, String action, String para) {
        // LogService takes the parameter first, then module and action, which is the reverse of
        // this method's order.
        LogService.getInstance().logEventWithPfp(para, module, action);
    }

    @Override
    public void release() {
        // Clearing the callback after the base release means the font, animation and volume-key
        // listeners send no notifications afterwards.
        super.release();
        callback = null;
    }
}
