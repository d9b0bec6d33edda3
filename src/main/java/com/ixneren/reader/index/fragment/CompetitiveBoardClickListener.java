/*
 * Forwards a board selection in the competitive list to the fragment's loader. Boards of the
 * exchange-book type are swapped with their id and name. Every other type is refreshed by id
 * alone.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.index.adapter.BoardAdapter;
import com.ixneren.reader.index.entity.BoardInfo;
import com.ixneren.reader.index.entity.BoardType;

class CompetitiveBoardClickListener implements BoardAdapter.BoardSelectListener {

    private final CompetitiveFragment fragment;

    CompetitiveBoardClickListener(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBoardSelected(BoardInfo boardInfo) {
        if (boardInfo.getType() == BoardType.EXCHANGE_BOOK) {
            fragment.loader.exchangeBoard(boardInfo.getId(), boardInfo.getName());
        } else {
            fragment.loader.refreshBoard(boardInfo.getId());
        }
    }
}
