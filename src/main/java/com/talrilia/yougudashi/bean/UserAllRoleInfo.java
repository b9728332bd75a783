/*
 * Groups four role records in one field each, and every role class repeats the same six fields: an
 * int PID and five Strings.
 */
package com.talrilia.yougudashi.bean;

/**
 * 名称：用户所订阅的4个角色的实体类
 *
 */
public class UserAllRoleInfo {
    public Cjdd	 cjdd;
    public Ygyh	 ygyh;
    public Sljc	 sljc;
    public Smbf	 smbf;

    /**
     * These four are inner, not static nested, classes, so creating one needs an enclosing
     * UserAllRoleInfo instance, for example outer.new Cjdd(); a field added to one class is not
     * added to the other three.
     */
    public class Cjdd{
        public int PID;
        public String Pay_NewNum;
        public String Pay_OldNum;
        public String RegTime;
        public String unitTime;
        public String DeadLine;
    }
    public class Ygyh{
        public int PID;
        public String Pay_NewNum;
        public String Pay_OldNum;
        public String RegTime;
        public String unitTime;
        public String DeadLine;
    }
    public class Sljc{
        public int PID;
        public String Pay_NewNum;
        public String Pay_OldNum;
        public String RegTime;
        public String unitTime;
        public String DeadLine;
    }
    public class Smbf{
        public int PID;
        public String Pay_NewNum;
        public String Pay_OldNum;
        public String RegTime;
        public String unitTime;
        public String DeadLine;
    }
}
