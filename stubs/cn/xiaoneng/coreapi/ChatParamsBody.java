// Stand-in for the Xiaoneng customer-service SDK's chat parameters (see cn.xiaoneng.uiapi.Ntalker).
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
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
}
