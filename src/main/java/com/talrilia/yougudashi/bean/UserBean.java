/*
 * Holds one user's profile text and activity counts as public fields, and the whole object can go
 * through Java serialization.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;

/**
 * 名称：用户具体信息的实体类
 */
public class UserBean implements Serializable {
    /**
     * With the id fixed, adding or removing fields keeps old serialized data readable, but
     * changing a field's type, say RoleID from int to String, makes that data fail to load with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public int                AnswerCount;
    public String             Assistant;
    public int                AttentionCount;
    public String             ClassID;
    public int                FansCount;
    public String             InteractUrl;
    /**
     * IsAtten is a String, unlike the int counters around it.
     */
    public String             IsAtten;
    public int                ListenCount;
    public int                ListenExpend;
    public int                NoteCount;
    public int              NoteRate;
    public int                OptionalStockCount;
    public String             Phone;
    public String             PrivateChatUrl;
    public int                QuesCount;
    public int                QuesExpend;
    public int                RoleID;
    public int                TopicCount;
    public String             TrueName;
    public String             UserDesc;
    public String             UserID;
    public String             UserImage;
    public String             UserIntro;
    public String UserMethod;
    public String UserResume;
    public String             UserSign;
    public String             UserStyle;
    public int UserType;
}
