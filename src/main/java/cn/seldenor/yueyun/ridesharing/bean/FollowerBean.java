/*
 * Holds one page of a follow list: data.concerns lists the users and data.more is an int flag for
 * whether another page follows. Each entry carries the user's id and gender code as ints and the
 * remaining profile text as strings. Only getters exist, so values come only from filling the
 * fields from outside.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of a follow list; more is 1 while pages follow.
 */
public class FollowerBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ConcernsBean> concerns;
        /**
         * An absent value reads as 0, which cannot be told apart from an explicit 0.
         */
        private int more;

        public List<ConcernsBean> getConcerns() {
            return concerns;
        }

        public int getMore() {
            return more;
        }

        public static class ConcernsBean {

            private int user_id;
            private String avatar;
            /**
             * A bare int code; this class defines no values for it.
             */
            private int gender;
            private String nickname;
            private String decade;
            private String profession;

            public int getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getNickname() {
                return nickname;
            }

            public String getDecade() {
                return decade;
            }

            public String getProfession() {
                return profession;
            }
        }
    }
}
