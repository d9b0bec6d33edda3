/*
 * Holds constants only. Renaming one changes its name(), and with it the fragment's tag.
 */
package com.ixneren.reader.index.fragment;

/**
 * 主页底部标签：书架、精选、直播、书库、赚钱、我的、福利。name()作为标签页Fragment的tag
 */
public enum FragmentTabIndex {
    BOOKSHELF,
    BOUTIQUE,
    LIVE,
    BOOK_STACKS,
    MAKE_MONEY,
    MY_CENTER,
    WELF_ARE
}
