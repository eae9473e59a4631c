/*
 * Holds the passenger's rating of an order under data.my_comment: a text content, an int rank and
 * a label string. No setter or constructor writes these private fields, so they stay null or 0
 * unless something fills them from outside, such as a parsed response.
 */
package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The rating the passenger gave an order (comments/commentDetailsTwo).
 */
public class DetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MyCommentBean my_comment;

        public MyCommentBean getMy_comment() {
            return my_comment;
        }
    }

    public static class MyCommentBean {
        private String content;
        private int rank;
        private String label;

        public String getContent() {
            return content;
        }

        public int getRank() {
            return rank;
        }

        public String getLabel() {
            return label;
        }
    }
}
