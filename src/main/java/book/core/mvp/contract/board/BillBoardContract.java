/*
 * Contract between the billboard view and its presenter: getBillBoardInfo starts a load that ends
 * in either responseBillBoardInfo with the rankings or responseShowEmpty.
 */
package book.core.mvp.contract.board;

import com.ixneren.reader.index.entity.BillBoardInfo;

import java.util.List;

/**
 * The billboard page (every ranking with its top books) and its presenter.
 */
public interface BillBoardContract {

    interface BillBoardView {
        /** The rankings, in the server's order (not empty). */
        void responseBillBoardInfo(List<BillBoardInfo> mDatas);

        /** Nothing to show: the request failed or brought no ranking. */
        void responseShowEmpty();
    }

    interface Presenter {
        void getBillBoardInfo();
    }
}
