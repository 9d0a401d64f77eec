/*
 * Holds chat-window options as public fields with matching getters, so fastjson can fill it from
 * JSON keys of the same names and read the values back out. The field names, including
 * clickurltoshow_type, are the JSON keys, so renaming a field changes which key it reads.
 */
package com.quabezo.dz.sdk.protocal;

public class ProtocalChatParamsBody {
    public String erpParam;
    public String matchstr;
    public String startPageTitle;
    public String startPageUrl;
    public String headurl;
    public String headlocaldir;
    public int clickurltoshow_type;
    public String chatWindowClassName;
    public String kfuid;
    public String kfname;
    public String sendMsg;

    public String getErpParam() { return erpParam; }
    public String getMatchstr() { return matchstr; }
    public String getStartPageTitle() { return startPageTitle; }
    public String getStartPageUrl() { return startPageUrl; }
    public String getHeadurl() { return headurl; }
    public String getHeadlocaldir() { return headlocaldir; }
    public int getClickurltoshow_type() { return clickurltoshow_type; }
    public String getChatWindowClassName() { return chatWindowClassName; }
    public String getKfuid() { return kfuid; }
    public String getKfname() { return kfname; }
    public String getSendMsg() { return sendMsg; }
}
