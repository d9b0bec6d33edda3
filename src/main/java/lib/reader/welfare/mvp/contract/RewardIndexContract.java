/*
 * Lists what the welfare presenter pushes back into its view: coin totals, video, task and sign-in
 * rewards, and activity data. Most requests pair a success call carrying the result with an error
 * call. The error calls carry only the reward type, or nothing at all.
 */
package lib.reader.welfare.mvp.contract;

import com.ixneren.reader.index.entity.TaskInfoBean;
import com.ixneren.welfare.entity.RewardDetailInfo;
import com.ixneren.welfare.entity.RewardGivingInfo;
import com.ixneren.welfare.entity.SignInGivingInfo;
import com.ixneren.welfare.entity.WelfAreActBean;

/**
 * 福利页(WelfAreFragment)与 RewardIndexPresenter 之间的约定
 */
public interface RewardIndexContract {

    interface IView {
        /** 金币总数和折合的现金 */
        void responseGoldCoins(String goldenCoins, String cash);

        /** 看视频领奖成功：type 领奖场景(1 任务视频奖励，2 签到弹窗与签到奖励的视频…)，value 到账金币 */
        void responseWatchVideoRewardsSuccess(int type, int value);

        /**
         * The type is the same scene code that the success call carries, so the view can tell
         * which request failed.
         */
        void responseWatchVideoRewardsError(int type);

        /** 任务奖励已领取：弹出奖励框，videoAward 为看视频可再领的金币 */
        void getTaskSuccess(TaskInfoBean.DataBean dataBean, String videoAward);

        void responseSignInRewardInfo(RewardDetailInfo info);

        void responseSignInSuccess(SignInGivingInfo info);

        /**
         * No reason is passed, so the view cannot tell different failures apart.
         */
        void responseSignInError();

        /** 连续签到奖励已领取：days 连续天数，clickPosition 签到表中被点的格子，type 奖励类型 */
        void responseSignInRewardsSuccess(int days, int clickPosition, int type, RewardGivingInfo info);

        void responseSignInRewardsError();

        void responseFuliActivity(WelfAreActBean welfAreActBean);
    }
}
