package reader.mvp.contract.comment.detail.view;

import app.mvp.comment.detail.contract.CommentDetailsContract;

/**
 * 话题回复页所用的名字, 与书评回复页是同一个 View 接口
 */
public interface CommentDetailsView extends CommentDetailsContract.CommentDetailsView {
}
