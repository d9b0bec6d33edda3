/*
 * Lists the sign-in detail page's view calls. The retroactive info call and the retroactive
 * success call both carry a position in the sign-in table, so the view can update that same cell.
 */
package lib.reader.welfare.mvp.contract;

import com.ixneren.welfare.entity.RewardDetailInfo;
import com.ixneren.welfare.entity.SignInRetroactiveInfo;

/**
 * 签到详情页(SignInDetailActivity)与 SignInPresenter 之间的约定
 */
public interface SignInContract {

    interface IView {
        void responseSignInDetails(RewardDetailInfo info);

        /** 补签信息到了：弹补签框，signInData 为要补签的日期，position 为签到表中的格子 */
        void responseRetroactiveInfo(SignInRetroactiveInfo info, String signInData, int position);

        void responseRetroactiveSuccess(int position);

        void responseRetroactiveError(String msg);

        /**
         * Reports whether notifications are enabled.
         */
        void responseNotificationSetting(boolean open);
    }
}
