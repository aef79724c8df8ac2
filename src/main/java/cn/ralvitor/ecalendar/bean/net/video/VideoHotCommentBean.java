package cn.ralvitor.ecalendar.bean.net.video;

import cn.ralvitor.ecalendar.bean.net.CommentBean;

/**
 * One row of the rolling hot comments over a video: up to two comments.
 */
public class VideoHotCommentBean {
    private CommentBean firstCommentBean;
    private CommentBean secondCommentBean;

    public VideoHotCommentBean(CommentBean first, CommentBean second) {
        firstCommentBean = first;
        secondCommentBean = second;
    }

    public CommentBean getFirstCommentBean() {
        return firstCommentBean;
    }

    public CommentBean getSecondCommentBean() {
        return secondCommentBean;
    }
}
