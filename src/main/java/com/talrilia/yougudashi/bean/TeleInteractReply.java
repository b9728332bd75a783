/*
 * Pairs a url with a list of chat records, each nesting an ActReply in Reply that stays null
 * unless assigned; InteractID and ThemeID are ints here, while TcTeleActData.Data keeps them as
 * Strings.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

/**
 * @描述 公共直播间聊天
 */
public class TeleInteractReply {

    public String url;
    public List<Data> data;

    public class Data {
        public int InteractID;
        public int RoleID;
        public int ThemeID;
        public String InterContent;
        public int UserType;
        public String TrueName;
        public int AuditState;
        public String UserImage;
        public String UserDesc;
        public String RegTime;
        public String UserID;
        public ActReply Reply;
    }
}
