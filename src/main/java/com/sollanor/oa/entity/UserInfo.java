/*
 * Serializable bean pairing a BaseUser with two Work entries, start_work and finish_work, each
 * holding time, status and location strings. The three top-level fields start null, and the Work
 * fields start as empty strings. IsNull treats a Work as empty based on its status alone.
 */
package com.sollanor.oa.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private BaseUser user = null;
    private Work start_work = null;
    private Work finish_work = null;


    public BaseUser getUser() {
        return user;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    public Work getStart_work() {
        return start_work;
    }

    public void setStart_work(Work start_work) {
        this.start_work = start_work;
    }

    public Work getFinish_work() {
        return finish_work;
    }

    public void setFinish_work(Work finish_work) {
        this.finish_work = finish_work;
    }

    @Override
    public String toString() {
        // Concatenation calls each Work's toString, and a null field prints as "null".
        return "UserInfo{ " + "user=" + user
                + " start_work=" + start_work
                + " finish_work=" + finish_work +

                "}";
    }


    /**
     * Work is a non-static inner class, so each instance must be created through a UserInfo
     * (userInfo.new Work()) and keeps a reference to it. Serializing a Work therefore also
     * serializes that enclosing UserInfo.
     */
    public class Work implements Serializable {
        private String time = "";
        private String status = "";
        private String location = "";

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Only status is checked. For example, time "09:00" with an empty status still returns
         * true.
         */
        public boolean IsNull() {
            if (TextUtils.isEmpty(status))
                return true;
            return false;
        }

        @Override
        public String toString() {
            return "work{ " + "time=" + time
                    + " state=" + status
                    + " location=" + location +

                    "}";
        }
    }
}
